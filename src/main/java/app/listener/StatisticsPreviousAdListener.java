/*
 * Deferred follow-up for the statistics previous button: when an interstitial was shown, the
 * period reset waits until the ad is dismissed.
 */
package app.listener;

import com.google.android.gms.ads.AdListener;
import com.zalvalor.timetracker.share.GlobalApplication;
import app.ui.view.StatisticsView;

/**
 * Resets the statistics period after the interstitial closes; the owner is not kept.
 */
public class StatisticsPreviousAdListener extends AdListener {
    public StatisticsPreviousAdListener(StatisticsPreviousButtonListener owner) {
    }

    @Override
    public void onAdClosed() {
        // The listener is detached before the ad field is nulled, and a new ad is requested for
        // the next show.
        GlobalApplication.getInstance().interstitialAd.setAdListener(null);
        GlobalApplication.getInstance().interstitialAd = null;
        GlobalApplication.getInstance().adRequest = null;
        GlobalApplication.getInstance().loadInterstitial();
        // StatisticsView.presenter is static and must still be set when the ad closes, or this
        // line throws a NullPointerException.
        StatisticsView.presenter.resetStatisticsPeriod();
    }

    /**
     * A load failure does nothing, so the reset happens only on close.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdLoaded() {
    }
}
