/*
 * Opens the menu_edit_act popup on a history row's edit button, using the adapter's context. It
 * passes the chosen item to a HistoryMenuItemListener, which reads this listener's adapter and
 * record.
 */
package app.ui;

import android.view.MenuInflater;
import androidx.appcompat.widget.PopupMenu;

import android.view.View;

import app.data.RecordEntry;

import com.zalvalor.timetracker.R;

public class HistoryMenuButtonListener implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final RecordEntry record;

    public HistoryMenuButtonListener(HistoryAdapter adapter, RecordEntry record) {
        this.adapter = adapter;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        PopupMenu pm = new PopupMenu(adapter.context, v);
        pm.setOnMenuItemClickListener(new HistoryMenuItemListener(HistoryMenuButtonListener.this));

        MenuInflater inflater = pm.getMenuInflater();

        // Reuses the activity row's menu, so the handler matches the same item_delete and
        // item_edit ids.
        inflater.inflate(R.menu.menu_edit_act, pm.getMenu());

        pm.show();
    }
}
