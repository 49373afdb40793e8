/*
 * Adds 10dp of left and right padding to every row and 15dp above the row at adapter position 0,
 * converting dp to pixels with the view's display metrics.
 */
package com.torlanix.module.coupon.ui.my;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.module.base.ui.DimensionUtils;

public class MyCouponItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int horizontalOffset = DimensionUtils.dpToPx(10.0F, view.getContext().getResources().getDisplayMetrics());
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = DimensionUtils.dpToPx(15.0F, view.getContext().getResources().getDisplayMetrics());
        }
        outRect.left = horizontalOffset;
        outRect.right = horizontalOffset;
    }
}
