/*
 * A Gson TypeToken for ArrayList<String>, used to deserialize JSON arrays of strings; the
 * constructor ignores its argument.
 */
package app.browser;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class StringListType extends TypeToken<ArrayList<String>> {
    public StringListType(BrowserFragment browserFragment) {
    }
}
