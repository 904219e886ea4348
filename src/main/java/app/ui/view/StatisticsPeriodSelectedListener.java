/*
 * Saves the statistics period under the key statistics_period when the period spinner's selection
 * changes.
 */
package app.ui.view;

import android.view.View;
import android.widget.AdapterView;

import app.dialog.ActivityPresenter;

public class StatisticsPeriodSelectedListener implements AdapterView.OnItemSelectedListener {
    public final StatisticsView view;

    public StatisticsPeriodSelectedListener(StatisticsView view) {this.view = view;}

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0, 1 and 2 are stored as that same number; other positions are ignored. The
        // presenter comes from StatisticsView's static field, not from the stored view.
        switch (position) {
            case 0:
                ((ActivityPresenter) StatisticsView.presenter).savePeriod("statistics_period", 0);
                break;
            case 1:
                ((ActivityPresenter) StatisticsView.presenter).savePeriod("statistics_period", 1);
                break;
            case 2:
                ((ActivityPresenter) StatisticsView.presenter).savePeriod("statistics_period", 2);
                break;
        }
    }
}
