// Stand-in for the Crashlytics kit of Fabric (not served by any registry): a kit that reports
// nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Fabric;

public class Crashlytics extends Fabric.Kit {
}
