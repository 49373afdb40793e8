/*
 * Carries a list of suggested search tags as one list entry of view type 2; getData returns the
 * list object passed to the constructor.
 */
package com.torlanix.searchview.item;

import java.util.ArrayList;

public class HotSuggestItem implements SearchItem {
    ArrayList<String> tags;

    @Override
    public Object getData() {
        return getTags();
    }

    public HotSuggestItem(ArrayList<String> tags) {
        this.tags = tags;
    }

    @Override
    public int getViewType() {
        return 2;
    }

    public ArrayList<String> getTags() {
        return tags;
    }
}
