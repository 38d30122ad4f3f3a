/*
 * Forwards a tap on a row's share control to the adapter's VideoActionListener, along with the
 * holder's share layout and its adapter position at tap time.
 */
package app.video.list;

import android.view.View;

public class ShareClickListener implements View.OnClickListener {

    public final VideoListAdapter.VideoViewHolder holder;

    public ShareClickListener(VideoListAdapter.VideoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        this.holder.adapter.actionListener.onShareClick(holder.shareLayout, holder.getAdapterPosition());
    }
}
