package com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Database;

import app.downloader.manager.feature.dailymotion.db.AppDatabase;

import f.a.c.b.f_2;

/**
 * Subclasses must supply the video data access object.
 */
public abstract class velrevel_DmVideoDatabase extends f_2 {
    public abstract AppDatabase videoDao();
}
