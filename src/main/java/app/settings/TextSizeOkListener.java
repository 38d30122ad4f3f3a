/*
 * OK button of the text size dialog: it stores the seek bar's value under "textchange", applies it
 * to the browser page if one exists, then dismisses the dialog.
 */
package app.settings;

import android.content.SharedPreferences;
import android.view.View;

import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;

import app.browser.BrowserFragment;

/**
 * Saves the chosen text size, applies it to an open page and closes the dialog.
 */
public class TextSizeOkListener implements View.OnClickListener {
    public final velrevel_MainActivity activity;

    public TextSizeOkListener(velrevel_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int size = activity.textSizeSeekBar.getProgress();
        // BrowserFragment reads this same key when it creates its view, so pages opened later also
        // use the size.
        SharedPreferences.Editor editor = velrevel_MainActivity.appPrefs.edit();
        editor.putInt("textchange", size);
        editor.apply();
        // Null until a browser view has been created in this process; then only the preference is
        // saved.
        if (BrowserFragment.agentWeb != null) {
            BrowserFragment.agentWeb.getWebCreator().getWebView().getSettings().setTextZoom(size);
        }
        velrevel_MainActivity.textSizeDialog.dismiss();
    }
}
