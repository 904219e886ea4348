// Stand-in for the ad SDK's creator converter: turns a creator binder into an Ni.
package b.c.b.a.f.a;

import android.os.IBinder;

public final class Mi {

    private Mi() {
    }

    /**
     * No remote creator exists here, so there is nothing to convert to: always returns null.
     */
    public static Ni a(IBinder binder) {
        return null;
    }
}
