/*
 * Dialog fragment that shows a grid of colors for the activity being edited. onCreateView inflates
 * the layout and attaches the item and cancel listeners, and onResume sets the title and gives the
 * grid its adapter. The presenter and adapter fields are public and are read in onResume, so the
 * caller must assign both before the dialog resumes.
 */
package app.ui.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import app.dialog.ActivityPresenter;
import app.dialog.ColorPickerHost;
import app.dialog.PresenterContract;
import app.ui.ColorPickerAdapter;

import com.zalvalor.timetracker.R;

public class ColorPickerDialog extends DialogFragment implements ColorPickerHost {
    public PresenterContract presenter;
    public GridView gridView;
    public ColorPickerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_color_picker_dialog,
                container,
                false);

        gridView = rootView.findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new ColorItemClickListener(this));
        Button cancel_btn = rootView.findViewById(R.id.cancel_button);
        cancel_btn.setOnClickListener(new ColorCancelClickListener(this));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a presenter there is no activity to apply a color to, so the dialog closes
        // itself instead of filling the grid.
        if (presenter != null) {
            ActivityPresenter activityPresenter = (ActivityPresenter) presenter;
            // The title goes on the dialog that the presenter holds as colorDialogHost, cast to
            // this class, not on this reference.
            String title = activityPresenter.context.getString(R.string.dialog_title_set_color);
            ((ColorPickerDialog) activityPresenter.colorDialogHost).getDialog().setTitle(title);
            gridView.setAdapter(adapter);
        } else {
            dismiss();
        }
    }

}
