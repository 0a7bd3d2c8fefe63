// Stand-in for the kit loader of the crash-reporting service, which is not rebuilt here.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {

    public static void with(Context context, Object... kits) {
        // Only logs; no kit is started.
        Log.i("Fabric", "stand-in started with " + kits.length + " kit(s)");
    }
}
