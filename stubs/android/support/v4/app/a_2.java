// Stand-in for the support library's ActivityCompat, under the short name the app calls.
package android.support.v4.app;

import android.app.Activity;

public final class a_2 {

    /** Asks the user for the permissions; the answer comes to the activity's onRequestPermissionsResult. */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        // Needs API 23; ActivityCompat also answers on older releases.
        activity.requestPermissions(permissions, requestCode);
    }
}
