/*
 * onConsoleMessage formats each message as its text followed by source and line in parentheses,
 * logs it at debug level under the WebConsole tag, and returns true to mark it handled.
 */
package com.pridarix.whatsweb.web;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 * Writes the page's console messages to the log.
 */
public final class ConsoleLogChromeClient extends WebChromeClient {

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.d("WebConsole", consoleMessage.message() + " (" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")");
        return true;
    }
}
