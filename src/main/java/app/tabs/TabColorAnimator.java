/*
 * Animator update listener that blends a TabStrip's text and indicator colors from their start to
 * their end values as the animation runs. It writes the blended colors into the strip and requests
 * a redraw.
 */
package app.tabs;

import androidx.core.view.ViewCompat;

import android.animation.ValueAnimator;

import com.google.android.material.animation.AnimationUtils;

public class TabColorAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final int endIndicatorColor;
    public final int endTextColor;
    public final int startIndicatorColor;
    public final int startTextColor;
    public final TabStrip tab;

    public TabColorAnimator(TabStrip tab, int startTextColor, int endTextColor, int startIndicatorColor, int endIndicatorColor) {
        this.tab = tab;
        this.startTextColor = startTextColor;
        this.endTextColor = endTextColor;
        this.startIndicatorColor = startIndicatorColor;
        this.endIndicatorColor = endIndicatorColor;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float fraction = animator.getAnimatedFraction();
        TabStrip tab = this.tab;
        // lerp returns start + round(fraction * (end - start)) on the int values. For example, 10
        // to 20 at fraction 0.25 gives 10 + round(2.5) = 13.
        int animatedTextColor = AnimationUtils.lerp(this.startTextColor, this.endTextColor, fraction);
        int animatedIndicatorColor = AnimationUtils.lerp(this.startIndicatorColor, this.endIndicatorColor, fraction);
        // Frames where neither color changed skip the field writes and the redraw request.
        if (animatedTextColor == tab.textColor && animatedIndicatorColor == tab.indicatorColor) {
            return;
        }
        tab.textColor = animatedTextColor;
        tab.indicatorColor = animatedIndicatorColor;
        // postInvalidateOnAnimation schedules the redraw for the next display frame instead of
        // redrawing immediately.
        ViewCompat.postInvalidateOnAnimation(tab);
    }
}
