/*
 * Steps the per-activity stats dialog the other way by raising the period count, with no upper
 * limit, then recomputes the period and redraws.
 */
package app.ui.dialog;

import android.view.View;

import app.dialog.ActivityPresenter;

public class DateIncrementClickListener implements View.OnClickListener {

    public final StatsPerActivityDialog dialog;

    public DateIncrementClickListener(StatsPerActivityDialog dialog) {this.dialog = dialog;}

    @Override
    public void onClick(View v) {
        ActivityPresenter activityPresenter = (ActivityPresenter) dialog.presenter;
        activityPresenter.periodRange.count++;
        // The recompute must come after the count change so that the redraw uses the new period.
        activityPresenter.periodRange.computeNextTime();
        activityPresenter.updateStatsDialog();
    }
}
