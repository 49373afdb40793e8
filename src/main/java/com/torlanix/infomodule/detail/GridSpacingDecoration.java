/*
 * Lays category rows out with a two-column gutter: only CategoryViewHolder rows get offsets, and
 * the parity of their position minus positionOffset picks the column.
 */
package com.torlanix.infomodule.detail;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.AppResources;
import com.torlanix.infomodule.detail.viewholder.CategoryViewHolder;
import com.torlanix.module.base.ui.DimensionUtils;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int positionOffset = 0;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);

        int startMargin = DimensionUtils.getDimensionPixelSizeRes(AppResources.Dimens.small_margin_left);
        int endMargin = DimensionUtils.getDimensionPixelSizeRes(AppResources.Dimens.small_margin_right);
        int bottomMargin = DimensionUtils.getDimensionPixelSizeRes(AppResources.Dimens.small_margin_bottom);
        // Each side of the middle gap gets half, so two neighbours add up to the full
        // xsmall_space.
        int space = DimensionUtils.getDimensionPixelSizeRes(AppResources.Dimens.xsmall_space) / 2;

        if (holder instanceof CategoryViewHolder) {
            // With offset 3, position 3 gives 0 and takes the left column with the start margin;
            // position 4 gives 1 and takes the right. Setting the offset to the first category
            // row's index keeps that row on the left.
            if ((parent.getChildPosition(view) - positionOffset) % 2 == 0) {
                outRect.left = startMargin;
                outRect.right = space;
                outRect.bottom = bottomMargin;
            } else {
                outRect.left = space;
                outRect.right = endMargin;
                outRect.bottom = bottomMargin;
            }
        }

    }

    public void setPositionOffset(int offset) {
        positionOffset = offset;
    }
}
