// Stand-in for a set-up library's Application base class: no registry serves it; adds nothing.
package support.app;

import android.app.Application;

public class BaseApplication extends Application {
}
