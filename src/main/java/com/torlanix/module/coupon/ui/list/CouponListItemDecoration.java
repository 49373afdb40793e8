/*
 * Adds spacing around coupon list rows, based on each row's adapter position and view type. Every
 * row gets a 10 dp inset on the left and right. Type 0 title rows get 15 dp above when first and
 * 50 dp elsewhere. Other rows get 10 dp above unless they are first. The last row gets 20 dp
 * below. For example, in a 5-row list, a title row at position 2 gets 50 dp on top and no extra
 * bottom.
 */
package com.torlanix.module.coupon.ui.list;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.module.base.ui.DimensionUtils;

public class CouponListItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        final int offset = DimensionUtils.dpToPx(
            10.0F, view.getContext().getResources().getDisplayMetrics());
        final int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets only the side insets,
        // because its type cannot be looked up.
        if (position == RecyclerView.NO_POSITION) {
            outRect.left = offset;
            outRect.right = offset;
            return;
        }
        final int type = parent.getAdapter().getItemViewType(position);
        final int count = parent.getAdapter().getItemCount();

        // Section titles get extra space above, less when they are the first item
        if (type == 0) {
            if (position == 0) {
                outRect.top = DimensionUtils.dpToPx(
                    15.0F, view.getContext().getResources().getDisplayMetrics());
            } else {
                outRect.top = DimensionUtils.dpToPx(
                    50.0F, view.getContext().getResources().getDisplayMetrics());
            }
        } else {
            if (position != 0) {
                outRect.top = offset;
            }
        }

        if (position == (count - 1)) {
            outRect.bottom = DimensionUtils.dpToPx(
                    20.0F, view.getContext().getResources().getDisplayMetrics());
        }
        outRect.left = offset;
        outRect.right = offset;
    }
}
