/*
 * Opens the tracker view on click and inserts an interstitial about one click in three.
 */
package app.listener;

import android.util.Log;
import android.view.View;

import com.zalvalor.timetracker.activity.MainActivity;
import com.zalvalor.timetracker.share.GlobalApplication;

import java.util.Random;

public class TrackerViewClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public TrackerViewClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Random rand = new Random();
        // num is 0, 1 or 2 with equal odds, so 0 comes up one time in three.
        int num = rand.nextInt(3);
        Log.e(MainActivity.getLogTag(this.activity), "onClick: trackerView--random-- " + num);
        // The ad is attempted only when num is 0. If showInterstitial returns true,
        // TrackerAdListener opens the tracker view after the ad closes; otherwise the view opens
        // at once.
        if (num == 0 && GlobalApplication.getInstance().showInterstitial()) {
            GlobalApplication.getInstance().interstitialAd.setAdListener(new TrackerAdListener(this));
        } else {
            this.activity.entryController.showTrackerView();
        }
    }
}
