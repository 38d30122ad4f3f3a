/*
 * Error half of the promo request: no grid items are added, and the failure is only written to the
 * debug log.
 */
package app.settings;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;

import common.text.util.log.LogUtil;

/**
 * A failed promo request leaves the grid empty; the failure is logged.
 */
public class VolleyErrorListener implements Response.ErrorListener {
    public final velrevel_MainActivity activity;

    public VolleyErrorListener(velrevel_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error's own string form is appended, so the log line tells which failure occurred.
        LogUtil.logDebug("VolleyErrorListener", "promo request failed: " + error);
    }
}
