/*
 * Robolectric unit tests for the snackbar, saved-state, tab-colour and ad-query pieces. Each test
 * drives the classes directly: it sets SnackbarManager fields by hand and moves the paused main
 * looper's clock forward with idle, so timeouts are checked to the millisecond. A shared callback
 * records every dismissal with its int argument. clearManager drops the static singleton after
 * each test so that no manager carries over into the next.
 */
package app.snackbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.ads.query.InterstitialQueryDataConfiguration;
import com.google.android.gms.ads.query.QueryData;
import com.google.android.gms.ads.query.QueryDataGenerationCallback;
import com.google.android.material.behavior.SwipeDismissBehavior;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.savedstate.ExtendableSavedState;
import app.tabs.TabColorAnimator;
import app.tabs.TabStrip;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    /**
     * Robolectric's application is the Context for every view built here.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Collects each int passed to cb, in arrival order.
     */
    private final List<Integer> dismissals = new ArrayList<>();
    /**
     * Callback has a single method taking an int, so a method reference to add fits it.
     */
    private final SnackbarManager.Callback cb = dismissals::add;

    @After
    public void clearManager() {
        // Only touchPausesCurrentTimeoutAndUpOrCancelRestartsFullDuration sets this static field,
        // but it is cleared after every test so the next one starts without a singleton.
        SnackbarManager.instance = null;
    }

    private SnackbarManager.SnackbarRecord record(SnackbarManager.Callback callback, int duration) {
        SnackbarManager.SnackbarRecord r = new SnackbarManager.SnackbarRecord();
        // The record holds its callback weakly, so the callback must stay reachable; the test
        // fields and locals keep it so for the length of a test.
        r.callback = new WeakReference<>(callback);
        r.duration = duration;
        return r;
    }

    private static void idle(long ms) {
        // Advances the fake clock by ms and runs every main-looper task that falls due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(SnackbarBehavior b, CoordinatorLayout parent, View child, int action, float x, float y) {
        // The event has downTime and eventTime of 0 and no meta state. It is recycled afterwards
        // because obtain takes it from a pool.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        b.handleTouch(parent, child, e);
        e.recycle();
    }

    @Test
    public void savedStateBundlesAndParentStateSurviveParcel() {
        Bundle parent = new Bundle();
        parent.putString("p", "parent");
        // The parent Bundle becomes the super state, and each named bundle is stored beside it.
        ExtendableSavedState state = new ExtendableSavedState(parent);
        Bundle a = new Bundle();
        a.putInt("n", 7);
        Bundle b = new Bundle();
        b.putString("s", "two");
        state.bundles.put("first", a);
        state.bundles.put("second", b);
        Parcel p = Parcel.obtain();
        state.writeToParcel(p, 0);
        // The same written bytes are read twice: pass 0 uses the class-loader overload and pass 1
        // the plain one.
        for (int pass = 0; pass < 2; pass++) {
            p.setDataPosition(0);
            ExtendableSavedState back = pass == 0
                    ? ((Parcelable.ClassLoaderCreator<ExtendableSavedState>) ExtendableSavedState.CREATOR)
                            .createFromParcel(p, getClass().getClassLoader())
                    : ExtendableSavedState.CREATOR.createFromParcel(p);
            assertEquals("parent", ((Bundle) back.getSuperState()).getString("p"));
            assertEquals(2, back.bundles.size());
            assertEquals(7, back.bundles.get("first").getInt("n"));
            assertEquals("two", back.bundles.get("second").getString("s"));
            // A read must consume exactly the bytes that were written, no more and no fewer.
            assertEquals(p.dataSize(), p.dataPosition());
        }
        p.recycle();
    }

    @Test
    public void touchPausesCurrentTimeoutAndUpOrCancelRestartsFullDuration() {
        SnackbarManager m = SnackbarManager.instance = new SnackbarManager();
        // A duration of -1. The timings below show that, once resumed, it times out after exactly
        // 1500 ms.
        m.current = record(cb, -1);
        SnackbarBehavior behavior = new SnackbarBehavior(new SwipeDismissBehavior<View>());
        behavior.listener = cb;
        CoordinatorLayout parent = new CoordinatorLayout(ctx);
        View child = new View(ctx);
        parent.addView(child, new CoordinatorLayout.LayoutParams(100, 100));
        // Measuring and laying out at 300 by 300 puts the 100 by 100 child at 0,0. Touches at
        // 50,50 hit the child, and touches at 250,250 miss it.
        parent.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 300, 300);

        touch(behavior, parent, child, MotionEvent.ACTION_DOWN, 50, 50);
        assertTrue(m.current.paused);
        touch(behavior, parent, child, MotionEvent.ACTION_UP, 50, 50);
        assertFalse(m.current.paused);
        idle(1000);
        // A down outside the child must not pause the timeout.
        touch(behavior, parent, child, MotionEvent.ACTION_DOWN, 250, 250);
        assertFalse(m.current.paused);
        // Timeline: the up at t=0 started 1500 ms, and this down at t=1000 pauses with 500 ms
        // left. While paused, 5000 ms pass with no dismissal.
        touch(behavior, parent, child, MotionEvent.ACTION_DOWN, 50, 50);
        idle(5000);
        assertTrue(dismissals.isEmpty());
        // Cancel restarts the whole 1500 ms rather than the 500 ms left over, so 1499 ms stays
        // silent and the next millisecond dismisses.
        touch(behavior, parent, child, MotionEvent.ACTION_CANCEL, 50, 50);
        idle(1499);
        assertTrue(dismissals.isEmpty());
        idle(1);
        assertEquals(1, dismissals.size());
        assertEquals(2, (int) dismissals.get(0));
        // After the single dismissal, no second timeout fires.
        idle(10000);
        assertEquals(1, dismissals.size());
    }

    @Test
    public void resumeUsesLongForZeroAndNeverTimesOutIndefinite() {
        // This manager is not installed as the singleton; resumeTimeout is called on it directly.
        SnackbarManager m = new SnackbarManager();
        m.current = record(cb, 0);
        m.current.paused = true;
        m.resumeTimeout(cb);
        // A duration of 0 must time out at exactly 2750 ms: nothing fires at 2749 ms and one
        // dismissal arrives at 2750 ms.
        idle(2749);
        assertTrue(dismissals.isEmpty());
        idle(1);
        assertEquals(1, dismissals.size());
        // With -2, resume clears paused but schedules nothing, so 60 s later there is still only
        // the one earlier dismissal.
        m.current = record(cb, -2);
        m.current.paused = true;
        m.resumeTimeout(cb);
        assertFalse(m.current.paused);
        idle(60000);
        assertEquals(1, dismissals.size());
    }

    @Test
    public void onlyCurrentOrNextRecordIsDismissedAndOtherCallbacksAreIgnored() {
        SnackbarManager m = new SnackbarManager();
        List<Integer> other = new ArrayList<>();
        SnackbarManager.Callback otherCb = other::add;
        // The stale record belongs to otherCb and is resumed while it is current, so its timeout
        // is scheduled.
        SnackbarManager.SnackbarRecord stale = record(otherCb, -1);
        m.current = stale;
        stale.paused = true;
        m.resumeTimeout(otherCb);
        m.current = record(cb, -1);
        m.current.paused = true;
        // The current record now belongs to cb, so a resume through otherCb is ignored and the
        // record stays paused.
        m.resumeTimeout(otherCb);
        assertTrue(m.current.paused);
        // The stale record's timeout falls due during these 10 s but reaches nobody, because that
        // record is neither current nor next.
        idle(10000);
        assertTrue(other.isEmpty());
        assertTrue(dismissals.isEmpty());
        m.next = record(otherCb, 0);
        // A message with what 0 carrying the next record is handled, returns true and dismisses
        // that record through its own callback.
        assertTrue(new SnackbarHandlerCallback(m).handleMessage(m.handler.obtainMessage(0, m.next)));
        assertEquals(1, other.size());
    }

    @Test
    public void snackbarLayoutTakesElevationFromStyleAttribute() {
        SnackbarLayout plain = new SnackbarLayout(ctx);
        // Only the styled layout gets an elevation attribute, set to 8dp.
        SnackbarLayout styled = new SnackbarLayout(ctx, Robolectric.buildAttributeSet()
                .addAttribute(com.google.android.material.R.attr.elevation, "8dp").build());
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, ctx.getResources().getDisplayMetrics());
        // The expected elevation is 8dp converted for the test display and rounded to whole
        // pixels. The unstyled layout keeps 0.
        assertEquals(Math.round(px), styled.getElevation(), 0f);
        assertEquals(0f, plain.getElevation(), 0f);
        assertTrue(styled.isClickable());
    }

    /**
     * Counts refresh requests instead of invalidating, so the test can see how many updates asked
     * for a redraw.
     */
    static class CountingStrip extends TabStrip {
        int refreshes;

        CountingStrip(Context c) {
            super(c);
        }

        @Override
        public void postInvalidateOnAnimation() {
            refreshes++;
        }
    }

    private static boolean between(int v, int a, int b) {
        // Inclusive whichever way round a and b are given. It compares the signed ARGB ints, which
        // with alpha FF on both ends checks that the blend lies in range without testing each
        // channel.
        return v >= Math.min(a, b) && v <= Math.max(a, b);
    }

    @Test
    public void tabColorAnimatorBlendsBothColoursAndRefreshesOnlyOnChange() {
        CountingStrip strip = new CountingStrip(ctx);
        // Text blends from black to white and the indicator from red to blue.
        TabColorAnimator anim = new TabColorAnimator(strip, 0xFF000000, 0xFFFFFFFF, 0xFFFF0000, 0xFF0000FF);
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        float[] fractions = {0f, 0.3f, 0.6f, 1f};
        // Each new fraction, 0 included, must cause exactly one refresh, and repeating the same
        // fraction must cause none.
        for (int i = 0; i < fractions.length; i++) {
            va.setCurrentFraction(fractions[i]);
            anim.onAnimationUpdate(va);
            assertTrue(between(strip.textColor, 0xFF000000, 0xFFFFFFFF));
            assertTrue(between(strip.indicatorColor, 0xFFFF0000, 0xFF0000FF));
            assertEquals(i + 1, strip.refreshes);
            anim.onAnimationUpdate(va);
            assertEquals(i + 1, strip.refreshes);
        }
        // At fraction 1 both colours have reached their end values exactly.
        assertEquals(0xFFFFFFFF, strip.textColor);
        assertEquals(0xFF0000FF, strip.indicatorColor);
        // Text stays white at both ends while only the indicator changes. A change in one colour
        // alone must still refresh, taking the count from 4 to 5.
        TabColorAnimator indicatorOnly = new TabColorAnimator(strip, 0xFFFFFFFF, 0xFFFFFFFF, 0xFF0000FF, 0xFFFF0000);
        va.setCurrentFraction(0.5f);
        indicatorOnly.onAnimationUpdate(va);
        assertEquals(5, strip.refreshes);
    }

    @Test
    public void queryDataWithoutAdsModuleReportsInternalError() {
        List<String> failures = new ArrayList<>();
        // Robolectric has no ads module, so generate is expected to fail.
        QueryData.generate(new InterstitialQueryDataConfiguration(ctx, "unit"), new QueryDataGenerationCallback() {
            @Override
            public void onSuccess(QueryData queryData) {
                fail("no ads module here");
            }

            @Override
            public void onFailure(String errorMessage) {
                failures.add(errorMessage);
            }
        });
        // The failure must arrive synchronously: the list is checked straight after generate
        // returns, with no idle call in between.
        assertEquals(1, failures.size());
        assertEquals("Internal Error.", failures.get(0));
    }
}
