/*
 * The presenter pushes list data, the current period's label and the spinner selection into the
 * history page through these calls, and links itself back with setPresenter.
 */
package app.dialog;

import java.util.List;

import app.data.RecordEntry;
import app.ui.HistoryAdapter;

/**
 * What the presenter asks of the history view.
 */
public interface HistoryViewContract {

    void setEntries(List<RecordEntry> items);

    void setAdapter(HistoryAdapter adapter);

    void setPresenter(PresenterContract p);

    void setDateText(String dateTextStr);

    void setPeriodSpinner(int selectedPeriod);
}
