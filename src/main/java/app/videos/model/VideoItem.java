package app.videos.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * One Dailymotion video, as the API lists it and as a row of table DmVideo (the schema
 * velrevel_DmVideoDatabase_Impl creates). favorite and watchLater are only stored locally.
 */
@Entity(tableName = "DmVideo")
public class VideoItem {
    @PrimaryKey
    @NonNull
    public String id;
    @ColumnInfo(name = "thumbnail480")
    @SerializedName("thumbnail_480_url")
    public String thumbnailUrl;
    public String title;
    public boolean favorite;
    public boolean watchLater;
}
