/*
 * Shows or hides an ad view according to how its ad loads: a successful load makes the view
 * visible and a failed load removes it from the layout.
 */
package app.listener;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.zalvalor.timetracker.activity.MainActivity;

public class AdVisibilityListener extends AdListener {
    public final View adView;

    /**
     * The activity argument is not kept; only the view is stored.
     */
    public AdVisibilityListener(MainActivity mainActivity, View adView) {
        this.adView = adView;
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        this.adView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdLoaded() {
        this.adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdOpened() {
    }
}
