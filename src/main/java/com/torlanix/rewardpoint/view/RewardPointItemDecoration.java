/*
 * Adds spacing around numbered gift cells only, 10dp on every side, widened to 16dp on the outer
 * edges of the five-column grid. It relies on the cell for point i sitting at adapter position i,
 * so the position alone gives the cell's row and column.
 */
package com.torlanix.rewardpoint.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.ui.DimensionUtils;

public class RewardPointItemDecoration extends RecyclerView.ItemDecoration {

    private int outerSpacing;
    private int edgeSpacing;

    public RewardPointItemDecoration() {
        initSpacing();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
        if(viewHolder instanceof RewardPointViewHolder.GiftViewHolder) {
            int index = parent.getChildPosition(view);
            // Positions up to 5 get a wider top and positions from 46 a wider bottom; 46 to 50 is
            // the last row when the grid holds 50 cells.
            outRect.set(outerSpacing, outerSpacing, outerSpacing, outerSpacing);
            // wider spacing on the outer edges of the 5-column grid
            if (index <= 5) {
                outRect.top = edgeSpacing;
            } else if (index >= 46) {
                outRect.bottom = edgeSpacing;
            }
            // Positions 5, 10 and so on form the right column and 1, 6 and so on the left, so
            // position 6 gets 16dp on its left and 10dp on its other sides.
            if(index % 5 == 0) {
                outRect.right = edgeSpacing;
            } else if (index % 5 == 1){
                outRect.left = edgeSpacing;
            }
        }
    }

    public void initSpacing() {
        outerSpacing = DimensionUtils.dpToPx(10.0f, TorlaNixApp.getAppResources().getDisplayMetrics());
        edgeSpacing = DimensionUtils.dpToPx(16.0f, TorlaNixApp.getAppResources().getDisplayMetrics());
    }
}
