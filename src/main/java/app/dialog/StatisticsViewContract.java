/*
 * The presenter pushes the per-activity statistics, their adapter, the current period's label and
 * the spinner selection into the statistics page, and links itself back with setPresenter.
 */
package app.dialog;

import java.util.List;

import app.data.ActivityStats;
import app.ui.StatsAdapter;

/**
 * What the presenter asks of the statistics view.
 */
public interface StatisticsViewContract {

    void setItems(List<ActivityStats> items);

    void setAdapter(StatsAdapter adapter);

    void setPresenter(PresenterContract p);

    void setDateText(String dateTextStr);

    void setPeriodSpinner(int selectedPeriod);
}
