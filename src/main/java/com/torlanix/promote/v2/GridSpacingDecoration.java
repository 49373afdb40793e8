/*
 * Adds spacing around the grid items that follow a set number of header rows, and leaves the
 * header rows' offsets untouched. Each grid item gets an 8dp top gap. Items alternate between two
 * columns, each with 8dp on its outer edge and 4dp toward the middle.
 */
package com.torlanix.promote.v2;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.ui.DimensionUtils;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Defaults to 0, so every position is treated as a grid item until setHeaderCount is called.
     */
    private int headerCount;

    public void setHeaderCount(int count) {
        headerCount = count;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);

        // items after the headers are laid out in two columns
        if (position >= headerCount) {
            // Re-indexes so the first grid item is even: with headerCount 3, position 3 becomes 0
            // (left column) and position 4 becomes 1 (right column).
            position = position - headerCount;
            outRect.top =
                DimensionUtils.dpToPx(8, TorlaNixApp.getAppResources().getDisplayMetrics());
            // Each column puts 4dp on its inner side, so the gap between neighbours is 4 + 4 =
            // 8dp, the same as the outer edges.
            if (position % 2 == 0) {
                outRect.right =
                    DimensionUtils.dpToPx(4, TorlaNixApp.getAppResources().getDisplayMetrics());
                outRect.left =
                    DimensionUtils.dpToPx(8, TorlaNixApp.getAppResources().getDisplayMetrics());
            } else {
                outRect.right =
                    DimensionUtils.dpToPx(8, TorlaNixApp.getAppResources().getDisplayMetrics());
                outRect.left =
                    DimensionUtils.dpToPx(4, TorlaNixApp.getAppResources().getDisplayMetrics());
            }
        }
    }
}
