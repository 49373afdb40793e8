/*
 * Plain WebView subclass with the three usual view constructors, each passing straight to WebView;
 * it adds no behaviour of its own, so layouts can name it as a separate type.
 */
package com.torlanix.product.productplus.viewholders;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Web view of a product's HTML description row.
 */
public class ProductWebView extends WebView {

    public ProductWebView(Context context) {
        super(context);
    }

    public ProductWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
