/*
 * Relays each received broadcast to the main activity's entry controller. The intent's action and
 * extras are never read, so every action this receiver is registered for triggers the same
 * handling.
 */
package app.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvalor.timetracker.activity.MainActivity;

public class ActivityReceiver extends BroadcastReceiver {
    public final MainActivity activity;

    public ActivityReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.entryController.handleBroadcast();
    }
}
