// Stand-in for the support library's CustomTabsIntent, under the short names the app calls: an
// ACTION_VIEW intent marked as a custom-tabs request (a) with its start options (b).
package android.support.c;

import android.content.Intent;
import android.os.Bundle;

public final class a_2 {

    public final Intent a;
    public final Bundle b;

    a_2(Intent intent, Bundle startOptions) {
        a = intent;
        b = startOptions;
    }

    /** The builder: a is the intent it builds. */
    public static final class a_3 {

        public final Intent a = new Intent(Intent.ACTION_VIEW);

        public a_3() {
            Bundle session = new Bundle();
            session.putBinder("android.support.customtabs.extra.SESSION", null);
            a.putExtras(session);
        }

        public a_2 a() {
            // Start options are always null, since this builder cannot set start animations.
            return new a_2(a, null);
        }
    }
}
