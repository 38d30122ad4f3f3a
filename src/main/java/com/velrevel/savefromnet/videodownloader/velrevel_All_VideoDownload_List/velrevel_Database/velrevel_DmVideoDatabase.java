/*
 * Declares the Room database with VideoItem as its only entity at schema version 1, exposing the
 * AppDatabase DAO through videoDao().
 */
package com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Database;

import app.downloader.manager.feature.dailymotion.db.AppDatabase;
import app.videos.model.VideoItem;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = {VideoItem.class}, version = 1)
public abstract class velrevel_DmVideoDatabase extends RoomDatabase {
    public abstract AppDatabase videoDao();
}
