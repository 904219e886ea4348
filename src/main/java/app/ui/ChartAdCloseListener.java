/*
 * Waits for the interstitial shown from a chart click to be closed. It then detaches itself, drops
 * the shared ad and request so that loadInterstitial() prepares a fresh one, and opens the
 * statistics for the clicked row.
 */
package app.ui;


import com.google.android.gms.ads.AdListener;
import com.zalvalor.timetracker.share.GlobalApplication;

public class ChartAdCloseListener extends AdListener {
    public final ChartImageClickListener listener;

    public ChartAdCloseListener(ChartImageClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdClosed() {
        GlobalApplication.getInstance().interstitialAd.setAdListener(null);
        GlobalApplication.getInstance().interstitialAd = null;
        GlobalApplication.getInstance().adRequest = null;
        GlobalApplication.getInstance().loadInterstitial();

        // The statistic opens only after the ad is closed, using the item kept by the
        // ChartImageClickListener that registered this listener.
        listener.adapter.tracker.showStatistic(listener.item);
    }

}
