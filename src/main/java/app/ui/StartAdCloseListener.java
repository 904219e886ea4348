/*
 * The ad listener attached when the start button defers a start. When the interstitial closes, it
 * clears the shared ad state, requests a new ad, and then starts the held-back activity through
 * the presenter reached via the click listener's adapter.
 */
package app.ui;

import app.dialog.ActivityPresenter;

import com.google.android.gms.ads.AdListener;
import com.zalvalor.timetracker.share.GlobalApplication;

/**
 * Ad listener for the start button. Once the ad is closed, it starts the activity that the click
 * deferred.
 */
public class StartAdCloseListener extends AdListener{
    /**
     * The click listener supplies both the adapter, whose tracker is cast to ActivityPresenter,
     * and the activity to start.
     */
    public final StartActivityClickListener listener;

    public StartAdCloseListener(StartActivityClickListener listener){
        this.listener = listener;
    }

    /**
     * Load results are ignored. The start happens only in onAdClosed, so it never runs if the ad
     * does not close.
     */
    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdClosed() {
        // The listener is detached before the ad is dropped and a new one is loaded, then the
        // start goes ahead.
        GlobalApplication.getInstance().interstitialAd.setAdListener(null);
        GlobalApplication.getInstance().interstitialAd = null;
        GlobalApplication.getInstance().adRequest = null;
        GlobalApplication.getInstance().loadInterstitial();
        ((ActivityPresenter) listener.adapter.tracker).startActivity(listener.activity);
    }
}
