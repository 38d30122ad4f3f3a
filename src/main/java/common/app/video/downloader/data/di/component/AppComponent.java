package common.app.video.downloader.data.di.component;

import app.downloader.manager.feature.dailymotion.db.AppDatabase;

/**
 * The application's component (velrevel_VideoApplication.getAppComponent()): hands out the one
 * video DAO.
 */
public interface AppComponent {
    AppDatabase appDatabase();
}
