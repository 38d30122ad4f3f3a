package app.tabs.core;

import app.tabs.data.TabItem;

/**
 * Receives taps on a card of the tab switcher.
 */
public interface TabActionListener {
    void onTabSelected(TabItem tabItem, int position);

    void onTabDeleted(TabItem tabItem, int position);
}
