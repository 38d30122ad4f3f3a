package app.settings;

import android.view.View;
import android.widget.Toast;

import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;

import app.videos.model.VideoItem;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

/**
 * Shows the cached trending videos on the main screen, or hides the spinner and tells of a failure.
 */
public class VideoListErrorListener extends DisposableSingleObserver<List<VideoItem>> {
    public final velrevel_MainActivity activity;

    public VideoListErrorListener(velrevel_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<VideoItem> videos) {
        activity.showVideos();
    }

    @Override
    public void onError(Throwable e) {
        activity.progressBar.setVisibility(View.INVISIBLE);
        Toast.makeText(activity, "Error! " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
