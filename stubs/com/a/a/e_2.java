// Stand-in for the image loader's entry point (Glide), under the short names the app calls: b(...)
// gives the request manager, a(...) and b(...) the stream and file loaders for a model class
// (only String paths are known).
package com.a.a;

import android.content.Context;

import com.a.a.d.c.l;

public final class e_2 {

    private static h_2 requestManager;

    public static synchronized h_2 b(Context context) {
        if (requestManager == null || requestManager.a != context.getApplicationContext()) {
            requestManager = new h_2(context.getApplicationContext());
        }
        return requestManager;
    }

    public static l a(Class<?> modelClass, Context context) {
        // Only String gets a loader; Glide also has loaders for Uri, File and URL.
        return modelClass == String.class ? new l() : null;
    }

    public static l b(Class<?> modelClass, Context context) {
        return a(modelClass, context);
    }
}
