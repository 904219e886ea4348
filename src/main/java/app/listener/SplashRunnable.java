/*
 * Moves from the splash screen to the main activity, either straight away or after an interstitial
 * closes.
 */
package app.listener;

import android.content.Intent;

import com.zalvalor.timetracker.activity.MainActivity;
import com.zalvalor.timetracker.activity.SplashActivity;
import com.zalvalor.timetracker.share.GlobalApplication;

public class SplashRunnable implements Runnable {
    public final SplashActivity activity;

    public SplashRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // When showInterstitial returns false, the main activity starts immediately. When it
        // returns true, navigation is left to SplashAdListener, which performs it in onAdClosed.
        if (!GlobalApplication.getInstance().showInterstitial()) {
            Intent intent = new Intent(this.activity, MainActivity.class);
            this.activity.startActivity(intent);
            this.activity.finish();
            return;
        }
        GlobalApplication.getInstance().interstitialAd.setAdListener(new SplashAdListener(this));
    }
}
