/*
 * Reuses the controls fragment but loads an HTML string instead of a URL: onCreate reads the
 * string from the arguments, and onViewCreated loads it once the parent has made the WebView.
 */
package com.torlanix.web;

import android.os.Bundle;
import android.view.View;

/**
 * Shows the HTML given in the "com.torlanix.extra.html" argument, such as the member benefits
 * page, in place of a URL.
 */
public class HtmlWebFragment extends WebViewWithControlsFragment {

    private String html;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // There is no URL to go back to, so the home button is hidden.
        showHomeButton = false;
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            html = getArguments().getString("com.torlanix.extra.html");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (html != null) {
            // A null base URL gives the page an about:blank origin, so relative links and
            // resources in the HTML do not resolve.
            getWebView().loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }
}
