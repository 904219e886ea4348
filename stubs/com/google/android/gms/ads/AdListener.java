// Stand-in for the ad SDK's AdListener: no ad service is rebuilt here.
package com.google.android.gms.ads;

/**
 * Receives ad events. Every method does nothing; callers override the ones they need.
 */
public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
