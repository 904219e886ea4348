/*
 * Tests the history page, its period navigation, and the dialogs that add, edit and delete
 * records, all against the app's real database. act and rec insert rows directly before
 * MainActivity starts. rec also keeps each span in spans, so expected can work out independently
 * which records a period should list. The tests reach views through MainActivity's pager and
 * presenter fields and idle the paused main looper after each action. They compare the list,
 * labels, stored records and toasts, while TargetPeriod objects from period are moved in step with
 * the app's own.
 */
package com.zalvalor.timetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvalor.timetracker.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.data.TrackedActivity;
import app.data.ActivityDatabase;
import app.data.ActivityStats;
import app.data.RecordEntry;
import app.dialog.TargetPeriod;
import app.ui.view.HistoryView;
import app.ui.view.StatisticsView;
import app.ui2.RecordDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * One hour in milliseconds.
     */
    private static final long H = 3600000L;
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final ActivityDatabase db = new ActivityDatabase(ctx);
    /**
     * Start and end of every record inserted through rec, for expected to filter.
     */
    private final List<long[]> spans = new ArrayList<>();

    int act(String name, int target, int type) {
        TrackedActivity a = new TrackedActivity();
        a.name = name; a.icon = "ic_" + name + "_black_24dp"; a.color = "#303F9F"; a.targetTime = target; a.targetType = type;
        a.frequency = name.length(); // orders "sleep" before "book"
        db.insertActivity(a);
        // The new id is taken to be the row count, which holds only while ids start at 1, follow
        // insertion order and nothing is deleted.
        return db.getAllActivities().size();
    }

    void rec(int actId, long start, long end) {
        RecordEntry r = new RecordEntry();
        r.activityId = actId; r.startTime = start; r.endTime = end;
        db.insertRecord(r);
        spans.add(new long[]{start, end});
    }

    RecordEntry only() {
        // Reads every record and fails the test unless exactly one is stored.
        List<RecordEntry> all = db.getRecordsBetween(0, Long.MAX_VALUE);
        assertEquals(1, all.size());
        return all.get(0);
    }

    /**
     * A new period of the given type; the tests use it as the current period of that type, with
     * type 0 as the day.
     */
    static TargetPeriod period(int type) {
        TargetPeriod p = new TargetPeriod();
        p.setPeriodType(type);
        return p;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    static HistoryView history(MainActivity main) {
        // Pager page 1 holds the history view.
        return (HistoryView) main.pager.getChildAt(1);
    }

    List<Long> expected(TargetPeriod p) {
        List<Long> out = new ArrayList<>();
        // Both bounds are inclusive. With the first test's data, s - 2H to s + H is kept because
        // it ends after s, while s - 5H to s - 3H is dropped.
        for (long[] s : spans) if (s[1] >= p.periodStart && s[0] <= p.calculateEnd()) out.add(s[0]);
        // Sorted by start because the list shows records oldest first.
        Collections.sort(out);
        return out;
    }

    void assertShows(MainActivity main, TargetPeriod p) {
        HistoryView h = history(main);
        List<Long> shown = new ArrayList<>();
        for (int i = 0; i < h.adapter.getCount(); i++) shown.add(((RecordEntry) h.adapter.getItem(i)).startTime);
        assertEquals(expected(p), shown);
        // The period name must show both in the history view and in MainActivity's static toolbar
        // label.
        assertEquals(p.getPeriodName(), h.dateText.getText().toString());
        assertEquals(p.getPeriodName(), MainActivity.dateLabel.getText().toString());
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void select(Spinner sp, String name) {
        // There is no break, so the last matching entry wins; with no match the selection stays as
        // it was.
        for (int i = 0; i < sp.getCount(); i++) if (sp.getItemAtPosition(i).equals(name)) sp.setSelection(i);
    }

    static void menu(HistoryView h, int row, int item) {
        // Builds a fresh row view for the given position and clicks its edit button, which opens
        // the popup menu searched below.
        h.adapter.getView(row, null, h.listView).findViewById(R.id.edit_record_button).performClick();
        clickPopupItem(item);
    }

    /** Clicks the item in the popup menu that the last click showed. */
    static void clickPopupItem(int item) {
        idle();
        // The latest popup's content is a ListView whose adapter items are the menu items. The one
        // with the wanted id is clicked through the list, so its item listener fires.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == item)
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        idle();
    }

    /**
     * v holds year, zero-based month and day for a date field, or hour and minute for a time
     * field; the kind of dialog the field opens decides which.
     */
    static void pick(View field, int... v) {
        field.performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        if (d instanceof DatePickerDialog) ((DatePickerDialog) d).updateDate(v[0], v[1], v[2]);
        else ((TimePickerDialog) d).updateTime(v[0], v[1]);
        // Only the positive button applies the picked value to the field.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void listShowsOverlappingRecordsOldestFirstAndSavesPeriod() {
        int book = act("book", 0, 0), sleep = act("sleep", 0, 0);
        TargetPeriod day = period(0);
        long s = day.periodStart, e = day.calculateEnd();
        // The first three records overlap the day, the next two lie wholly before or after it, and
        // the last sits around the start of period 1.
        rec(book, s + 2 * H, s + 3 * H);
        rec(sleep, s - 2 * H, s + H);
        rec(book, e - H, e + H);
        rec(book, s - 5 * H, s - 3 * H);
        rec(book, e + 2 * H, e + 3 * H);
        rec(sleep, period(1).periodStart - H, period(1).periodStart + H);
        MainActivity main = start();
        HistoryView h = history(main);
        assertShows(main, day);
        View first = h.adapter.getView(0, null, h.listView);
        SimpleDateFormat f = new SimpleDateFormat("dd MMM HH:mm", Locale.getDefault());
        // Oldest first puts the sleep record that began before the day at the top. Its name shows
        // capitalised, and its duration is the full three hours, not just the part inside the day.
        assertEquals("Sleep", text(first, R.id.report_act_name));
        assertEquals(f.format(s - 2 * H), text(first, R.id.report_start));
        assertEquals(f.format(s + H), text(first, R.id.report_end));
        assertEquals("03:00:00", text(first, R.id.report_act_duration));
        ImageView icon = first.findViewById(R.id.report_act_icon);
        // The icon comes from the activity's icon name, here ic_sleep_black_24dp.
        assertEquals(R.drawable.ic_sleep_black_24dp, shadowOf(icon.getDrawable()).getCreatedFromResId());

        h.periodSpinner.setSelection(1);
        idle();
        // The chosen period is stored in the periodPref preferences under history_period, and a
        // second MainActivity restores it below.
        assertEquals(1, ctx.getSharedPreferences("periodPref", Context.MODE_PRIVATE).getInt("history_period", -1));
        assertShows(main, period(1));
        MainActivity again = start();
        assertEquals(1, history(again).periodSpinner.getSelectedItemPosition());
        assertShows(again, period(1));
    }

    @Test
    public void previousAndNextMoveByOnePeriodButNeverPastNow() {
        int book = act("book", 0, 0);
        for (int type = 0; type < 2; type++) rec(book, period(type).periodStart - 2 * H, period(type).periodStart - H);
        MainActivity main = start();
        HistoryView h = history(main);
        // Row 0 is the history view's own previous and next pair; row 1 is the toolbar pair in
        // MainActivity's history header.
        View[][] buttons = {{h.findViewById(R.id.previous_button), h.findViewById(R.id.next_button)},
                {main.findViewById(R.id.history_previous_button), main.findViewById(R.id.history_next_button)}};
        // The toolbar header shows only on the history tab.
        main.tabLayout.getTabAt(1).select();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.history_header).getVisibility());
        for (int type = 0; type < 2; type++) {
            h.periodSpinner.setSelection(type);
            idle();
            for (View[] b : buttons) {
                TargetPeriod before = period(type);
                int k = 0;
                boolean viaAd;
                do { // the toolbar's button repeats until a click went through the interstitial
                    long was = main.presenter.historyPeriod.periodStart;
                    b[0].performClick();
                    // viaAd is true when the click left the period unchanged at once and the move
                    // happened only when the looper idled.
                    viaAd = main.presenter.historyPeriod.periodStart == was;
                    idle();
                    // The local period steps back once per click, so the app's period can be
                    // checked after every click.
                    before.goToPrevious();
                    k++;
                    assertEquals(before.periodStart, main.presenter.historyPeriod.periodStart);
                } while (b == buttons[1] && !viaAd && k < 60);
                assertTrue(b == buttons[0] || viaAd);
                assertShows(main, before);
                // k previous clicks are undone with k + 1 next clicks; the extra click must leave
                // the current period in place, since next never moves past now.
                for (int i = 0; i <= k; i++) {
                    b[1].performClick();
                    idle();
                }
                assertShows(main, period(type));
            }
        }
    }

    @Test
    public void fabAddsRecordPickedWithDateAndTimePickers() {
        act("book", 0, 0);
        // sleep gets an 8-hour target of period type 1, so its tracked time is counted over period
        // 1 below.
        int sleep = act("sleep", (int) (8 * H), 1);
        MainActivity main = start();
        long t0 = System.currentTimeMillis();
        HistoryView.historyFab.performClick();
        idle();
        RecordDialog d = main.presenter.recordEditDialog;
        assertTrue(d.isVisible());
        assertEquals(ctx.getString(R.string.add), d.saveButton.getText().toString());
        assertEquals(2, d.activitySpinner.getCount());
        for (int i = 0; i < 2; i++) assertEquals(main.presenter.activities.get(i).name, d.activitySpinner.getItemAtPosition(i));
        // A new record starts with both its start and its end at the current time.
        RecordEntry now = main.presenter.selectedRecord;
        assertTrue(t0 <= now.startTime && now.startTime <= now.endTime && now.endTime <= System.currentTimeMillis());
        TargetPeriod day = period(0);
        // y becomes yesterday and c stays today, so the saved record runs from 23:00 yesterday to
        // 10:30 today.
        Calendar y = Calendar.getInstance(), c = Calendar.getInstance();
        y.setTimeInMillis(day.periodStart);
        y.add(Calendar.DATE, -1);
        pick(d.startDateView, y.get(Calendar.YEAR), y.get(Calendar.MONTH), y.get(Calendar.DAY_OF_MONTH));
        pick(d.startTimeView, 23, 0);
        pick(d.endDateView, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        pick(d.endTimeView, 10, 30);
        select(d.activitySpinner, "sleep");
        d.saveButton.performClick();
        idle();
        assertEquals(ctx.getString(R.string.toast_record_added), ShadowToast.getTextOfLatestToast());
        RecordEntry r = only();
        assertEquals(sleep, r.activityId);
        assertEquals(d.dateFormat.format(y.getTime()) + " 23:00", d.dateFormat.format(r.startTime) + " " + d.timeFormat.format(r.startTime));
        assertEquals("10:30", d.timeFormat.format(r.endTime));
        assertEquals(1, history(main).adapter.getCount());
        List<Long> stats = new ArrayList<>(), targets = new ArrayList<>();
        // Pager page 2 holds the statistics. Today's share of the record counts from the day's
        // start: 10 h 30 min, or 37 800 000 ms.
        for (ActivityStats item : ((StatisticsView) main.pager.getChildAt(2)).adapter.items) stats.add(item.trackedTime);
        // Only sleep's tracked time is kept and the others become -1; it must equal the part of
        // the record inside period 1.
        for (TrackedActivity a : main.presenter.activityListView.adapter.activities) targets.add(a.id == sleep ? a.trackedTime : -1);
        assertTrue(stats.contains(r.endTime - day.periodStart));
        assertTrue(targets.contains(r.endTime - Math.max(r.startTime, period(1).periodStart)));
    }

    @Test
    public void fabWithoutActivitiesOnlySaysSo() {
        MainActivity main = start();
        HistoryView.historyFab.performClick();
        idle();
        assertEquals(ctx.getString(R.string.error_no_acts_exist), ShadowToast.getTextOfLatestToast());
        // No record dialog fragment is added when there is nothing to record.
        assertNull(main.getFragmentManager().findFragmentByTag("frag"));
    }

    @Test
    public void rowMenuEditOpensRecordWithItsActivityAndSaveUpdatesIt() {
        int book = act("book", 0, 0), sleep = act("sleep", 0, 0);
        long s = period(0).periodStart;
        rec(book, s + H, s + 2 * H);
        MainActivity main = start();
        // Opens the only record, row 0, through its popup menu.
        menu(history(main), 0, R.id.item_edit);
        RecordDialog d = main.presenter.recordEditDialog;
        assertTrue(d.isVisible());
        assertEquals(d.timeFormat.format(s + 2 * H), d.endTimeView.getText().toString());
        assertEquals(ctx.getString(R.string.save), d.saveButton.getText().toString());
        // Position 1 is book because sleep, with the higher frequency, is listed first.
        assertEquals(1, d.activitySpinner.getSelectedItemPosition());
        assertEquals("book", d.activitySpinner.getSelectedItem());
        assertEquals(d.timeFormat.format(s + H), d.startTimeView.getText().toString());
        select(d.activitySpinner, "sleep");
        // Only the end time changes: its date stays the record's day and the start is kept.
        pick(d.endTimeView, 5, 15);
        d.saveButton.performClick();
        idle();
        assertEquals(ctx.getString(R.string.toast_record_saved), ShadowToast.getTextOfLatestToast());
        RecordEntry r = only();
        assertEquals(sleep, r.activityId);
        assertEquals(s + H, r.startTime);
        assertEquals(d.dateFormat.format(s) + " 05:15", d.dateFormat.format(r.endTime) + " " + d.timeFormat.format(r.endTime));
        // The list row now shows the new activity's name.
        assertEquals("sleep", ((RecordEntry) history(main).adapter.getItem(0)).name);
    }

    @Test
    public void rowMenuDeleteAsksAndOnlyYesRemoves() {
        int book = act("book", 0, 0);
        long s = period(0).periodStart;
        rec(book, s + H, s + 2 * H);
        rec(book, s + 3 * H, s + 4 * H);
        MainActivity main = start();
        HistoryView h = history(main);
        // Row 1 is the later record, at s + 3H, since the list is oldest first.
        menu(h, 1, R.id.item_delete);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ctx.getString(R.string.dialog_message_delete_record_alert, "book"), shadowOf(alert).getMessage().toString());
        // Declining keeps both records, in the database and in the list.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, db.getRecordsBetween(0, Long.MAX_VALUE).size());
        assertEquals(2, h.adapter.getCount());
        menu(h, 1, R.id.item_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ctx.getString(R.string.toast_record_deleted), ShadowToast.getTextOfLatestToast());
        // Only the chosen record is gone; the one starting at s + H remains.
        assertEquals(s + H, only().startTime);
        assertEquals(1, h.adapter.getCount());
    }
}
