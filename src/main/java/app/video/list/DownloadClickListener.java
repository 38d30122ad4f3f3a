/*
 * Forwards a tap on a row's download control to the adapter's VideoActionListener, passing null
 * for the view and the holder's adapter position at tap time.
 */
package app.video.list;

import android.view.View;

public class DownloadClickListener implements View.OnClickListener {

    public final VideoListAdapter.VideoViewHolder holder;

    public DownloadClickListener(VideoListAdapter.VideoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        this.holder.adapter.actionListener.onDownloadClick(null, holder.getAdapterPosition());
    }
}
