/*
 * Implements TabDao with prepared SQL over the TabItem table. Each write goes through an adapter
 * that binds the entity's fields to statement parameters inside a database transaction. Reads map
 * cursor rows back into new TabItem objects. Null strings and thumbnails are bound as SQL NULL and
 * come back as null.
 */
package app.tabs.data;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public final class TabDaoImpl implements TabDao {
  public final RoomDatabase database;
  public final EntityInsertionAdapter<TabItem> insertionAdapter;
  public final EntityDeletionOrUpdateAdapter<TabItem> deletionAdapter;
  public final EntityDeletionOrUpdateAdapter<TabItem> updateAdapter;

  public TabDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<TabItem>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next autoincrement id.
        // For example, a new TabItem with id 0 gets the next free id, while id 5 is inserted as 5
        // and aborts if row 5 already exists. The assigned id is not written back to the object.
        return "INSERT OR ABORT INTO `TabItem`(`id`,`url`,`title`,`thumbnail`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TabItem value) {
        stmt.bindLong(1, value.id);
        if (value.url == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.url);
        }
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.thumbnail == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, value.thumbnail);
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<TabItem>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TabItem` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TabItem value) {
        // Only the id is matched, so deleting a TabItem whose id is still 0 removes no row.
        stmt.bindLong(1, value.id);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<TabItem>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `TabItem` SET `id` = ?,`url` = ?,`title` = ?,`thumbnail` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TabItem value) {
        // The id is bound twice: once as the new value and once, at index 5, in the WHERE clause.
        stmt.bindLong(1, value.id);
        if (value.url == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.url);
        }
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.thumbnail == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, value.thumbnail);
        }
        stmt.bindLong(5, value.id);
      }
    };
  }

  @Override
  public void insert(TabItem tabItem) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    database.beginTransaction();
    try {
      insertionAdapter.insert(tabItem);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(TabItem tabItem) {
    database.beginTransaction();
    try {
      deletionAdapter.handle(tabItem);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<TabItem> getAllTabs() {
    final String _sql = "SELECT * FROM TabItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
      // Presized to the row count. An empty table gives an empty list, never null.
      final List<TabItem> _result = new ArrayList<TabItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TabItem _item = new TabItem();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.thumbnail = _cursor.getBlob(_cursorIndexOfThumbnail);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
