/*
 * Clears the app-wide WebView cache by creating a throwaway WebView from the stored context,
 * calling clearCache(true) on it and destroying it straight after.
 */
package com.torlanix.product;

import android.content.Context;
import android.webkit.WebView;

/**
 * Clears cached product content after the member's data changes. The product page's web parts
 * load from the WebView cache first, so they would keep showing what the old member data gave.
 */
public class ProductCacheManager {

    private final Context context;

    public ProductCacheManager(Context context) {
        this.context = context;
    }

    /**
     * Must run on the main thread. The WebView cache is shared by the whole app, so this clears
     * it for every WebView, disk files included.
     */
    public void clearCache() {
        WebView webView = new WebView(context);
        webView.clearCache(true);
        // Destroyed at once, since the view exists only to reach the shared cache.
        webView.destroy();
    }
}
