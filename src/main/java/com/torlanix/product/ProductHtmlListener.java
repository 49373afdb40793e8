/*
 * A one-method callback; by contract the URL handed over is never null.
 */
package com.torlanix.product;

import android.support.annotation.NonNull;

/**
 * Implemented by the product page host, which opens a link tapped in the product's HTML content.
 */
public interface ProductHtmlListener {

    void onUrlClick(@NonNull String url);
}
