/*
 * Shows each TabItem of a caller-owned list as a card and forwards taps to a TabActionListener.
 * The adapter keeps the list by reference and reads it on every bind and click. A caller that adds
 * or removes tabs must therefore change that same list and then notify the adapter. Each click
 * passes the tab and its current adapter position, and the listener does the actual selecting or
 * deleting.
 */
package app.tabs.core;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevel.savefromnet.videodownloader.R;

import app.tabs.data.TabItem;

import java.util.List;

/**
 * Cards of the tab switcher: thumbnail, title and close. A tap on the card selects the tab, a tap
 * on close deletes it.
 */
public class TabListAdapter extends RecyclerView.Adapter<TabListAdapter.TabViewHolder> {
    /**
     * Shared with the caller, not copied: getItemCount and every bind read it live.
     */
    public final List<TabItem> tabs;
    public final Context context;
    public final TabActionListener listener;

    public TabListAdapter(List<TabItem> tabs, Context context, TabActionListener listener) {
        this.tabs = tabs;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_list_item, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TabViewHolder holder, int position) {
        TabItem tabItem = tabs.get(position);
        holder.title.setText(tabItem.title);
        // A null thumbnail shows the logo. Otherwise the stored bytes are decoded again on every
        // bind, on the UI thread.
        if (tabItem.thumbnail != null) {
            holder.thumbnail.setImageBitmap(BitmapFactory.decodeByteArray(tabItem.thumbnail, 0, tabItem.thumbnail.length));
        } else {
            holder.thumbnail.setImageResource(R.drawable.logo);
        }
        // Both click handlers read the holder's position at click time instead of using the bound
        // position. The card may have moved since it was bound, for example after an earlier tab
        // was deleted.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                listener.onTabSelected(tabs.get(pos), pos);
            }
        });
        holder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                listener.onTabDeleted(tabs.get(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    public static class TabViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final TextView title;
        public final TextView close;

        public TabViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.tab_thumbnail);
            title = (TextView) itemView.findViewById(R.id.tab_title);
            close = (TextView) itemView.findViewById(R.id.tab_close);
        }
    }
}
