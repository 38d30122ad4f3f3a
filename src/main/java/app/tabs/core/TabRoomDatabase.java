/*
 * Declares the Room database that holds the TabItem table at schema version 1, without exporting
 * its schema. Callers reach the tab DAO through tabDao().
 */
package app.tabs.core;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import app.tabs.data.TabDao;
import app.tabs.data.TabItem;

/**
 * The Room database of the saved tabs.
 */
@Database(entities = {TabItem.class}, version = 1, exportSchema = false)
public abstract class TabRoomDatabase extends RoomDatabase {
    public abstract TabDao tabDao();
}
