// Stand-in for Fabric (not served by any registry): crash reporting is off here, so with() only accepts its kits.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    /**
     * Does nothing, whereas Fabric.with initialises the kits.
     */
    public static void with(Context context, Kit... kits) {
    }
}
