/*
 * Backs a picker grid of colour swatches. Each cell reuses item_picker_cell and shows a circle
 * drawable tinted with the colour string at its position. getView keeps the cell's ImageView in a
 * holder stored in the view tag, so a recycled cell skips the findViewById lookup.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalvalor.timetracker.R;

public class ColorPickerAdapter extends BaseAdapter{
	public String[] colors;
	public LayoutInflater inflater;

	public ColorPickerAdapter(String[] colors, Context context){
		this.colors = colors;
		// The inflater is taken once from the context's system service and reused for every new
		// cell.
		this.inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return colors.length;
	}

	@Override
	public Object getItem(int position) {
		return colors[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, as colours have no other identity here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ColorViewHolder holder;
		View cellView;

		if(convertView == null){
			holder = new ColorViewHolder();
			cellView = inflater.inflate(R.layout.item_picker_cell, parent, false);
			holder.icon = (ImageView) cellView.findViewById(R.id.picker_cell_image_view);
			cellView.setTag(holder);
		}else{
			cellView = convertView;
			// A recycled cell always carries a ColorViewHolder, because only the branch above
			// creates cells and sets their tag.
			holder = (ColorViewHolder) cellView.getTag();
		}

		holder.icon.setImageResource(R.drawable.ic_lens_black_24dp);
		// Every entry in colors must be accepted by Color.parseColor, or getView throws for that
		// position.
		holder.icon.setColorFilter(Color.parseColor(colors[position]));

		return cellView;
	}

	private static class ColorViewHolder{
		public ImageView icon;
	}
}
