package com.velrevel.savefromnet.videodownloader.velrevel_All_VideoDownload_List.velrevel_Database;

import android.annotation.SuppressLint;
import android.content.Context;

import app.downloader.manager.feature.dailymotion.db.AppDatabase;
import app.downloader.manager.feature.dailymotion.db.VideoDao;

import f.a.c.b.g_2;

import java.util.HashMap;
import java.util.HashSet;

public final class velrevel_DmVideoDatabase_Impl extends velrevel_DmVideoDatabase {
  public volatile AppDatabase daoInstance;

  @Override
  @SuppressLint("RestrictedApi")
  public f.a.c.a.c a(f.a.c.b.a config) {
    final f.a.c.a.c.c_2 factory = config.a;
    final Context context = config.b;
    final String name = config.c;
    // Passes schema version 1. The first hash must equal the identity_hash written into
    // room_master_table below, so any change to the DmVideo table needs its CREATE statement, that
    // hash and the check in e() changed together.
    final g_2 openCallback = new g_2(config, new g_2.a(1) {
      @Override
      public void a(f.a.c.a.b db) {
        ((f.a.c.a.g.a) db).b.execSQL("CREATE TABLE IF NOT EXISTS `DmVideo` (`id` TEXT NOT NULL, `thumbnail480` TEXT, `title` TEXT, `favorite` INTEGER NOT NULL, `watchLater` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        ((f.a.c.a.g.a) db).b.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((f.a.c.a.g.a) db).b.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"565e6bff26a63debbd34e9b7299e4854\")");
      }

      // Drops DmVideo, so every stored row is lost.
      @Override
      public void b(f.a.c.a.b db) {
        ((f.a.c.a.g.a) db).b.execSQL("DROP TABLE IF EXISTS `DmVideo`");
      }

      @Override
      public void c(f.a.c.a.b db) {
        if (velrevel_DmVideoDatabase_Impl.this.f_3 != null) {
          for (int i = 0, _size = velrevel_DmVideoDatabase_Impl.this.f_3.size(); i < _size; i++) {
            velrevel_DmVideoDatabase_Impl.this.f_3.get(i).a();
          }
        }
      }

      @Override
      public void d(f.a.c.a.b db) {
        velrevel_DmVideoDatabase_Impl.this.a_4 = db;
        velrevel_DmVideoDatabase_Impl.this.a(db);
        if (velrevel_DmVideoDatabase_Impl.this.f_3 != null) {
          for (int i = 0, _size = velrevel_DmVideoDatabase_Impl.this.f_3.size(); i < _size; i++) {
            velrevel_DmVideoDatabase_Impl.this.f_3.get(i).b();
          }
        }
      }

      @Override
      public void e(f.a.c.a.b db) {
        // Expected schema: id is a non-null TEXT primary key at position 1, favorite and
        // watchLater are non-null INTEGERs, thumbnail480 and title may be null, and there are no
        // foreign keys or indices. Any difference from the table actually in db throws, printing
        // both versions.
        final HashMap<String, f.a.c.b.k.a.a_2> columnsDmVideo = new HashMap<>(5);
        columnsDmVideo.put("id", new f.a.c.b.k.a.a_2("id", "TEXT", true, 1));
        columnsDmVideo.put("thumbnail480", new f.a.c.b.k.a.a_2("thumbnail480", "TEXT", false, 0));
        columnsDmVideo.put("title", new f.a.c.b.k.a.a_2("title", "TEXT", false, 0));
        columnsDmVideo.put("favorite", new f.a.c.b.k.a.a_2("favorite", "INTEGER", true, 0));
        columnsDmVideo.put("watchLater", new f.a.c.b.k.a.a_2("watchLater", "INTEGER", true, 0));
        final f.a.c.b.k.a infoDmVideo = new f.a.c.b.k.a("DmVideo", columnsDmVideo, new HashSet<>(0), new HashSet<>(0));
        final f.a.c.b.k.a existingDmVideo = f.a.c.b.k.a.a(db, "DmVideo");
        if (!infoDmVideo.equals(existingDmVideo)) {
          throw new IllegalStateException("Migration didn't properly handle DmVideo(com.thunderbeam.alldownloader.downloadmanger.model.dailymotion.DmVideo).\n"
                  + " Expected:\n" + infoDmVideo + "\n"
                  + " Found:\n" + existingDmVideo);
        }


      }
    }, "565e6bff26a63debbd34e9b7299e4854", "317f1575476de7e1feb5e59bc98aab5b");
    // Checked only after the open callback is built, but before the SQLite configuration is
    // created.
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final f.a.c.a.c.b _sqliteConfig = new f.a.c.a.c.b(context, name, openCallback);
    return ((f.a.c.a.g.c) factory).a(_sqliteConfig);
  }

  @Override
  @SuppressLint("RestrictedApi")
  public f.a.c.b.d e() {
    return new f.a.c.b.d(this, "DmVideo");
  }

  @Override
  @SuppressLint("RestrictedApi")
  public void c() {
    // The delete of every DmVideo row sits between super.b() and super.k(). The finally block runs
    // even when the delete throws, so the checkpoint always runs, and VACUUM runs only when b() on
    // the connection returns false.
    super.a();
    final f.a.c.a.b _db = ((f.a.c.a.g.b) b).a();
    try {
      super.b();
      ((f.a.c.a.g.a) _db).b.execSQL("DELETE FROM `DmVideo`");
      super.k();
    } finally {
      super.f();
      ((f.a.c.a.g.a) _db).a("PRAGMA wal_checkpoint(FULL)").close();
      if (!((f.a.c.a.g.a) _db).b()) {
        ((f.a.c.a.g.a) _db).b.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation. The volatile field lets the unlocked first read see a fully
   * built VideoDao, and the second check under the lock ensures only one instance is made.
   */
  @Override
  public AppDatabase videoDao() {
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
