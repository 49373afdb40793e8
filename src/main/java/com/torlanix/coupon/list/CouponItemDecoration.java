/*
 * Sets spacing around each coupon list row: side margins and a small bottom gap on every row,
 * extra top space above the first row and a larger bottom gap under the last. Which row is last
 * depends on the count that the list screen passes in through setItemCount.
 */
package com.torlanix.coupon.list;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;

public class CouponItemDecoration extends RecyclerView.ItemDecoration{
    private int headerCount = 0;
    private int itemCount = 0;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int pos = recyclerView.getChildAdapterPosition(view) - headerCount;
        if (pos == 0) {
            outRect.top = (int) TorlaNixApp.getAppResources().getDimension(AppResources.Dimens.middle_space);
        }

        outRect.left = (int) TorlaNixApp.getAppResources().getDimension(AppResources.Dimens.middle_margin_left);
        outRect.right = (int) TorlaNixApp.getAppResources().getDimension(AppResources.Dimens.middle_margin_right);
        outRect.bottom = (int) TorlaNixApp.getAppResources().getDimension(AppResources.Dimens.small_margin_bottom);

        // The count includes the section header entry, so only the final row gets the larger gap.
        if (pos == itemCount - 1) {
            outRect.bottom = (int) TorlaNixApp.getAppResources().getDimension(AppResources.Dimens.middle_space);
        }
    }

    public void setItemCount(int count) {
        itemCount = count;
    }
}
