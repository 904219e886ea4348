/*
 * Custom layout for the tracker screen: a recycler list of tracked activities, an empty
 * placeholder, and a floating button. setAdapter creates the two-column grid layout manager and
 * asks the presenter to load activities. So setPresenter must come first, and setAdapter must come
 * before setItems, which uses that layout manager. setItems switches between the list and the
 * empty view and reloads the adapter.
 */
package app.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.TrackerViewContract;
import app.dialog.PresenterContract;
import app.data.TrackedActivity;
import app.ui.ActivityListAdapter;

import com.zalvalor.timetracker.R;

import androidx.recyclerview.widget.DefaultItemAnimator;

import java.util.ArrayList;
import java.util.List;

public class TrackerView extends RelativeLayout implements TrackerViewContract {
    public ActivityListAdapter adapter;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public PresenterContract presenter;
    /**
     * Static, so it holds the button of the most recently built view.
     */
    public static ImageView fabButton;
    public Context context;
    public GridLayoutManager layoutManager;
    public TrackerView(Context context) {
        super(context);

        this.context = context;
        RelativeLayout.inflate(getContext(), R.layout.view_tracker,
                this);
        recyclerView = findViewById(R.id.tracker_list_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        emptyView = findViewById(R.id.empty_list_view);
        fabButton = findViewById(R.id.fabbutton);

    }

    public void setItems(List<TrackedActivity> activities) {
        // Only null shows the empty view; a non-null empty list keeps the list visible.
        if (activities == null) {
            activities = new ArrayList<>();
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        // Each load scrolls back to the top, sets prefetch to the item count, and installs a fresh
        // span lookup bound to this view.
        layoutManager.scrollToPosition(0);
        layoutManager.setInitialPrefetchItemCount(activities.size());
        layoutManager.setSpanSizeLookup(new TrackerSpanSizeLookup(this));
        adapter.setActivities(activities);
        adapter.notifyDataSetChanged();
    }

    public void setAdapter(ActivityListAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(this.adapter);
        // Two columns, so a span size of 2 fills a row and a span size of 1 fills half of it.
        layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);

        presenter.loadActivities();
    }

    public void setPresenter(PresenterContract p) {
        this.presenter = p;
    }
}
