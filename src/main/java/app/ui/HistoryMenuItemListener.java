package app.ui;

import a.a.e.Y;

import android.view.MenuItem;

import app.data.RecordEntry;
import app.dialog.ActivityPresenter;

import com.zalvalor.timetracker.R;

import java.util.Calendar;

/**
 * Handles the popup for one history row. Delete asks the presenter to confirm; edit loads the
 * record into the presenter.
 */
public class HistoryMenuItemListener implements Y.b_2{
    public final HistoryMenuButtonListener holder;

    public HistoryMenuItemListener(HistoryMenuButtonListener holder) {
        this.holder = holder;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()){
            case R.id.item_delete:
                ((ActivityPresenter) holder.adapter.tracker).confirmDeleteRecord(holder.record);
                break;

            case R.id.item_edit: {
                ActivityPresenter presenter = (ActivityPresenter) holder.adapter.tracker;
                RecordEntry record = holder.record;
                // editedRecord and both Calendars are set before editRecord() is called, so the
                // presenter sees this record's start and end times.
                presenter.editedRecord = record;
                presenter.recordStart = Calendar.getInstance();
                presenter.recordStart.setTimeInMillis(record.startTime);
                presenter.recordEnd = Calendar.getInstance();
                presenter.recordEnd.setTimeInMillis(record.endTime);
                presenter.editRecord();
                break;
            }
        }
        // The click counts as handled for every item, including ids not listed above.
        return true;
    }
}
