/*
 * Opens a popup menu from the download_menu resource, anchored on the clicked info button, and
 * passes one row's values to the item handler. adapter.currentItem is read at click time, so it is
 * the last item bound rather than this row's item. The path, name, size, date and duration are
 * this row's.
 */
package app.download.ads;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.velrevel.savefromnet.videodownloader.R;

public class InfoButtonClickListener implements View.OnClickListener {
    public final DownloadedVideosFragment.VideoAdapter adapter;
    public final int position;
    public final String path, name, size, date, duration;

    public InfoButtonClickListener(DownloadedVideosFragment.VideoAdapter adapter, int position, String path, String name, String size, String date, String duration) {
        this.adapter = adapter;
        this.position = position;
        this.path = path;
        this.name = name;
        this.size = size;
        this.date = date;
        this.duration = duration;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popupMenu = new PopupMenu(adapter.context, v);
        popupMenu.setOnMenuItemClickListener(new PopupMenuItemListener(adapter, position, path, adapter.currentItem, name, size, date, duration));
        popupMenu.inflate(R.menu.download_menu);
        popupMenu.show();
    }
}
