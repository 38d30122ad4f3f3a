package app.videos.listener;

import android.view.View;

/**
 * Row actions of VideoListAdapter, reported with the row's adapter position.
 */
public interface VideoActionListener {
    void onDownloadClick(View view, int position);

    void onShareClick(View view, int position);
}
