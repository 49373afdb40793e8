/*
 * Adds a 12 dp gap, converted to pixels with the app's display metrics, on the right side of every
 * item in the basket list.
 */
package com.torlanix.promote.basket;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.ui.DimensionUtils;

public class BasketItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0,
                DimensionUtils.dpToPx(12, TorlaNixApp.getAppResources().getDisplayMetrics()), 0);
    }
}
