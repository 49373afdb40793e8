/*
 * Wraps one past search string as a list entry of view type 1, exposing that string through both
 * getText and getData.
 */
package com.torlanix.searchview.item;

public class HistoryItem implements SearchItem {
    private String text;

    @Override
    public Object getData() {
        return getText();
    }

    public HistoryItem(String text) {
        this.text = text;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    public String getText() {
        return this.text;
    }
}
