/*
 * Keeps the main screen's pager and tab icon tints in step with the selected tab. On selection it
 * refreshes the options menu and moves the pager to the tab's position. For positions 0 to 2 it
 * then tints the selected tab's icon yellow and the other two white, and the separate clock icon
 * is yellow only for position 1. Reselection does nothing, and unselection resets only the first
 * tab's icon to white.
 */
package app.listener;

import android.graphics.PorterDuff;
import android.util.Log;

import com.google.android.material.tabs.TabLayout;
import com.zalvalor.timetracker.R;
import com.zalvalor.timetracker.activity.MainActivity;

public class MainTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final MainActivity activity;

    public MainTabSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Invalidating the options menu makes Android rebuild it, so the menu can match the newly
        // selected page.
        this.activity.invalidateOptionsMenu();
        // The same tab.getPosition() value picks the pager page and the tint branch below.
        this.activity.pager.setCurrentItem(tab.getPosition());
        int tabPosition = tab.getPosition();
        // Positions above 2 match no branch, so the tints stay as they were. Each branch uses the
        // results of getTabAt(0..2) and getIcon without null checks, so tabs 0, 1 and 2 must exist
        // and have icons.
        if (tabPosition == 0) {
            Log.e("TAG", "onTabSelected:0 ");
            // SRC_IN replaces the icon's colors with the given color while keeping its shape
            // through the icon's alpha.
            this.activity.clockIcon.setColorFilter(this.activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
            this.activity.tabLayout.getTabAt(0).getIcon().setColorFilter(this.activity.getResources().getColor(R.color.yellowcolor), PorterDuff.Mode.SRC_IN);
            this.activity.tabLayout.getTabAt(1).getIcon().setColorFilter(this.activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
            this.activity.tabLayout.getTabAt(2).getIcon().setColorFilter(this.activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        } else if (tabPosition == 1) {
            // Position 1 is the only case that tints the clock icon yellow, alongside the second
            // tab's highlight.
            this.activity.clockIcon.setColorFilter(this.activity.getResources().getColor(R.color.yellowcolor), PorterDuff.Mode.SRC_IN);
            Log.e("TAG", "onTabSelected:1 ");
            this.activity.tabLayout.getTabAt(0).getIcon().setColorFilter(this.activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
            this.activity.tabLayout.getTabAt(1).getIcon().setColorFilter(this.activity.getResources().getColor(R.color.yellowcolor), PorterDuff.Mode.SRC_IN);
            this.activity.tabLayout.getTabAt(2).getIcon().setColorFilter(this.activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        } else if (tabPosition == 2) {
            // Position 2 logs under the activity's tag as well as under the fixed "TAG" used by
            // the other branches.
            Log.e(MainActivity.getLogTag(this.activity), "onTabSelected:graph ");
            this.activity.clockIcon.setColorFilter(this.activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
            Log.e("TAG", "onTabSelected:2 ");
            this.activity.tabLayout.getTabAt(0).getIcon().setColorFilter(this.activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
            this.activity.tabLayout.getTabAt(1).getIcon().setColorFilter(this.activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
            this.activity.tabLayout.getTabAt(2).getIcon().setColorFilter(this.activity.getResources().getColor(R.color.yellowcolor), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // For positions 0 to 2, onTabSelected repaints all three icons anyway. This reset
        // therefore only matters when the newly selected position has no branch.
        this.activity.tabLayout.getTabAt(0).getIcon().setColorFilter(this.activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
    }
}
