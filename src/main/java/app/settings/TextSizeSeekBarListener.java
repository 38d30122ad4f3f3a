/*
 * Updates the dialog's text as the seek bar moves, whether the user drags it or code sets it; the
 * touch callbacks do nothing.
 */
package app.settings;

import android.widget.SeekBar;

import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;

/**
 * Shows the seek bar's value as a percentage in the text size dialog.
 */
public class TextSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final velrevel_MainActivity activity;

    public TextSizeSeekBarListener(velrevel_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A progress of 120 shows "120%", the same number TextSizeOkListener applies as the page's
        // text zoom.
        activity.textSizeValue.setText(String.valueOf(progress) + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
