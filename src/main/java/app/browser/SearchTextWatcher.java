/*
 * Drives find-in-page from a search field using static members of BrowserFragment. After every
 * edit, non-empty text reruns the search with the full current text and shows the next and
 * previous buttons. Empty text clears the highlighted matches on the WebView.
 */
package app.browser;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

public final class SearchTextWatcher implements TextWatcher {
    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        if (!TextUtils.isEmpty(text)) {
            BrowserFragment.findInPage(text);
            BrowserFragment.findNextButton.setVisibility(View.VISIBLE);
            BrowserFragment.findPreviousButton.setVisibility(View.VISIBLE);
            return;
        }
        // Clearing the matches stops highlights from the last query staying on the page after the
        // field is emptied.
        BrowserFragment.agentWeb.getWebCreator().getWebView().clearMatches();
        // Empty text clears the matches and hides both buttons.
        BrowserFragment.findNextButton.setVisibility(View.GONE);
        BrowserFragment.findPreviousButton.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
