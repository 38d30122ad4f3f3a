/*
 * Writes debug-level messages to Android's log, under a caller's tag or under the fixed tag
 * LogUtil.
 */
package common.text.util.log;

import android.util.Log;

/**
 * Debug logging.
 */
public class LogUtil {

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logNumber(String message, int number) {
        Log.d("LogUtil", message + number);
    }
}
