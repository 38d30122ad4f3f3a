/*
 * Holds the display strings for one saved page row: name, formatted size, absolute path and date.
 */
package app.offlinepage;

public class FileItem {
    public String date;
    public String name;
    public String path;
    public String size;

    public FileItem(String name, String size, String path, String date) {
        this.name = name;
        this.size = size;
        this.path = path;
        this.date = date;
    }
}
