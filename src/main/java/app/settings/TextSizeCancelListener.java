/*
 * Cancel button of the text size dialog: it dismisses the dialog held in velrevel_MainActivity's
 * static field, so the seek bar's value is never saved.
 */
package app.settings;

import android.view.View;

import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;

/**
 * Closes the text size dialog without saving.
 */
public class TextSizeCancelListener implements View.OnClickListener {
    public final velrevel_MainActivity activity;

    public TextSizeCancelListener(velrevel_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        velrevel_MainActivity.textSizeDialog.dismiss();
    }
}
