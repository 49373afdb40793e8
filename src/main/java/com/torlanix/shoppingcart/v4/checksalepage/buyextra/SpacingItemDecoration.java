/*
 * Adds horizontal gaps between buy-extra cards: 16 dp before the first card and the small spacing
 * after every card.
 */
package com.torlanix.shoppingcart.v4.checksalepage.buyextra;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.AppResources;
import com.torlanix.module.base.ui.DimensionUtils;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int smallSpacing;
    private int edgePadding;

    public SpacingItemDecoration(Context context) {
        smallSpacing = context.getResources().getDimensionPixelSize(AppResources.Dimens.small_space);
        edgePadding = DimensionUtils.dpToPx(16.0f, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed can report no adapter position, -1, and then gets no left padding.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = edgePadding;
        }
        // Applied to every item, including the last, so the list ends with the same gap.
        outRect.right = smallSpacing;
    }
}
