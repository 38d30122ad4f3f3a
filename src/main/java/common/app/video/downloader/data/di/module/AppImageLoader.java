/*
 * Opens the file dm_video.db as velrevel_DmVideoDatabase through Room and returns its video DAO
 * for AppComponent.
 */
package common.app.video.downloader.data.di.module;

import android.arch.persistence.room.Room;
import android.content.Context;

import app.downloader.manager.feature.dailymotion.db.AppDatabase;

import com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Database.velrevel_DmVideoDatabase;

/**
 * Module of AppComponent: opens velrevel_DmVideoDatabase with Room and provides its DAO.
 */
public class AppImageLoader {
    public final Context context;

    public AppImageLoader(Context context) {
        this.context = context;
    }

    public AppDatabase provideAppDatabase() {
        // Each call builds a new database instance. AppComponentImpl calls this only once, so a
        // component holds a single instance.
        return Room.databaseBuilder(context, velrevel_DmVideoDatabase.class, "dm_video.db").build().videoDao();
    }
}
