/*
 * Acts on the picked row menu entry. Delete goes through the adapter's confirmation dialog, and
 * share goes through its chooser. Property shows a bottom sheet filled from the values captured
 * when the row was bound, stored in the adapter's static detailsDialog field so that it replaces
 * any earlier one.
 */
package app.download.ads;

import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrevel.savefromnet.videodownloader.R;

public class MenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final String fileDate;
    public final MediaItem item;
    public final String filePath;
    public final String fileLength;
    public final  String fileName;
    public final  String fileSize;
    public final  int position;
    public final  DownloadFragment.MediaAdapter adapter;

    public MenuItemListener(DownloadFragment.MediaAdapter adapter, int position, String filePath, MediaItem currentItem, String fileName, String fileSize, String fileDate, String fileLength) {
        this.adapter = adapter;
        this.position = position;
        this.filePath = filePath;
        this.item = currentItem;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileDate = fileDate;
        this.fileLength = fileLength;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Every click is reported as handled because the method always returns true; an id not
        // listed here does nothing.
        switch (item.getItemId()) {
            case R.id.delete:
                // position is the bound position; deleteFile removes that list entry once the file
                // has been deleted.
                this.adapter.deleteFile(this.position, this.filePath);
                break;
            case R.id.property:
                View view = this.adapter.activity.getLayoutInflater().inflate(R.layout.velrevel_dialog_details, null);
                DownloadFragment.MediaAdapter.detailsDialog = new BottomSheetDialog(this.adapter.activity, 0);
                DownloadFragment.MediaAdapter.detailsDialog.setContentView(view);
                TextView titleView = (TextView) view.findViewById(R.id.tv_title);
                TextView nameView = (TextView) view.findViewById(R.id.tv_name);
                TextView locationView = (TextView) view.findViewById(R.id.tv_location);
                TextView sizeView = (TextView) view.findViewById(R.id.tv_size);
                TextView dateView = (TextView) view.findViewById(R.id.tv_date);
                TextView lengthView = (TextView) view.findViewById(R.id.tv_length);
                ((LinearLayout) view.findViewById(R.id.length)).setVisibility(View.GONE);
                sizeView.setText(this.fileSize);
                titleView.setText(this.fileName);
                nameView.setText(this.fileName);
                locationView.setText(this.filePath);
                dateView.setText(this.fileDate);
                lengthView.setText(this.fileLength);
                DownloadFragment.MediaAdapter.detailsDialog.show();
                break;
            case R.id.share:
                this.adapter.shareFile(this.filePath);
                break;
        }
        return true;
    }
}
