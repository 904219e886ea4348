package app.tabs;

import a.g.h.o;

import android.animation.ValueAnimator;

import com.google.android.material.tabs.TabLayout;

/**
 * Animator callback that blends a tab's text and indicator colours from start to end as the
 * animation runs.
 */
public class TabColorAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final int endIndicatorColor;
    public final int endTextColor;
    public final int startIndicatorColor;
    public final int startTextColor;
    public final TabLayout.e tab;

    public TabColorAnimator(TabLayout.e tab, int startTextColor, int endTextColor, int startIndicatorColor, int endIndicatorColor) {
        this.tab = tab;
        this.startTextColor = startTextColor;
        this.endTextColor = endTextColor;
        this.startIndicatorColor = startIndicatorColor;
        this.endIndicatorColor = endIndicatorColor;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator animator) {
        // Runs from 0 at the start to 1 at the end.
        float fraction = animator.getAnimatedFraction();
        TabLayout.e tab = this.tab;
        int animatedTextColor = b.c.b.b.a.a_2.a(this.startTextColor, this.endTextColor, fraction);
        int animatedIndicatorColor = b.c.b.b.a.a_2.a(this.startIndicatorColor, this.endIndicatorColor, fraction);
        // Skips the refresh when neither colour changed since the last frame.
        if (animatedTextColor == tab.g && animatedIndicatorColor == tab.h_3) {
            return;
        }
        // Both colours are stored before the single refresh call below.
        tab.g = animatedTextColor;
        tab.h_3 = animatedIndicatorColor;
        o.y(tab);
    }
}
