package app.settings;

import com.android.volley.Response;
import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;

/**
 * Hands the promo JSON to the main screen, which fills the promo grid from it.
 */
public class VolleySuccessListener implements Response.Listener<String> {
    public final velrevel_MainActivity activity;

    public VolleySuccessListener(velrevel_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        velrevel_MainActivity.handleAdResponse(activity, response);
    }
}
