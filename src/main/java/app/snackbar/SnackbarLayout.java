package app.snackbar;

import a.g.h.o;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import b.c.b.b.i_2;

/**
 * Container for snackbar content; the elevation comes from the SnackbarLayout style attributes.
 */
public class SnackbarLayout extends FrameLayout {

    public SnackbarLayout(Context context) {
        this(context, null);
    }

    public SnackbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, i_2.SnackbarLayout);
        // Elevation is set only when the attribute is present, so the view's default stays
        // otherwise.
        if (array.hasValue(i_2.SnackbarLayout_elevation)) {
            o.a((View) this, (float) array.getDimensionPixelSize(i_2.SnackbarLayout_elevation, 0));
        }
        // The array is not read after this point; it must be recycled once reading is done.
        array.recycle();
        // Being clickable makes the view consume touches, so they don't reach views behind it.
        setClickable(true);
    }

    public void setOnLayoutChangeListener(SnackbarLayoutChangeListener listener) {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        o.z(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setOnAttachStateChangeListener(SnackbarAttachStateListener listener) {
    }
}
