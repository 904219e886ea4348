// Stand-in for the ad SDK's ad request parcel: holds the banner size when there is one.
package b.c.b.a.f.a;

import android.content.Context;

import com.google.android.gms.ads.AdSize;

public class gca {
    public final AdSize a;

    public gca() {
        this.a = null;
    }

    public gca(Context context, AdSize adSize) {
        this.a = adSize;
    }

    /** The request used for the native format. */
    public static gca a() {
        return new gca();
    }

    /** The request used for the rewarded format. */
    public static gca b() {
        return new gca();
    }
}
