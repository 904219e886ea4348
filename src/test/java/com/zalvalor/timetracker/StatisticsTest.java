/*
 * Checks the statistics tab against data written to the database before the screen starts:
 * per-activity totals clipped to the chosen period, targets scaled to its length, signed
 * differences coloured by a tolerance band, the idle row, period navigation and the per-activity
 * bar chart. The activity ids passed to rec() assume the database hands out 1, 2, 3 in insertion
 * order. start() opens the screen on the statistics tab, pick() changes the period, and rows()
 * lays out the list so every row can be read. Native graphics mode lets the chart be drawn onto a
 * real bitmap.
 */
package com.zalvalor.timetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalvalor.timetracker.activity.MainActivity;
import com.zalvalor.timetracker.common.StatsBarGraph;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.data.TrackedActivity;
import app.data.ActivityDatabase;
import app.data.RecordEntry;
import app.dialog.TargetPeriod;
import app.ui.dialog.StatsPerActivityDialog;
import app.ui.view.StatisticsView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatisticsTest {
    /**
     * One hour in milliseconds.
     */
    private static final long H = 3600000L;
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final ActivityDatabase db = new ActivityDatabase(ctx);
    /**
     * Colours of the difference text for a missed target (red) and for a target that is met or
     * within tolerance (green).
     */
    private final int red = ContextCompat.getColor(ctx, R.color.red), green = ContextCompat.getColor(ctx, R.color.green);

    /**
     * Target type 0 is daily, 1 weekly and 2 monthly, as the row labels "Day", "Week" and "Month"
     * show; the target is cast to int, which holds the hour values used here.
     */
    private void act(String name, long target, int type) {
        TrackedActivity a = new TrackedActivity();
        a.name = name;
        a.color = "#303F9F";
        a.icon = "ic_update_black_24dp";
        a.targetTime = (int) target;
        a.targetType = type;
        db.insertActivity(a);
    }

    private void rec(int id, long start, long end) {
        RecordEntry r = new RecordEntry();
        r.activityId = id;
        r.startTime = start;
        r.endTime = end;
        db.insertRecord(r);
    }

    /**
     * Period type 0 is day, 1 week, 2 month and 3 year; a new period is the one that holds the
     * current time.
     */
    private static TargetPeriod period(int type) {
        TargetPeriod p = new TargetPeriod();
        p.setPeriodType(type);
        return p;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 2 is the statistics page.
        main.tabLayout.getTabAt(2).select();
        idle();
        return main;
    }

    private static StatisticsView stats(MainActivity main) {
        return (StatisticsView) main.pager.getChildAt(2);
    }

    private static List<View> rows(MainActivity main) {
        ListView list = stats(main).listView;
        // A ListView creates children only for rows that fit, so a 480 by 9000 pixel layout leaves
        // room for all of them; the count check below fails if any row was left out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 9000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        assertEquals(list.getAdapter().getCount(), rows.size());
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int colour(View row) {
        return ((TextView) row.findViewById(R.id.target_difference)).getCurrentTextColor();
    }

    private void pick(MainActivity main, int position) {
        // Spinner positions follow period types: 0 day, 1 week, 2 month.
        stats(main).periodSpinner.setSelection(position);
        idle();
    }

    @Test
    public void weekShowsClippedTotalsAndScaledTargetsWithSignedColouredDifferences() {
        TargetPeriod w = period(1);
        long s = w.periodStart, e = w.calculateEnd();
        // Worked week: alpha has 1h after the start cut-off plus 2h inside, so 3h against a daily
        // 1h scaled to 7h, 4h short. Beta's record starts 2h5m before the end and runs past it, so
        // 2h5m against 2h, 5m over. Gamma has 30m inside and one record before the week.
        act("alpha", H, 0);
        act("beta", 2 * H, 1);
        act("gamma", 0, 0);
        rec(1, s - H, s + H);
        rec(1, s + 2 * H, s + 4 * H);
        rec(2, e - 2 * H - 300000, e + H);
        rec(3, s + 24 * H, s + 24 * H + 1800000);
        rec(3, s - 3 * H, s - 2 * H);
        MainActivity main = start();
        pick(main, 1);

        assertEquals(w.getPeriodName(), stats(main).dateText.getText().toString());
        List<View> rows = rows(main);
        View a = rows.get(0), b = rows.get(1), g = rows.get(2);
        assertEquals("3h", text(a, R.id.act_report_act_duration));
        assertEquals("7h", text(a, R.id.target_time));
        assertEquals("Day 1h", text(a, R.id.target_type));
        assertEquals("-", text(a, R.id.differenceIndicator));
        assertEquals("4h", text(a, R.id.target_difference));
        // The percentage shows the shortfall share, 1 - 3/7, about 57%.
        assertEquals(NumberFormat.getPercentInstance().format(1 - 3 / 7f), text(a, R.id.differencePercentage));
        assertEquals(red, colour(a));
        assertEquals("2h5m", text(b, R.id.act_report_act_duration));
        assertEquals("Week", text(b, R.id.target_type));
        assertEquals("+", text(b, R.id.differenceIndicator));
        assertEquals("5m", text(b, R.id.target_difference));
        assertEquals(green, colour(b));
        assertEquals("30m", text(g, R.id.act_report_act_duration));
        // Without a target the whole target area is invisible.
        assertEquals(View.INVISIBLE, g.findViewById(R.id.target_container).getVisibility());

        // A second start comes back on the week, so the chosen period is stored rather than reset.
        MainActivity again = start();
        assertEquals(1, again.presenter.statisticsPeriod.periodType);
        assertEquals(1, stats(again).periodSpinner.getSelectedItemPosition());
    }

    @Test
    public void monthAndDayScaleTargetsAndTheToleranceBandComesFromThePreference() {
        // Sets the tolerance preference: delta's 20% shortfall below must still count as met and
        // show green, while alpha's full shortfall stays red.
        prefs().putString("pref_target_percentage", "3").commit();
        TargetPeriod m = period(2);
        // The month's day count scales targets: a daily 1h and a weekly 7h both become one hour
        // per day of the month, such as 31h in a 31-day month.
        long days = m.calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        act("alpha", H, 0);
        act("beta", 7 * H, 1);
        act("delta", 10 * H, 2);
        // Delta gets 8h inside the month against 10h, so it is 2h short and the shortfall is 1 -
        // 8/10 = 20%.
        rec(3, m.periodStart + H, m.periodStart + 9 * H);
        MainActivity main = start();
        pick(main, 2);

        List<View> rows = rows(main);
        assertEquals(days + "h", text(rows.get(0), R.id.target_time));
        assertEquals(days + "h", text(rows.get(1), R.id.target_time));
        // A weekly target shown in another period keeps its own amount in the type label.
        assertEquals("Week 7h", text(rows.get(1), R.id.target_type));
        View d = rows.get(2);
        assertEquals("10h", text(d, R.id.target_time));
        assertEquals("Month", text(d, R.id.target_type));
        assertEquals("2h", text(d, R.id.target_difference));
        assertEquals(NumberFormat.getPercentInstance().format(1 - 8 / 10f), text(d, R.id.differencePercentage));
        assertEquals(green, colour(d));
        assertEquals(red, colour(rows.get(0)));

        // In the day view the daily target shows as is, while a weekly target is not shown at all.
        pick(main, 0);
        rows = rows(main);
        assertEquals("1h", text(rows.get(0), R.id.target_time));
        assertEquals("Day", text(rows.get(0), R.id.target_type));
        assertEquals(View.INVISIBLE, rows.get(1).findViewById(R.id.target_container).getVisibility());
    }

    @Test
    public void untrackedActivitiesLeftOutAndIdleRowWithoutChartButton() {
        // Hides activities without time in the period, adds the idle row and turns difference
        // colouring off.
        prefs().putBoolean("pref_untracked_acts", false).putBoolean("pref_idle_time", true)
                .putBoolean("pref_colored_target_differences", false).commit();
        // Worked day: alpha gets 2h of its 3h record, 1h over its 1h target; gamma gets 1h from
        // the record crossing the end; beta has time only on the previous day and is left out;
        // idle is 24h - 2h - 1h = 21h.
        long s = period(0).periodStart, e = period(0).calculateEnd();
        act("alpha", H, 0);
        act("beta", 0, 0);
        act("gamma", 0, 0);
        rec(1, s - H, s + 2 * H);
        rec(3, e - H, e + H);
        rec(2, s - 3 * H, s - 2 * H);
        rec(3, s - 5 * H, s - 4 * H);
        MainActivity main = start();

        List<View> rows = rows(main);
        assertEquals(3, rows.size());
        assertEquals("+", text(rows.get(0), R.id.differenceIndicator));
        int plain = colour(rows.get(0));
        // With colouring off, the text keeps a third colour even for a met target.
        assertTrue(plain != red && plain != green);
        // Names show with their first letter capitalised.
        assertEquals("Gamma", text(rows.get(1), R.id.act_report_act_name));
        View idle = rows.get(2);
        assertEquals(ctx.getString(R.string.idle_time), text(idle, R.id.act_report_act_name));
        assertEquals("21h", text(idle, R.id.act_report_act_duration));
        assertEquals(View.GONE, idle.findViewById(R.id.chart_image_button).getVisibility());

        // On the previous day alpha, beta and gamma each have 1h, so three activity rows and the
        // idle row appear; only the idle row lacks the chart button.
        stats(main).findViewById(R.id.previous_button).performClick();
        rows = rows(main);
        assertEquals(4, rows.size());
        assertEquals("Gamma", text(rows.get(2), R.id.act_report_act_name));
        assertEquals(View.VISIBLE, rows.get(2).findViewById(R.id.chart_image_button).getVisibility());
        assertEquals(View.GONE, rows.get(3).findViewById(R.id.chart_image_button).getVisibility());
    }

    @Test
    public void previousAndNextOfTheViewAndTheToolbarNeverPassTheCurrentPeriod() {
        // before starts one day earlier than today.
        TargetPeriod today = period(0), before = period(0);
        before.goToPrevious();
        act("alpha", 0, 0);
        rec(1, today.periodStart + H, today.periodStart + 3 * H);
        rec(1, before.periodStart + H, before.periodStart + 2 * H);
        MainActivity main = start();
        View v = stats(main);

        // Next on the current period stays on it.
        v.findViewById(R.id.next_button).performClick();
        assertShown(main, today, "2h");
        v.findViewById(R.id.previous_button).performClick();
        assertShown(main, before, "1h");
        v.findViewById(R.id.next_button).performClick();
        assertShown(main, today, "2h");
        // The toolbar has its own previous and next buttons; they move the same period and update
        // the same label as the tab's buttons.
        assertTrue(main.findViewById(R.id.statistics_previous_button).isShown());
        main.findViewById(R.id.statistics_previous_button).performClick();
        idle();
        assertShown(main, before, "1h");
        main.findViewById(R.id.statistics_next_button).performClick();
        assertShown(main, today, "2h");
        main.findViewById(R.id.statistics_next_button).performClick();
        assertShown(main, today, "2h");

        // Year periods are named by the four-digit year and go back one calendar year.
        TargetPeriod year = period(3);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(year.periodStart);
        assertEquals(new SimpleDateFormat("yyyy").format(c.getTime()), year.getPeriodName());
        year.goToPrevious();
        c.add(Calendar.YEAR, -1);
        assertEquals(c.getTimeInMillis(), year.periodStart);
    }

    @Test
    public void moreThanFiftyActivitiesAllListAgainAfterAPeriodChange() {
        // 51 activities without records, each of which needs a row, both on first load and after
        // the period changes.
        for (int i = 0; i <= 50; i++) act("a" + i, 0, 0);
        MainActivity main = start();
        assertEquals(51, rows(main).size());
        stats(main).findViewById(R.id.previous_button).performClick();
        assertEquals(51, rows(main).size());
    }

    private void assertShown(MainActivity main, TargetPeriod p, String duration) {
        assertEquals(p.getPeriodName(), stats(main).dateText.getText().toString());
        // statisticsDateLabel is a static toolbar label, checked next to the view's own date text.
        assertEquals(p.getPeriodName(), MainActivity.statisticsDateLabel.getText().toString());
        assertEquals(duration, text(rows(main).get(0), R.id.act_report_act_duration));
    }

    @Test
    public void chartShowsSevenWeeksWithLabelsAndTargetAndArrowsStepBackAndOn() {
        // Stores week as the saved period so the screen opens on it.
        ctx.getSharedPreferences("periodPref", Context.MODE_PRIVATE).edit().putInt("statistics_period", 1).commit();
        long s = period(1).periodStart;
        // The week target is 7 x the daily 1h; this week holds 2h and the week eight weeks back
        // holds 1h.
        act("alpha", H, 0);
        rec(1, s + H, s + 3 * H);
        rec(1, weeksFrom(s, -8) + H, weeksFrom(s, -8) + 2 * H);
        MainActivity main = start();
        // Opens the chart dialog for alpha from its row.
        rows(main).get(0).findViewById(R.id.chart_image_button).performClick();
        idle();

        StatsPerActivityDialog dialog = main.presenter.statsDialog;
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("alpha", shadowOf(dialog.getDialog()).getTitle().toString());
        StatsBarGraph graph = dialog.barGraph;
        assertEquals(7 * H, graph.graphData.periodTarget);
        assertBars(graph, s, 0, 6, "2h");
        assertTrue(dialog.dateText.getText().toString().startsWith(ctx.getString(R.string.weeks)));

        View root = dialog.getView();
        // Previous moves the whole chart seven weeks back: with shift -7 the bars cover weeks -13
        // to -7, so week -8 is bar 5 and carries 1h.
        root.findViewById(R.id.previous_button).performClick();
        assertEquals(2, main.presenter.periodRange.count);
        assertBars(graph, s, -7, 5, "1h");
        root.findViewById(R.id.next_button).performClick();
        assertBars(graph, s, 0, 6, "2h");
        // A second next on the newest range stays put and keeps the range count at 1.
        root.findViewById(R.id.next_button).performClick();
        assertEquals(1, main.presenter.periodRange.count);
        assertBars(graph, s, 0, 6, "2h");

        // Draws the chart onto a bitmap so its drawing code runs with laid-out bounds.
        graph.layout(0, 0, 700, 500);
        graph.draw(new Canvas(Bitmap.createBitmap(700, 500, Bitmap.Config.ARGB_8888)));
    }

    private static long weeksFrom(long start, int weeks) {
        // Steps by days in the local calendar, which keeps the week start's time of day across
        // daylight-saving changes.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start);
        c.add(Calendar.DAY_OF_MONTH, 7 * weeks);
        return c.getTimeInMillis();
    }

    /**
     * Bar i covers the week starting shift + i - 6 weeks from s, described as "dd MMM"; with shift
     * 0 the bars run from six weeks back to this week. Only bar filled carries the label, and the
     * rest show empty text.
     */
    private static void assertBars(StatsBarGraph graph, long s, int shift, int filled, String label) {
        assertEquals(7, graph.entries.size());
        SimpleDateFormat f = new SimpleDateFormat("dd MMM");
        for (int i = 0; i < 7; i++) {
            assertEquals(f.format(weeksFrom(s, shift + i - 6)), graph.entries.get(i).description);
            assertEquals(i == filled ? label : "", graph.entries.get(i).label);
        }
    }

    private SharedPreferences.Editor prefs() {
        return PreferenceManager.getDefaultSharedPreferences(ctx).edit();
    }
}
