/*
 * Frame container for a snackbar's content. It applies an optional elevation from the Material
 * SnackbarLayout styleable, is clickable, and requests window insets when attached. Its layout and
 * detach overrides only call the superclass.
 */
package app.snackbar;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.material.R;

public class SnackbarLayout extends FrameLayout {

    public SnackbarLayout(Context context) {
        this(context, null);
    }

    public SnackbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SnackbarLayout);
        // Elevation is set only when the attribute is present; without it the view keeps its
        // default elevation.
        if (array.hasValue(R.styleable.SnackbarLayout_elevation)) {
            ViewCompat.setElevation(this, array.getDimensionPixelSize(R.styleable.SnackbarLayout_elevation, 0));
        }
        // The TypedArray has to be recycled once its values are read.
        array.recycle();
        // A clickable view consumes the touches it receives, so they do not fall through to views
        // behind the snackbar.
        setClickable(true);
    }

    public void setOnLayoutChangeListener(SnackbarLayoutChangeListener listener) {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requesting insets on attach makes the framework dispatch window insets to this view once
        // it is in a window.
        ViewCompat.requestApplyInsets(this);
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
