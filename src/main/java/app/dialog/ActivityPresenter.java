/*
 * Acts as the presenter between three views (tracker list, history and statistics) and the
 * activity database. It loads activities and records, sums the tracked time that falls inside
 * period bounds, and pushes the results to the views. Dialogs for editing activities and records,
 * for picking colours, icons and targets, and for per-activity stats are created here and given
 * this presenter. They are then kept in host fields so later update calls can fill them. Shared
 * state such as selectedActivity, selectedRecord, startCalendar/endCalendar and periodRange must
 * be set before the dialog and picker methods that read it. Saving and starting activities end
 * with refreshAll and updateWidget, so the views and any home-screen widgets match the database.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.zalvalor.timetracker.R;

import app.data.TrackedActivity;
import app.data.ActivityDatabase;
import app.data.ActivityStats;
import app.data.RecordEntry;
import app.ui.ActivityListAdapter;
import app.ui.ColorPickerAdapter;
import app.ui.HistoryAdapter;
import app.ui.IconPickerAdapter;
import app.ui.StatsAdapter;
import app.ui.dialog.ColorPickerDialog;
import app.ui.dialog.IconPickerDialog;
import app.ui.dialog.StatsPerActivityDialog;
import app.ui.dialog.TargetPickerDialog;
import app.ui.view.HistoryView;
import app.ui.view.StatisticsView;
import app.ui.view.TrackerView;
import app.ui2.ActivityDialog;
import app.ui2.RecordDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ActivityPresenter implements PresenterContract {

    public Context context;
    public Activity activity;
    /**
     * Null rather than empty when the database holds no activities; addRecord and updateStatistics
     * test for null before using it.
     */
    public List<TrackedActivity> activities;

    public TrackedActivity selectedActivity;
    /**
     * The record being added or edited; an id of 0 marks a new record, which decides the title,
     * button text and spinner selection in updateRecordDialog.
     */
    public RecordEntry selectedRecord;
    public RecordDialog recordEditDialog;
    public ActivityDialog activityEditDialog;
    public Boolean notificationEnabled;
    public ActivityNotifier notifier;
    public ColorPickerDialog colorDialog;
    public IconPickerDialog iconDialog;
    public TargetPickerDialog settingsDialog;
    public StatsPerActivityDialog statsDialog;
    public String[] colorNames;
    public String[] iconNames;
    public int[] iconIds;
    /**
     * Start and end calendars of the record being edited; addRecord sets them, and the date and
     * time pickers read them, so a picker opened before addRecord has none to read.
     */
    public Calendar startCalendar;
    public Calendar endCalendar;
    public ActivityStats selectedStat;
    /**
     * Drives the seven bars of the per-activity stats dialog; showStatistic recreates it, and
     * updateStatsDialog advances its calendar as it builds bars.
     */
    public RepeatCalendar periodRange;

    /**
     * The host fields hold the same objects as the dialog fields, kept as interface types and cast
     * back when the presenter fills them.
     */
    public RecordEditHost recordEditHost;
    public ActivityEditHost activityEditHost;
    public StatsDialogHost statsDialogHost;
    public IconPickerHost iconDialogHost;
    public ColorPickerHost colorDialogHost;
    public TargetPickerHost settingsDialogHost;

    public SharedPreferences prefs;

    public ActivityDatabase database;
    /**
     * Independent period selectors for the history and statistics tabs, so each tab can show a
     * different day, week or month.
     */
    public TargetPeriod historyPeriod;
    public TargetPeriod statisticsPeriod;

    public final TrackerView activityListView;
    public final HistoryView historyView;
    public final StatisticsView statisticsView;

    public ActivityPresenter(Context context, TrackerView activityList, HistoryView history, StatisticsView statistics) {
        this.context = context;

        // Default settings
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Read once here, so a change to the notification preference takes effect only when a new
        // presenter is built.
        notificationEnabled = prefs.getBoolean("pref_notification", true);

        // The cast requires the context to be an Activity; fragment managers, shared preferences
        // and widget lookups all go through it.
        activity = (Activity) context;

        activityListView = activityList;
        historyView = history;
        statisticsView = statistics;

        // Views get their presenter before any adapter or data is set, because the adapters and
        // spinners below may call back into this presenter.
        activityListView.setPresenter(this);
        historyView.setPresenter(this);
        statisticsView.setPresenter(this);

        database = new ActivityDatabase(this.context);
        historyPeriod = new TargetPeriod();
        statisticsPeriod = new TargetPeriod();

        // Get saved timeframes
        SharedPreferences sharedPref = activity.getSharedPreferences("periodPref", Context.MODE_PRIVATE);
        int savedHistoryPeriod = sharedPref.getInt("history_period", 0);
        int savedStatisticsPeriod = sharedPref.getInt("statistics_period", 0);

        historyPeriod.setPeriodType(savedHistoryPeriod);
        statisticsPeriod.setPeriodType(savedStatisticsPeriod);

        // Each view starts with an empty adapter; the real data arrives through refreshAll a few
        // lines below.
        activityListView.setAdapter(new ActivityListAdapter(new ArrayList<>(0), this, this.context));
        historyView.setAdapter(new HistoryAdapter(new ArrayList<RecordEntry>(0), this, this.context));
        statisticsView.setAdapter(new StatsAdapter(new ArrayList<ActivityStats>(0), this, this.context,
                Integer.valueOf(prefs.getString("pref_target_percentage", "1")), prefs.getBoolean("pref_colored_target_differences", true)));
        // The spinners come after the adapters: a selection can report itself at once and reload
        // its view.
        historyView.setPeriodSpinner(savedHistoryPeriod);
        statisticsView.setPeriodSpinner(savedStatisticsPeriod);

        // Loads activities first, then history and statistics, so updateStatistics sees the fresh
        // activities list.
        refreshAll();

        // Update widget
        updateWidget();

    }

    @Override
    public void loadActivities() {

        // An empty result becomes null, which the list view receives as its "no items" state.
        activities = database.getAllActivities();
        if (activities.isEmpty()) {
            activities = null;
        } else {
            for (TrackedActivity activity : activities) {
                // Only activities with a target get trackedTime set, holding the time tracked in the
                // current period of their own target type.
                if (activity.targetTime != 0) {
                    // A fresh TargetPeriod set to the activity's own target type covers the
                    // current day, week or month regardless of which period the tabs show.
                    TargetPeriod targetPeriod = new TargetPeriod();
                    targetPeriod.setPeriodType(activity.targetType);
                    long startTime = targetPeriod.periodStart;
                    long endTime = targetPeriod.calculateEnd();
                    activity.trackedTime = totalDuration(activity.id, startTime, endTime);
                }
            }
        }
        activityListView.setItems(activities);
    }

    /**
     * Return total duration of a given activity inside a specific time period
     *
     * @param activityID an activity ID
     * @param startTime  beginning of the time period
     * @param endTime    end of the time period
     * @return duration in milliseconds
     */
    public final long totalDuration(int activityID, long startTime, long endTime) {
        // Sums only the part of each record inside [startTime, endTime]. For example, with a
        // period of 1000 to 2000 and a record from 500 to 1500, the record is clipped to 1000–1500
        // and adds 500 ms.
        long duration = 0;
        List<RecordEntry> records = database.getRecordsForActivity(activityID, startTime, endTime);
        if (!records.isEmpty()) {
            for (RecordEntry record : records) {
                //if activity start or end time are outside of the desired period
                //change the left/right limits to period start/end time
                long outStart = startTime;
                long outEnd = endTime;
                long inStart = (record.startTime < outStart) ? outStart : record.startTime;
                long inEnd = (record.endTime > outEnd) ? outEnd : record.endTime;

                duration += inEnd - inStart;
            }
        }
        return duration;
    }


    public void startActivity(TrackedActivity activity) {

        // A separate database helper is used for the start write; the running activity is marked
        // by a non-zero started timestamp.
        ActivityDatabase startDatabase = new ActivityDatabase(context);
        activity.started = System.currentTimeMillis();
        startDatabase.updateActivity(activity);
        Toast.makeText(context, String.format(context.getString(R.string.toast_activity_started),
                activity.name), Toast.LENGTH_SHORT).show();

        if (notificationEnabled) {
            notifier = new ActivityNotifier(context);
            notifier.showActivityNotification(activity);
        }

        // With the one-activity preference on, every other activity that has a non-zero started
        // value is closed: a history row from its start to now is inserted, started is reset to 0,
        // frequency goes up by one, and its notification is cancelled by activity id.
        Boolean onlyOneActivityRunning = prefs.getBoolean("pref_only_one_activity", false);
        if (onlyOneActivityRunning) {
            for (TrackedActivity runningAct : activities) {
                // Comparison is by reference, so the activity just started is skipped only when it
                // is the same object held in the activities list.
                if (activity != runningAct && runningAct.started > 0) {
                    // store the running session as a history record and stop it
                    ActivityDatabase stopDatabase = new ActivityDatabase(context);
                    int runningId = runningAct.id;
                    long runningStart = runningAct.started;
                    long now = System.currentTimeMillis();
                    ContentValues values = new ContentValues();
                    values.put("act_id", runningId);
                    values.put("start_time", runningStart);
                    values.put("end_time", now);
                    SQLiteDatabase writableDatabase = stopDatabase.getWritableDatabase();
                    writableDatabase.insert("act_history", null, values);
                    writableDatabase.close();
                    runningAct.started = 0;
                    runningAct.setFrequency(runningAct.frequency + 1);
                    stopDatabase.updateActivity(runningAct);
                    Toast.makeText(context, String.format(context.getString(R.string.toast_activity_stopped),
                            runningAct.name), Toast.LENGTH_SHORT).show();
                    if (notificationEnabled) {
                        if (notifier == null) {
                            notifier = new ActivityNotifier(context);
                        }
                        // Notifications are keyed by activity id, so cancelling with runningAct.id
                        // removes only the stopped activity's notification.
                        notifier.notifier.cancel(runningAct.id);
                    }
                }
            }
            // refreshAll rather than loadActivities, because new history rows were written and the
            // history and statistics tabs must reload too.
            refreshAll();
        } else loadActivities();

        // Runs on both branches so widgets reflect the new running state.
        updateWidget();

    }

    public final void showActivityEdit() {
        // Each call builds a new dialog; the host field is set after show() so later callbacks
        // such as saveActivity can reach it.
        activityEditDialog = new ActivityDialog();
        activityEditDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
        activityEditDialog.presenter = this;
        activityEditDialog.show(activity.getFragmentManager().beginTransaction(), "frag");
        activityEditHost = activityEditDialog;
    }

    public final void showRecordEdit() {
        // The dialog reads selectedRecord, startCalendar and endCalendar through its presenter, so
        // addRecord sets them before calling this.
        recordEditDialog = new RecordDialog();
        recordEditDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
        recordEditDialog.presenter = this;
        recordEditDialog.show(activity.getFragmentManager().beginTransaction(), "frag");
        recordEditHost = recordEditDialog;
    }

    @Override
    public void updateRecordDialog() {

        // Requires activities and selectedRecord to be non-null. The spinner lists every activity
        // name in list order.
        List<String> activitiesList = new ArrayList<>();
        int selectedActivityIndex = 0;
        String buttonText, dialogTitle;

        //activities in dialog's spinner based on all activities that exist
        for (int i = 0; i < activities.size(); i++) {
            activitiesList.add(activities.get(i).name);

            //if editing record select activity this record belongs to in spinner
            if (selectedRecord.id != 0 && selectedRecord.name.equals(activities.get(i).name)) {
                selectedActivityIndex = i;
            }
        }

        ((RecordDialog) recordEditHost).showRecord(selectedRecord, activitiesList,
                new ArrayAdapter<>(context, R.layout.spinner_item, activitiesList), selectedActivityIndex);

        // The id decides the wording: 0 gives the add title and button, anything else the edit
        // title and save button.
        if (selectedRecord.id != 0) {
            dialogTitle = context.getString(R.string.dialog_title_edit_record);
            buttonText = context.getString(R.string.save);
        } else {
            dialogTitle = context.getString(R.string.dialog_title_add_record);
            buttonText = context.getString(R.string.add);
        }

        RecordDialog recordDialog = (RecordDialog) recordEditHost;
        recordDialog.getDialog().setTitle(dialogTitle);
        recordDialog.saveButton.setText(buttonText);

    }

    @Override
    public void updateStatsDialog() {

        // Builds one Summary per interval for the bar graph, each holding a formatted label, the
        // raw duration and a date caption.
        ArrayList<Summary> statsInIntervalList = new ArrayList<>();

        periodRange.getDaysInWeek();

        // Always builds exactly seven bars, matching the 7 passed to setData below.
        for (int i = 1; i <= 7; i++) {

            Summary summary = new Summary();

            String intervalDescriptionType = "";

            // Interval type picks the caption pattern: 0 short weekday name, 1 day and month, 2
            // month, 3 year. Any other type leaves an empty pattern.
            switch (periodRange.type) {
                case 0:
                    intervalDescriptionType = "EEE";
                    break;
                case 1:
                    intervalDescriptionType = "dd MMM";
                    break;
                case 2:
                    intervalDescriptionType = "MMM";
                    break;
                case 3:
                    intervalDescriptionType = "yyyy";
                    break;
            }

            Date intervalDescription = new Date(periodRange.calendar.getTimeInMillis());

            intervalDescriptionType = new SimpleDateFormat(intervalDescriptionType, Locale.getDefault()).format(intervalDescription);

            summary.description = intervalDescriptionType;

            int activityID = selectedStat.id;
            // Each pass takes the calendar's time as the bar's start, steps the calendar by one
            // interval, and ends the bar 1 ms before the next start. The calendar therefore
            // finishes one step past the last bar.
            long startTime = periodRange.calendar.getTimeInMillis();
            periodRange.calendar.add(periodRange.unit, periodRange.amount);
            periodRange.endTime = periodRange.calendar.getTimeInMillis() - 1;
            long endTime = periodRange.endTime;
            // Bars with no tracked time get an empty label instead of a formatted zero.
            long duration = totalDuration(activityID, startTime, endTime);
            String durationFormatted = "";
            if (duration > 0) {
                durationFormatted = formatDuration(duration);
            }

            summary.durationMillis = duration;
            summary.label = durationFormatted;

            statsInIntervalList.add(summary);
        }

        String intervalName = "";

        // The header spans from periodRange.nextTime to the end of the last bar; type 1 shows week
        // numbers from Calendar.WEEK_OF_YEAR, and types without a case leave the header empty.
        switch (periodRange.type) {
            case 0:
                String dayFormat = "dd MMM";
                SimpleDateFormat df = new SimpleDateFormat(dayFormat, Locale.getDefault());
                Date startDay = new Date(periodRange.nextTime);
                Date endDay = new Date(periodRange.endTime);
                String start = df.format(startDay);
                String end = df.format(endDay);
                intervalName = context.getString(R.string.days) + " " + start + " - " + end;
                break;
            case 1:
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(periodRange.nextTime);
                String startWeek = String.valueOf(calendar.get(Calendar.WEEK_OF_YEAR));
                calendar.setTimeInMillis(periodRange.endTime);
                String endWeek = String.valueOf(calendar.get(Calendar.WEEK_OF_YEAR));
                intervalName = context.getString(R.string.weeks) + " " + startWeek + " - " + endWeek;
                break;
            case 2:
                String monthsFormat = "MMM";
                SimpleDateFormat sdf = new SimpleDateFormat(monthsFormat, Locale.getDefault());
                Date startMonth = new Date(periodRange.nextTime);
                Date endMonth = new Date(periodRange.endTime);
                String sMonth = sdf.format(startMonth);
                String eMonth = sdf.format(endMonth);
                intervalName = context.getString(R.string.months) + " " + sMonth + " - " + eMonth;
                break;
        }

        StatsPerActivityDialog statsHost = (StatsPerActivityDialog) statsDialogHost;
        statsHost.dateText.setText(intervalName);
        // The count passed here matches the seven summaries built in the loop above.
        statsHost.barGraph.setData(selectedStat, statsInIntervalList, 7);

        String activityName = selectedStat.name;

        ((StatsPerActivityDialog) statsDialogHost).getDialog().setTitle(activityName);

    }

    @Override
    public void addRecord() {
        // Without activities a record has nothing to belong to, so only a toast is shown.
        if (activities != null) {

            // A new record has id 0 and starts and ends at the current moment; the user adjusts
            // both through the pickers.
            selectedRecord = new RecordEntry();

            //set start time
            startCalendar = Calendar.getInstance();
            long start = startCalendar.getTimeInMillis();
            selectedRecord.startTime = start;

            //set end time
            endCalendar = Calendar.getInstance();
            long end = endCalendar.getTimeInMillis();
            selectedRecord.endTime = end;

            showRecordEdit();
        } else
            Toast.makeText(context, context.getString(R.string.error_no_acts_exist), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showColorDialog() {
        colorDialog = new ColorPickerDialog();
        colorDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
        colorDialog.presenter = this;
        colorDialog.show(activity.getFragmentManager().beginTransaction(), "frag");
        colorDialogHost = colorDialog;
        // The adapter is built from the colour array resource and assigned to the dialog after
        // show().
        colorNames = context.getResources().getStringArray(R.array.act_colors);
        ColorPickerAdapter adapter = new ColorPickerAdapter(colorNames, context);
        ((ColorPickerDialog) colorDialogHost).adapter = adapter;
    }

    @Override
    public void showIconDialog() {
        iconDialog = new IconPickerDialog();
        iconDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
        iconDialog.presenter = this;
        iconDialog.show(activity.getFragmentManager().beginTransaction(), "frag");
        iconDialogHost = iconDialog;
        iconNames = context.getResources().getStringArray(R.array.act_icons);
        // Each icon name is resolved to a drawable id in this package. Android's getIdentifier
        // returns 0 for a name with no matching drawable.
        iconIds = new int[iconNames.length];
        for (int i = 0; i < iconNames.length; i++) {
            iconIds[i] = context.getResources().getIdentifier(iconNames[i], "drawable",
                    context.getPackageName());
        }
        IconPickerAdapter adapter = new IconPickerAdapter(iconIds, context);
        ((IconPickerDialog) iconDialogHost).adapter = adapter;
    }

    @Override
    public void showSettingsDialog() {
        // Stored in settingsDialog, although it is a target picker; its host is kept in
        // settingsDialogHost.
        settingsDialog = new TargetPickerDialog();
        settingsDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
        settingsDialog.presenter = this;
        settingsDialog.show(activity.getFragmentManager().beginTransaction(), "frag");
        settingsDialogHost = settingsDialog;
    }

    @Override
    public void updateHistory() {
        // The range is the history period's start up to calculateEnd; an empty result is passed on
        // as null, as loadActivities does for activities.
        List<RecordEntry> entriesList = database.getRecordsBetween(historyPeriod.periodStart, historyPeriod.calculateEnd());
        if (entriesList.isEmpty()) {
            entriesList = null;
        }
        historyView.setDateText(historyPeriod.getPeriodName());
        historyView.setEntries(entriesList);
    }

    @Override
    public void updateStatistics() {

        // The date text is set before the list is rebuilt, so it shows even when no activities
        // exist.
        statisticsView.setDateText(statisticsPeriod.getPeriodName());

        List<ActivityStats> items = new ArrayList<>();

        if (activities != null) {

            // With this preference on, activities with zero time in the period are still listed;
            // with it off only activities with tracked time appear.
            Boolean untrackedActivities = prefs.getBoolean("pref_untracked_acts", true);

            for (TrackedActivity activity : activities) {

                long startTime = statisticsPeriod.periodStart;
                long endTime = statisticsPeriod.calculateEnd();
                long total = 0;

                // trackedTime here is the time inside the statistics period, unlike
                // loadActivities, which uses the activity's own target period.
                ActivityStats item = new ActivityStats(activity);

                List<RecordEntry> records = database.getRecordsForActivity(activity.id, startTime, endTime);
                for (RecordEntry record : records) {
                    //if record start or end time are outside of the desired period
                    //change the left/right limits to period start/end time
                    long outStart = startTime;
                    long outEnd = endTime;
                    long inStart = (record.startTime < outStart) ? outStart : record.startTime;
                    long inEnd = (record.endTime > outEnd) ? outEnd : record.endTime;
                    total += inEnd - inStart;
                }

                item.trackedTime = total;

                if (item.targetTime != 0) {

                    String[] periods = context.getResources().getStringArray(R.array.target_periods);

                    // Days in the statistics calendar's current month, used to scale targets in
                    // month view; for example, a 31-day month gives 31.
                    long days = statisticsPeriod.calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String periodType = "";
                    long periodTarget = 0;

                    // The outer switch is the shown period (0 day, 1 week, 2 month) and the inner
                    // one is the activity's target type. Combinations not listed, such as a weekly
                    // target in day view, leave periodTarget at 0 and the label empty.
                    switch (statisticsPeriod.periodType) {
                        case 0:
                            switch (item.targetType) {
                                case 0:
                                    periodType = periods[item.targetType];
                                    periodTarget = item.targetTime;
                            }
                            break;
                        case 1:
                            switch (item.targetType) {
                                case 0:
                                    periodType = periods[item.targetType] + " " + formatDuration(item.targetTime);
                                    periodTarget = item.targetTime * 7;
                                    break;
                                case 1:
                                    periodType = periods[item.targetType];
                                    periodTarget = item.targetTime;
                                    break;
                            }
                            break;
                        case 2:
                            switch (item.targetType) {
                                case 0:
                                    periodType = periods[item.targetType] + " " + formatDuration(item.targetTime);
                                    periodTarget = days * item.targetTime;
                                    break;
                                case 1:
                                    periodType = periods[item.targetType] + " " + formatDuration(item.targetTime);
                                    periodTarget = days * (item.targetTime / 7);
                                    break;
                                case 2:
                                    periodType = periods[item.targetType];
                                    periodTarget = item.targetTime;
                                    break;
                            }
                            break;
                    }

                    item.periodTarget = periodTarget;
                    item.targetLabel = periodType;

                }

                // Items are still built for skipped activities; the filter only decides whether
                // they reach the list.
                if (untrackedActivities || item.trackedTime > 0) {
                    items.add(item);
                }

            }

        }

        Boolean includeIdleTime = prefs.getBoolean("pref_idle_time", false);

        if (includeIdleTime) {

            // The idle entry has no id or target; only name, colour, icon and trackedTime are set.
            ActivityStats idleActivity = new ActivityStats();
            idleActivity.name = context.getString(R.string.idle_time);
            idleActivity.color = "#999999";
            idleActivity.icon = "android.R.color.transparent";

            long idleTime;

            long days = statisticsPeriod.calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            // The day is 86,400,000 ms, the week 604,800,000 ms, and the month is days times a
            // day, so 30 days gives 2,592,000,000 ms. Other period types start from 0.
            switch (statisticsPeriod.periodType) {
                case 0: //Day
                    idleTime = 86400000;
                    break;
                case 1: //Week
                    idleTime = 604800000;
                    break;
                case 2: //Month
                    idleTime = 86400000 * days;
                    break;
                default:
                    idleTime = 0;
                    break;
            }

            long startTime = statisticsPeriod.periodStart;
            long endTime = statisticsPeriod.calculateEnd();

            // Records from all activities are clipped to the period, as in totalDuration; time
            // overlapping between activities is subtracted once per record.
            List<RecordEntry> records = database.getRecordsBetween(startTime, endTime);
            for (RecordEntry record : records) {
                //if record start or end time are outside of the desired period
                //change the left/right limits to period start/end time
                long outStart = startTime;
                long outEnd = endTime;
                long inStart = (record.startTime < outStart) ? outStart : record.startTime;
                long inEnd = (record.endTime > outEnd) ? outEnd : record.endTime;
                idleTime -= inEnd - inStart;
            }

            idleActivity.trackedTime = idleTime;

            // The idle entry is appended last, after all activity items.
            items.add(idleActivity);
        }

        statisticsView.setItems(items);

    }


    @Override
    public void confirmDeleteActivity(TrackedActivity activity) {
        // The yes button hands the activity to DeleteActivityListener; nothing is removed until
        // that listener runs.
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(context.getString(R.string.dialog_title_delete_activity_alert));
        alert.setMessage(String.format(context.getString(R.string.dialog_message_delete_activity_alert), activity.name));
        alert.setPositiveButton(android.R.string.yes, new DeleteActivityListener(this, activity));
        alert.setNegativeButton(android.R.string.no, new DismissClickListener(this));
        alert.setIcon(android.R.drawable.ic_dialog_alert);
        alert.show();
    }

    @Override
    public void confirmDeleteRecord(RecordEntry record) {
        // The yes button hands the record to DeleteRecordListener, and the no button goes to
        // CancelClickListener.
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle(context.getString(R.string.dialog_title_delete_record_alert));
        alert.setMessage(String.format(context.getString(R.string.dialog_message_delete_record_alert), record.name));
        alert.setPositiveButton(android.R.string.yes, new DeleteRecordListener(this, record));
        alert.setNegativeButton(android.R.string.no, new CancelClickListener(this));
        alert.setIcon(android.R.drawable.ic_dialog_alert);
        alert.show();
    }

    @Override
    public void showStatistic(ActivityStats item) {
        // selectedStat is set first, because the dialog reads it through updateStatsDialog.
        selectedStat = item;
        statsDialog = new StatsPerActivityDialog();
        statsDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
        statsDialog.presenter = this;
        statsDialog.show(activity.getFragmentManager().beginTransaction(), "frag");
        statsDialogHost = statsDialog;
        // A fresh RepeatCalendar starting at the current statistics period, so every opened stats
        // dialog begins from that period rather than from where an earlier dialog stopped.
        periodRange = new RepeatCalendar(statisticsPeriod.periodType, statisticsPeriod.periodStart);
    }

    @Override
    public void resetHistoryPeriod() {
        // Moves the history period with goToPrevious and redraws the history tab.
        historyPeriod.goToPrevious();
        updateHistory();
    }

    @Override
    public void resetStatisticsPeriod() {
        // Same as resetHistoryPeriod, but for the statistics period and tab.
        statisticsPeriod.goToPrevious();
        updateStatistics();
    }


    @Override
    public void newActivity() {
        // A new TrackedActivity has id 0, which makes saveActivity insert it rather than update
        // it.
        selectedActivity = new TrackedActivity();
        showActivityEdit();
    }

    @Override
    public void showStartDatePicker() {
        // Opens on startCalendar's date; Calendar.MONTH is zero-based, matching what
        // DatePickerDialog expects.
        new DatePickerDialog(context, new StartDateListener(this), startCalendar.get(Calendar.YEAR),
                startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void showEndDatePicker() {
        new DatePickerDialog(context, new EndDateListener(this), endCalendar.get(Calendar.YEAR),
                endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void showEndTimePicker() {
        // The final true sets the time picker to 24-hour mode.
        new TimePickerDialog(context, new EndTimeListener(this),
                endCalendar.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE), true).show();
    }

    @Override
    public void showStartTimePicker() {
        new TimePickerDialog(context, new StartTimeListener(this),
                startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE), true).show();

    }

    /**
     * Order matters: updateStatistics reads the activities list that loadActivities just replaced.
     */
    public void refreshAll() {
        loadActivities();
        updateHistory();
        updateStatistics();
    }


    @Override
    public void updateWidget() {
        // The broadcast is sent only when at least one widget of this provider is placed, so
        // nothing is sent with no widgets on screen.
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(activity.getApplication());
        ComponentName widgetName = new ComponentName(activity.getApplication(), ActivityWidgetProvider.class);
        int[] ids = widgetManager.getAppWidgetIds(widgetName);
        if (ids.length != 0) {
            Intent intent = new Intent(context, ActivityWidgetProvider.class);
            intent.setAction("ACTION_ACT_LIST_UPDATED");
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void saveActivity(String name) {

        // An empty or null name shows an error on the name field and returns, leaving the dialog
        // open and nothing saved.
        if (TextUtils.isEmpty(name)) {
            ActivityDialog editDialog = (ActivityDialog) activityEditHost;
            editDialog.nameEdit.setError(editDialog.getString(R.string.required_name_edit_text_error));
            return;
        }

        selectedActivity.name = name;

        // Id 0 means a new activity, which receives a default icon and colour when none were
        // picked before it is inserted.
        if (selectedActivity.id != 0) {
            database.updateActivity(selectedActivity);
            Toast.makeText(context, context.getString(R.string.toast_activity_updated), Toast.LENGTH_SHORT).show();
        } else {
            if (selectedActivity.icon == null) {
                selectedActivity.icon = "ic_update_black_24dp";
            }
            if (selectedActivity.color == null) {
                selectedActivity.color = "#303F9F";
            }
            database.insertActivity(selectedActivity);
            Toast.makeText(context, context.getString(R.string.toast_activity_added), Toast.LENGTH_SHORT).show();
        }

        // The dialog is dismissed only after a successful write, then every tab and widget
        // reloads.
        activityEditDialog.dismiss();
        refreshAll();
        updateWidget();
    }

    public final String formatDuration(long durationMillis) {

        String hourLetter = context.getString(R.string.hourLetter);
        String minuteLetter = context.getString(R.string.minuteLetter);

        // Splits into whole hours and leftover minutes. For example, 5,400,000 ms gives 1 hour and
        // 30 minutes, producing "1", the hour letter, "30" and the minute letter; 0 ms gives "0"
        // plus the minute letter.
        long durationHours = TimeUnit.MILLISECONDS.toHours(durationMillis);
        long durationMinutes = TimeUnit.MILLISECONDS.toMinutes(durationMillis - TimeUnit.HOURS.toMillis(durationHours));

        SpannableString spannableString;
        SpannableString spannableString2;
        CharSequence text;

        if (durationHours != 0) {
            String hours = String.valueOf(durationHours);
            int hoursLen = hours.length();
            spannableString = new SpannableString(hours + hourLetter);
            // The span covers the single character after the digits, which is the first character
            // of the hour letter string.
            spannableString.setSpan(new RelativeSizeSpan(0.7f), hoursLen, hoursLen + 1, 0);
            text = spannableString;

            // Whole hours with zero minutes print the hours only, for example 7,200,000 ms gives
            // "2" plus the hour letter.
            if (durationMinutes != 0) {
                String minutes = String.valueOf(durationMinutes);
                int minutesLen = minutes.length();
                spannableString2 = new SpannableString(minutes + minuteLetter);
                spannableString2.setSpan(new RelativeSizeSpan(0.7f), minutesLen, minutesLen + 1, 0);
                text = TextUtils.concat(spannableString, spannableString2);
            }
        } else {
            String minutes = String.valueOf(durationMinutes);
            int minutesLen = minutes.length();
            spannableString = new SpannableString(minutes + minuteLetter);
            spannableString.setSpan(new RelativeSizeSpan(0.7f), minutesLen, minutesLen + 1, 0);
            text = spannableString;
        }

        return text.toString();
    }

    public final void savePeriod(String periodType, int position) {
        // The key picks which period to change. The position is stored under the same key whatever
        // it is, and the constructor reads it back at startup.
        switch (periodType) {
            case "history_period":
                historyPeriod.setPeriodType(position);
                updateHistory();
                break;
            case "statistics_period":
                statisticsPeriod.setPeriodType(position);
                updateStatistics();
                break;
        }
        // save current timeframe
        SharedPreferences sharedPref = context.getSharedPreferences("periodPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(periodType, position);
        editor.apply();
    }

}
