/*
 * Closes the given PrivacyPolicyActivity by calling finish() on it whenever the view this listener
 * is attached to is clicked.
 */
package app.listener;

import android.view.View;

import com.zalvalor.timetracker.activity.PrivacyPolicyActivity;

public class FinishClickListener implements View.OnClickListener {
    public final PrivacyPolicyActivity activity;

    public FinishClickListener(PrivacyPolicyActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
