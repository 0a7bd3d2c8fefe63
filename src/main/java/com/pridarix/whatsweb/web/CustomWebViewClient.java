/*
 * Every navigation is intercepted and returns true, so the WebView never loads on its own; when
 * openInCustomTab returns false, the URL is loaded here explicitly.
 */
package com.pridarix.whatsweb.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pridarix.whatsweb.Utils.AppUtils;

/**
 * A link that AppUtils.openInCustomTab opens leaves the WebView; any other stays in it.
 */
public final class CustomWebViewClient extends WebViewClient {

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!AppUtils.openInCustomTab(url)) {
            view.loadUrl(url);
        }
        return true;
    }
}
