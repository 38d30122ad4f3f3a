/*
 * Plain holder for one saved page's title and link.
 */
package app.bookmark;

public class Bookmark {

    public String title;
    public String link;
}
