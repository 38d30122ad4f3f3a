package common.app.video.downloader;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import common.text.util.log.LogUtil;

/**
 * Image loading listener of the promo grids (main screen and exit screen): a promo icon that can't
 * be loaded keeps the placeholder, and the failure is logged.
 */
public class AdImageListener extends SimpleImageLoadingListener {
    public final RecyclerView.Adapter adapter;

    public AdImageListener(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        LogUtil.logDebug("AdImageListener", "promo icon failed: " + imageUri + " " + failReason.getType());
    }
}
