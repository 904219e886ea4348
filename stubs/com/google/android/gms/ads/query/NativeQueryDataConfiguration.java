// Stand-in for the ad SDK's NativeQueryDataConfiguration: marks the native ad format.
package com.google.android.gms.ads.query;

import android.content.Context;

public class NativeQueryDataConfiguration extends QueryDataConfiguration {

    public NativeQueryDataConfiguration(Context context, String adUnitId) {
        super(context, adUnitId);
    }
}
