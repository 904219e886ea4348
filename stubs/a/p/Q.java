// Stand-in for the ad SDK's remote creator loader: no ads module exists here, so it always fails.
package a.p;

import android.content.Context;
import android.os.IBinder;

import b.c.b.a.f.a.Dk;

public final class Q {
    /** A free text slot; the app writes its date text here. */
    public static String p;

    private Q() {
    }

    /** Turns a creator binder into the creator object. */
    public interface Loader<T> {
        T load(IBinder binder);
    }

    /**
     * Would load creatorClassName from the ads module and convert its binder with loader. The
     * module is not installed on this machine, so it always throws.
     */
    public static <T> T a(Context context, String creatorClassName, Loader<T> loader) throws Dk {
        throw new Dk("The ads module is not installed, so " + creatorClassName
                + " cannot be loaded.");
    }
}
