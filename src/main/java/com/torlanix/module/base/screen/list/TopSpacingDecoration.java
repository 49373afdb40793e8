/*
 * Item decoration that adds a top offset to every item whose adapter position is below a
 * threshold.
 */
package com.torlanix.module.base.screen.list;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TopSpacingDecoration extends RecyclerView.ItemDecoration {
    private int topSpacing = 0;
    private int minPosition;
    public TopSpacingDecoration(int topSpacing, int minPosition) {
        this.topSpacing = topSpacing;
        this.minPosition = minPosition;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With minPosition 2, items 0 and 1 get the spacing; a view without an adapter position
        // reports -1 and gets it too whenever minPosition is 0 or more.
        if (parent.getChildAdapterPosition(view) < minPosition) {
            outRect.top = topSpacing;
        }
    }
}
