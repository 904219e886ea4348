// Stand-in for the ad SDK's InterstitialQueryDataConfiguration: marks the interstitial ad format.
package com.google.android.gms.ads.query;

import android.content.Context;

public class InterstitialQueryDataConfiguration extends QueryDataConfiguration {

    public InterstitialQueryDataConfiguration(Context context, String adUnitId) {
        super(context, adUnitId);
    }
}
