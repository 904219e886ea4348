/*
 * Sends the user to this app's store page on click, with the page built from the activity's
 * package name.
 */
package app.listener;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalvalor.timetracker.activity.MainActivity;

public class RateAppMenuClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public RateAppMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // If no installed app handles market: links, startActivity throws
            // ActivityNotFoundException, and the catch opens the same listing as an https web page
            // instead.
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.activity.getPackageName())));
        } catch (ActivityNotFoundException unused) {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.activity.getPackageName())));
        }
    }
}
