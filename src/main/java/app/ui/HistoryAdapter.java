/*
 * Lists recorded time entries. Each row shows the entry's capitalized name, its icon and colour
 * when present, start and end as day, month and time, and its duration. Rows are recycled through
 * a HistoryViewHolder stored in the view tag. Each row's edit button gets a
 * HistoryMenuButtonListener holding this adapter and the record, through which delete and edit
 * reach the shared tracker.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.RecordEntry;
import app.dialog.PresenterContract;

import com.zalvalor.timetracker.R;
import com.zalvalor.timetracker.view.DurationTextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HistoryAdapter extends BaseAdapter {
	public List<RecordEntry> records;

	public Context context;

	public PresenterContract tracker;
	
	public HistoryAdapter(List<RecordEntry> records, PresenterContract tracker, Context context) {
		this.records = records;
		this.context = context;
		this.tracker = tracker;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change whenever records are inserted or removed
		// before a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryViewHolder holder;
        View recordView;

		// Views are looked up only for a newly inflated row; a recycled row gets its holder back
		// from the tag.
		if(convertView == null){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_list_record_history, parent, false);

            TextView nameText = (TextView) view.findViewById(R.id.report_act_name);
            ImageView icon = (ImageView) view.findViewById(R.id.report_act_icon);
            TextView startText = (TextView) view.findViewById(R.id.report_start);
            TextView endText = (TextView) view.findViewById(R.id.report_end);
            DurationTextView duration = (DurationTextView) view.findViewById(R.id.report_act_duration);
            ImageView editButton = (ImageView) view.findViewById(R.id.edit_record_button);

            holder = new HistoryViewHolder(nameText, icon, startText, endText, duration, editButton);

            view.setTag(holder);
            recordView = view;
		}else{
            recordView = convertView;
			holder = (HistoryViewHolder) convertView.getTag();
		}

		RecordEntry record = records.get(position);

        String name = record.name;
        // Capitalizes the first character, so record.name must be non-empty or substring throws.
        name = name.substring(0, 1).toUpperCase() + name.substring(1);
        holder.nameText.setText(name);


        // icon and color are each optional on a record, and only non-null values are applied to
        // the row.
        if (record.icon != null){
            int resId = context.getResources().getIdentifier(
                    record.icon, "drawable", context.getPackageName()
            );
            holder.icon.setImageResource(resId);
        }
        if (record.color != null){
            holder.icon.setColorFilter(Color.parseColor(record.color));
            holder.nameText.setTextColor(Color.parseColor(record.color));
        }

        // Pattern gives day of month, abbreviated month name and 24-hour time in the device's
        // default locale; a new formatter is built for each row.
        DateFormat dateFormat = new SimpleDateFormat("dd MMM HH:mm", Locale.getDefault());

        holder.startText.setText(dateFormat.format(new Date(record.startTime)));
        holder.endText.setText(dateFormat.format(new Date(record.endTime)));

        // startTime and endTime are epoch milliseconds, as they are passed to Date, so their
        // difference is the entry length; for example 90 minutes gives 5,400,000.
        holder.duration.setDurationHourMinSec(record.endTime - record.startTime);

        holder.editButton.setOnClickListener(new HistoryMenuButtonListener(HistoryAdapter.this,
                record
        ));

		return recordView;
	}

	/**
	 * Holds the row's six views so getView can refill a recycled row without searching its layout
	 * again.
	 */
	private static class HistoryViewHolder{
        public TextView nameText;
        public ImageView icon;
        public TextView startText;
        public TextView endText;
        public DurationTextView duration;
        public ImageView editButton;

        public HistoryViewHolder(TextView nameText, ImageView icon,
                                 TextView start, TextView end,
                                 DurationTextView duration, ImageView editButton) {
            this.nameText = nameText;
            this.icon = icon;
            this.startText = start;
            this.endText = end;
            this.duration = duration;
            this.editButton = editButton;
        }
    }
}
