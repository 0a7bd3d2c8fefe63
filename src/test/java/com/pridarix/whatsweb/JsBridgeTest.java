/*
 * Tests the JavaScript interface named Android that MainActivity registers on the WebView kept in
 * HolderService, calling its methods directly as a page script would. startWebClient sets up
 * MainActivity so the WebView exists, then takes the bridge from the shadow WebView. The tests
 * cover saving a base64 data URL to a file with a toast and notification, showing and hiding the
 * soft keyboard, and the download listener turning blob: URLs into script.
 */
package com.pridarix.whatsweb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.pridarix.whatsweb.Utils.JsBridge;
import com.pridarix.whatsweb.activity.MainActivity;
import com.pridarix.whatsweb.service.HolderService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class JsBridgeTest extends AppTestBase {

    private WebView web;
    private JsBridge bridge;

    @Before
    public void startWebClient() {
        Robolectric.buildActivity(MainActivity.class).setup();
        web = HolderService.getInstance().getWebView();
        bridge = (JsBridge) shadowOf(web).getJavascriptInterface("Android");
    }

    @Test
    public void blobDataIsSavedWithToastAndNotification() throws Exception {
        byte[] data = {1, 2, 3, 4};
        // The data URL carries a PNG type and four bytes; the single saved file must have a
        // date-and-time name ending in .png and hold exactly those bytes.
        bridge.getBase64FromBlobData("data:image/png;base64," + Base64.encodeToString(data, Base64.NO_WRAP));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "WebLite").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.png"));
        assertArrayEquals(data, Files.readAllBytes(saved[0].toPath()));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("File Downloaded"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(app.getString(R.string.file_downloaded),
                shadowOf(notifications).getNotification(1).extras.getString("android.title"));
    }

    @Test
    public void keyboardCallsShowAndHideTheSoftInput() {
        InputMethodManager input = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        bridge.enableKeyInputBox();
        // idle lets any work the bridge posts to the main looper run before the soft-input state
        // is read.
        idle();
        assertTrue(shadowOf(input).isSoftInputVisible());
        bridge.hideKeyboard();
        idle();
        assertFalse(shadowOf(input).isSoftInputVisible());
    }

    @Test
    public void blobDownloadRunsPageScriptThatHandsDataToBridge() {
        String before = shadowOf(web).getLastLoadedUrl();
        // A non-blob URL must leave the last loaded URL unchanged, showing the listener loads
        // nothing for it; the blob URL must then produce a javascript: URL that quotes it and
        // hands the reader's result to the bridge.
        shadowOf(web).getDownloadListener().onDownloadStart("https://example.com/file.pdf", "", "", "application/pdf", 10);
        assertEquals(before, shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getDownloadListener().onDownloadStart("blob:https://example.com/42", "", "", "image/png", 10);
        String script = shadowOf(web).getLastLoadedUrl();
        assertTrue(script.startsWith("javascript:"));
        assertTrue(script.contains("'blob:https://example.com/42'"));
        assertTrue(script.contains("readAsDataURL") && script.contains("Android.getBase64FromBlobData("));
    }
}
