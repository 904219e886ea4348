/*
 * Exercises the tracker tab: adding activities through the floating button dialog and its colour,
 * icon and target pickers, editing and deleting from a row's popup menu, starting and stopping
 * with the records and notifications that follow, the only-one-running preference, list order and
 * the target countdown. Activities are seeded into the database before start() builds the screen,
 * and stored() reads them back to see what the UI wrote. Rows are found by their shown name after
 * list() forces a layout, because rebinding after each refresh moves holders between activities.
 */
package com.zalvalor.timetracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.*;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvalor.timetracker.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.data.TrackedActivity;
import app.data.ActivityDatabase;
import app.data.RecordEntry;
import app.ui.ActivityListAdapter.ActivityViewHolder;
import app.ui.view.TrackerView;
import app.ui2.ActivityDialog;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    /**
     * Milliseconds in an hour and in a minute.
     */
    private static final int HOUR = 3600000, MIN = 60000;
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Set by start(); a test that calls start() again then works on the newest screen.
     */
    private MainActivity main;

    private void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private SharedPreferences.Editor prefs() {
        return PreferenceManager.getDefaultSharedPreferences(ctx).edit();
    }

    /**
     * Every seeded activity has the weekly target type; started 0 means not running, while a past
     * time seeds one that is already running.
     */
    private void seed(String name, int frequency, long started, int targetTime) {
        TrackedActivity a = new TrackedActivity();
        a.name = name;
        a.color = "#D32F2F";
        a.icon = "ic_work_black_24dp";
        a.frequency = frequency;
        a.started = started;
        a.targetTime = targetTime;
        a.targetType = 1;
        new ActivityDatabase(ctx).insertActivity(a);
    }

    /**
     * Reads the database afresh on each call and returns null when no activity has that exact
     * stored name.
     */
    private TrackedActivity stored(String name) {
        for (TrackedActivity a : new ActivityDatabase(ctx).getAllActivities()) if (a.name.equals(name)) return a;
        return null;
    }

    private List<RecordEntry> records(int actId) {
        // Asks for every record from time 0 to Long.MAX_VALUE.
        return new ActivityDatabase(ctx).getRecordsForActivity(actId, 0, Long.MAX_VALUE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list() {
        idle();
        RecyclerView rv = main.presenter.activityListView.recyclerView;
        // A 1200 pixel square layout makes the RecyclerView bind a holder for each row in these
        // tests.
        int spec = View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY);
        rv.measure(spec, spec);
        rv.layout(0, 0, 1200, 1200);
        return rv;
    }

    private ActivityViewHolder row(String name) {
        RecyclerView rv = list();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            ActivityViewHolder h = (ActivityViewHolder) rv.findViewHolderForAdapterPosition(i);
            // Compares with the shown name, which is capitalised, so an activity stored as "walk"
            // is found as "Walk"; returns null if no row matches.
            if (h.nameText.getText().toString().equals(name)) return h;
        }
        return null;
    }

    /** Clicks the row's menu button, then the item in the popup menu that the click shows. */
    private void menu(String name, int itemId) {
        row(name).editButton.performClick();
        HistoryTest.clickPopupItem(itemId);
    }

    private ActivityDialog openNew() {
        // fabButton is read as a static field of TrackerView, and the dialog it opens is kept by
        // the presenter.
        TrackerView.fabButton.performClick();
        idle();
        return main.presenter.activityEditDialog;
    }

    private void pickIcon(ActivityDialog dialog, int position) {
        dialog.iconView.performClick();
        idle();
        // The grid click is given no view, only the position of the icon.
        main.presenter.iconDialog.gridView.performItemClick(null, position, 0);
        idle();
    }

    /**
     * Turns a clock text such as "01:50:00" into seconds: 1, then 1 x 60 + 50 = 110, then 110 x 60
     * + 0 = 6600; shorter texts such as "10:00" work the same way.
     */
    private static long secs(CharSequence text) {
        long s = 0;
        for (String part : text.toString().split(":")) s = s * 60 + Long.parseLong(part);
        return s;
    }

    private static void within(long low, long value, long high) {
        // The bounds are inclusive, and the failure message shows the value.
        assertTrue(String.valueOf(value), low <= value && value <= high);
    }

    @Test
    public void fabDialogPickersSetValuesAndAddStoresRows() {
        start();
        ActivityDialog dialog = openNew();
        dialog.colorView.performClick();
        idle();
        // Position 4 of the colour grid is the fifth entry of act_colors, applied to the preview
        // in SRC_ATOP mode.
        main.presenter.colorDialog.gridView.performItemClick(null, 4, 0);
        idle();
        String color = ctx.getResources().getStringArray(R.array.act_colors)[4];
        assertEquals(new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP), dialog.colorView.getColorFilter());
        pickIcon(dialog, 2);
        assertEquals(R.drawable.ic_book_black_24dp, shadowOf(dialog.iconView.getDrawable()).getCreatedFromResId());
        dialog.targetText.performClick();
        idle();
        // Minute picker value 3 gives 15 minutes and period value 1 a week, so the label reads
        // "2h15m, Week".
        main.presenter.settingsDialog.hourPicker.setValue(2);
        main.presenter.settingsDialog.minutePicker.setValue(3);
        main.presenter.settingsDialog.periodPicker.setValue(1);
        main.presenter.settingsDialog.getView().findViewById(R.id.ok).performClick();
        idle();
        assertEquals("2h15m, Week", dialog.targetText.getText().toString());
        dialog.nameEdit.setText("Reading");
        dialog.saveButton.performClick();
        idle();
        openNew().nameEdit.setText("walk");
        main.presenter.activityEditDialog.saveButton.performClick();
        idle();

        TrackedActivity reading = stored("Reading");
        assertEquals(color, reading.color);
        assertEquals("ic_book_black_24dp", reading.icon);
        // 2h15m is stored as 8,100,000 ms with week type 1.
        assertEquals(2 * HOUR + 15 * MIN, reading.targetTime);
        assertEquals(1, reading.targetType);
        TrackedActivity walk = stored("walk");
        // Without any picks, a new activity gets the default colour and icon.
        assertEquals("#303F9F", walk.color);
        assertEquals("ic_update_black_24dp", walk.icon);
        assertNotNull(row("Reading"));
        assertNotNull(row("Walk"));
    }

    @Test
    public void emptyNameKeepsDialogOpenWithErrorAndStoresNothing() {
        start();
        ActivityDialog dialog = openNew();
        dialog.saveButton.performClick();
        idle();
        // Saving with no name sets the required-name error, keeps the dialog open and stores
        // nothing.
        assertEquals(ctx.getString(R.string.required_name_edit_text_error), dialog.nameEdit.getError().toString());
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(new ActivityDatabase(ctx).getAllActivities().isEmpty());
    }

    @Test
    public void editFromRowMenuFillsDialogAndSaveUpdatesRow() {
        seed("Swim", 0, 0, 2 * HOUR);
        seed("Cook", 0, 0, 0);
        start();
        menu("Swim", R.id.item_edit);
        ActivityDialog dialog = main.presenter.activityEditDialog;
        assertEquals("Swim", dialog.nameEdit.getText().toString());
        // Editing fills the dialog from the stored activity and relabels the button.
        assertEquals("2h, Week", dialog.targetText.getText().toString());
        assertEquals("Save", dialog.saveButton.getText().toString());
        pickIcon(dialog, 4);
        dialog.nameEdit.setText("Swimming");
        dialog.saveButton.performClick();
        idle();
        // Saving renames the existing activity instead of adding one; its target survives, and
        // icon position 4 is the sleep icon.
        assertNull(stored("Swim"));
        assertEquals(2 * HOUR, stored("Swimming").targetTime);
        assertEquals(R.drawable.ic_sleep_black_24dp, shadowOf(row("Swimming").iconImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void deleteFromRowMenuAsksAndOnlyYesRemoves() {
        seed("Swim", 0, 0, 0);
        seed("Cook", 0, 0, 0);
        start();
        menu("Cook", R.id.item_delete);
        // The negative button leaves both activities in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNotNull(stored("Cook"));
        assertEquals(2, list().getAdapter().getItemCount());
        menu("Cook", R.id.item_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(stored("Cook"));
        assertEquals(1, list().getAdapter().getItemCount());
        assertNotNull(row("Swim"));
    }

    @Test
    public void startButtonRunsRowAndPostsNotification() {
        long t0 = System.currentTimeMillis();
        seed("Swim", 0, 0, 0);
        seed("Cook", 0, t0 - 10 * MIN, 0);
        start();
        row("Swim").startButton.performClick();
        idle();
        TrackedActivity swim = stored("Swim");
        assertTrue(swim.started > 0);
        ActivityViewHolder h = row("Swim");
        assertEquals(View.VISIBLE, h.runningTimeChronometer.getVisibility());
        assertEquals(View.VISIBLE, h.stopButton.getVisibility());
        assertEquals(View.GONE, h.startButton.getVisibility());
        // The notification id is the activity id, and its title is the name.
        assertEquals("Swim", shadowOf(shadowOf(nm).getNotification(swim.id)).getContentTitle().toString());
        // Cook was started ten minutes ago, so its chronometer must show at least 600 seconds and
        // at most 600 plus the seconds the test has run.
        within(600, secs(row("Cook").runningTimeChronometer.getText()), 600 + (System.currentTimeMillis() - t0) / 1000);
        // A running activity has no record until it stops.
        assertTrue(records(stored("Cook").id).isEmpty());
    }

    @Test
    public void onlyOneActivityStartStopsTheOthersAndNotificationsOffPostNothing() {
        seed("Swim", 0, 0, 0);
        seed("Cook", 3, 0, 0);
        seed("Read", 0, 0, 0);
        // With only-one on, starting Cook must stop Swim; with notifications off, nothing is
        // posted.
        prefs().putBoolean("pref_only_one_activity", true).putBoolean("pref_notification", false).commit();
        start();
        row("Swim").startButton.performClick();
        idle();
        long swimStart = stored("Swim").started;
        ActivityViewHolder cookRow = row("Cook");
        long t0 = System.currentTimeMillis();
        cookRow.startButton.performClick();
        idle();
        long t1 = System.currentTimeMillis();
        TrackedActivity swim = stored("Swim"), cook = stored("Cook");
        assertEquals(0, swim.started);
        // Stopping raises Swim's frequency from 0 to 1 and writes one record from its start to the
        // moment of the click, bounded by t0 and t1; starting Cook leaves its frequency at 3.
        assertEquals(1, swim.frequency);
        List<RecordEntry> rec = records(swim.id);
        assertEquals(1, rec.size());
        assertEquals(swimStart, rec.get(0).startTime);
        within(t0, rec.get(0).endTime, t1);
        within(t0, cook.started, t1);
        assertEquals(3, cook.frequency);
        assertTrue(records(stored("Read").id).isEmpty());
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void stopButtonWritesRecordAndRefreshesEverything() {
        seed("Swim", 4, 0, 0);
        seed("Cook", 0, 0, 0);
        start();
        row("Swim").startButton.performClick();
        idle();
        long started = stored("Swim").started;
        ActivityViewHolder swimRow = row("Swim");
        long t0 = System.currentTimeMillis();
        swimRow.stopButton.performClick();
        idle();
        long t1 = System.currentTimeMillis();
        TrackedActivity swim = stored("Swim");
        assertEquals(0, swim.started);
        // The stop raises frequency from 4 to 5.
        assertEquals(5, swim.frequency);
        List<RecordEntry> rec = records(swim.id);
        assertEquals(1, rec.size());
        assertEquals(started, rec.get(0).startTime);
        within(t0, rec.get(0).endTime, t1);
        // Stopping cancels the activity's notification.
        assertNull(shadowOf(nm).getNotification(swim.id));
        assertEquals(View.VISIBLE, row("Swim").startButton.getVisibility());
        // The stop refreshes the history page with the new record and the statistics page with its
        // duration.
        assertEquals(1, main.presenter.historyView.adapter.getCount());
        assertEquals(rec.get(0).endTime - started, main.presenter.statisticsView.adapter.items.get(0).trackedTime);
    }

    @Test
    public void listPutsRunningFirstOnBothColumnsThenFollowsOrderPreference() {
        seed("charlie", 2, 0, 0);
        seed("alpha", 1, 0, 0);
        seed("Bravo", 7, 0, 0);
        seed("Delta", 0, System.currentTimeMillis() - MIN, 0);
        // Delta is running, so it leads under every order. Order "1" sorts by frequency, highest
        // first (Bravo 7, charlie 2, alpha 1); order "2" sorts by name ignoring case; order "3"
        // keeps insertion order.
        String[][] expected = {
                {"1", "Delta", "Bravo", "charlie", "alpha"},
                {"2", "Delta", "alpha", "Bravo", "charlie"},
                {"3", "Delta", "charlie", "alpha", "Bravo"}};
        for (String[] e : expected) {
            prefs().putString("pref_activity_order", e[0]).commit();
            // The order is read when the screen is built, so each pass starts a new one.
            start();
            List<String> names = new ArrayList<>();
            for (TrackedActivity a : main.presenter.activityListView.adapter.activities) names.add(a.name);
            assertEquals(Arrays.asList(e).subList(1, 5), names);
            GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list().getLayoutManager()).getSpanSizeLookup();
            // The running row at position 0 spans both grid columns, and the others take one each.
            assertEquals(2, spans.getSpanSize(0));
            assertEquals(1, spans.getSpanSize(1));
            assertEquals(1, spans.getSpanSize(3));
        }
    }

    @Test
    public void weeklyTargetShowsFullTargetIdleAndCountsDownWhenRunning() {
        long t0 = System.currentTimeMillis();
        seed("Gym", 0, 0, 2 * HOUR);
        seed("Yoga", 0, t0 - 10 * MIN, 2 * HOUR);
        seed("Walk", 0, 0, 0);
        start();
        // A weekly 2h target with nothing recorded shows the full target.
        assertEquals("02:00:00", row("Gym").targetText.getText().toString());
        // Yoga has run ten minutes, so its remaining time is 2h - 10m = 6600 s, less the seconds
        // since t0; the low end allows one more second.
        within(6600 - (System.currentTimeMillis() - t0) / 1000 - 1, secs(row("Yoga").targetText.getText()), 6600);
        // A start and a stop refresh the list, so its holders are rebound to other activities.
        row("Walk").startButton.performClick();
        idle();
        row("Walk").stopButton.performClick();
        ActivityViewHolder walk = row("Walk");
        // An activity without a target shows no text and no icon.
        assertEquals("", walk.targetText.getText().toString());
        assertNull(walk.targetIcon.getDrawable());
        assertEquals("02:00:00", row("Gym").targetText.getText().toString());
    }
}
