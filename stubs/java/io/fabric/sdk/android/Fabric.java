// Stand-in for Fabric (not served by any registry): starts the given kits, which only log locally.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i("Fabric", "kit started: " + kit.getClass().getSimpleName());
        }
    }

    /** A Fabric kit. */
    public abstract static class Kit {
    }
}
