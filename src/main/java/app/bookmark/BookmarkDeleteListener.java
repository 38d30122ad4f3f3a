/*
 * Handles a click on a row's close button. It uses the position captured when the row was bound to
 * read that entry's title and link from the adapter's list, then asks the fragment to confirm the
 * deletion.
 */
package app.bookmark;

import android.view.View;

public class BookmarkDeleteListener implements View.OnClickListener {

    private final BookmarkFragment.BookmarkAdapter adapterHolder;
    private final int callHolderPosition;

    public BookmarkDeleteListener(BookmarkFragment.BookmarkAdapter adapter, int position) {

        adapterHolder = adapter;
        callHolderPosition = position;
    }

    @Override
    public void onClick(View v) {
        adapterHolder.fragment.confirmDeleteBookmark(
                adapterHolder.visitedPages.get(callHolderPosition).title,
                adapterHolder.visitedPages.get(callHolderPosition).link,
                callHolderPosition
        );
    }
}
