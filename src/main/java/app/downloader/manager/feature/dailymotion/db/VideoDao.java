/*
 * Stores and reads video rows in table DmVideo. insert writes through an insertion adapter inside
 * a transaction, and every read goes through one private helper that binds a single argument and
 * maps each cursor row to a VideoItem. findById runs on the calling thread, while the two list
 * reads wrap the helper in a Single so that the query happens on subscription.
 */
package app.downloader.manager.feature.dailymotion.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import app.videos.model.VideoItem;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * AppDatabase over table DmVideo, in the form Room generates for a DAO. Queries must run off the
 * main thread; the Single results run their query when subscribed.
 */
public class VideoDao implements AppDatabase {
    public final RoomDatabase roomDatabase;
    public final EntityInsertionAdapter<VideoItem> insertionAdapter;

    public VideoDao(RoomDatabase roomDatabase) {
        this.roomDatabase = roomDatabase;
        // Binds the five columns in the order of the INSERT's placeholders, 1 to 5.
        this.insertionAdapter = new EntityInsertionAdapter<VideoItem>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `DmVideo`(`id`,`thumbnail480`,`title`,`favorite`,`watchLater`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VideoItem value) {
                // Unlike thumbnail and title, id has no null branch, so a VideoItem must carry an
                // id before insert.
                stmt.bindString(1, value.id);
                if (value.thumbnailUrl == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.thumbnailUrl);
                }
                if (value.title == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.title);
                }
                // Booleans are stored as 1 or 0; query reads any nonzero value back as true.
                stmt.bindLong(4, value.favorite ? 1 : 0);
                stmt.bindLong(5, value.watchLater ? 1 : 0);
            }
        };
    }

    @Override
    public void insert(VideoItem video) {
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // write back.
        roomDatabase.beginTransaction();
        try {
            insertionAdapter.insert(video);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    @Override
    public VideoItem findById(String id) {
        List<VideoItem> found = query("SELECT * FROM DmVideo WHERE id = ?", id);
        // Only the first matching row is returned.
        return found.isEmpty() ? null : found.get(0);
    }

    @Override
    public Single<List<VideoItem>> getFavoriteVideos() {
        return listOf("SELECT * FROM DmVideo WHERE favorite = ?");
    }

    @Override
    public Single<List<VideoItem>> getWatchLaterVideos() {
        return listOf("SELECT * FROM DmVideo WHERE watchLater = ?");
    }

    // The rows whose flag column (bound to true) is set.
    private Single<List<VideoItem>> listOf(final String sql) {
        return Single.fromCallable(new Callable<List<VideoItem>>() {
            @Override
            public List<VideoItem> call() {
                // 1L binds the flag as true, so each list holds only the rows with that flag set;
                // a table with no such rows gives an empty list.
                return query(sql, 1L);
            }
        });
    }

    private List<VideoItem> query(String sql, Object arg) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // The argument's type picks the binding: a Long is bound as an integer, anything else is
        // cast to String.
        if (arg instanceof Long) {
            statement.bindLong(1, (Long) arg);
        } else {
            statement.bindString(1, (String) arg);
        }
        Cursor cursor = roomDatabase.query(statement);
        try {
            // Sized from the row count so the list does not grow while rows are added.
            List<VideoItem> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                VideoItem item = new VideoItem();
                // Columns are looked up by name, so a result missing any of them throws instead of
                // mapping a partial row.
                item.id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                item.thumbnailUrl = cursor.getString(cursor.getColumnIndexOrThrow("thumbnail480"));
                item.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                item.favorite = cursor.getInt(cursor.getColumnIndexOrThrow("favorite")) != 0;
                item.watchLater = cursor.getInt(cursor.getColumnIndexOrThrow("watchLater")) != 0;
                result.add(item);
            }
            return result;
        } finally {
            // The cursor is closed and the statement goes back to Room's pool even when the
            // mapping throws.
            cursor.close();
            statement.release();
        }
    }
}
