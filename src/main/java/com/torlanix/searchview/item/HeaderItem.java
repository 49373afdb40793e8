/*
 * Holds a section title as a list entry of view type 0, and getData hands back the same string
 * that getText returns.
 */
package com.torlanix.searchview.item;

public class HeaderItem implements SearchItem {
    String text;

    @Override
    public Object getData() {
        return getText();
    }

    public HeaderItem(String text) {
        this.text = text;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    public String getText() {
        return this.text;
    }
}
