/*
 * A list entry of view type 3 that holds a mutable expanded flag. getData returns that flag boxed
 * as a Boolean, and setExpanded lets a view holder flip it in place.
 */
package com.torlanix.searchview.item;

public class MoreItem implements SearchItem {

    boolean expanded;

    @Override
    public Object getData() {
        return isExpanded();
    }

    public MoreItem(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public int getViewType() {
        return 3;
    }

    public Boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
