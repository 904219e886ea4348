// Stand-in for the ad SDK's signal generator holder: keeps the configuration it was made with.
package b.c.b.a.f.a;

import com.google.android.gms.ads.query.QueryDataConfiguration;

public class sg {
    public final QueryDataConfiguration a;

    public sg(QueryDataConfiguration configuration) {
        this.a = configuration;
    }
}
