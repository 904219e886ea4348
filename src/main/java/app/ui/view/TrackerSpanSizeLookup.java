/*
 * Gives each item in the tracker's two-column grid its width: view type 2 spans both columns and
 * type 1 spans one. The adapter is read at call time, so the view's adapter must already be set.
 */
package app.ui.view;

import androidx.recyclerview.widget.GridLayoutManager;

public class TrackerSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final TrackerView view;

    public TrackerSpanSizeLookup(TrackerView view) {
        this.view = view;
    }

    @Override
    public int getSpanSize(int position) {
        switch (view.adapter.getItemViewType(position)) {
            case 2:
                return 2;
            case 1:
                return 1;
            default:
                return -1;
        }
    }
}
