/*
 * Custom layout for the history screen: a record list with an empty placeholder, a date label,
 * previous and next buttons, and a period spinner. The presenter is static, so every instance and
 * its listeners share the last one passed to setPresenter. setPresenter must run before
 * setAdapter, which asks that presenter to refresh. setAdapter must run before setEntries, which
 * writes into the adapter.
 */
package app.ui.view;

import android.content.Context;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.dialog.HistoryViewContract;
import app.dialog.PresenterContract;
import app.data.RecordEntry;
import app.ui.HistoryAdapter;

import com.zalvalor.timetracker.R;
import com.zalvalor.timetracker.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import a.p.Q;

public class HistoryView extends RelativeLayout implements HistoryViewContract {
    public static PresenterContract presenter;
    public HistoryAdapter adapter;
    public ListView listView;
    public TextView dateText;
    public static String currentDate ;

    public Spinner periodSpinner;
    public static ImageView historyFab;

    public HistoryView(Context context) {
        super(context);

        RelativeLayout.inflate(getContext(), R.layout.view_history,
                this);
        // historyFab is static, so it holds the button from the most recently built view.
        historyFab = findViewById(R.id.fabbuttonh);
        listView = findViewById(R.id.history_list_view);
        listView.setEmptyView(findViewById(R.id.empty_list_view));

        dateText = findViewById(R.id.dateText);

        ImageButton next_button = findViewById(R.id.next_button);
        next_button.setOnClickListener(new HistoryNextClickListener(this));
        ImageButton previous_button = findViewById(R.id.previous_button);
        previous_button.setOnClickListener(new HistoryPreviousClickListener(this));

        periodSpinner = findViewById(R.id.period_spinner);
        periodSpinner.setOnItemSelectedListener(new HistoryPeriodSelectedListener(this));
    }

    @Override
    public void setEntries(List<RecordEntry> items) {
        // A null list is replaced by an empty one, so the adapter is always given a list and the
        // list's empty view can show.
        List<RecordEntry> records = items != null ? items : new ArrayList<RecordEntry>();
        adapter.records = records;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setAdapter(HistoryAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(this.adapter);
        presenter.updateHistory();
    }

    @Override
    public void setPresenter(PresenterContract p) {
        this.presenter = p;
    }

    @Override
    public void setDateText(String dateTextStr) {
        // Besides this view's own label, the text is also written to MainActivity's static
        // dateLabel and to Q.p, and it is logged.
        MainActivity.dateLabel.setText(dateTextStr);
        Q.p = dateTextStr;
        Log.e("TAG", "setDateText: "+Q.p );
        dateText.setText(dateTextStr);
    }

    @Override
    public void setPeriodSpinner(int selectedPeriod) {
        periodSpinner.setSelection(selectedPeriod);
    }

}
