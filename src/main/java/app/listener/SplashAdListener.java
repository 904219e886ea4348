/*
 * Ends the splash flow once the interstitial started by SplashRunnable is closed. It detaches
 * itself, clears the shared ad and request, starts loading another interstitial, then launches the
 * main activity and finishes the splash activity. Load results are ignored.
 */
package app.listener;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.zalvalor.timetracker.activity.MainActivity;
import com.zalvalor.timetracker.share.GlobalApplication;

public class SplashAdListener extends AdListener {
    public final SplashRunnable splashTask;

    public SplashAdListener(SplashRunnable splashTask) {
        this.splashTask = splashTask;
    }

    @Override
    public void onAdClosed() {
        GlobalApplication.getInstance().interstitialAd.setAdListener(null);
        GlobalApplication.getInstance().interstitialAd = null;
        GlobalApplication.getInstance().adRequest = null;
        GlobalApplication.getInstance().loadInterstitial();
        Intent intent = new Intent(this.splashTask.activity, MainActivity.class);
        this.splashTask.activity.startActivity(intent);
        // Finishing after startActivity removes the splash screen from the back stack, so pressing
        // back on the main screen does not return to it.
        this.splashTask.activity.finish();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdLoaded() {
    }
}
