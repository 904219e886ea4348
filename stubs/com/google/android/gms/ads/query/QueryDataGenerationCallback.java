// Stand-in for the ad SDK's QueryDataGenerationCallback: receives the result of QueryData.generate.
package com.google.android.gms.ads.query;

public interface QueryDataGenerationCallback {

    void onSuccess(QueryData queryData);

    void onFailure(String errorMessage);
}
