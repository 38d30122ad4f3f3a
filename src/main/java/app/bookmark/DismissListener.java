/*
 * Dialog button handler that only dismisses the dialog; it ignores the fragment argument.
 */
package app.bookmark;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {

    public DismissListener(BookmarkFragment fragment) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
