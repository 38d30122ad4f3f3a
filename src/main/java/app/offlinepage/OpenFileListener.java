package app.offlinepage;

import android.support.v4.app.Fragment;
import android.view.View;

import com.velrevel.savefromnet.videodownloader.velrevel_Activity.velrevel_MainActivity;

import app.browser.BrowserFragment;

public class OpenFileListener implements View.OnClickListener {

    public final String filePath;

    public OpenFileListener(OfflinePageFragment.FileAdapter fileAdapter, String path) {
        this.filePath = path;
    }


    public void onClick(View view) {
        Fragment fragment = velrevel_MainActivity.fragmentManager.findFragmentByTag("Browser");
        if ((fragment instanceof BrowserFragment) && fragment.isVisible()) {
            fragment.getFragmentManager().popBackStack();
        }
        velrevel_MainActivity.fragmentManager.popBackStack();
        velrevel_MainActivity.openBrowser("file://" + this.filePath);
    }
}
