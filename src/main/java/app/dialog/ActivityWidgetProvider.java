/*
 * Fills the home-screen widget with the names of all activities. A custom broadcast makes
 * onReceive look up every placed instance of this provider and run the same onUpdate that the
 * system calls. onUpdate reads the activities from the database, joins their names and pushes a
 * single text to every widget id.
 */
package app.dialog;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.zalvalor.timetracker.R;

import app.data.TrackedActivity;
import app.data.ActivityDatabase;

/**
 * Home-screen widget listing the activities from the database, one name a line.
 */
public class ActivityWidgetProvider extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        // super dispatches the standard widget broadcasts, including the system update request
        // that ends in onUpdate.
        super.onReceive(context, intent);
        // ActivityPresenter.updateWidget sends this action whenever the activities change.
        if ("ACTION_ACT_LIST_UPDATED".equals(intent.getAction())) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // Every id of this provider is refreshed, not only ids carried by the intent.
            onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, ActivityWidgetProvider.class)));
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        StringBuilder names = new StringBuilder();
        // The database is read on the calling thread, which is the main thread for a receiver.
        for (TrackedActivity activity : new ActivityDatabase(context).getAllActivities()) {
            names.append(activity.name).append('\n');
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_activities);
        views.setTextViewText(R.id.widget_activities_text,
                names.length() == 0 ? context.getString(R.string.widget_empty) : names.toString().trim());
        manager.updateAppWidget(appWidgetIds, views);
    }
}
