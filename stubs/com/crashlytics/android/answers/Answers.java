// Stand-in for the Answers kit of Fabric (not served by any registry): it keeps the custom events
// it is given in memory instead of sending them.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

import io.fabric.sdk.android.Fabric;

public class Answers extends Fabric.Kit {

    private static final Answers fallback = new Answers();

    public final List<CustomEvent> events = new ArrayList<>();

    public static Answers getInstance() {
        Answers kit = Fabric.getKit(Answers.class);
        return kit != null ? kit : fallback;
    }

    public void logCustom(CustomEvent event) {
        events.add(event);
    }
}
