/*
 * Receives the saved-videos result for the My Videos screen and passes the list to it. It shows
 * the empty-state view when the list is null or empty. On error it hides that view and toasts the
 * message.
 */
package app.videos.list;

import android.view.View;
import android.widget.Toast;

import io.reactivex.observers.DisposableSingleObserver;

import com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Activity.velrevel_MyVideos;

import java.util.List;

public class MyVideosCallback extends DisposableSingleObserver<Object> {
    public final velrevel_MyVideos videosScreen;

    public MyVideosCallback(velrevel_MyVideos myVideos) {
        this.videosScreen = myVideos;
    }

    public void onSuccess(Object result) {
        List videoItems;
        videoItems = (List) result;
        this.videosScreen.showVideoList(videoItems);
        if (videoItems != null && videoItems.size() != 0) {
            this.videosScreen.noVideosStatus.setVisibility(View.GONE);
        } else {
            this.videosScreen.noVideosStatus.setVisibility(View.VISIBLE);
        }
    }

    public void onError(Throwable e) {
        this.videosScreen.noVideosStatus.setVisibility(View.GONE);
        // Prefixing an empty string turns a null message into the text "null" instead of throwing.
        Toast.makeText(this.videosScreen, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
