/*
 * Links touches on a snackbar to the shared SnackbarManager's timeout. A press inside the view
 * pauses the auto-dismiss timer for this behavior's listener, and lifting or cancelling the touch
 * resumes it. The constructor makes swipes dismiss start-to-end, with alpha fading between 10% and
 * 60% of the view's width. canSwipe allows swiping only for SnackbarLayout views.
 */
package app.snackbar;

import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.behavior.SwipeDismissBehavior;

public class SnackbarBehavior {
    public SnackbarManager.Callback listener;

    public void handleTouch(CoordinatorLayout coordinatorLayout, View view, MotionEvent motionEvent) {
        int action = motionEvent.getActionMasked();
        // ACTION_UP / ACTION_CANCEL resume the timeout, ACTION_DOWN inside the view pauses it
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // The manager singleton is created lazily, so the first qualifying touch may be
                // what creates it.
                if (SnackbarManager.instance == null) {
                    SnackbarManager.instance = new SnackbarManager();
                }
                SnackbarManager.instance.resumeTimeout(this.listener);
            }
        } else if (coordinatorLayout.isPointInChildBounds(view, (int) motionEvent.getX(), (int) motionEvent.getY())) {
            if (SnackbarManager.instance == null) {
                SnackbarManager.instance = new SnackbarManager();
            }
            SnackbarManager.instance.pauseTimeout(this.listener);
        }
    }

    public boolean canSwipe(View view) {
        return view instanceof SnackbarLayout;
    }

    public SnackbarBehavior(SwipeDismissBehavior<?> swipeDismissBehavior) {
        swipeDismissBehavior.setStartAlphaSwipeDistance(0.1f);
        swipeDismissBehavior.setEndAlphaSwipeDistance(0.6f);
        swipeDismissBehavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);
    }
}
