// Stand-in for a set-up library's install call: no registry serves it; it does nothing.
package support.app;

import android.content.Context;

public final class AppSetup {

    private AppSetup() {
    }

    public static void install(Context context) {
    }
}
