package app.browser;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public final class SearchTextWatcher implements TextWatcher {
    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        // Non-empty text starts a search and shows the next and previous buttons.
        if (!TextUtils.isEmpty(text)) {
            BrowserFragment.findInPage(text);
            BrowserFragment.findNextButton.setVisibility(0);
            BrowserFragment.findPreviousButton.setVisibility(0);
            return;
        }
        BrowserFragment.agentWeb.getWebCreator().getWebView().clearMatches();
        // Empty text clears the matches and hides both buttons (8 is GONE).
        BrowserFragment.findNextButton.setVisibility(8);
        BrowserFragment.findPreviousButton.setVisibility(8);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
