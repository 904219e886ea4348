package app.ui;

import android.util.Log;
import android.view.View;

import app.data.TrackedActivity;
import app.dialog.ActivityPresenter;

import com.zalvalor.timetracker.share.GlobalApplication;

import java.util.Random;

/**
 * Starts tracking an activity, sometimes after an interstitial.
 */
public class StartActivityClickListener implements View.OnClickListener {
    public final ActivityListAdapter adapter;
    public final TrackedActivity activity;

    public StartActivityClickListener(ActivityListAdapter adapter, TrackedActivity activity){
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Random rand = new Random();
        // one in three chance to show an interstitial first
        int randomNumber = rand.nextInt(3);
        Log.e(adapter.logTag, "onClick:startActTrackerButton--random-- "+randomNumber);
        // showInterstitial() runs only on a draw of 0. When it returns true, startActivity is left
        // to StartAdCloseListener.
        if (randomNumber == 0 && GlobalApplication.getInstance().showInterstitial()){
            GlobalApplication.getInstance().interstitialAd.setAdListener(new StartAdCloseListener(StartActivityClickListener.this));
        }else {
            ((ActivityPresenter) adapter.tracker).startActivity(activity);
        }
    }
}
