/*
 * Loads the saved browser tabs off the UI thread, then either seeds a first home tab or shows the
 * stored tabs in the main activity's tab strip. doInBackground reads every tab through the tab
 * database, using the activity's application context, and returns the list, or null when the
 * activity reference is null. onPostExecute receives that list on the UI thread. An empty list
 * leads to a new TabItem, with a PNG thumbnail of the main layout, passed to addTab. A non-empty
 * list is bound to the shared static tabsRecyclerView as one horizontal row, and the count text
 * and addedTabs are updated.
 */
package com.velrevel.savefromnet.videodownloader.velrevel_Activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;

import com.velrevel.savefromnet.videodownloader.R;

import app.tabs.core.TabDatabase;
import app.tabs.core.TabListAdapter;
import app.tabs.data.TabDaoImpl;
import app.tabs.data.TabItem;
import g.d.a.a.b.k.AppUtils;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class LoadListTask extends AsyncTask {
    /**
     * The activity whose views, strings and database context both callbacks use; the task keeps
     * this reference for its whole lifetime.
     */
    private final velrevel_MainActivity mainActivity;

    public LoadListTask(velrevel_MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public Object doInBackground(Object[] args) {
        List<TabItem> tabs = null;
        Activity activity = mainActivity;
        if(activity != null) {
            // This runs on the worker thread, so the query does not block the UI. The application
            // context, not the activity, is handed to the database singleton.
            tabs = ((TabDaoImpl) TabDatabase.getInstance(activity.getApplicationContext()).database.tabDao()).getAllTabs();
        }

        return tabs;
    }

    @Override
    public void onPostExecute(Object param) {
        // This unchecked cast relies on doInBackground returning either a List<TabItem> or null.
        final List<TabItem> tabs = (List<TabItem>)param;

        super.onPostExecute(tabs);
        if(null != tabs) {
            if(tabs.size() <= 0) {
                // no saved tabs yet: add a home tab with a snapshot of the main view
                float desiredWidth = velrevel_MainActivity.tabThumbWidth;
                float desiredHeight = velrevel_MainActivity.tabThumbHeight;
                Bitmap viewBit = AppUtils.snapshot(mainActivity.mainLayout,
                        desiredWidth,
                        desiredHeight,
                        Bitmap.Config.RGB_565);
                // Stays null if the snapshot returns null or PNG compression fails, and the home
                // tab is then added without a thumbnail.
                byte[] screenshot = null;
                if(null != viewBit) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 does not change the output;
                    // compress returns false when encoding fails.
                    if(viewBit.compress(Bitmap.CompressFormat.PNG, 100, bos)) {
                        screenshot = bos.toByteArray();
                    }
                }
                TabItem tabModel = new TabItem();
                tabModel.title = mainActivity.getString(R.string.HOME_SCREEN);
                tabModel.url = "";
                tabModel.thumbnail = screenshot;
                mainActivity.addTab(tabModel);
            } else {
                velrevel_MainActivity activity = mainActivity;
                if(null != activity) {
                    // The adapter holds the same list instance that is later stored in addedTabs.
                    TabListAdapter adapter = new TabListAdapter(tabs, activity, activity);
                    int spanCount = 1;
                    // With one span the tabs form a single row that scrolls sideways.
                    int orientation = GridLayoutManager.HORIZONTAL;
                    boolean reverse = false;
                    GridLayoutManager layoutManager = new GridLayoutManager(
                            mainActivity,
                            spanCount,
                            orientation,
                            reverse);
                    // If the recycler is not there, nothing is shown and addedTabs keeps its old
                    // value.
                    if(null != velrevel_MainActivity.tabsRecyclerView) {
                        // decorationCount 0 means the decoration has not been added yet. Setting it
                        // to 1 stops repeated loads from stacking more decorations.
                        if (mainActivity.decorationCount == 0) {
                            velrevel_MainActivity.tabsRecyclerView.addItemDecoration(mainActivity.new DotIndicatorDecoration());
                            mainActivity.decorationCount = 1;
                        }
                        velrevel_MainActivity.tabsRecyclerView.setLayoutManager(layoutManager);
                        velrevel_MainActivity.tabsRecyclerView.setAdapter(adapter);
                        // tabCountText is used without its own null check, so it has to exist
                        // whenever tabsRecyclerView does.
                        velrevel_MainActivity.tabCountText.setText(String.valueOf(tabs.size()));
                        velrevel_MainActivity.addedTabs = tabs;
                    }
                }
            }
        }
    }
}
