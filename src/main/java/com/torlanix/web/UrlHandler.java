package com.torlanix.web;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

/**
 * Takes over a link tapped in a web page. Once handleUrl returns, the caller treats the link as
 * handled; when it throws, the caller lets the page load the link itself.
 */
public interface UrlHandler {

    /**
     * @param fragment the web fragment showing the page, or null when the page is not in one
     */
    void handleUrl(FragmentActivity activity, Fragment fragment, WebView view, String url);
}
