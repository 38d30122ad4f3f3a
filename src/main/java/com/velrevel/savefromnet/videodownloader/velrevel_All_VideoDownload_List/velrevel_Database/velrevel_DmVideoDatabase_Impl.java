/*
 * Implements velrevel_DmVideoDatabase for Room. createOpenHelper builds the SQLite helper, whose
 * delegate creates, drops and validates the DmVideo table and records the identity hash.
 * createInvalidationTracker watches that table, and clearAllTables empties it. videoDao lazily
 * builds one VideoDao that every caller then shares. When a connection opens, it is stored in
 * mDatabase and the invalidation tracker is set up before any registered callback runs.
 */
package com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Database;

import android.annotation.SuppressLint;
import android.content.Context;

import app.downloader.manager.feature.dailymotion.db.AppDatabase;
import app.downloader.manager.feature.dailymotion.db.VideoDao;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public final class velrevel_DmVideoDatabase_Impl extends velrevel_DmVideoDatabase {
  /**
   * Volatile, so that a thread reading it outside the lock in videoDao sees a fully built
   * VideoDao; it is null until the first videoDao call.
   */
  public volatile AppDatabase daoInstance;

  @Override
  @SuppressLint("RestrictedApi")
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Factory factory = config.sqliteOpenHelperFactory;
    final Context context = config.context;
    final String name = config.name;
    // Passes schema version 1. The first hash must equal the identity_hash written into
    // room_master_table below, so any change to the DmVideo table needs its CREATE statement, that
    // hash and the check in validateMigration() changed together.
    final RoomOpenHelper openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // id is the NOT NULL primary key, favorite and watchLater are NOT NULL integers, and
        // thumbnail480 and title may be null; validateMigration expects exactly these flags.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DmVideo` (`id` TEXT NOT NULL, `thumbnail480` TEXT, `title` TEXT, `favorite` INTEGER NOT NULL, `watchLater` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // A fixed row id means INSERT OR REPLACE overwrites the single row rather than adding
        // another one each time.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"565e6bff26a63debbd34e9b7299e4854\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Only DmVideo is dropped here; room_master_table is left in place.
        db.execSQL("DROP TABLE IF EXISTS `DmVideo`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        // The null check skips the loop when there is no callback list; callbacks run in list
        // order.
        if (velrevel_DmVideoDatabase_Impl.this.mCallbacks != null) {
          for (int i = 0, _size = velrevel_DmVideoDatabase_Impl.this.mCallbacks.size(); i < _size; i++) {
            velrevel_DmVideoDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The order is needed because the callbacks below run only after the connection is stored
        // and the tracker is set up on it.
        velrevel_DmVideoDatabase_Impl.this.mDatabase = db;
        velrevel_DmVideoDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (velrevel_DmVideoDatabase_Impl.this.mCallbacks != null) {
          for (int i = 0, _size = velrevel_DmVideoDatabase_Impl.this.mCallbacks.size(); i < _size; i++) {
            velrevel_DmVideoDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase db) {
        // Builds the expected schema: each Column holds the name, type, not-null flag and primary
        // key position, which is 1 for id and 0 for the rest, with no foreign keys or indices. If
        // it differs from what TableInfo.read finds on disk, an IllegalStateException is thrown,
        // so a migration that leaves DmVideo in any other shape fails when the database opens.
        final HashMap<String, TableInfo.Column> columnsDmVideo = new HashMap<>(5);
        columnsDmVideo.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        columnsDmVideo.put("thumbnail480", new TableInfo.Column("thumbnail480", "TEXT", false, 0));
        columnsDmVideo.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        columnsDmVideo.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0));
        columnsDmVideo.put("watchLater", new TableInfo.Column("watchLater", "INTEGER", true, 0));
        final TableInfo infoDmVideo = new TableInfo("DmVideo", columnsDmVideo, new HashSet<>(0), new HashSet<>(0));
        final TableInfo existingDmVideo = TableInfo.read(db, "DmVideo");
        if (!infoDmVideo.equals(existingDmVideo)) {
          throw new IllegalStateException("Migration didn't properly handle DmVideo(com.thunderbeam.alldownloader.downloadmanger.model.dailymotion.DmVideo).\n"
                  + " Expected:\n" + infoDmVideo + "\n"
                  + " Found:\n" + existingDmVideo);
        }


      }
    }, "565e6bff26a63debbd34e9b7299e4854", "317f1575476de7e1feb5e59bc98aab5b");
    // Combines the configured file name with openCallback, so the helper the factory returns runs
    // the delegate above on create, open and validation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(openCallback).build();
    return factory.create(_sqliteConfig);
  }

  @Override
  @SuppressLint("RestrictedApi")
  public InvalidationTracker createInvalidationTracker() {
    // Only DmVideo is tracked, so observers are told only about changes to that table.
    return new InvalidationTracker(this, "DmVideo");
  }

  @Override
  @SuppressLint("RestrictedApi")
  public void clearAllTables() {
    // The delete of every DmVideo row sits between super.beginTransaction() and
    // super.setTransactionSuccessful(). The finally block runs even when the delete throws, so the
    // checkpoint always runs, and VACUUM runs only when the connection is not in a transaction.
    super.assertNotMainThread();
    // Reached only after assertNotMainThread, so a call from the main thread throws before the
    // database is even opened.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DmVideo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AppDatabase videoDao() {
    // Double-checked lazy creation: once the field is set, the fast path skips the lock. Inside
    // the lock, the second null test stops two racing threads from each building a VideoDao, so
    // all callers get the same instance.
    if (daoInstance != null) {
      return daoInstance;
    } else {
      synchronized(this) {
        if(daoInstance == null) {
          daoInstance = new VideoDao(this);
        }
        return daoInstance;
      }
    }
  }
}
