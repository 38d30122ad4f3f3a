package app.settings;

import android.content.DialogInterface;

import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_Setting_Activity;

/**
 * Negative button of the clear-bookmarks dialog: it only closes the dialog.
 */
public class BookmarkCancelListener implements DialogInterface.OnClickListener {

    public BookmarkCancelListener(velrevel_Setting_Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
