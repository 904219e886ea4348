/*
 * Dialog fragment that shows one activity's statistics as a bar graph, with a date label and two
 * stepping buttons. Each resume asks the presenter to refresh the dialog. The stepping listeners
 * change the presenter's period range and trigger the same refresh. The dialog closes itself on
 * every pause and whenever it resumes without a presenter.
 */
package app.ui.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import app.dialog.PresenterContract;
import app.dialog.StatsDialogHost;

import com.zalvalor.timetracker.R;
import com.zalvalor.timetracker.common.StatsBarGraph;

public class StatsPerActivityDialog extends DialogFragment implements StatsDialogHost {

    public PresenterContract presenter;

    public StatsBarGraph barGraph;
    public TextView dateText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stats_per_act,
                container,
                false);
        barGraph = rootView.findViewById(R.id.stats_bar_graph);
        dateText = rootView.findViewById(R.id.dateText);

        ImageButton next_button = rootView.findViewById(R.id.next_button);
        // The next button is wired to the decrementing listener and the previous button to the
        // incrementing one.
        next_button.setOnClickListener(new DateDecrementClickListener(this));
        ImageButton previous_button = rootView.findViewById(R.id.previous_button);
        previous_button.setOnClickListener(new DateIncrementClickListener(this));

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause means the dialog does not outlive leaving the screen; it has to be
        // opened again afterwards.
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.updateStatsDialog();
        } else {
            dismiss();
        }
    }
}
