/*
 * Click listener that passes a tap on a quality row's download button to the adapter's
 * onItemClick, along with the position and label fixed when the row was bound.
 */
package com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Download_Service;

import android.view.View;

public class velrevel_QualityListAdapter_ItemClick implements View.OnClickListener {

    public final velrevel_QualityListAdapter qualityListAdapter;
    public final String item;
    /**
     * A fresh listener is created on every bind, so a rebound row reports its new position.
     */
    public final int position;

    public velrevel_QualityListAdapter_ItemClick(velrevel_QualityListAdapter qualityListAdapter, int position, String item) {
        this.qualityListAdapter = qualityListAdapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        this.qualityListAdapter.onItemClick(this.position, this.item, view);
    }
}
