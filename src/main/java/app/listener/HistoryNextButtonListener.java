/*
 * The click handler for the history next button, attached in MainActivity.onCreate. It steps the
 * presenter's history period forward and redraws the history page.
 */
package app.listener;

import android.view.View;

import com.zalvalor.timetracker.activity.MainActivity;
import app.dialog.ActivityPresenter;
import app.ui.view.HistoryView;

/**
 * Moves the history view to its next period.
 */
public class HistoryNextButtonListener implements View.OnClickListener {
    /**
     * The activity is not kept. Everything goes through the static HistoryView.presenter, which
     * must be set before the first click.
     */
    public HistoryNextButtonListener(MainActivity activity) {
    }

    @Override
    public void onClick(View v) {
        // Uses the static presenter and expects it to be an ActivityPresenter.
        ActivityPresenter presenter = (ActivityPresenter) HistoryView.presenter;
        // Advances before updating, so the redraw uses the new period.
        presenter.historyPeriod.updatePeriod();
        presenter.updateHistory();
    }
}
