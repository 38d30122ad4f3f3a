/*
 * Handles the row menu actions for one captured row: delete and share go to the adapter with the
 * row's path. The property action shows a bottom sheet with the row's details. Every click returns
 * true, so the menu event counts as consumed even for ids not matched.
 */
package app.download.ads;

import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.velrevel.savefromnet.videodownloader.R;

public class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final DownloadedVideosFragment.VideoAdapter adapter;
    public final int position;
    public final String path;
    public final VideoItem videoItem;
    public final String name;
    public final String size;
    public final String date;
    public final String duration;

    public PopupMenuItemListener(DownloadedVideosFragment.VideoAdapter adapter, int position, String path, VideoItem videoItem, String name, String size, String date, String duration) {
        this.adapter = adapter;
        this.position = position;
        this.path = path;
        this.videoItem = videoItem;
        this.name = name;
        this.size = size;
        this.date = date;
        this.duration = duration;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                adapter.confirmDelete(position,path);
                break;
            case R.id.share:
                adapter.shareFile(path);
                break;
            case R.id.property: {
                View view = adapter.context.getLayoutInflater().inflate(R.layout.velrevel_dialog_details, null);
                // The sheet is kept in the adapter's static detailsDialog field, replacing any
                // earlier one.
                DownloadedVideosFragment.VideoAdapter.detailsDialog = new BottomSheetDialog(adapter.context, 0);
                DownloadedVideosFragment.VideoAdapter.detailsDialog.setContentView(view);
                TextView titleView = (TextView) view.findViewById(R.id.tv_title);
                TextView nameView = (TextView) view.findViewById(R.id.tv_name);
                TextView locationView = (TextView) view.findViewById(R.id.tv_location);
                TextView sizeView = (TextView) view.findViewById(R.id.tv_size);
                TextView dateView = (TextView) view.findViewById(R.id.tv_date);
                TextView lengthView = (TextView) view.findViewById(R.id.tv_length);
                sizeView.setText(size);
                // Title and name both show the file name; the length field shows the duration
                // text, which is null when no duration could be read.
                titleView.setText(name);
                nameView.setText(name);
                locationView.setText(path);
                dateView.setText(date);
                lengthView.setText(duration);
                DownloadedVideosFragment.VideoAdapter.detailsDialog.show();
                break;
            }
        }
        return true;
    }
}
