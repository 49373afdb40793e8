/*
 * Sets the horizontal gaps between the cart items in the horizontally scrolling list of the
 * reach-quantity header.
 */
package com.torlanix.shoppingcart.v4.checksalepage.promotion2;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.ui.DimensionUtils;

/**
 * 活動訂單確認頁，次數門檻活動多個商品的水平間距繪製
 */
public class HorizontalSpacingDecoration extends RecyclerView.ItemDecoration {

    private boolean enabled = false;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        int left = 0;
        int right = 0;
        // The first item gets 16 dp on the left and 15 dp on the right; every later item gets only
        // 15 dp on the right. Each gap between neighbours is therefore 15 dp, and top and bottom
        // stay 0.
        if (position == 0) {
            left = DimensionUtils.dpToPx(16f,
                    TorlaNixApp.getAppResources().getDisplayMetrics());
            right = DimensionUtils.dpToPx(15f,
                    TorlaNixApp.getAppResources().getDisplayMetrics());
        } else {
            right = DimensionUtils.dpToPx(15f,
                    TorlaNixApp.getAppResources().getDisplayMetrics());
        }
        outRect.set(left, 0, right, 0);
    }
}
