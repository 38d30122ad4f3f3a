/*
 * Recycler adapter for the quality choices in the download sheets. Each row shows a label, starts
 * a background request for the size of that label's stream, and forwards a tap on its download
 * button to RecyclerCallBack. Sizes come from one of two label-keyed maps, chosen by the
 * constructor used: the velrevel_VideoEntityJson map is tried first, and the plain address map is
 * used only when the first is empty. The tag decides whether a tap reports the row position or its
 * label.
 */
package com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Download_Service;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevel.savefromnet.videodownloader.R;

import g.d.a.a.b.k.AppUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class velrevel_QualityListAdapter extends RecyclerView.Adapter<velrevel_QualityListAdapter.QualityListHolder> {

    public Context mContext;
    public ArrayList<String> mList;
    public RecyclerCallBack mCallBack;
    public String mTag;
    /**
     * Overwritten by every size request that completes, so it holds whichever size arrived last
     * rather than a value for each row.
     */
    public String serFileSize = "";
    /**
     * Both maps start empty, so whichever map a constructor does not set stays empty and
     * onBindViewHolder can tell which one is in use.
     */
    public HashMap<String, velrevel_VideoEntityJson> hashMap_v = new HashMap<>();
    public HashMap<String, String> hashMap_dm = new HashMap<>();
    public int qqqqqqqq = 0;

    public interface RecyclerCallBack {
        void onItemClicked(String value);
    }

    public velrevel_QualityListAdapter(Context mContext, ArrayList<String> mList, String tag, HashMap<String, velrevel_VideoEntityJson> hashMap_v, RecyclerCallBack mCallBack) {
        this.mContext = mContext;
        this.mList = mList;
        this.mCallBack = mCallBack;
        this.mTag = tag;
        this.hashMap_v = hashMap_v;
    }

    public velrevel_QualityListAdapter(Context mContext, ArrayList<String> mList, String tag, RecyclerCallBack mCallBack, HashMap<String, String> hashMap_dm) {
        this.mContext = mContext;
        this.mList = mList;
        this.mCallBack = mCallBack;
        this.mTag = tag;
        this.hashMap_dm = hashMap_dm;
    }

    @Override
    public QualityListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QualityListHolder(LayoutInflater.from(this.mContext).inflate(R.layout.velrevel_item_quality_list, parent, false));
    }

    @Override
    public void onBindViewHolder(QualityListHolder viewHolder, int position) {
        String label = this.mList.get(position);
        viewHolder.mTvTitle.setText(label);
        // A new listener is made on each bind, so it carries this bind's position and label.
        viewHolder.mImgIcDownload.setOnClickListener(new velrevel_QualityListAdapter_ItemClick(this, position, label));
        // The label must be a key of the map in use; a missing key in hashMap_v fails at getUrl.
        // When both maps are empty no size is requested, and a recycled row keeps its previous
        // size text.
        if (!this.hashMap_v.isEmpty()) {
            getFileSize(this.hashMap_v.get(label).getUrl(), viewHolder);
        } else if (!this.hashMap_dm.isEmpty()) {
            getFileSize(this.hashMap_dm.get(label), viewHolder);
        }
    }

    // Vimeo entries report their position, the others their quality label
    public final void onItemClick(int position, String label, View view) {
        // Example: with tag "tag_vimeo", a tap on the third row sends "2"; with any other tag it
        // sends the label, such as "720p".
        if (this.mTag.equalsIgnoreCase("tag_vimeo")) {
            this.mCallBack.onItemClicked(String.valueOf(position));
        } else {
            this.mCallBack.onItemClicked(label);
        }
    }

    private void getFileSize(final String url, final QualityListHolder holder) {
        // The row remembers the address of its latest request, so an older result is dropped.
        holder.mTvSize.setTag(url);
        new AsyncTask<Void, Void, Long>() {

            @Override
            public Long doInBackground(Void... voidArr) {
                try {
                    // Opens a GET connection and reads only the Content-Length header;
                    // getContentLength gives -1 when the server sends no length, and any exception
                    // yields 0.
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    long length = connection.getContentLength();
                    connection.disconnect();
                    return length;
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0L;
                }
            }

            @Override
            public void onPostExecute(Long result) {
                super.onPostExecute(result);

                // Runs for every result, stale ones included, before the tag check.
                serFileSize = AppUtils.formatFileSize(result.longValue(), mContext);
                // Example: a row bound to address A is recycled and rebound to B before A's reply
                // arrives; the tag is now B, so A's size is not shown.
                if (url.equals(holder.mTvSize.getTag())) {
                    holder.mTvSize.setText(serFileSize);
                }
            }
        }.execute(new Void[0]);
    }

    @Override
    public int getItemCount() {
        return this.mList.size();
    }

    public class QualityListHolder extends RecyclerView.ViewHolder {
        public TextView mTvSize, mTvTitle;
        public RelativeLayout mImgIcDownload;

        public QualityListHolder(View view) {
            super(view);
            mTvTitle = view.findViewById(R.id.tvQualityTitleItemList);
            mTvSize = view.findViewById(R.id.tvSizeItemList);
            mImgIcDownload = view.findViewById(R.id.imgIcDownloadItemList);
        }
    }
}
