/*
 * Opens a popup menu from a row's more button and sends the chosen item back to the owning
 * adapter. Delete goes through the adapter's confirmation dialog with the row position and path.
 * Share passes the path to the adapter's share intent. Both values are fixed when the row is
 * bound.
 */
package app.offlinepage;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;

import com.velrevel.savefromnet.videodownloader.R;

public class MoreMenuListener implements View.OnClickListener {

    public final OfflinePageFragment.FileAdapter adapter ;

    public final String filePath ;

    public final int position ;

    public MoreMenuListener(OfflinePageFragment.FileAdapter fileAdapter, int position, String path) {
        this.adapter  = fileAdapter;
        this.position  = position;
        this.filePath  = path;
    }


    /**
     * The menu is inflated before it is shown. Any other menu id is ignored but still reported as
     * handled, because the callback returns true.
     */
    public void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(adapter.activity, view);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.delete:
                        adapter.confirmDelete(position, filePath);
                        break;
                    case R.id.share:
                        adapter.shareFile(filePath);
                        break;
                }
                return true;
            }
        });
        popupMenu.inflate(R.menu.html_menu);
        popupMenu.show();
    }
}
