/*
 * Drives the main screen through Robolectric and checks what the user sees: tab and shortcut
 * navigation with icon tints, the exit dialog and store links, the overflow menu screens, settings
 * that recreate the screen, the home-screen widget, the time-tick receiver and the ad banner. Each
 * test builds a fresh activity and acts through clicks or direct calls. It then runs the main
 * looper with idle() so posted work has finished before it asserts. Rows added with insert() go
 * straight to the database, so they appear only once something reloads the lists, such as
 * refreshAll, a time tick or a recreation.
 */
package com.zalvalor.timetracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.zalvalor.timetracker.activity.BackUpActivity;
import com.zalvalor.timetracker.activity.MainActivity;
import com.zalvalor.timetracker.activity.PrivacyPolicyActivity;
import com.zalvalor.timetracker.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import app.data.TrackedActivity;
import app.data.ActivityDatabase;
import app.dialog.ActivityWidgetProvider;
import app.ui.view.TrackerView;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Runs every task queued on the main looper; without it, work posted by clicks and tab changes
     * would still be pending when the assertions read state.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity main() {
        // setup() takes the activity through create, start and resume, so the presenter and its
        // views exist when the test begins.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Writes a row with a fixed colour and icon; frequency matters only for the list order
     * preference, where under the default order a higher value ranks earlier.
     */
    private static void insert(MainActivity a, String name, int frequency) {
        TrackedActivity act = new TrackedActivity();
        act.name = name;
        act.color = "#303F9F";
        act.icon = "ic_update_black_24dp";
        act.frequency = frequency;
        new ActivityDatabase(a).insertActivity(act);
    }

    private static List<String> trackerNames(MainActivity a) {
        // Reads the adapter's backing list rather than laid-out rows, so the order can be checked
        // without measuring the RecyclerView.
        return a.presenter.activityListView.adapter.activities.stream().map(x -> x.name).collect(Collectors.toList());
    }

    private static PorterDuffColorFilter tint(MainActivity a, boolean yellow) {
        // Expected tint is yellow for the selected item and white for the rest, both in SRC_IN
        // mode; the assertions compare filters by colour and mode through equals.
        return new PorterDuffColorFilter(a.getResources().getColor(yellow ? R.color.yellowcolor : R.color.white), PorterDuff.Mode.SRC_IN);
    }

    @Test
    public void tabsShowTheirPageAndTintIconsAndShortcutsOpenPages() {
        MainActivity a = main();
        // Visits every tab from a different one and ends on the first tab.
        for (int tab : new int[]{1, 2, 0}) {
            a.tabLayout.getTabAt(tab).select();
            idle();
            assertEquals(tab, a.pager.getCurrentItem());
            for (int i = 0; i < 3; i++) {
                // Only the selected tab's icon is yellow.
                assertEquals(tint(a, i == tab), a.tabLayout.getTabAt(i).getIcon().getColorFilter());
            }
            // The toolbar clock icon turns yellow only while the second page is shown.
            assertEquals(tint(a, tab == 1), a.clockIcon.getColorFilter());
        }
        // Repeated round trips check that the clock icon always opens page 1 and the toolbar title
        // always returns to page 0.
        for (int i = 0; i < 12; i++) {
            a.clockIcon.performClick();
            idle();
            assertEquals(1, a.pager.getCurrentItem());
            assertEquals(tint(a, true), a.clockIcon.getColorFilter());
            a.findViewById(R.id.toolbar_title).performClick();
            idle();
            assertEquals(0, a.pager.getCurrentItem());
        }
    }

    @Test
    public void backAsksToExitNoKeepsYesClosesRateOpensStore() {
        MainActivity a = main();
        a.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The rate button starts a store intent built from the package id.
        dialog.findViewById(R.id.exit_rate_button).performClick();
        assertEquals("market://details?id=com.zalvalor.timetracker", shadowOf(a).getNextStartedActivity().getDataString());
        // The same dialog is used again: after the rate click its No button closes it and leaves
        // the activity running.
        dialog.findViewById(R.id.exit_no_button).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());
        // A second back press shows a new dialog, so the latest one is fetched again before
        // pressing Yes.
        a.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.exit_yes_button).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(a.isFinishing());
    }

    @Test
    public void rateOpensMarketLinkOrWebPageWhenNoStoreAppAnswers() {
        MainActivity a = main();
        shadowOf(a).clickMenuItem(R.id.menu_rate);
        // By default Robolectric records any started intent, so the market link goes out
        // unchanged.
        assertEquals("market", shadowOf(a).getNextStartedActivity().getData().getScheme());
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.zalvalor.timetracker"));
        // Only the web page URL resolves. With checkActivities on, Robolectric throws for an
        // intent that nothing answers, so the market intent fails and the code has to fall back to
        // the web link.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(a).clickMenuItem(R.id.menu_rate);
        assertEquals(web.getData(), shadowOf(a).getNextStartedActivity().getData());
        // The exit dialog's rate button follows the same fallback.
        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_rate_button).performClick();
        assertEquals(web.getData(), shadowOf(a).getNextStartedActivity().getData());
    }

    @Test
    public void menuOpensPrivacyPolicySettingsAndBackup() {
        MainActivity a = main();
        // items and screens are parallel: the menu item at index i must open the screen at index
        // i.
        int[] items = {R.id.menu_privacy_policy, R.id.menu_settings, R.id.menu_backup};
        List<Class<? extends Activity>> screens = Arrays.asList(PrivacyPolicyActivity.class, SettingsActivity.class, BackUpActivity.class);
        Activity[] opened = new Activity[3];
        for (int i = 0; i < 3; i++) {
            shadowOf(a).clickMenuItem(items[i]);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), next.getComponent().getClassName());
            // Builds each opened screen from the captured intent to check that it starts and shows
            // its content.
            opened[i] = Robolectric.buildActivity(screens.get(i), next).setup().get();
        }
        opened[0].findViewById(R.id.close_button).performClick();
        assertTrue(opened[0].isFinishing());
        assertNotNull(((SettingsActivity) opened[1]).findPreference("pref_idle_time"));
        assertNotNull(opened[2].findViewById(R.id.button_export_DB));
    }

    @Test
    public void settingsChangesRecreateMainScreenAndListsFollow() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        insert(controller.get(), "Beta", 5);
        insert(controller.get(), "alpha", 1);
        controller.get().presenter.refreshAll();
        assertEquals(Arrays.asList("Beta", "alpha"), trackerNames(controller.get()));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        ListView list = settings.getListView();
        // Keys follow the order of the settings list, because each key is matched by identity
        // against the list row at the same index.
        String[] keys = {"pref_activity_order", "pref_notification", "pref_only_one_activity", "pref_target_percentage",
                "pref_colored_target_differences", "pref_untracked_acts", "pref_idle_time"};
        for (int i = 0; i < keys.length; i++) {
            MainActivity before = controller.get();
            Preference pref = settings.findPreference(keys[i]);
            assertSame(pref, list.getAdapter().getItem(i));
            // Records a checkbox's state before the tap so the toggle can be checked; for list
            // preferences it stays false.
            boolean wasChecked = pref instanceof CheckBoxPreference && ((CheckBoxPreference) pref).isChecked();
            // Taps the row the way the list would, by handing performItemClick the row's own view.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            idle();
            // A list preference opens a chooser dialog; picking its second entry must store that
            // entry's value.
            if (pref instanceof ListPreference) {
                ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
                items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
                idle();
                assertEquals(((ListPreference) pref).getEntryValues()[1], ((ListPreference) pref).getValue());
            } else {
                // The default passed to getBoolean is the old state, so an unwritten key fails the
                // check as well.
                assertEquals(!wasChecked, PreferenceManager.getDefaultSharedPreferences(settings).getBoolean(keys[i], wasChecked));
            }
            // Every change must recreate the main screen: the controller hands back a new instance
            // and the old one is destroyed.
            assertNotSame(keys[i], before, controller.get());
            assertTrue(before.isDestroyed());
        }
        // The second entry of the order preference is "2", replacing the default "1".
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(settings).getString("pref_activity_order", "1"));
        // Under the default order Beta (frequency 5) came before alpha (frequency 1). Under order
        // "2" names sort ignoring case, so alpha leads; a case-sensitive sort would keep "Beta"
        // first, since 'B' sorts before 'a'.
        assertEquals(Arrays.asList("alpha", "Beta"), trackerNames(controller.get()));
    }

    @Test
    public void widgetFollowsAddEditStartAndDelete() {
        MainActivity a = main();
        AppWidgetManager manager = AppWidgetManager.getInstance(a);
        // Creates a widget instance for the provider with its layout; it shows the empty message
        // until an activity exists.
        int widget = shadowOf(manager).createWidget(ActivityWidgetProvider.class, R.layout.widget_activities);
        assertEquals(a.getString(R.string.widget_empty), widgetText(manager, widget));
        TrackerView.fabButton.performClick();
        idle();
        a.presenter.activityEditDialog.nameEdit.setText("Reading");
        a.presenter.activityEditDialog.saveButton.performClick();
        idle();
        assertEquals("Reading", widgetText(manager, widget));
        // Row 0 holds the only activity, so its menu opens the edit dialog for Reading.
        rowOf(a, 0).findViewById(R.id.edit_act_button).performClick();
        HistoryTest.clickPopupItem(R.id.item_edit);
        a.presenter.activityEditDialog.nameEdit.setText("Running");
        a.presenter.activityEditDialog.saveButton.performClick();
        idle();
        assertEquals("Running", widgetText(manager, widget));
        // Cooking goes straight to the database; the widget shows it only after the start below
        // refreshes it.
        insert(a, "Cooking", 0);
        rowOf(a, 0).findViewById(R.id.start_act_tracker_button).performClick();
        idle();
        // Reads the first stored activity, the one made through the dialog, which the start click
        // has just marked as running.
        assertTrue(new ActivityDatabase(a).getAllActivities().get(0).started > 0);
        assertEquals("Running\nCooking", widgetText(manager, widget));
        // Running stays in row 0, since running activities are listed first.
        rowOf(a, 0).findViewById(R.id.edit_act_button).performClick();
        HistoryTest.clickPopupItem(R.id.item_delete);
        // The positive button of the confirmation deletes, and the widget then lists only Cooking.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Cooking", widgetText(manager, widget));
    }

    private static View rowOf(MainActivity a, int position) {
        // Idles first so pending adapter changes are bound; findViewHolderForAdapterPosition
        // returns null for a row that is not laid out, which would throw here.
        idle();
        return a.presenter.activityListView.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String widgetText(AppWidgetManager manager, int widget) {
        // Reads the widget's text from the view that the shadow widget manager built from the
        // provider's latest update.
        return ((TextView) shadowOf(manager).getViewFor(widget).findViewById(R.id.widget_activities_text)).getText().toString();
    }

    @Test
    public void receiverLivesWithMainScreenAndTimeTickReloadsLists() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        // The receiver is registered on the application once the screen is set up.
        assertTrue(registered(a));
        insert(a, "Walk", 0);
        // A time tick makes the screen reload its lists, so Walk shows without a refreshAll call.
        a.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertEquals(Collections.singletonList("Walk"), trackerNames(a));
        // Destroying the screen must unregister the receiver.
        controller.pause().stop().destroy();
        assertFalse(registered(a));
    }

    private static boolean registered(MainActivity a) {
        // Matches by identity against the activity's own receiver field.
        return shadowOf(a.getApplication()).getRegisteredReceivers().stream().anyMatch(w -> w.getBroadcastReceiver() == a.receiver);
    }

    @Test
    public void bannerShownWhenLoadedAndHiddenOnFailure() throws Exception {
        MainActivity a = main();
        // A freshly inflated layout has the banner hidden, so the visible banner after setup comes
        // from the screen itself.
        assertEquals(View.GONE, a.getLayoutInflater().inflate(R.layout.activity_main, null).findViewById(R.id.ad_view).getVisibility());
        View ad = a.findViewById(R.id.ad_view);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // Reaches the listener held in the ad view's private adListener field and reports a load
        // failure to it, which must hide the banner again.
        Field listener = PublisherAdView.class.getDeclaredField("adListener");
        listener.setAccessible(true);
        ((AdListener) listener.get(ad)).onAdFailedToLoad(3);
        assertEquals(View.GONE, ad.getVisibility());
    }
}
