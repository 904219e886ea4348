package app.listener;

import android.graphics.PorterDuff;
import android.util.Log;

import com.google.android.material.tabs.TabLayout;
import com.zalvalor.timetracker.R;
import com.zalvalor.timetracker.activity.MainActivity;

/**
 * Keeps the pager page and the tint of the three tab icons and the clock icon in step with the
 * selected tab.
 */
public class MainTabSelectedListener implements TabLayout.c {
    public final MainActivity activity;

    public MainTabSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(TabLayout.f tab) {
    }

    @Override
    public void b(TabLayout.f tab) {
        // Rebuilds the options menu for the newly shown page.
        this.activity.invalidateOptionsMenu();
        // The same tab.d value picks the pager page and the tint branch below.
        this.activity.pager.setCurrentItem(tab.d);
        int tabPosition = tab.d;
        // The selected index gets yellowcolor and the others get white; the clock icon is yellow
        // only for index 1.
        if (tabPosition == 0) {
            Log.e("TAG", "onTabSelected:0 ");
            this.activity.clockIcon.setColorFilter(this.activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
            this.activity.tabLayout.c(0).a.setColorFilter(this.activity.getResources().getColor(R.color.yellowcolor), PorterDuff.Mode.SRC_IN);
            this.activity.tabLayout.c(1).a.setColorFilter(this.activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
            this.activity.tabLayout.c(2).a.setColorFilter(this.activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        } else if (tabPosition == 1) {
            this.activity.clockIcon.setColorFilter(this.activity.getResources().getColor(R.color.yellowcolor), PorterDuff.Mode.SRC_IN);
            Log.e("TAG", "onTabSelected:1 ");
            this.activity.tabLayout.c(0).a.setColorFilter(this.activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
            this.activity.tabLayout.c(1).a.setColorFilter(this.activity.getResources().getColor(R.color.yellowcolor), PorterDuff.Mode.SRC_IN);
            this.activity.tabLayout.c(2).a.setColorFilter(this.activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        } else if (tabPosition == 2) {
            Log.e(MainActivity.getLogTag(this.activity), "onTabSelected:graph ");
            this.activity.clockIcon.setColorFilter(this.activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
            Log.e("TAG", "onTabSelected:2 ");
            this.activity.tabLayout.c(0).a.setColorFilter(this.activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
            this.activity.tabLayout.c(1).a.setColorFilter(this.activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
            this.activity.tabLayout.c(2).a.setColorFilter(this.activity.getResources().getColor(R.color.yellowcolor), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void c(TabLayout.f tab) {
        // Always whitens entry 0, whichever tab is passed in.
        this.activity.tabLayout.c(0).a.setColorFilter(this.activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
    }
}
