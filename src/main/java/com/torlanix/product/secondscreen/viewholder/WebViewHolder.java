/*
 * Card holder hosting a WebView for an HTML snippet. The constructor configures the WebView once:
 * JavaScript and image loading on, cache-first loading, a wide viewport fitted to the card, and
 * page focus requests ignored. Touches never reach the page; a gesture detector turns a confirmed
 * single tap into a click on the whole item view.
 */
package com.torlanix.product.secondscreen.viewholder;

import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torlanix.AppResources;
import com.torlanix.WebViewSecurity;
import com.torlanix.module.base.ui.ViewElevation;
import com.torlanix.module.base.views.adapter.BaseItemViewHolder;
import com.torlanix.product.productplus.viewholders.ProductWebView;
import com.torlanix.product.secondscreen.model.HtmlItem;

import java.lang.ref.WeakReference;

public class WebViewHolder extends BaseItemViewHolder<HtmlItem> {

    private ProductWebView webView;
    private GestureDetector gestureDetector;

    public WebViewHolder(View itemView) {
        super(itemView);
        ViewElevation.applyCardElevation(itemView);
        this.webView = (ProductWebView) itemView.findViewById(AppResources.IdRes2.viewholder_product_webview);
        this.gestureDetector = new GestureDetector(itemView.getContext(), new TapListener(itemView));
        // Returning true consumes every event, so the WebView neither scrolls nor handles taps
        // itself; the detector only watches the stream for taps.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        // Disable zooming
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        // Cached resources are used even when stale, and the network only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onRequestFocus(WebView view) {
                // Ignore focus requests.
            }
        });

        // Together these lay the page out at its wide viewport width and then zoom out so it fits
        // the view's width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // Called last, so any setting it applies is not overridden by the lines above.
        WebViewSecurity.hardenWebView(webView);

    }

    public void loadHtml(@Nullable String html) {
        if(html != null) {
            // Loaded with no base URL, so relative links in the markup have nothing to resolve
            // against; null html leaves the current content in place.
            webView.loadDataWithBaseURL(null,
                    html, "text/html", "UTF-8", null);
        }
    }

    @Override
    public void bind(HtmlItem item, int position) {
    }

    private static class TapListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Held weakly so this listener, kept by the holder's gesture detector, does not by itself
         * keep the item view alive.
         */
        private WeakReference<View> viewRef;

        public TapListener(View owner) {
            viewRef = new WeakReference<>(owner);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().performClick();
            }
            return true;
        }
    }
}
