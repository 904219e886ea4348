// Stand-in for the ad SDK's PublisherAdView: a banner view that draws nothing and reports loaded.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.AdListener;

public class PublisherAdView extends View {
    private AdListener adListener;

    public PublisherAdView(Context context) {
        super(context);
    }

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        AdListener listener = adListener;
        if (listener != null) {
            // This fires at once, inside loadAd, and no failure is ever reported; the real view
            // loads over the network asynchronously and can fail.
            listener.onAdLoaded();
        }
    }
}
