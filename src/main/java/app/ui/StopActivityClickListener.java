/*
 * Stops a running activity from its row. It writes a history row with the activity's id, start
 * time and the current time into act_history, clears started, raises the frequency by one and
 * saves the activity. It then shows a toast, cancels the activity's notification when
 * notifications are on, and reloads and refreshes through the presenter.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import app.data.TrackedActivity;
import app.data.ActivityDatabase;
import app.dialog.ActivityNotifier;
import app.dialog.ActivityPresenter;

import com.zalvalor.timetracker.R;

public class StopActivityClickListener implements View.OnClickListener{
    public final ActivityListAdapter adapter;
    public final TrackedActivity activity;

    public StopActivityClickListener(ActivityListAdapter adapter, TrackedActivity activity){
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Stop activity
        ActivityPresenter presenter = (ActivityPresenter) adapter.tracker;
        Context context = presenter.context;
        ActivityDatabase db = new ActivityDatabase(context);
        int activityId = activity.id;
        // started is read here, before it is reset to 0 below, so the history row keeps the real
        // start time.
        long startTime = activity.started;
        long currentTimeMillis = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("act_id", activityId);
        values.put("start_time", startTime);
        values.put("end_time", currentTimeMillis);
        SQLiteDatabase writableDatabase = db.getWritableDatabase();
        writableDatabase.insert("act_history", null, values);
        // The database handle is closed after the insert, so updateActivity below works through
        // ActivityDatabase's own access.
        writableDatabase.close();
        // Zero marks the activity as not running, which ActivityListAdapter checks with started >
        // 0.
        activity.started = 0L;
        activity.setFrequency(activity.frequency + 1);
        db.updateActivity(activity);
        Toast.makeText(context, String.format(context.getString(R.string.toast_activity_stopped), activity.name), Toast.LENGTH_SHORT).show();
        if (presenter.notificationEnabled) {
            // The notifier is created on first use and kept on the presenter for later stops.
            if (presenter.notifier == null) {
                presenter.notifier = new ActivityNotifier(presenter.context);
            }
            // The notification id is the activity id, so only this activity's notification is
            // cancelled.
            presenter.notifier.notifier.cancel(activity.id);
        }
        // The activities are reloaded before refreshAll(), so the refreshed views show the stopped
        // state and the new frequency.
        presenter.loadActivities();
        presenter.refreshAll();
    }
}
