/*
 * Builds solid rounded-rectangle backgrounds. createRoundedDrawable is static and returns a new
 * GradientDrawable each time. getInstance lazily creates one shared ShapeFactory, which holds no
 * state of its own.
 */
package com.pridarix.whatsweb.Utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.crashlytics.android.Crashlytics;

public final class ShapeFactory {

    static ShapeFactory instance;

    public static ShapeFactory getInstance() {
        if (instance == null) {
            instance = new ShapeFactory();
        }
        return instance;
    }

    public static Drawable createRoundedDrawable(int color, int radius) {
        GradientDrawable gradientDrawable;
        gradientDrawable = new GradientDrawable();
        try {
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            // radius is in pixels, so callers working in dp should convert with AppUtils.dpToPx
            // first.
            gradientDrawable.setCornerRadius(radius);
            gradientDrawable.setColor(color);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, a GradientDrawable with default settings is returned instead of the
            // exception propagating.
            gradientDrawable = new GradientDrawable();
            Crashlytics.logException(e);
        } catch (Error e) {
            e.printStackTrace();
            gradientDrawable = new GradientDrawable();
            Crashlytics.logException(e);
        }
        return gradientDrawable;
    }

}
