/*
 * Launches the app through AppHost.start() and checks the first screen: three tabs, the tracker
 * page selected, and the empty tracker state with no rows.
 */
package com.zalvalor.timetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zalvalor.timetracker.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.view.TrackerView;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainScreenWithThreeTabsAndEmptyTracker() throws Exception {
        MainActivity main = (MainActivity) AppHost.start();

        assertEquals(3, main.tabLayout.getTabCount());
        assertEquals(0, main.pager.getCurrentItem());
        // Page 0 of the pager is the tracker view; with no activities its empty view shows and the
        // list is hidden.
        TrackerView tracker = (TrackerView) main.pager.getChildAt(0);
        assertTrue(tracker.emptyView.isShown());
        assertEquals(View.GONE, tracker.recyclerView.getVisibility());
        assertEquals(0, tracker.adapter.getItemCount());
    }
}
