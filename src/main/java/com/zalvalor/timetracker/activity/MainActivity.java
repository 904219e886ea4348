/*
 * Hosts the main screen and wires it together in onCreate. It finds the toolbar controls, attaches
 * the period buttons' listeners, builds the three page views and hands them to a single
 * ActivityPresenter, then fills the ViewPager and the tab bar and links them. It also loads the
 * banner ad and registers a preference listener and a minute-tick receiver, and onDestroy removes
 * both. The two floating buttons and the menu items are dispatched here. Back opens an exit dialog
 * instead of closing at once.
 */
package com.zalvalor.timetracker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.tabs.TabLayout;
import com.zalvalor.timetracker.R;

import app.dialog.ActivityPresenter;
import app.listener.ActivityReceiver;
import app.listener.AdVisibilityListener;
import app.listener.DialogDismissListener;
import app.listener.ExitDialogConfirmListener;
import app.listener.HistoryNextButtonListener;
import app.listener.StatisticsNextButtonListener;
import app.listener.HistoryViewClickListener;
import app.listener.MainTabSelectedListener;
import app.listener.PreferenceChangeListener;
import app.listener.HistoryPreviousButtonListener;
import app.listener.StatisticsPreviousButtonListener;
import app.listener.RateAppClickListener;
import app.listener.RateAppMenuClickListener;
import app.listener.TrackerViewClickListener;
import app.ui.view.HistoryView;
import app.ui.view.StatisticsView;
import app.ui.view.TrackerView;

/**
 * The main screen: three pages (0 tracker, 1 history, 2 statistics) under a tab bar, driven by one
 * ActivityPresenter. The listeners reach its navigation through entryController.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    // The views set their period names here, so both must exist before the presenter runs.
    public static TextView dateLabel;
    public static TextView statisticsDateLabel;

    /**
     * Refers to this same object. As a field initialiser, it is already set before onCreate runs.
     */
    public final MainActivity entryController = this;
    public ViewPager pager;
    public TabLayout tabLayout;
    public ImageView clockIcon;
    /**
     * Null until onCreate builds it, so onClick and handleBroadcast depend on onCreate having run.
     */
    public ActivityPresenter presenter;
    /**
     * Registered in onCreate and unregistered in onDestroy. Registration and unregistration must
     * stay paired, because unregisterReceiver throws for a receiver that is not registered.
     */
    public ActivityReceiver receiver;
    /**
     * Kept in a field because SharedPreferences holds change listeners only weakly, so a listener
     * held nowhere else could be collected and stop firing.
     */
    public PreferenceChangeListener preferenceListener;

    /**
     * Uses the runtime class's simple name, so a subclass would log under its own name.
     */
    public static String getLogTag(MainActivity activity) {
        return activity.getClass().getSimpleName();
    }

    /**
     * The default back handling, which onBackPressed replaces with the exit dialog.
     */
    public static void invokeSuperOnBackPressed(MainActivity activity) {
        // Goes to exit, which runs the framework's back handling; by default that finishes the
        // activity.
        activity.exit();
    }

    public void exit() {
        // Calls super so that the override below is skipped. Calling onBackPressed here instead
        // would open the exit dialog again.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so these two
        // lines must keep this order.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The static labels are assigned before the page views and presenter exist, as the field
        // comment requires. A new instance of this activity overwrites them.
        dateLabel = findViewById(R.id.date_label);
        statisticsDateLabel = findViewById(R.id.statistics_date_label);
        clockIcon = findViewById(R.id.clock_icon);
        clockIcon.setOnClickListener(new HistoryViewClickListener(this));
        findViewById(R.id.toolbar_title).setOnClickListener(new TrackerViewClickListener(this));
        findViewById(R.id.history_previous_button).setOnClickListener(new HistoryPreviousButtonListener(this));
        findViewById(R.id.history_next_button).setOnClickListener(new HistoryNextButtonListener(this));
        findViewById(R.id.statistics_previous_button).setOnClickListener(new StatisticsPreviousButtonListener(this));
        findViewById(R.id.statistics_next_button).setOnClickListener(new StatisticsNextButtonListener(this));

        // All three views take this activity as their context and are built before the presenter,
        // which receives them together.
        TrackerView trackerView = new TrackerView(this);
        HistoryView historyView = new HistoryView(this);
        StatisticsView statisticsView = new StatisticsView(this);
        presenter = new ActivityPresenter(this, trackerView, historyView, statisticsView);
        // These static buttons are read only after the views and presenter are built. Both send
        // taps to onClick below, which tells them apart by id.
        TrackerView.fabButton.setOnClickListener(this);
        HistoryView.historyFab.setOnClickListener(this);

        pager = findViewById(R.id.pager);
        // With three pages, a limit of 2 keeps every page attached from any position, so
        // destroyItem is not reached in normal paging.
        pager.setOffscreenPageLimit(2);
        // The argument order sets the page indices: 0 is the tracker, 1 the history and 2 the
        // statistics. showTrackerView, showHistoryView and onPrepareOptionsMenu rely on this
        // order.
        pager.setAdapter(new MainPagerAdapter(trackerView, historyView, statisticsView));
        tabLayout = findViewById(R.id.tab_layout);
        // The tabs are added in page order, so tab index and page index match.
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_tab_tracker));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_tab_history));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_tab_statistics));
        MainTabSelectedListener tabListener = new MainTabSelectedListener(this);
        tabLayout.addOnTabSelectedListener(tabListener);
        // Makes the selected tab follow swipes; tab taps go to MainTabSelectedListener instead.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // addTab already selected the first tab before the listener was attached, so the listener
        // never saw that selection. It is therefore called by hand for tab 0.
        tabListener.onTabSelected(tabLayout.getTabAt(0));

        PublisherAdView adView = findViewById(R.id.ad_view);
        adView.setAdListener(new AdVisibilityListener(this, adView));
        // A single banner request with no targeting options.
        adView.loadAd(new PublisherAdRequest.Builder().build());

        preferenceListener = new PreferenceChangeListener(this);
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(preferenceListener);
        receiver = new ActivityReceiver(this);
        // ACTION_TIME_TICK is sent once a minute and reaches only receivers registered in code,
        // which is why it is registered here.
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    protected void onDestroy() {
        // The two registrations made in onCreate are undone before the framework teardown.
        unregisterReceiver(receiver);
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Both floating buttons share this handler, and any other id does nothing.
        switch (view.getId()) {
            case R.id.fabbutton:
                presenter.newActivity();
                break;
            case R.id.fabbuttonh:
                presenter.addRecord();
                break;
        }
    }

    /**
     * The time tick reloads the lists.
     */
    public void handleBroadcast() {
        presenter.refreshAll();
    }

    public void showTrackerView() {
        // The index follows the adapter order set in onCreate.
        pager.setCurrentItem(0);
    }

    public void showHistoryView() {
        pager.setCurrentItem(1);
    }

    @Override
    public void onBackPressed() {
        // A new dialog is built and shown on every back press.
        Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_exit);
        dialog.setTitle(R.string.exit_title);
        dialog.findViewById(R.id.exit_yes_button).setOnClickListener(new ExitDialogConfirmListener(this, dialog));
        dialog.findViewById(R.id.exit_no_button).setOnClickListener(new DialogDismissListener(this, dialog));
        dialog.findViewById(R.id.exit_rate_button).setOnClickListener(new RateAppClickListener(this));
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The toolbar shows the period controls of the page on show.
        findViewById(R.id.history_header).setVisibility(pager.getCurrentItem() == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.statistics_header).setVisibility(pager.getCurrentItem() == 2 ? View.VISIBLE : View.GONE);
        // The header visibility changes only when the framework prepares the menu again, for
        // example after invalidateOptionsMenu; a page change on its own does not call this.
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true to stop further dispatch, and the rest go to super.
        switch (item.getItemId()) {
            case R.id.menu_backup:
                startActivity(new Intent(this, BackUpActivity.class));
                return true;
            case R.id.menu_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.menu_privacy_policy:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                return true;
            case R.id.menu_rate:
                // The menu reuses the click listener with a null view, so that onClick must not
                // need its view.
                new RateAppMenuClickListener(this).onClick(null);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds the three pages, all kept attached.
     */
    public static class MainPagerAdapter extends PagerAdapter {

        /**
         * The varargs array; its order defines the page positions.
         */
        public final View[] pages;

        public MainPagerAdapter(View... pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is its own key object, so an identity check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same stored view is added each time. A view can have only one parent, so
            // destroyItem must remove it before it can be added again.
            container.addView(pages[position]);
            return pages[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
