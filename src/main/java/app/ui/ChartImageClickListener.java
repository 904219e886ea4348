/*
 * Handles a click on a stats row's chart button. On a one-in-three draw it tries to show an
 * interstitial, and if one is shown it leaves opening the statistic to ChartAdCloseListener.
 * Otherwise it opens the statistic for its item at once.
 */
package app.ui;

import android.util.Log;
import android.view.View;

import app.data.ActivityStats;

import com.zalvalor.timetracker.share.GlobalApplication;

import java.util.Random;

public class ChartImageClickListener implements View.OnClickListener{
    public final StatsAdapter adapter;
    public final ActivityStats item;

    public ChartImageClickListener(StatsAdapter adapter, ActivityStats item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Random rand = new Random();
        // one in three chance to show an interstitial first
        int randomNumber = rand.nextInt(3);
        Log.e(adapter.logTag, "onClick:chart image--random-- "+randomNumber);
        // Because && short-circuits, showInterstitial() is only called on a draw of 0, and when it
        // returns false the else branch still opens the statistic.
        if (randomNumber == 0 && GlobalApplication.getInstance().showInterstitial()){
            GlobalApplication.getInstance().interstitialAd.setAdListener(new ChartAdCloseListener(ChartImageClickListener.this));
        }else {
            adapter.tracker.showStatistic(item);
        }
    }
}
