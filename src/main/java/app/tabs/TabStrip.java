/*
 * A bare View that holds the two colours TabColorAnimator writes into; it has no drawing code of
 * its own.
 */
package app.tabs;

import android.content.Context;
import android.view.View;

/**
 * The tab strip whose text and indicator colours TabColorAnimator blends.
 */
public class TabStrip extends View {

    public int textColor;
    public int indicatorColor;

    public TabStrip(Context context) {
        super(context);
    }
}
