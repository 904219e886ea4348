/*
 * Tracks the current and next snackbar records and drives their timeouts with a main-looper
 * Handler. A timeout is a delayed message with what 0 and the record as obj, which
 * SnackbarHandlerCallback passes to dismissRecord. Pausing removes the record's pending messages,
 * and resuming schedules a new one. Each method here reads and writes the records under lock.
 */
package app.snackbar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import java.lang.ref.WeakReference;

public class SnackbarManager {
    /**
     * Lazily created shared instance; SnackbarBehavior creates it on first use if it is still
     * null.
     */
    public static SnackbarManager instance;
    public SnackbarRecord current;
    /**
     * Bound to the main looper, so timeout messages and the dismissals they trigger run on the UI
     * thread whichever thread scheduled them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new SnackbarHandlerCallback(this));
    public final Object lock = new Object();
    public SnackbarRecord next;

    interface Callback {
        void onDismissed(int i);
    }

    static class SnackbarRecord {
        /**
         * Held weakly, so a pending record does not keep its snackbar's callback alive.
         */
        public WeakReference<Callback> callback;
        public int duration;
        public boolean paused;

        public boolean matchesCallback(Callback callback) {
            // A null argument never matches, even when the stored reference has been cleared.
            return callback != null && this.callback.get() == callback;
        }
    }

    public void dismissRecord(SnackbarRecord snackbarRecord) {
        synchronized (this.lock) {
            // A record that is neither current nor next is ignored, so a stale timeout message has
            // no effect.
            if (this.current != snackbarRecord) {
                if (this.next != snackbarRecord) {
                    return;
                }
            }
            Callback callback = snackbarRecord.callback.get();
            if (callback != null) {
                // Removing the messages tokened by this record keeps a second timeout from firing
                // for it.
                this.handler.removeCallbacksAndMessages(snackbarRecord);
                callback.onDismissed(BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_TIMEOUT);
            }
        }
    }

    public void resumeTimeout(Callback callback) {
        synchronized (this.lock) {
            if (this.current != null && this.current.matchesCallback(callback) && this.current.paused) {
                this.current.paused = false;
                SnackbarRecord snackbarRecord = this.current;
                int duration = snackbarRecord.duration;
                // An indefinite duration never times out; other non-positive ones use 1500 ms
                // (short) or 2750 ms
                if (duration != BaseTransientBottomBar.LENGTH_INDEFINITE) {
                    // A positive duration is used unchanged as milliseconds; for example, 4000
                    // schedules the timeout 4 seconds out.
                    if (duration <= 0) {
                        duration = duration == BaseTransientBottomBar.LENGTH_SHORT ? 1500 : 2750;
                    }
                    // Old messages are cleared first so that only one timeout is pending per
                    // record.
                    this.handler.removeCallbacksAndMessages(snackbarRecord);
                    this.handler.sendMessageDelayed(Message.obtain(this.handler, 0, snackbarRecord), duration);
                }
            }
        }
    }

    public void pauseTimeout(Callback callback) {
        synchronized (this.lock) {
            if (this.current != null && this.current.matchesCallback(callback) && !this.current.paused) {
                this.current.paused = true;
                // Dropping the pending message stops the countdown. On resume the full duration
                // starts again rather than the time that was left.
                this.handler.removeCallbacksAndMessages(this.current);
            }
        }
    }
}
