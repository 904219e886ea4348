/*
 * Saves the history period under the key history_period when the period spinner's selection
 * changes.
 */
package app.ui.view;

import android.view.View;
import android.widget.AdapterView;

import app.dialog.ActivityPresenter;

public class HistoryPeriodSelectedListener implements AdapterView.OnItemSelectedListener {
    public final HistoryView view;

    public HistoryPeriodSelectedListener(HistoryView view) {this.view = view;}

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only positions 0 and 1 are stored; any other position is ignored. The presenter is read
        // from HistoryView's static field, not through the stored view.
        switch (position) {
            case 0:
                ((ActivityPresenter) HistoryView.presenter).savePeriod("history_period",0);
                break;
            case 1:
                ((ActivityPresenter) HistoryView.presenter).savePeriod("history_period",1);

                break;
        }
    }
}
