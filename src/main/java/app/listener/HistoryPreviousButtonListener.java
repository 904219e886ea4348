/*
 * The click handler for the history previous button. It draws a number from 0 to 2 and, on a 0,
 * asks GlobalApplication to show an interstitial. When one is shown, the reset is handed to
 * HistoryPreviousAdListener; in every other case the history period is reset straight away.
 */
package app.listener;

import android.util.Log;
import android.view.View;

import com.zalvalor.timetracker.activity.MainActivity;
import com.zalvalor.timetracker.share.GlobalApplication;

import java.util.Random;

import app.ui.view.HistoryView;

/**
 * Resets the history period, showing an interstitial first on about one click in three.
 */
public class HistoryPreviousButtonListener implements View.OnClickListener {
    /**
     * Used only to build the log tag.
     */
    public final MainActivity activity;

    public HistoryPreviousButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Random rand = new Random();
        // nextInt(3) yields 0 to 2, so 0 comes up one time in three on average.
        int num = rand.nextInt(3);
        Log.e(MainActivity.getLogTag(this.activity), "onClick:previous_button history--random-- " + num);
        // showInterstitial is only called on 0; otherwise the reset runs at once, and after an ad
        // it runs in HistoryPreviousAdListener.
        if (num == 0 && GlobalApplication.getInstance().showInterstitial()) {
            // This runs only after showInterstitial returned true, and relies on the shared
            // interstitialAd still being non-null at that point.
            GlobalApplication.getInstance().interstitialAd.setAdListener(new HistoryPreviousAdListener(this));
        } else {
            HistoryView.presenter.resetHistoryPeriod();
        }
    }
}
