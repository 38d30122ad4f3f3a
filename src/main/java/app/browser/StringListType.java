package app.browser;

import java.util.ArrayList;

public class StringListType extends g.d.b.f0.a<ArrayList<String>> {
    /**
     * The fragment argument is not stored, and the constructor does nothing.
     */
    public StringListType(BrowserFragment browserFragment) {
    }
}
