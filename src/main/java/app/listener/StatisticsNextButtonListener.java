/*
 * The click handler for the statistics next button, attached in MainActivity.onCreate. It steps
 * the presenter's statistics period forward and then redraws the statistics page.
 */
package app.listener;

import android.view.View;

import com.zalvalor.timetracker.activity.MainActivity;
import app.dialog.ActivityPresenter;
import app.ui.view.StatisticsView;

/**
 * Moves the statistics view to its next period.
 */
public class StatisticsNextButtonListener implements View.OnClickListener {
    /**
     * The activity is not kept. Everything goes through the static StatisticsView.presenter, which
     * must be set before the first click.
     */
    public StatisticsNextButtonListener(MainActivity activity) {
    }

    @Override
    public void onClick(View v) {
        // Uses the static presenter and expects it to be an ActivityPresenter.
        ActivityPresenter presenter = (ActivityPresenter) StatisticsView.presenter;
        // Advances before updating, so the redraw uses the new period.
        presenter.statisticsPeriod.updatePeriod();
        presenter.updateStatistics();
    }
}
