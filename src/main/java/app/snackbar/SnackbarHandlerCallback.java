/*
 * Handles the main-thread timeout message. A message with what 0 carries a snackbar record in obj,
 * which is passed to the manager for dismissal; any other message is reported as unhandled by
 * returning false.
 */
package app.snackbar;

import android.os.Handler;
import android.os.Message;

public class SnackbarHandlerCallback implements Handler.Callback {
    public final SnackbarManager manager;

    public SnackbarHandlerCallback(SnackbarManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what != 0) {
            return false;
        }
        this.manager.dismissRecord((SnackbarManager.SnackbarRecord) message.obj);
        return true;
    }
}
