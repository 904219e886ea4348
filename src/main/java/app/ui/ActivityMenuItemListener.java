/*
 * Acts on the menu item chosen for an activity row. Delete asks the tracker to confirm deletion of
 * that row's activity. Edit casts the tracker to ActivityPresenter, stores the activity as the
 * selected one and opens the edit view.
 */
package app.ui;

import androidx.appcompat.widget.PopupMenu;

import android.view.MenuItem;

import app.dialog.ActivityPresenter;

import com.zalvalor.timetracker.R;

public class ActivityMenuItemListener implements PopupMenu.OnMenuItemClickListener{
    public final ActivityMenuButtonListener menuOpener;

    public ActivityMenuItemListener(ActivityMenuButtonListener menuOpener) {
        this.menuOpener = menuOpener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()){
            case R.id.item_delete:
                menuOpener.adapter.tracker.confirmDeleteActivity(menuOpener.activity);
                break;

            case R.id.item_edit: {
                // Assumes the adapter's tracker is an ActivityPresenter; any other
                // PresenterContract throws ClassCastException here.
                ActivityPresenter presenter = (ActivityPresenter) menuOpener.adapter.tracker;
                // selectedActivity is set before showActivityEdit() is called, so the presenter edits
                // this row's activity.
                presenter.selectedActivity = menuOpener.activity;
                presenter.showActivityEdit();
                break;
            }
        }
        // Returns true for every item, including ids matched by neither case, so the click is
        // always reported as handled.
        return true;
    }
}
