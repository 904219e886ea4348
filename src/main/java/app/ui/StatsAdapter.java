/*
 * Shows a statistics row for each activity: name and icon in the activity's colour, tracked time
 * and, when the item has a target, the target, its label, the signed difference and the distance
 * as a percentage. tolerance arrives in tenths and is kept as a fraction. That fraction sets the
 * band within which the difference is coloured green rather than red when colorizeDifference is
 * on. Each row's chart button gets a ChartImageClickListener, and every getView call also asks the
 * shared GlobalApplication to load an interstitial for those clicks. Rows are recycled through a
 * StatsViewHolder kept in the view tag.
 */
package app.ui;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.ActivityStats;
import app.dialog.PresenterContract;

import com.zalvalor.timetracker.R;
import com.zalvalor.timetracker.share.GlobalApplication;
import com.zalvalor.timetracker.view.DurationTextView;

import java.text.NumberFormat;
import java.util.List;

public class StatsAdapter extends BaseAdapter{
	public List<ActivityStats> items;
	public String logTag = "TAG";

	public PresenterContract tracker;

	public Context context;

	/**
	 * Fraction of the target allowed on either side before a difference counts as a miss.
	 */
	public float tolerance;
	public boolean colorizeDifference;

	public StatsAdapter(List<ActivityStats> items, PresenterContract tracker,
						Context context, int tolerance, boolean colorizeDifference) {
		this.items = items;
		this.tracker = tracker;
		this.context = context;
		// Divides by 10.0F so integer tenths become a fraction: 2 becomes 0.2, a band of plus or
		// minus 20% around the target.
		this.tolerance = tolerance / 10.0F;
		this.colorizeDifference = colorizeDifference;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * One view type for every row: getView sets each field of a recycled row, so it can come back
	 * at any position, however many rows there are.
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StatsViewHolder holder;
        View view;

        // Runs for every row drawn, before the row view is built or recycled.
        GlobalApplication.getInstance().loadInterstitial();
		if(convertView == null){
			view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_stats_act, parent, false);

            TextView activityName = (TextView) view.findViewById(R.id.act_report_act_name);
            DurationTextView activityDuration = (DurationTextView) view.findViewById(R.id.act_report_act_duration);
            DurationTextView targetTime = (DurationTextView) view.findViewById(R.id.target_time);
            TextView targetType = (TextView) view.findViewById(R.id.target_type);
            TextView differenceIndicator = view.findViewById(R.id.differenceIndicator);
            DurationTextView targetDifference = view.findViewById(R.id.target_difference);
            TextView differencePercentage = view.findViewById(R.id.differencePercentage);
            TextView differenceIndicatorPercentage = view.findViewById(R.id.differenceIndicatorPercentage);
            ImageView icon = (ImageView) view.findViewById(R.id.report_act_icon);
            ImageView chartButton = (ImageView) view.findViewById(R.id.chart_image_button);
            RelativeLayout targetContainer = (RelativeLayout) view.findViewById(R.id.target_container);

            holder = new StatsViewHolder(activityName, activityDuration,
					targetTime, targetType,
					differenceIndicator, targetDifference,
					differencePercentage, differenceIndicatorPercentage,
					icon, chartButton, targetContainer);

            view.setTag(holder);
		}else{
			view = convertView;
			// Recycled rows always carry a StatsViewHolder, because only the branch above creates
			// rows and sets their tag.
			holder = (StatsViewHolder) view.getTag();
		}

		ActivityStats item = items.get(position);

		// The icon is looked up by name among this package's drawables, and item.color must be a
		// string Color.parseColor accepts.
		holder.icon.setImageResource(context.getResources().getIdentifier(item.icon, "drawable", context.getPackageName()));
		holder.icon.setColorFilter(Color.parseColor(item.color));

		holder.activityName.setTextColor(Color.parseColor(item.color));
		String name = item.name;
		// Capitalizes the first character, so item.name must be non-empty.
		name = name.substring(0, 1).toUpperCase() + name.substring(1);

		holder.activityName.setText(name);
		holder.activityDuration.setDurationWithLetters(item.trackedTime);

		// Target fields appear only when both a positive target and a label exist; otherwise the
		// container stays INVISIBLE but keeps its space.
		if (item.periodTarget > 0 && item.targetLabel != null){
			holder.targetContainer.setVisibility(View.VISIBLE);
			holder.targetTime.setDurationWithLetters(item.periodTarget);
			holder.targetType.setText(item.targetLabel);
			// The difference is negative when less time was tracked than the target, and its sign
			// is shown separately in differenceIndicator.
			long difference = item.trackedTime - item.periodTarget;
			holder.targetDifference.setDurationWithLetters(difference);
			String symbol = "+";
			// A difference of exactly zero shows "+".
			if (difference < 0) symbol = "-";
			holder.differenceIndicator.setText(symbol);

			String symbolPercentage = symbol;
			holder.differenceIndicatorPercentage.setText(symbolPercentage);
			// This is the relative distance from the target, taken as a magnitude. For example,
			// trackedTime 4500 and target 3600 give 1 - 1.25 = -0.25, shown as 25%.
			float difPercentage = 1 - item.trackedTime / (float)item.periodTarget;
			// Keeps only the magnitude, because the sign is already shown by the indicator text.
			if (difPercentage < 0) difPercentage = difPercentage * (-1);

			float percentageFloat = difPercentage;
			// The percent format multiplies by 100 and follows the default locale, so 0.25 is
			// shown as 25%.
			NumberFormat percentFormat = NumberFormat.getPercentInstance();
			String percentage = percentFormat.format(percentageFloat);
			holder.differencePercentage.setText(percentage);

			// With target 3600 and tolerance 0.1 the green band is 3240 to 3960 inclusive, so 4000
			// is coloured red and 3500 green.
			if (colorizeDifference){
				// outside the tolerance band around the target counts as a miss
				if(item.trackedTime < item.periodTarget * (1.0 - tolerance)
						|| item.trackedTime > item.periodTarget * (1.0 + tolerance)){
					holder.targetDifference.setTextColor(ContextCompat.getColor(context, R.color.red));
					holder.differenceIndicator.setTextColor(ContextCompat.getColor(context, R.color.red));
					holder.differencePercentage.setTextColor(ContextCompat.getColor(context, R.color.red));
					holder.differenceIndicatorPercentage.setTextColor(ContextCompat.getColor(context, R.color.red));
				}else{
					holder.targetDifference.setTextColor(ContextCompat.getColor(context, R.color.green));
					holder.differenceIndicator.setTextColor(ContextCompat.getColor(context, R.color.green));
					holder.differencePercentage.setTextColor(ContextCompat.getColor(context, R.color.green));
					holder.differenceIndicatorPercentage.setTextColor(ContextCompat.getColor(context, R.color.green));
				}
			}

		}else{
			holder.targetContainer.setVisibility(View.INVISIBLE);
		}

		// A new listener is attached on each call so that a recycled row opens the chart of the
		// item it now shows.
		holder.chartButton.setOnClickListener(new ChartImageClickListener(StatsAdapter.this, item));

		// The idle-time row is recognised by comparing its name with the localized idle_time
		// string, and it gets no chart button.
		if (item.name.equals(context.getString(R.string.idle_time))) {
			holder.chartButton.setVisibility(View.GONE);
		} else {
			holder.chartButton.setVisibility(View.VISIBLE);
		}

		// Every row's background is reset to white, including recycled ones.
		view.setBackgroundColor(Color.WHITE);

		return view;
	}

	/**
	 * Holds the row's eleven views so getView can refill a recycled row without searching its
	 * layout again.
	 */
	private static class StatsViewHolder{
		public TextView activityName;
		public DurationTextView activityDuration;
		public DurationTextView targetTime;
        public TextView targetType;
        public TextView differenceIndicator;
        public DurationTextView targetDifference;
        public TextView differencePercentage;
        public TextView differenceIndicatorPercentage;
        public ImageView icon;
		public ImageView chartButton;
		public RelativeLayout targetContainer;

		public StatsViewHolder(TextView activityName, DurationTextView activityDuration,
                               DurationTextView targetTime, TextView targetType,
                               TextView differenceIndicator,
                               DurationTextView targetDifference,
                               TextView differencePercentage,
                               TextView differenceIndicatorPercentage,
                               ImageView icon, ImageView chartButton,
                               RelativeLayout targetContainer) {
			this.activityName = activityName;
			this.activityDuration = activityDuration;
			this.targetTime = targetTime;
            this.targetType = targetType;
            this.differenceIndicator = differenceIndicator;
            this.targetDifference = targetDifference;
            this.differencePercentage = differencePercentage;
            this.differenceIndicatorPercentage = differenceIndicatorPercentage;
            this.icon = icon;
			this.chartButton = chartButton;
			this.targetContainer = targetContainer;
		}
	}
}
