/*
 * Keeps two parallel lists, rows and their spacing Rects, so index i in one always belongs to
 * index i in the other. Every add appends to both and then hands the whole row list to the base
 * adapter through setItems. ProductItemDecoration reads a row's Rect back by adapter position.
 */
package com.torlanix.product;

import android.graphics.Rect;

import com.torlanix.module.base.views.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry adapter of the product page lists. Each row is added with the space kept around it:
 * the same space on both sides, one above and one below, which ProductItemDecoration applies.
 */
public class ProductBaseAdapter extends BaseRecyclerAdapter<ProductItem> {

    /**
     * Only the add methods keep this list and spaces the same length, and getItemSpace(position)
     * relies on that.
     */
    private final List<ProductItem> items = new ArrayList<>();
    private final List<Rect> spaces = new ArrayList<>();

    public void addItem(ProductItem item, int sideSpace, int topSpace, int bottomSpace) {
        items.add(item);
        // Left and right both get sideSpace; e.g. (16, 8, 12) gives Rect(16, 8, 16, 12).
        spaces.add(new Rect(sideSpace, topSpace, sideSpace, bottomSpace));
        setItems(items);
    }

    public void addItems(List<? extends ProductItem> newItems, int sideSpace, int topSpace, int bottomSpace) {
        for (ProductItem item : newItems) {
            items.add(item);
            spaces.add(new Rect(sideSpace, topSpace, sideSpace, bottomSpace));
        }
        // The base adapter gets the list once, after the loop, rather than once per row; an empty
        // newItems still makes this call.
        setItems(items);
    }

    public ProductItem getItem(int position) {
        return items.get(position);
    }

    /**
     * The adapter's own list: rows changed through it need a notify call to show.
     */
    public List<ProductItem> getItems() {
        return items;
    }

    /**
     * Position of the first row of exactly this class, or -1 when there is none.
     */
    public int getPositionOf(Class<? extends ProductItem> itemClass) {
        for (int i = 0; i < items.size(); i++) {
            // Exact class comparison, so a row whose class is a subclass of itemClass does not
            // match.
            if (items.get(i).getClass() == itemClass) {
                return i;
            }
        }
        return -1;
    }

    public Rect getItemSpace(int position) {
        return spaces.get(position);
    }
}
