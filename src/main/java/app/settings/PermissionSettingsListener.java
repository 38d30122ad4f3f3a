/*
 * Positive button of the permission dialog: it closes the dialog, then opens the system page for
 * this app, which the intent identifies by package name.
 */
package app.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;

/**
 * Opens the app's details page in the system settings, where refused permissions can be granted.
 */
public class PermissionSettingsListener implements DialogInterface.OnClickListener {
    public final velrevel_MainActivity activity;

    public PermissionSettingsListener(velrevel_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a "package:" address holding the app's package name, which is how the details
        // screen is told which app to show.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
