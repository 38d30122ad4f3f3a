/*
 * Concrete TabRoomDatabase. It builds the SQLite open helper that creates, checks and opens the
 * TabItem table, registers that table for invalidation tracking, and hands out a single
 * TabDaoImpl. RoomOpenHelper drives the delegate's hooks: createAllTables on a new file,
 * validateMigration after migrating, and onOpen on each open. onOpen must run before queries,
 * because it stores the database and starts the invalidation tracker.
 */
package app.tabs.core;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import app.tabs.data.TabDao;
import app.tabs.data.TabDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public final class TabRoomDatabase_Impl extends TabRoomDatabase {
  /**
   * volatile, so the unsynchronized first check in tabDao sees a fully built DAO that another
   * thread published.
   */
  private volatile TabDao _tabDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column types and nullability here must match what validateMigration expects, or an
        // open after a migration throws.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TabItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `title` TEXT, `thumbnail` BLOB)");
        // Stores the identity string that RoomOpenHelper checks against the one passed below when
        // the database opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e646acf55f9f869dccdc0798a8ef8797\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `TabItem`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // Tracking starts on this connection before any registered callback sees the database.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTabItem = new HashMap<String, TableInfo.Column>(4);
        _columnsTabItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTabItem.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsTabItem.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTabItem.put("thumbnail", new TableInfo.Column("thumbnail", "BLOB", false, 0));
        final TableInfo _infoTabItem = new TableInfo("TabItem", _columnsTabItem, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingTabItem = TableInfo.read(_db, "TabItem");
        // Compares the table's name, columns, foreign keys and indices. Any difference aborts the
        // open, and the message carries both descriptions.
        if (!_infoTabItem.equals(_existingTabItem)) {
          throw new IllegalStateException("Migration didn't properly handle TabItem(app.tabs.data.TabItem).\n"
                  + " Expected:\n" + _infoTabItem + "\n"
                  + " Found:\n" + _existingTabItem);
        }
      }
    }, "e646acf55f9f869dccdc0798a8ef8797", "e646acf55f9f869dccdc0798a8ef8797");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "TabItem");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the delete and the vacuum below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TabItem`");
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the delete succeeded. Without setTransactionSuccessful, the delete is
      // rolled back.
      super.endTransaction();
      // The full WAL checkpoint and the VACUUM shrink the file. SQLite refuses VACUUM inside a
      // transaction, so it is skipped while an outer transaction is still open on this connection.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TabDao tabDao() {
    // Double-checked locking: at most one TabDaoImpl is created, even if threads race on the first
    // call.
    if (_tabDao != null) {
      return _tabDao;
    } else {
      synchronized(this) {
        if(_tabDao == null) {
          _tabDao = new TabDaoImpl(this);
        }
        return _tabDao;
      }
    }
  }
}
