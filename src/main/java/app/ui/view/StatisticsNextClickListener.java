/*
 * When the statistics next button is tapped, moves the presenter's statistics period first and
 * then recomputes statistics, so the refresh sees the new period.
 */
package app.ui.view;

import android.view.View;

import app.dialog.ActivityPresenter;

public class StatisticsNextClickListener implements View.OnClickListener {
    public final StatisticsView view;

    public StatisticsNextClickListener(StatisticsView view) {this.view = view;}

    @Override
    public void onClick(View v) {
        ActivityPresenter activityPresenter = (ActivityPresenter) StatisticsView.presenter;
        activityPresenter.statisticsPeriod.updatePeriod();
        activityPresenter.updateStatistics();
    }
}
