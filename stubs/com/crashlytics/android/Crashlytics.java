// Stand-in for the crash-reporting kit: the crash-reporting service is not rebuilt, so a logged
// exception goes to the log.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logged exception", throwable);
    }
}
