/*
 * Prepares a WebView for use. On API 19 and later it enables remote web contents debugging only
 * when mock mode is on. It then removes three named JavaScript interfaces, turns off password
 * saving, and sets auth cookies through CookieHelper. A null WebView returns with nothing done.
 */
package com.torlanix;

import android.os.Build;
import android.webkit.WebView;

import com.torlanix.ad.CookieHelper;

public class WebViewSecurity {

    public final static void hardenWebView(WebView webView) {
        if (webView == null) {
            return;
        }

        // setWebContentsDebuggingEnabled exists from API 19 and applies to every WebView in the
        // process, not just this one.
        if (Build.VERSION.SDK_INT >= 19) {
            if (AppConfig.mockEnabled) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        removeUnsafeJsInterfaces(webView);

        //import auth cookies
        CookieHelper.setAuthCookies(webView.getContext());
    }

    private static void removeUnsafeJsInterfaces(WebView w) {
        // remove built-in javascript interfaces
        w.removeJavascriptInterface("searchBoxJavaBridge_");
        w.removeJavascriptInterface("accessibility");
        w.removeJavascriptInterface("accessibilityTraversal");

        // disable saving passwords
        w.getSettings().setSavePassword(false);
    }
}
