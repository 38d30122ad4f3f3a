package app.history;

/**
 * One row of "visited_pages". Either field is null when that column holds SQL NULL.
 */
public class HistoryEntry
{
	
	public String title;
	public String link;
	
	/**
	 * Instantiates a new history entry.
	 */
	public HistoryEntry()
	{}
}
