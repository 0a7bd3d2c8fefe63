// Stand-in for the ad service's SDK entry point: the ad service is not rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {

    public static void initialize(Context context, String appId) {
        // Only logs; nothing is initialized.
        Log.i("MobileAds", "stand-in initialized for " + appId);
    }
}
