/*
 * Builds and posts the ongoing notification for a running activity. The constructor looks up the
 * NotificationManager and, on Android O and later, registers the low-importance channel that every
 * notification here uses. showActivityNotification then posts a notification that shows the start
 * time and a running chronometer.
 */
package app.dialog;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zalvalor.timetracker.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.data.TrackedActivity;

/**
 * Posts the ongoing notification of a running activity. The notification id is the activity id,
 * so the callers cancel it through notifier by that id.
 */
public class ActivityNotifier {

    /**
     * The constructor's channel and every builder must use this same id, or notifications on O and
     * later have no channel to go to.
     */
    public static final String CHANNEL_ID = "running_activities";

    public Context context;
    public NotificationManager notifier;

    public ActivityNotifier(Context context) {
        this.context = context;
        notifier = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Registering the same id again does not add a second
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifier.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void showActivityNotification(TrackedActivity activity) {
        // The time is formatted in 24-hour form in the default locale and time zone. For example,
        // a start at 9:05 local time shows as "09:05".
        String startedAt = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(activity.started));
        // Posting again with the same id replaces the earlier notification. setWhen together with
        // setUsesChronometer shows the elapsed time since started, and setOngoing keeps the
        // notification until it is cancelled by id.
        notifier.notify(activity.id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_timer_black_24dp)
                .setContentTitle(activity.name)
                .setContentText(String.format(context.getString(R.string.notification_started), startedAt))
                .setWhen(activity.started)
                .setUsesChronometer(true)
                .setOngoing(true)
                .build());
    }
}
