/*
 * Keeps the WebView in a static field so it outlives the activities that show it, and serves a
 * single instance. getInstance builds a bare instance bound to the application context when none
 * exists, and onCreate replaces it with the system-created service once Android starts it. The
 * inner listener turns blob downloads into a page script whose result reaches the JavaScript
 * interface named Android.
 */
package com.pridarix.whatsweb.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.pridarix.whatsweb.WebLite;

/**
 * Holds the one WebView while activities come and go. getInstance() is a Context even before the
 * service has been started.
 */
public final class HolderService extends Service {

    private static HolderService instance;
    /**
     * Static, so the same WebView is returned through any instance, including the one onCreate
     * installs after getInstance has already made another.
     */
    private static WebView webView;

    /**
     * Synchronized so that only one thread at a time can find the field null and build an
     * instance; attachBaseContext gives the object a working Context although the system never
     * created it.
     */
    public static synchronized HolderService getInstance() {
        if (instance == null) {
            instance = new HolderService();
            instance.attachBaseContext(WebLite.getInstance().getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setWebView(WebView view) {
        webView = view;
    }

    /**
     * A blob: URL lives only in the page: a script reads it there as a data URL and hands it to
     * the JsBridge's getBase64FromBlobData.
     */
    public final class CustomDownloadListener implements DownloadListener {

        private final WebView view;

        public CustomDownloadListener(WebView view) {
            this.view = view;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Only blob: URLs are handled, and any other download is ignored; the URL is spliced
            // into the script as a single-quoted string literal.
            if (url.startsWith("blob:")) {
                view.loadUrl("javascript:(function() {"
                        + "var xhr = new XMLHttpRequest();"
                        + "xhr.open('GET', '" + url + "', true);"
                        + "xhr.responseType = 'blob';"
                        + "xhr.onload = function() {"
                        + "var reader = new FileReader();"
                        + "reader.onloadend = function() { Android.getBase64FromBlobData(reader.result); };"
                        + "reader.readAsDataURL(xhr.response);"
                        + "};"
                        + "xhr.send();"
                        + "})()");
            }
        }
    }
}
