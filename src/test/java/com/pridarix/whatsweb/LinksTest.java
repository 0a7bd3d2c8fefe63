/*
 * Drives CustomWebViewClient through the WebView that MainActivity sets up and checks where links
 * go.
 */
package com.pridarix.whatsweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pridarix.whatsweb.Utils.AppUtils;
import com.pridarix.whatsweb.activity.MainActivity;
import com.pridarix.whatsweb.service.HolderService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LinksTest extends AppTestBase {

    @Test
    public void linkOpensInCustomTabOnlyWithChromeAndWhenNotWhitelisted() {
        Robolectric.buildActivity(MainActivity.class).setup();
        WebView web = HolderService.getInstance().getWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();

        // No Chrome package is installed yet, so the link stays in the WebView and is loaded
        // there.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://other.org/a"));
        assertEquals("https://other.org/a", shadowOf(web).getLastLoadedUrl());

        // With Chrome installed and a WURL list naming one domain, a link to that domain loads in
        // the WebView and starts nothing, while a link elsewhere leaves the last loaded URL as it
        // was and starts a VIEW intent carrying a custom-tabs session extra.
        install("com.android.chrome");
        AppUtils.putPreference("WURL", "[\"example.com\"]");
        client.shouldOverrideUrlLoading(web, "https://example.com/b");
        assertEquals("https://example.com/b", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(app).getNextStartedActivity());

        client.shouldOverrideUrlLoading(web, "https://other.org/c");
        assertEquals("https://example.com/b", shadowOf(web).getLastLoadedUrl());
        Intent tab = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://other.org/c", tab.getDataString());
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
    }
}
