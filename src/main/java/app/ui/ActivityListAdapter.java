/*
 * Binds a list of TrackedActivity items into a RecyclerView, one row each, showing the capitalized
 * name, a tinted icon, a running chronometer while the activity is started, and either a target
 * countdown or nothing. onCreateViewHolder inflates an ActivityViewHolder, and onBindViewHolder
 * fills it and attaches edit, start and stop listeners. Those listeners hold this adapter and the
 * row's item, and reach the shared PresenterContract through the tracker field. A holder keeps its
 * CountDownTimer across binds, so each bind cancels the old timer before it may start a new
 * ActivityTimerTick. setActivities only swaps the list reference and does not notify the
 * RecyclerView.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.TrackedActivity;
import app.dialog.PresenterContract;

import com.zalvalor.timetracker.R;
import com.zalvalor.timetracker.view.DurationTextView;

import java.util.List;

public class ActivityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public String logTag = "TAG";

	public List<TrackedActivity> activities;

	public PresenterContract tracker;

	public Context context;

	public ActivityListAdapter(List<TrackedActivity> activities, PresenterContract tracker, Context context) {
		this.activities = activities;
		this.tracker = tracker;
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder wrapper;

        // attachToRoot is false because the RecyclerView adds the item view to the parent itself;
        // the same layout serves both view types.
        wrapper = new ActivityViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_main_act, parent, false), null);

		return wrapper;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ActivityViewHolder h = (ActivityViewHolder) holder;
		TrackedActivity item = activities.get(position);

		// item.color must be a string Color.parseColor accepts, such as "#RRGGBB", or the bind
		// throws IllegalArgumentException.
		h.nameText.setTextColor(Color.parseColor(item.color));
		// The icon and its colour are set on every bind, as a holder is rebound to other activities.
		h.iconImage.setTag(item.icon);
		// The drawable is looked up by the name stored in item.icon within this app's package;
		// getIdentifier returns 0 when no drawable has that name.
		h.iconImage.setImageResource(
				context.getResources().getIdentifier(item.icon, "drawable", context.getPackageName())
		);
		h.iconImage.setColorFilter(Color.parseColor(item.color));

		String name = item.name;
		// Upper-cases only the first character, so item.name must be non-empty or substring
		// throws.
		name = name.substring(0, 1).toUpperCase() + name.substring(1);

		h.nameText.setText(name);

		h.editButton.setOnClickListener(new ActivityMenuButtonListener(
                ActivityListAdapter.this, item
		));

		// started holds the start time in epoch milliseconds while running and 0 once stopped, so
		// any positive value means running.
		if (item.started > 0){
            h.stopButton.setVisibility(View.VISIBLE);
            h.startButton.setVisibility(View.GONE);

            // Converts a wall-clock start into the elapsedRealtime base the Chronometer counts
            // from. For example, started 10 minutes ago gives base = elapsedRealtime - 600,000, so
            // the chronometer reads 10:00 and keeps counting.
            h.runningTimeChronometer.setBase(SystemClock.elapsedRealtime() - (System.currentTimeMillis() - item.started));
            h.runningTimeChronometer.setVisibility(View.VISIBLE);
            h.runningTimeChronometer.start();
        }

		// Target
        if (h.countDownTimer != null) {
            // Stops the countdown left by this holder's previous bind, which may belong to another
            // activity, so it can no longer write into targetText.
            h.countDownTimer.cancel();
        }

        if (item.targetType == 1 && item.targetTime > 0) {
            if (item.started > 0) {
                // This value is in milliseconds: the target minus the running time. For example,
                // a 2 h target 10 min after the start leaves 6,600,000 ms.
                long millisInFuture = item.targetTime - (System.currentTimeMillis() - item.started);
                long countDownInterval = 1000;
                // A remaining time of zero or less means the target was already reached before
                // this bind, so no timer is started.
                if (millisInFuture > 0) {
                    CountDownTimer timer = new ActivityTimerTick(h, millisInFuture, countDownInterval);
                    // start() returns the same timer, so storing it lets the next bind of this
                    // holder cancel it.
                    h.countDownTimer = timer.start();
					h.targetIcon.setImageResource(R.drawable.ic_timer_black_24dp);
				} else {
                    h.targetText.setText(R.string.completed);
                    h.targetIcon.setImageResource(R.drawable.ic_done_black_24dp);
                }
            } else {
                // When the activity is not running, the full target is shown.
                h.targetText.setDurationHourMinSec(item.targetTime);
                h.targetIcon.setImageResource(R.drawable.ic_timer_black_24dp);
            }
        } else {
            // A holder rebound from a weekly-target row would keep that target otherwise.
            h.targetText.setText("");
            h.targetIcon.setImageDrawable(null);
        }

        // Start and stop listeners are recreated on every bind so that they always refer to the
        // item now shown in the row.
        h.startButton.setOnClickListener(new StartActivityClickListener(ActivityListAdapter.this, item));
        h.stopButton.setOnClickListener(new StopActivityClickListener(ActivityListAdapter.this, item));
	}

    /**
     * Caches the row views found once in item_list_main_act, plus the CountDownTimer currently
     * updating targetText. onBindViewHolder cancels that timer and replaces it.
     */
    public class ActivityViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView iconImage;
        public Chronometer runningTimeChronometer;
        public ImageView stopButton;
        public ImageView startButton;
        public ImageView editButton;
        public DurationTextView targetText;
		public ImageView targetIcon;
        /**
         * Stays null until the first countdown for this holder is started.
         */
        public CountDownTimer countDownTimer;

        public ActivityViewHolder(View itemView, StopActivityClickListener stopListener) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.act_name_text);
            iconImage = (ImageView) itemView.findViewById(R.id.icon_image);
            runningTimeChronometer = (Chronometer) itemView
                    .findViewById(R.id.running_time_chronometer);
            stopButton = (ImageView) itemView.findViewById(R.id.stop_act_tracker_button);
            startButton = (ImageView) itemView.findViewById(R.id.start_act_tracker_button);
            editButton = (ImageView) itemView.findViewById(R.id.edit_act_button);
            targetText = (DurationTextView) itemView.findViewById(R.id.target_text);
			targetIcon = (ImageView) itemView.findViewById(R.id.target_icon);
        }
    }


	public final void setActivities(List<TrackedActivity> activities) {
		this.activities = activities;
	}

    /**
     * Counts down the time left to the target for one holder, rewriting targetText on each tick,
     * for example once a second as set in onBindViewHolder, and showing the completed text when
     * the count ends.
     */
    public class ActivityTimerTick extends CountDownTimer {
        public ActivityViewHolder holder;

        public ActivityTimerTick(ActivityViewHolder holder, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.holder = holder;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            holder.targetText.setDurationHourMinSec(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            holder.targetText.setText(R.string.completed);
            holder.countDownTimer.cancel();
        }
    }

	/**
	 * Returns 2 for a running row and 1 for a stopped one. RecyclerView pools holders by this
	 * value, so a holder that was bound to a running row is reused for running rows.
	 */
	@Override
	public int getItemViewType(int position) {
		TrackedActivity item = activities.get(position);

		if (item.started > 0) {
			return 2;
		} else {
			return 1;
		}
	}

	@Override
	public int getItemCount() {
		return activities.size();
	}
}
