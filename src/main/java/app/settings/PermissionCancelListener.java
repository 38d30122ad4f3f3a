/*
 * Negative button of the permission dialog: it cancels the dialog and does nothing else, so the
 * permission stays refused.
 */
package app.settings;

import android.content.DialogInterface;

import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;

/**
 * Closes the permission dialog.
 */
public class PermissionCancelListener implements DialogInterface.OnClickListener {
    public final velrevel_MainActivity activity;

    public PermissionCancelListener(velrevel_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
