/*
 * Opens the menu_edit_act popup menu anchored on the clicked edit button of an activity row. It
 * passes the chosen item to an ActivityMenuItemListener, which reads this listener's adapter and
 * activity fields.
 */
package app.ui;

import android.view.MenuInflater;
import androidx.appcompat.widget.PopupMenu;

import android.view.View;

import app.data.TrackedActivity;

import com.zalvalor.timetracker.R;

public class ActivityMenuButtonListener implements View.OnClickListener {
    public final ActivityListAdapter adapter;
    public final TrackedActivity activity;

    public ActivityMenuButtonListener(ActivityListAdapter adapter, TrackedActivity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The popup takes the adapter's context, so the adapter must have been given a non-null
        // one.
        PopupMenu pm = new PopupMenu(adapter.context, v);
        pm.setOnMenuItemClickListener(new ActivityMenuItemListener(ActivityMenuButtonListener.this));

        MenuInflater inflater = pm.getMenuInflater();

        inflater.inflate(R.menu.menu_edit_act, pm.getMenu());

        pm.show();
    }
}
