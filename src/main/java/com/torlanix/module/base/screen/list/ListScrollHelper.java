/*
 * Keeps a list's position and its top-spacing decoration, and reports scrolls to a
 * ScrollingViewListener together with that position. applySpan can be called repeatedly because it
 * swaps the previous decoration out before adding the new one.
 */
package com.torlanix.module.base.screen.list;

import android.support.v7.widget.RecyclerView;

public class ListScrollHelper {
    private TopSpacingDecoration decoration;
    private int position;
    private int spacing;

    /**
     * Replaces the top-spacing decoration. Items whose adapter position
     * is below {@code minPosition} get the top spacing.
     */
    public void applySpan(RecyclerView recyclerView, int minPosition) {
        // Removing the old decoration first keeps decorations from stacking, which would add their
        // offsets.
        if (decoration != null) {
            recyclerView.removeItemDecoration(decoration);
        }
        decoration = new TopSpacingDecoration(spacing, minPosition);
        recyclerView.addItemDecoration(decoration);
    }

    public void dispatchScroll(ScrollingViewListener listener, RecyclerView recyclerView, int columnCount, int scrollY) {
        if (listener != null) {
            // The stored position travels with each scroll so the receiver knows which list
            // scrolled.
            listener.onScrolled(recyclerView, position, columnCount, scrollY);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
