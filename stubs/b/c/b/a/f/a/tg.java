// Stand-in for the ad SDK's signal result callback: passes a result or an error on.
package b.c.b.a.f.a;

import com.google.android.gms.ads.query.QueryData;
import com.google.android.gms.ads.query.QueryDataGenerationCallback;

public class tg {
    public final sg a;
    public final QueryDataGenerationCallback b;

    public tg(sg signalGenerator, QueryDataGenerationCallback callback) {
        this.a = signalGenerator;
        this.b = callback;
    }

    /** Hands the query in the parcel to the callback as a QueryData. */
    public void a(Mda parcel) {
        b.onSuccess(new QueryData(parcel));
    }

    /** Hands the error text to the callback. */
    public void b(String errorMessage) {
        b.onFailure(errorMessage);
    }
}
