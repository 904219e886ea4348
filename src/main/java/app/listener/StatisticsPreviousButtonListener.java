/*
 * The click handler for the statistics previous button. Each click either resets the statistics
 * period at once or, when the random draw is 0 and an interstitial is actually shown, leaves the
 * reset to StatisticsPreviousAdListener's onAdClosed. Both paths end in the same presenter call.
 */
package app.listener;

import android.util.Log;
import android.view.View;

import app.ui.view.StatisticsView;

import com.zalvalor.timetracker.activity.MainActivity;
import com.zalvalor.timetracker.share.GlobalApplication;

import java.util.Random;

/**
 * Opens an interstitial on about a third of clicks; otherwise it goes straight back to the
 * previous statistics period.
 */
public class StatisticsPreviousButtonListener implements View.OnClickListener{
    /**
     * Used only to build the log tag.
     */
    public final MainActivity activity;

    public StatisticsPreviousButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A new Random is made on each click, so the draws are independent and several clicks in a
        // row may all skip the ad.
        Random rand = new Random();
        // one in three chance to show an interstitial first
        int randomNumber = rand.nextInt(3);
        Log.e(MainActivity.getLogTag(activity), "onClick:previous_button statistics--random-- "+ randomNumber);
        // showInterstitial() is called only when the draw is 0, because && stops early. When it
        // returns true, the period is not reset here; only the ad listener follows up.
        if (randomNumber == 0 && GlobalApplication.getInstance().showInterstitial()){
            // The shared interstitialAd is read again after showInterstitial, so it must still be
            // set when this line runs.
            GlobalApplication.getInstance().interstitialAd.setAdListener(new StatisticsPreviousAdListener(StatisticsPreviousButtonListener.this));
        }else {
            //go to previous statistics period
            StatisticsView.presenter.resetStatisticsPeriod();
        }
    }
}
