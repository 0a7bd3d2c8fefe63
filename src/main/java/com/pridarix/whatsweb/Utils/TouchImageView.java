/*
 * Every touch event goes to both a pinch-scale detector and a tap detector, and onTouchEvent
 * always returns true so the view keeps getting the whole gesture, including the ACTION_UP that
 * turns a single tap into performClick. On the first pinch the view copies the image matrix it is
 * showing and switches to MATRIX scaling, so zooming starts from the fitted picture. Later pinches
 * postScale that same matrix about the fingers' focus point.
 */
package com.pridarix.whatsweb.Utils;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with a pinch, between its fitted size and four times that, and reports
 * a tap as a click.
 */
public final class TouchImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (getScaleType() != ScaleType.MATRIX) {
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // The running total is clamped to 1..4 and only its ratio to the old total is
                // applied, so the matrix never passes the limits: at scale 3.5 a factor of 1.5
                // gives min(4, 5.25) = 4, and postScale applies 4 / 3.5 ≈ 1.14.
                float newScale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                matrix.postScale(newScale / scale, newScale / scale, detector.getFocusX(), detector.getFocusY());
                scale = newScale;
                setImageMatrix(matrix);
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return performClick();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }
}
