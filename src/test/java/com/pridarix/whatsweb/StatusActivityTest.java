/*
 * Tests StatusActivity's two tabs: storage permission, listing images from the IMAGES_PATH folder,
 * preview on tap, selection by long press, and saving or deleting the selection with each tab's
 * fab. Native graphics mode lets the written PNGs decode into real bitmaps. The pager's children
 * are the two pages, and items reads the grid's children fresh each time, so views are looked up
 * again after every action rather than kept.
 */
package com.pridarix.whatsweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridarix.whatsweb.Utils.AppUtils;
import com.pridarix.whatsweb.activity.StatusActivity;
import com.pridarix.whatsweb.dialogs.ImagePreviewDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusActivityTest extends AppTestBase {

    /**
     * Both permissions the activity requests, in the order the result arrays follow.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private ViewPager pager;

    private StatusActivity start() {
        StatusActivity activity = Robolectric.buildActivity(StatusActivity.class).setup().get();
        pager = activity.findViewById(R.id.container);
        return activity;
    }

    /** The grid's item views on a page, as they stand now. */
    private ViewGroup items(int page) {
        return (ViewGroup) ((ViewGroup) pager.getChildAt(page).findViewById(R.id.rv_images)).getChildAt(0);
    }

    private static Bitmap bitmapOf(View imageView) {
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
    }

    private void writeImage(File folder, String name) throws Exception {
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            // An 8x8 blank PNG, enough for the grid and the preview to decode a bitmap.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A finger held down past the long-press time, then lifted. */
    private static void longPress(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Looper time passes beyond the tap timeout plus the long-press timeout plus 100 ms, so
        // the long-press callback fires before the finger lifts.
        ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void withoutPermissionAsksOnceThenShowsTwoTabsWhenGranted() {
        StatusActivity activity = start();
        // There is no adapter until storage is granted, and a denial with -1 results must not ask
        // again, shown by the last request staying the same object.
        assertNull(pager.getAdapter());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1212, request.requestCode);
        activity.onRequestPermissionsResult(1212, STORAGE, new int[] {-1, -1});
        assertSame(request, shadowOf(activity).getLastRequestedPermission());

        // Once granted with 0 results, the tabs show today's statuses and saved statuses in that
        // order.
        shadowOf(app).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(1212, STORAGE, new int[] {0, 0});
        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        assertEquals(2, tabs.getChildCount());
        assertEquals(app.getString(R.string.today_statuses), ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals(app.getString(R.string.saved_status), ((TextView) tabs.getChildAt(1)).getText().toString());
    }

    @Test
    public void selectedImagesAreSavedThenDeletedAndTapPreviews() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // The activity resolves IMAGES_PATH under external storage, so /Statuses points at the
        // folder written below.
        AppUtils.putPreference("IMAGES_PATH", "/Statuses");
        File today = new File(Environment.getExternalStorageDirectory(), "Statuses");
        writeImage(today, "a.png");
        writeImage(today, "b.png");
        StatusActivity activity = start();
        assertEquals(2, items(0).getChildCount());
        assertNotNull(bitmapOf(items(0).getChildAt(0).findViewById(R.id.iv_photo)));
        View savedHint = pager.getChildAt(1).findViewById(R.id.hintText);
        // The saved tab starts with its hint showing because nothing has been saved yet.
        assertEquals(View.VISIBLE, savedHint.getVisibility());

        // nothing selected: the button asks for a selection, a tap previews
        pager.getChildAt(0).findViewById(R.id.fab).performClick();
        assertEquals(app.getString(R.string.select_one_image), ShadowToast.getTextOfLatestToast());
        items(0).getChildAt(0).performClick();
        ImagePreviewDialog preview = (ImagePreviewDialog) ShadowDialog.getLatestDialog();
        View image = preview.findViewById(R.id.iv);
        assertNotNull(bitmapOf(image));
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart make a single tap on the preview image, which must close
        // the dialog.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertFalse(preview.isShowing());

        // long press selects, then taps toggle
        longPress(items(0).getChildAt(0));
        View first = items(0).getChildAt(0);
        // A selected item's photo drops to alpha 0.2 and its checkbox is checked; tapping the
        // second item adds it and tapping the first removes it, leaving only b.png selected.
        assertEquals(0.2f, first.findViewById(R.id.iv_photo).getAlpha(), 0.001f);
        assertTrue(((android.widget.CheckBox) first.findViewById(R.id.checkbox)).isChecked());
        items(0).getChildAt(1).performClick();
        items(0).getChildAt(0).performClick();
        assertFalse(((android.widget.CheckBox) items(0).getChildAt(0).findViewById(R.id.checkbox)).isChecked());

        // After saving, the first item's photo is back at full alpha, and b.png must be copied at
        // the same length into AppUtils.getStatusesDirectory().
        pager.getChildAt(0).findViewById(R.id.fab).performClick();
        assertEquals(1f, items(0).getChildAt(0).findViewById(R.id.iv_photo).getAlpha(), 0.001f);
        File saved = new File(AppUtils.getStatusesDirectory(), "b.png");
        assertTrue(saved.exists());
        assertEquals(new File(today, "b.png").length(), saved.length());

        // the saved tab reloads when shown, and deletes its selection
        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getChildAt(1).performClick();
        assertEquals(View.VISIBLE, pager.getChildAt(1).getVisibility());
        assertEquals(View.GONE, savedHint.getVisibility());
        assertEquals(1, items(1).getChildCount());
        longPress(items(1).getChildAt(0));
        pager.getChildAt(1).findViewById(R.id.fab).performClick();
        assertFalse(saved.exists());
        assertEquals(0, items(1).getChildCount());
        assertTrue(new File(today, "b.png").exists());

        // a copy that fails is reported
        longPress(items(0).getChildAt(0));
        new File(today, "a.png").delete();
        pager.getChildAt(0).findViewById(R.id.fab).performClick();
        assertEquals(app.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
    }
}
