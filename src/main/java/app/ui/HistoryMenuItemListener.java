/*
 * Acts on the menu item chosen for a history row. Delete asks the tracker to confirm deletion of
 * the record. Edit loads the record and its start and end times into the ActivityPresenter and
 * opens the record editor.
 */
package app.ui;

import androidx.appcompat.widget.PopupMenu;

import android.view.MenuItem;

import app.data.RecordEntry;
import app.dialog.ActivityPresenter;

import com.zalvalor.timetracker.R;

import java.util.Calendar;

public class HistoryMenuItemListener implements PopupMenu.OnMenuItemClickListener{
    public final HistoryMenuButtonListener holder;

    public HistoryMenuItemListener(HistoryMenuButtonListener holder) {
        this.holder = holder;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()){
            case R.id.item_delete:
                holder.adapter.tracker.confirmDeleteRecord(holder.record);
                break;

            case R.id.item_edit: {
                // Assumes the tracker is an ActivityPresenter; any other PresenterContract throws
                // ClassCastException.
                ActivityPresenter presenter = (ActivityPresenter) holder.adapter.tracker;
                RecordEntry record = holder.record;
                // selectedRecord and both Calendars are set before showRecordEdit() is called, so the
                // presenter sees this record's start and end times.
                presenter.selectedRecord = record;
                // New Calendar instances in the default time zone are built for each edit and set
                // from the record's epoch milliseconds, so earlier instances are not reused.
                presenter.startCalendar = Calendar.getInstance();
                presenter.startCalendar.setTimeInMillis(record.startTime);
                presenter.endCalendar = Calendar.getInstance();
                presenter.endCalendar.setTimeInMillis(record.endTime);
                presenter.showRecordEdit();
                break;
            }
        }
        // Returns true for every item, so the click always counts as handled.
        return true;
    }
}
