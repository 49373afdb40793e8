/*
 * Supplies per-item offsets for the hot sale list. Every item gets left, right and bottom margins
 * from dimension resources, and only the item at position 0 also gets a top offset equal to the
 * spacing given to the constructor.
 */
package com.torlanix.module.hotsale;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.module.base.ui.DimensionUtils;

public class HotSaleItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing = 0;

    public HotSaleItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int leftMargin = DimensionUtils.getDimensionPixelSizeRes(R.dimen.small_margin_left);
        int rightMargin = DimensionUtils.getDimensionPixelSizeRes(R.dimen.small_margin_right);
        int bottomMargin = DimensionUtils.getDimensionPixelSizeRes(R.dimen.small_margin_bottom);

        int marginTop = this.spacing;

        // The first item is at position 0, so the extra top gap appears once, above the whole
        // list.
        int index = parent.getChildPosition(view);

        if (index == 0) {
            outRect.top = marginTop;
        }

        outRect.left = leftMargin;
        outRect.right = rightMargin;
        outRect.bottom = bottomMargin;
    }
}
