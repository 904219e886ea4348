// Stand-in for the ad SDK's BannerQueryDataConfiguration: a configuration with a banner size.
package com.google.android.gms.ads.query;

import android.content.Context;

import com.google.android.gms.ads.AdSize;

public class BannerQueryDataConfiguration extends QueryDataConfiguration {
    private final AdSize adSize;

    public BannerQueryDataConfiguration(Context context, String adUnitId, AdSize adSize) {
        super(context, adUnitId);
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }
}
