/*
 * Opens the player for the row position captured when the row was bound, by delegating to the
 * adapter's playVideo.
 */
package app.download.ads;

import android.view.View;

public class ItemClickListener2 implements View.OnClickListener {
    public final DownloadedVideosFragment.VideoAdapter adapter;
    public final int position;

    public ItemClickListener2(DownloadedVideosFragment.VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onClick(View v) {

        adapter.playVideo(position);
    }
}
