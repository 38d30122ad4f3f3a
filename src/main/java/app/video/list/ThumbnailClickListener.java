/*
 * Starts inline playback of a row when its thumbnail is tapped, by handing the captured VideoItem
 * to the holder's bindVideo, the same way as the play icon.
 */
package app.video.list;

import android.view.View;

import app.videos.model.VideoItem;

public class ThumbnailClickListener implements View.OnClickListener {

    public final VideoListAdapter.VideoViewHolder holder;
    public final VideoItem video;

    public ThumbnailClickListener(VideoListAdapter.VideoViewHolder holder, VideoItem video) {
        this.holder = holder;
        this.video = video;
    }

    @Override
    public final void onClick(View view) {
        this.holder.bindVideo(this.video);
    }
}
