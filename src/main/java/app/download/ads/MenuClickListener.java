/*
 * Handles a row's info button. It opens a popup anchored to the button, showing the download menu.
 * The row's captured path, name, size, date and length go to a MenuItemListener, which acts on the
 * entry the user picks.
 */
package app.download.ads;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.velrevel.savefromnet.videodownloader.R;

public class MenuClickListener implements View.OnClickListener {
    public final  String fileDate;
    public final  String filePath;
    public final  String fileLength;
    public final  String fileName;
    public final  String fileSize;
    public final  int position;
    public final DownloadFragment.MediaAdapter adapter;

    public MenuClickListener(DownloadFragment.MediaAdapter adapter, int position, String filePath, String fileName, String fileSize, String fileDate, String fileLength) {
        this.adapter = adapter;
        this.position = position;
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileDate = fileDate;
        this.fileLength = fileLength;
    }

    @Override
    public void onClick(View v) {
        // adapter.currentItem is the row bound most recently, which may not be this row. It is
        // passed along unchanged, while this row's own values come from this listener's fields.
        MediaItem currentItem = this.adapter.currentItem;
        PopupMenu popupMenu = new PopupMenu(this.adapter.activity, v);
        popupMenu.setOnMenuItemClickListener(new MenuItemListener(this.adapter, this.position, this.filePath, currentItem, this.fileName, this.fileSize, this.fileDate, this.fileLength));
        // The menu entries come from download_menu; MenuItemListener acts on the ids delete,
        // property and share.
        popupMenu.inflate(R.menu.download_menu);
        popupMenu.show();
    }
}
