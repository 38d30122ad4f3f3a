package app.tabs.data;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One browser tab as stored in the tab table: its page, title and a PNG thumbnail of the screen.
 */
@Entity(tableName = "TabItem")
public class TabItem {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String url;
    public String title;
    public byte[] thumbnail;
}
