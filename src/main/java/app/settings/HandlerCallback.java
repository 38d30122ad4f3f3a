package app.settings;

import android.os.Handler;
import android.os.Message;

import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;

/**
 * Handles the main screen's messages: 111, sent by the exit screen, closes the app.
 */
public class HandlerCallback implements Handler.Callback {
    public final velrevel_MainActivity activity;

    public HandlerCallback(velrevel_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 111) {
            activity.finish();
            return true;
        }
        return false;
    }
}
