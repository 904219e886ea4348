/*
 * Custom layout for the statistics screen: a list with an empty placeholder, a date label,
 * previous and next buttons, and a period spinner. The presenter field is static and shared by all
 * instances and their listeners. Set the presenter first, because setAdapter immediately asks it
 * to update statistics. Set the adapter before calling setItems, which writes into it.
 */
package app.ui.view;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.data.ActivityStats;
import app.dialog.PresenterContract;
import app.dialog.StatisticsViewContract;
import app.ui.StatsAdapter;

import com.zalvalor.timetracker.R;
import com.zalvalor.timetracker.activity.MainActivity;

import java.util.List;

public class StatisticsView extends RelativeLayout implements StatisticsViewContract {
    public static PresenterContract presenter;
    public StatsAdapter adapter;
    public ListView listView;

    public TextView dateText;
    public Spinner periodSpinner;

    public StatisticsView(Context context) {
        super(context);

        RelativeLayout.inflate(getContext(), R.layout.view_statistics,
                this);

        listView = findViewById(R.id.statistics_list_view);
        listView.setEmptyView(findViewById(R.id.empty_list_view));

        dateText = findViewById(R.id.dateText);

        ImageButton next_button = findViewById(R.id.next_button);
        next_button.setOnClickListener(new StatisticsNextClickListener(this));
        ImageButton previous_button = findViewById(R.id.previous_button);
        previous_button.setOnClickListener(new StatisticsPreviousClickListener(this));

        periodSpinner = findViewById(R.id.period_spinner);
        periodSpinner.setOnItemSelectedListener(new StatisticsPeriodSelectedListener(this));
    }

    @Override
    public void setItems(List<ActivityStats> items) {
        // The list is assigned as given, with no null replacement, and the adapter is then told to
        // redraw.
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setAdapter(StatsAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(this.adapter);
        presenter.updateStatistics();
    }

    @Override
    public void setPresenter(PresenterContract p) {
        this.presenter = p;
    }

    @Override
    public void setDateText(String dateTextStr) {
        // The text is also written to MainActivity's static statisticsDateLabel, so both labels
        // show the same period.
        MainActivity.statisticsDateLabel.setText(dateTextStr);
        dateText.setText(dateTextStr);
    }

    @Override
    public void setPeriodSpinner(int selectedPeriod) {
        periodSpinner.setSelection(selectedPeriod);
    }

}
