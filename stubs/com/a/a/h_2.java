// Stand-in for the image loader's RequestManager, under the short names the app calls: a is the
// context and d the memory cache of decoded images. b, c and e, the real manager's lifecycle,
// request tracker and options, are not needed by this stand-in and stay null.
package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public final class h_2 {

    public final Context a;
    public final Object b = null;
    public final Object c = null;
    /**
     * Counts 32 bitmaps of any size; Glide sizes its memory cache in bytes.
     */
    public final LruCache<String, Bitmap> d = new LruCache<>(32);
    public final Object e = null;

    h_2(Context context) {
        a = context;
    }
}
