// Stand-in for the ad SDK's RewardedQueryDataConfiguration: marks the rewarded ad format.
package com.google.android.gms.ads.query;

import android.content.Context;

public class RewardedQueryDataConfiguration extends QueryDataConfiguration {

    public RewardedQueryDataConfiguration(Context context, String adUnitId) {
        super(context, adUnitId);
    }
}
