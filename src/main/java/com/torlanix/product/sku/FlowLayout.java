/*
 * Arranges children in rows from left to right, starting a new row when the next child would pass
 * the measured width. One routine serves both passes: onMeasure measures the children and sets the
 * height from the row totals, then onLayout repeats the same walk to place them, so both passes
 * agree on positions. Gaps between items come from the two margin fields.
 */
package com.torlanix.product.sku;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {

    private int itemSideMargin = 0;
    private int itemBottomMargin = 0;

    public FlowLayout(Context context) {
        super(context);
    }

    // Places children left to right, wrapping to a new row when the width is exceeded;
    // measures when measure is true, otherwise lays the children out.
    private void measureOrLayout(int widthMeasureSpec, int heightMeasureSpec, boolean measure) {
        if (measure) {
            measureChildren(widthMeasureSpec, heightMeasureSpec);
        }

        final int childCount = getChildCount();
        int layoutTop = 0;
        int layoutLeft = 0;
        int maxHeight = Integer.MIN_VALUE;
        final int parentWidth = getMeasuredWidth();
        for (int i = 0; i < childCount; i++) {
            View c = getChildAt(i);
            int cWidth = c.getMeasuredWidth();
            int cHeight = c.getMeasuredHeight();
            // Wraps only when the row already holds a child, so a child wider than the parent sits
            // alone on its own row instead of leaving an empty one. Example: width 300, children
            // 100 wide, side margin 10: lefts are 0 and 110, then 220 + 100 > 300 sends the third
            // child to a new row.
            if (layoutLeft > 0 && layoutLeft + cWidth > parentWidth) {
                layoutLeft = 0;
                layoutTop += maxHeight + itemBottomMargin;
                maxHeight = Integer.MIN_VALUE;
            }
            if (maxHeight < cHeight) {
                maxHeight = cHeight;
            }
            if (!measure) {
                c.layout(layoutLeft, layoutTop, layoutLeft + cWidth, layoutTop + cHeight);
            }

            layoutLeft += cWidth + itemSideMargin;
        }

        int finalHeight = layoutTop + maxHeight;
        if (measure) {
            setMeasuredDimension(widthMeasureSpec, finalHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureOrLayout(widthMeasureSpec, heightMeasureSpec, true);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout reruns on every pass, so a change in children or margins alone also repositions
        // them.
        measureOrLayout(-1, -1, false);
    }

    public void setItemSideMargin(int itemSideMargin) {
        this.itemSideMargin = itemSideMargin;
    }

    public void setItemBottomMargin(int itemBottomMargin) {
        this.itemBottomMargin = itemBottomMargin;
    }
}
