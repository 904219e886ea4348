/*
 * Requests ad query signals for a configuration and wraps the resulting parcel. generate loads a
 * generator by class name through Q.a. It turns the configuration's runtime subclass into a format
 * string and a matching gca, then passes both, with the ad unit id, to the generator along with a
 * tg that holds the sg and the callback. Any Dk, NullPointerException or RemoteException along the
 * way ends in a single onFailure("Internal Error.") call. getQuery reads field a of the Mda given
 * to the constructor.
 */
package com.google.android.gms.ads.query;

import a.p.Q;

import android.content.Context;
import android.os.RemoteException;

import b.c.b.a.c.b_2;
import b.c.b.a.f.a.Dk;
import b.c.b.a.f.a.Ii;
import b.c.b.a.f.a.Mda;
import b.c.b.a.f.a.Mi;
import b.c.b.a.f.a.Ni;
import b.c.b.a.f.a.Oi;
import b.c.b.a.f.a.Pi;
import b.c.b.a.f.a.gca;
import b.c.b.a.f.a.sg;
import b.c.b.a.f.a.tg;

import com.google.android.gms.ads.AdSize;

public class QueryData {
    public Mda a_5;

    public static void generate(QueryDataConfiguration configuration,
                                final QueryDataGenerationCallback callback) {

        sg signalGenerator = new sg(configuration);

        Context context = signalGenerator.a.getContext();

        b_2 dynamiteContext = new b_2<>(context);

        try {
            Ii dynamiteSignalGenerator;
            try {
                Ni creator = Q.a(
                        context,
                        "com.google.android.gms.ads.DynamiteSignalGeneratorCreatorImpl",
                        Mi::a);

                Pi creatorImpl = (Pi) creator;

                dynamiteSignalGenerator = creatorImpl.d(dynamiteContext, 12451009);

            } catch (Dk e) {
                callback.onFailure("Internal Error.");
                return;
            } catch (NullPointerException e) {
                callback.onFailure("Internal Error.");
                return;
            }

            String adUnitId = signalGenerator.a.getAdUnitId();

            // This chain and the next test the same four subclasses in the same order; a
            // configuration matching none gets "UNKNOWN" and a no-argument gca.
            String adFormatString;
            if(signalGenerator.a instanceof BannerQueryDataConfiguration) {
                adFormatString = "BANNER";
            } else if(signalGenerator.a instanceof InterstitialQueryDataConfiguration) {
                adFormatString = "INTERSTITIAL";
            } else if(signalGenerator.a instanceof NativeQueryDataConfiguration) {
                adFormatString = "NATIVE";
            } else if(signalGenerator.a instanceof RewardedQueryDataConfiguration) {
                adFormatString = "REWARDED";
            } else {
                adFormatString = "UNKNOWN";
            }

            gca adRequest;
            // Only the banner case passes a context and AdSize into gca; native and rewarded use
            // the static gca factories a() and b() instead.
            if(signalGenerator.a instanceof BannerQueryDataConfiguration) {
                Context contextFromConfig = signalGenerator.a.getContext();
                AdSize adSize = ((BannerQueryDataConfiguration) signalGenerator.a).getAdSize();
                adRequest = new gca(contextFromConfig, adSize);
            } else if(signalGenerator.a instanceof InterstitialQueryDataConfiguration) {
                adRequest = new gca();
            } else if(signalGenerator.a instanceof NativeQueryDataConfiguration) {
                signalGenerator.a.getContext();
                adRequest = gca.a();
            } else if(signalGenerator.a instanceof RewardedQueryDataConfiguration) {
                adRequest = gca.b();
            } else {
                adRequest = new gca();
            }

            Oi request = new Oi(adUnitId, adFormatString, adRequest);

            // generate returns nothing, so the tg holding signalGenerator and callback is the only
            // link from this call back to the caller.
            dynamiteSignalGenerator.a(dynamiteContext, request, new tg(signalGenerator, callback));

        } catch (RemoteException e) {
            callback.onFailure("Internal Error.");
        }
    }

    /**
     * Reads field a of the Mda passed to the constructor, so a null parcel makes this throw
     * NullPointerException.
     */
    public String getQuery() {
        return a_5.a;
    }

    public QueryData(Mda parcel) {
        this.a_5 = parcel;
    }
}
