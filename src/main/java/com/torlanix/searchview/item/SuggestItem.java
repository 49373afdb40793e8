/*
 * Wraps one suggestion string as a list entry of view type 4, and getData and getText both return
 * that string.
 */
package com.torlanix.searchview.item;

public class SuggestItem  implements SearchItem {
    private String text;

    @Override
    public Object getData() {
        return getText();
    }

    public SuggestItem(String text) {
        this.text = text;
    }

    @Override
    public int getViewType() {
        return 4;
    }

    public String getText() {
        return this.text;
    }
}
