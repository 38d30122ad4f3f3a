package standin;

import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;

import java.io.IOException;

/**
 * Points the app's host settings at the stand-in server, as the runs and tests do.
 */
public class StandInHosts {

    public static String use() throws IOException {
        String base = StandInServer.start();
        velrevel_MainActivity.adDataUrl = base + "apps/getdata.php";
        velrevel_MainActivity.adImageBaseUrl = base + "apps/image/";
        velrevel_MainActivity.dailymotionApiUrl = base;
        velrevel_MainActivity.dailymotionMetadataUrl = base + "player/metadata/video/";
        velrevel_MainActivity.vimeoConfigUrl = base + "video/";
        return base;
    }
}
