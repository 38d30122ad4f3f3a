// Stand-in for the third-party ad SDK's initializer, which is not to be had: it shows no ad and
// prompts for no rating; it only keeps the screen width that the promo grid sizes its cells by.
package common.ads.sdk.core.helper.setup;

import android.app.Activity;

public class SdkInitializer {

    public static int screenWidth;

    private static SdkInitializer instance;

    public static SdkInitializer getInstance() {
        if (instance == null) {
            instance = new SdkInitializer();
        }
        return instance;
    }

    public static void showAd() {
    }

    public static void promptRating(Activity activity) {
    }
}
