/*
 * A click listener that moves the history page to its next period. It runs the same two steps as
 * HistoryNextButtonListener, but is built from a HistoryView.
 */
package app.ui.view;

import android.view.View;

import app.dialog.ActivityPresenter;

public class HistoryNextClickListener implements View.OnClickListener {

    public final HistoryView view;

    public HistoryNextClickListener(HistoryView view) {this.view = view;}

    @Override
    public void onClick(View v) {
        // The period advances one step first, so updateHistory reads the new period.
        ActivityPresenter activityPresenter = (ActivityPresenter) HistoryView.presenter;
        activityPresenter.historyPeriod.updatePeriod();
        activityPresenter.updateHistory();
    }
}
