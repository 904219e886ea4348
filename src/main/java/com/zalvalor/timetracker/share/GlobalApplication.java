/*
 * Application subclass that holds a process-wide instance and one interstitial ad. onCreate
 * publishes the instance and starts the first ad load. showInterstitial displays the ad when it is
 * ready and otherwise builds and loads a fresh one, so each failed show prepares for the next
 * attempt.
 */
package com.zalvalor.timetracker.share;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import android.os.StrictMode;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.zalvalor.timetracker.R;

public class GlobalApplication extends MultiDexApplication {
    public static GlobalApplication instance;
    public PublisherInterstitialAd interstitialAd;
    public PublisherAdRequest adRequest;

    public static synchronized GlobalApplication getInstance() {
        return instance;
    }

    /**
     * Replaces any previous ad and request with new ones; the listed test devices receive test
     * ads, and any exception is dropped, leaving the ad in whatever state it had reached.
     */
    public void loadInterstitial() {
        try {
            interstitialAd = new PublisherInterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
            adRequest = new PublisherAdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("EAB084D3071E8E4E9A5F3FFF0F04A95C")
                    .addTestDevice("5CCFF6A0E18DB2A49C41BC56ABB0C94A")
                    .addTestDevice("6EBDEC7FBC42F2BEF5DA2F25DEAC65D5")
                    .addTestDevice("28A99DFB298BBC5377501E1C5A90E2EE")
                    .addTestDevice("79B8E876A8F384F41C9E69420F0BDC81")
                    .build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {

        }
    }

    public boolean isAdLoaded() {
        try {
            // A null ad throws on isLoaded and ends in the catch, so the method returns false for
            // both a missing ad and an unloaded one.
            if (interstitialAd.isLoaded() && interstitialAd != null)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true only when the ad was shown; callers get false while a reload is under way.
     */
    public boolean showInterstitial() {
        try {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                return true;
            } else {
                loadInterstitial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that getInstance returns this object for the rest of the
        // process.
        instance = this;
        MultiDex.install(this);
        // A policy built with no detections replaces whatever VM policy was active.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        loadInterstitial();
    }

}
