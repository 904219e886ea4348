/*
 * When the history view's previous button is tapped, asks the static presenter shared by history
 * views to reset the history period.
 */
package app.ui.view;

import android.view.View;


public class HistoryPreviousClickListener implements View.OnClickListener {
    public final HistoryView view;

    public HistoryPreviousClickListener(HistoryView view) {this.view = view;}

    @Override
    public void onClick(View v) {
        HistoryView.presenter.resetHistoryPeriod();
    }
}
