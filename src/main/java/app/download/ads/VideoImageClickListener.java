/*
 * Opens the player for the row position captured at bind time when the play image is tapped, via
 * the adapter's playVideo.
 */
package app.download.ads;

import android.view.View;

public class VideoImageClickListener implements View.OnClickListener {
    public final DownloadedVideosFragment.VideoAdapter adapter;
    public final int position;

    public VideoImageClickListener(DownloadedVideosFragment.VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        adapter.playVideo(position);
    }
}
