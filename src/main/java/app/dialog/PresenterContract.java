/*
 * Every action the UI can trigger goes through this one interface, so views and listeners depend
 * on it rather than on the concrete presenter. It covers loading and refreshing the lists, opening
 * editors and pickers, confirming deletions, resetting periods, saving and refreshing the widget.
 */
package app.dialog;

import app.data.TrackedActivity;
import app.data.ActivityStats;
import app.data.RecordEntry;

/**
 * What the views, dialogs and listeners ask of their presenter; ActivityPresenter implements it.
 */
public interface PresenterContract {

    void loadActivities();

    void updateRecordDialog();

    void updateStatsDialog();

    void addRecord();

    void showColorDialog();

    void showIconDialog();

    void showSettingsDialog();

    void updateHistory();

    void updateStatistics();

    void confirmDeleteActivity(TrackedActivity activity);

    void confirmDeleteRecord(RecordEntry record);

    void showStatistic(ActivityStats item);

    void resetHistoryPeriod();

    void resetStatisticsPeriod();

    void newActivity();

    void showStartDatePicker();

    void showEndDatePicker();

    void showEndTimePicker();

    void showStartTimePicker();

    void updateWidget();

    void saveActivity(String name);
}
