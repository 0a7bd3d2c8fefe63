// Stand-in for the image loader's request builder, under the short names the app calls:
// a(model) names the image, a(ImageView) decodes it, scaled down to the view, and shows it there.
package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import com.a.a.d.c.l;

import java.io.IOException;
import java.io.InputStream;

public final class b_2<ModelType> {

    private final l loader;
    private final LruCache<String, Bitmap> cache;
    private ModelType model;

    public b_2(Class<ModelType> modelClass, l streamLoader, l fileDescriptorLoader, Context context,
               LruCache<String, Bitmap> cache, Object tracker, Object lifecycle, Object options) {
        this.loader = streamLoader != null ? streamLoader : fileDescriptorLoader;
        this.cache = cache;
    }

    public b_2<ModelType> a(ModelType model) {
        this.model = model;
        return this;
    }

    /**
     * Decodes on the calling thread and shows the bitmap at once; Glide loads in the background
     * and waits for the view's size instead of guessing a third of the screen width.
     */
    public void a(ImageView view) {
        int target = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels / 3;
        String path = String.valueOf(model);
        String key = path + "@" + target + "@" + new java.io.File(path).lastModified();
        Bitmap bitmap = cache.get(key);
        if (bitmap == null) {
            bitmap = decode(path, target);
            if (bitmap != null) {
                cache.put(key, bitmap);
            }
        }
        view.setImageBitmap(bitmap);
    }

    private Bitmap decode(String path, int target) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = loader.a(path)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sampleSize = 1;
            while (Math.min(options.outWidth, options.outHeight) / (sampleSize * 2) >= target) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            try (InputStream in = loader.a(path)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            return null;
        }
    }
}
