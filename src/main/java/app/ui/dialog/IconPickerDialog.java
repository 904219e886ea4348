/*
 * Dialog fragment that shows a grid of icons for the activity being edited. onCreateView builds
 * the view and wires the item and cancel listeners, and onResume titles the dialog and installs
 * the adapter. Both presenter and adapter are public fields read in onResume, so the caller must
 * set them before the dialog resumes.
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
import app.dialog.IconPickerHost;
import app.dialog.PresenterContract;
import app.ui.IconPickerAdapter;

import com.zalvalor.timetracker.R;

public class IconPickerDialog extends DialogFragment implements IconPickerHost {
    public PresenterContract presenter;
    public GridView gridView;
    public IconPickerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_icon_picker_dialog,
                container,
                false);

        gridView = rootView.findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new IconItemClickListener(this));
        Button cancel_btn = rootView.findViewById(R.id.cancel_button);
        cancel_btn.setOnClickListener(new IconCancelClickListener(this));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a presenter there is no activity to edit, so the dialog closes itself.
        if (presenter != null) {
            ActivityPresenter activityPresenter = (ActivityPresenter) presenter;
            // The title is applied to the dialog that the presenter holds as iconDialogHost, cast
            // to this class.
            String title = activityPresenter.context.getString(R.string.dialog_title_set_icon);
            ((IconPickerDialog) activityPresenter.iconDialogHost).getDialog().setTitle(title);
            gridView.setAdapter(adapter);
        } else {
            dismiss();
        }
    }
}
