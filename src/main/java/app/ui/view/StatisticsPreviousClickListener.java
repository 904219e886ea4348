/*
 * When the previous button is tapped, asks the static presenter shared by statistics views to
 * reset the statistics period.
 */
package app.ui.view;

import android.view.View;


public class StatisticsPreviousClickListener implements View.OnClickListener {
    public final StatisticsView view;

    public StatisticsPreviousClickListener(StatisticsView view) {this.view = view;}

    @Override
    public void onClick(View v) {
        StatisticsView.presenter.resetStatisticsPeriod();
    }
}
