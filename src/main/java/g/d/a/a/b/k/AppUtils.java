package g.d.a.a.b.k;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.format.Formatter;
import android.view.View;

import java.io.ByteArrayOutputStream;

import common.ads.sdk.core.helper.setup.SdkInitializer;

/**
 * The project's own static helpers: screen width, view snapshots for tab thumbnails, file sizes
 * and the ad SDK's hooks.
 */
public class AppUtils {

    // Screen width in pixels, set by velrevel_MainActivity.onCreate.
    public static int screenWidth;

    // Snapshot of the view scaled to w x h; null while the view has no size.
    public static Bitmap snapshot(View view, float w, float h, Bitmap.Config config) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap((int) w, (int) h, config);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(w / view.getWidth(), h / view.getHeight());
        view.draw(canvas);
        return bitmap;
    }

    public static byte[] toPngBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    public static String formatFileSize(long bytes, Context context) {
        return Formatter.formatFileSize(context, bytes);
    }

    public static void showAd() {
        SdkInitializer.showAd();
    }

    public static void initAds(Activity activity) {
        SdkInitializer.getInstance();
    }
}
