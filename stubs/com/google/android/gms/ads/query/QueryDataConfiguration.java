// Stand-in for the ad SDK's QueryDataConfiguration: holds the context and the ad unit id.
package com.google.android.gms.ads.query;

import android.content.Context;

public class QueryDataConfiguration {
    private final Context context;
    private final String adUnitId;

    public QueryDataConfiguration(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public Context getContext() {
        return context;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
