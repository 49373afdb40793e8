/*
 * Adds pixel gaps around the sale-page cells of a two-column grid. The outer edges get one gap,
 * the gutter between the columns gets another, and every cell gets a bottom gap. Only children
 * whose holder is a SalePageViewHolder are offset. The sizes are given in dp through the setters
 * and stored as pixels.
 */
package com.torlanix.shoppingcart.v4.checksalepage.promotion2;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.shoppingcart.v4.checksalepage.reachqty.viewholder.SalePageViewHolder;

/**
 * 活動訂單確認頁，參加活動的所有商品的格線間距繪製
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Subtracted from the adapter position before the parity test. With the default of zero, the
     * parity is that of the raw position.
     */
    private int headerCount = 0;

    private int outerSpacing;
    private int innerSpacing;
    private int bottomSpacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {

        // Other rows, such as the full-width header rows, return with outRect as it was passed in
        // and get no spacing from here.
        boolean matchHolder = parent.getChildViewHolder(view) instanceof SalePageViewHolder;

        if (!matchHolder) {
            return;
        }

        int position = parent.getChildPosition(view);
        position = position - headerCount;

        // Even positions put the outer gap on the left and the inner gap on the right; odd
        // positions are the mirror image. For example, with the header, spacer, detail and marker
        // rows at positions 0 to 3, the first sale page is at 4 and lands in the left column.
        if (position % 2 == 0) {
            outRect.left = outerSpacing;
            outRect.right = innerSpacing;
            outRect.bottom = bottomSpacing;
        } else {
            outRect.left = innerSpacing;
            outRect.right = outerSpacing;
            outRect.bottom = bottomSpacing;
        }
    }


    /**
     * 設定外牆格線距離，單位 dp
     */
    public void setOuterSpacing(int outerSpacingDp) {
        // Each spacing stays at 0 px until its setter runs. The conversion uses the app's display
        // metrics at the time of the call.
        this.outerSpacing = DimensionUtils.dpToPx(outerSpacingDp, TorlaNixApp.getAppResources().getDisplayMetrics());
    }

    /**
     * 設定中間格線距離，單位 dp
     */
    public void setInnerSpacing(int innerSpacingDp) {
        this.innerSpacing = DimensionUtils.dpToPx(innerSpacingDp, TorlaNixApp.getAppResources().getDisplayMetrics());
    }

    /**
     * 設定下方格線距離，單位 dp
     */
    public void setBottomSpacing(int bottomSpacingDp) {
        this.bottomSpacing = DimensionUtils.dpToPx(bottomSpacingDp, TorlaNixApp.getAppResources().getDisplayMetrics());
    }
}
