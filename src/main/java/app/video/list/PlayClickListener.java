/*
 * Starts inline playback of a row when its play icon is tapped, by handing the captured VideoItem
 * to the holder's bindVideo.
 */
package app.video.list;

import android.view.View;

import app.videos.model.VideoItem;

public class PlayClickListener implements View.OnClickListener {

    public final VideoListAdapter.VideoViewHolder holder;
    public final VideoItem video;

    public PlayClickListener(VideoListAdapter.VideoViewHolder holder, VideoItem video) {
        this.holder = holder;
        this.video = video;
    }

    @Override
    public final void onClick(View view) {
        this.holder.bindVideo(this.video);
    }
}
