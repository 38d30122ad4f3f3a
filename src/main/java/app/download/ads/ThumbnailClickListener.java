/*
 * Opens the player for the row position captured at bind time when the thumbnail is tapped, via
 * the adapter's playVideo.
 */
package app.download.ads;

import android.view.View;

public class ThumbnailClickListener implements View.OnClickListener {
    public final DownloadedVideosFragment.VideoAdapter adapter;
    public final int position;

    public ThumbnailClickListener(DownloadedVideosFragment.VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        adapter.playVideo(position);
    }
}
