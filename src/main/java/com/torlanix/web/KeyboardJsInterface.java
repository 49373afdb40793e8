/*
 * Lets JavaScript in the held WebView's page ask for the soft keyboard; showKeyboard forwards the
 * view and its context to AppUtils.showKeyboard.
 */
package com.torlanix.web;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.torlanix.ad.AppUtils;

/**
 * Keyboard JavaScript interface
 */
public class KeyboardJsInterface {

    private WebView webView;

    KeyboardJsInterface(WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void showKeyboard() {
        AppUtils.showKeyboard(webView.getContext(), webView);
    }
}
