/*
 * Keeps one process-wide list of sidebar category items, where callers add items one at a time and
 * read or clear that same list.
 */
package com.torlanix.categorytree;

import com.torlanix.sidebar.item.CategoryItem;

import java.util.ArrayList;

public class SidebarItemCache {

    private static SidebarItemCache instance;

    public static SidebarItemCache getInstance() {
        if (SidebarItemCache.instance == null) {
            SidebarItemCache.instance = new SidebarItemCache();
        }
        return SidebarItemCache.instance;
    }

    private ArrayList<CategoryItem> items = new ArrayList<>();

    private SidebarItemCache() {
    }

    public void reset() {
        this.items.clear();
    }

    public void add(CategoryItem item) {
        items.add(item);
    }

    /**
     * Returns the backing list itself, so a later add() or reset() shows up in any reference a
     * caller still holds.
     */
    public ArrayList<CategoryItem> getCategories() {
        return this.items;
    }
}
