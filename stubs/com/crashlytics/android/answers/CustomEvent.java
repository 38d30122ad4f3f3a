// Stand-in for Fabric Answers' named custom event (not served by any registry).
package com.crashlytics.android.answers;

public class CustomEvent {

    public final String name;

    public CustomEvent(String name) {
        this.name = name;
    }
}
