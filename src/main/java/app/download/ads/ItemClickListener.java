/*
 * Row tap handler that opens the image viewer activity and passes the bound row position as the
 * "pos" extra. It starts the viewer from the adapter's activity.
 */
package app.download.ads;

import android.content.Intent;
import android.view.View;

import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_Slide_Image_Open;

public class ItemClickListener implements View.OnClickListener {
    public final  int position;
    public final DownloadFragment.MediaAdapter adapter;

    public ItemClickListener(DownloadFragment.MediaAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, velrevel_Slide_Image_Open.class);
        intent.putExtra("pos", this.position);
        this.adapter.activity.startActivity(intent);
    }
}
