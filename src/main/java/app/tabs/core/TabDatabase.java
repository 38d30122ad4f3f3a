package app.tabs.core;

import android.arch.persistence.room.Room;
import android.content.Context;

/**
 * Holds the one tab database of the process, opened on first use.
 */
public class TabDatabase {
    public static TabDatabase instance = null;
    public TabRoomDatabase database;

    public TabDatabase(Context context) {
        database = Room.databaseBuilder(context, TabRoomDatabase.class, "tabs.db").build();
    }

    public static synchronized TabDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new TabDatabase(context);
        }
        return instance;
    }
}
