package app.listener;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.zalvalor.timetracker.activity.MainActivity;

/**
 * Keeps the banner view hidden unless an ad has loaded.
 */
public class AdVisibilityListener extends AdListener {
    public final View adView;

    public AdVisibilityListener(MainActivity mainActivity, View adView) {
        this.adView = adView;
    }

    @Override // com.google.android.gms.ads.AdListener
    public void onAdClosed() {
    }

    @Override // com.google.android.gms.ads.AdListener
    public void onAdFailedToLoad(int errorCode) {
        this.adView.setVisibility(View.GONE);
    }

    @Override // com.google.android.gms.ads.AdListener
    public void onAdLeftApplication() {
    }

    @Override // com.google.android.gms.ads.AdListener
    public void onAdLoaded() {
        this.adView.setVisibility(View.VISIBLE);
    }

    @Override // com.google.android.gms.ads.AdListener
    public void onAdOpened() {
    }
}
