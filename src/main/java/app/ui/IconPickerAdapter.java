/*
 * Backs a picker grid of icons given as drawable resource ids. Each cell reuses item_picker_cell
 * and sets its image from the id at its position. The cell's ImageView is kept in a holder stored
 * in the view tag.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalvalor.timetracker.R;

public class IconPickerAdapter extends BaseAdapter{
	public int[] resourceIds;
	public LayoutInflater inflater;

	public IconPickerAdapter(int[] resourceIds, Context context){
		this.resourceIds = resourceIds;
		this.inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return resourceIds.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the resource id boxed as an Integer, so callers can apply it directly with
		// setImageResource.
		return resourceIds[position];
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0, so callers must use the position or getItem, not the id, to
		// tell icons apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IconViewHolder holder;
		View cellView;

		if(convertView == null){
			holder = new IconViewHolder();
			cellView = inflater.inflate(R.layout.item_picker_cell, parent, false);
			holder.icon = (ImageView) cellView.findViewById(R.id.picker_cell_image_view);
			cellView.setTag(holder);
		}else{
			cellView = convertView;
			// Recycled cells always carry an IconViewHolder, because only the branch above creates
			// cells and sets their tag.
			holder = (IconViewHolder) cellView.getTag();
		}

		holder.icon.setImageResource(resourceIds[position]);

		return cellView;
	}

	private static class IconViewHolder{
		public ImageView icon;
	}
}
