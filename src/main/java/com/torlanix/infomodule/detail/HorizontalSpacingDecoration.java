/*
 * Spaces a horizontal row: every item gets 10dp on the right, the first item 16dp on the left, and
 * the last 16dp on the right instead of 10.
 */
package com.torlanix.infomodule.detail;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.views.adapter.BaseRecyclerAdapter;

public class HorizontalSpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int left = 0;
        int right = 0;

        // The parent's adapter must be a BaseRecyclerAdapter or this cast throws.
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        int last = adapter.getItemCount() - 1;

        right = DimensionUtils.dpToPx(10f, TorlaNixApp.getAppResources().getDisplayMetrics());

        // With a single item, position 0 is also last, but this branch wins, giving 16dp left and
        // 10dp right.
        if (position == 0) {
            left = DimensionUtils.dpToPx(16f, TorlaNixApp.getAppResources().getDisplayMetrics());
        } else if (position == last) {
            right = DimensionUtils.dpToPx(16f, TorlaNixApp.getAppResources().getDisplayMetrics());
        }

        outRect.set(left, 0, right, 0);
    }
}
