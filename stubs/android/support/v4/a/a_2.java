// Stand-in for the support library's ContextCompat, under the short name the app calls.
package android.support.v4.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

public final class a_2 {

    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static void a(Context context, Intent intent, Bundle options) {
        context.startActivity(intent, options);
    }
}
