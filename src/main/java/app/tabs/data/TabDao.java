/*
 * Room DAO over the TabItem table: it reads every row, inserts one tab, and deletes one tab by its
 * primary key. TabDaoImpl implements it against a RoomDatabase.
 */
package app.tabs.data;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

/**
 * Access to the saved tabs.
 */
@Dao
public interface TabDao {
    @Query("SELECT * FROM TabItem")
    List<TabItem> getAllTabs();

    @Insert
    void insert(TabItem tabItem);

    @Delete
    void delete(TabItem tabItem);
}
