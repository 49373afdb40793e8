/*
 * A divider list entry of view type 5 that carries no text, so getText and getData both return
 * null.
 */
package com.torlanix.searchview.item;

public class DividerItem implements SearchItem {

    @Override
    public Object getData() {
        return getText();
    }

    @Override
    public int getViewType() {
        return 5;
    }

    public String getText() {
        return null;
    }
}
