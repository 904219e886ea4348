/*
 * Steps the per-activity stats dialog by lowering the period count, then recomputes the period
 * from it and redraws the dialog.
 */
package app.ui.dialog;

import android.view.View;

import app.dialog.ActivityPresenter;

public class DateDecrementClickListener implements View.OnClickListener {

    public final StatsPerActivityDialog dialog;

    public DateDecrementClickListener(StatsPerActivityDialog dialog) {this.dialog = dialog;}

    @Override
    public void onClick(View v) {
        ActivityPresenter activityPresenter = (ActivityPresenter) dialog.presenter;
        // This step never lowers the count below 1. At count 1 a click still recomputes and
        // redraws, but the count stays 1.
        if (activityPresenter.periodRange.count > 1) activityPresenter.periodRange.count--;
        activityPresenter.periodRange.computeNextTime();
        activityPresenter.updateStatsDialog();
    }
}
