/*
 * Immutable list item carrying a raw HTML string, returned unchanged by its getter.
 */
package com.torlanix.product.secondscreen.model;

import com.torlanix.product.ProductItem;

public class HtmlItem implements ProductItem {
    private String html;

    public HtmlItem(String html) {
        this.html = html;
    }

    public String getHtml() {
        return html;
    }
}
