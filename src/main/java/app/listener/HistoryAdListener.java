/*
 * Runs after an interstitial shown for the history screen is closed. It detaches itself, clears
 * the shared ad and request, starts loading a fresh interstitial, and then opens the history view.
 * Load failures and successes are ignored, so the history view opens only when the ad closes.
 */
package app.listener;

import com.google.android.gms.ads.AdListener;
import com.zalvalor.timetracker.share.GlobalApplication;

public class HistoryAdListener extends AdListener {
    public final HistoryViewClickListener owner;

    public HistoryAdListener(HistoryViewClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClosed() {
        GlobalApplication.getInstance().interstitialAd.setAdListener(null);
        GlobalApplication.getInstance().interstitialAd = null;
        GlobalApplication.getInstance().adRequest = null;
        GlobalApplication.getInstance().loadInterstitial();
        this.owner.activity.entryController.showHistoryView();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdLoaded() {
    }
}
