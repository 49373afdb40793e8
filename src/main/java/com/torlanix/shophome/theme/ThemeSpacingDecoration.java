/*
 * Gives each theme item its margins by view type: a top gap, sides that default to 8dp, and no
 * bottom margin. Full-width banners (1001, 1002) lose their sides. Three-column items (1006) and
 * two-column items (1007, 1011) take side margins from their index in the unbroken run of
 * same-group items before them, which indexInGroup works out.
 */
package com.torlanix.shophome.theme;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.ui.DimensionUtils;

/**
 * Sets margins for each theme view type; column items get their side gaps from their place in
 * their run of column items.
 */
public class ThemeSpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(
            Rect outRect,
            View view,
            RecyclerView parent,
            RecyclerView.State state) {
        int left = DimensionUtils.dpToPx(8.0F, TorlaNixApp.getAppResources().getDisplayMetrics());
        int top = 0;
        int right = DimensionUtils.dpToPx(8.0F, TorlaNixApp.getAppResources().getDisplayMetrics());

        int type = parent.getChildViewHolder(view).getItemViewType();
        int position = parent.getChildAdapterPosition(view);
        switch (type) {
            case 1001: {
                right = left = 0;
                break;
            }
            case 1002: {
                top = DimensionUtils.dpToPx(10.0F, TorlaNixApp.getAppResources().getDisplayMetrics());
                right = left = 0;
                break;
            }
            case 1003:
            case 1004:
            case 1005:
            case 1009: {
                top = DimensionUtils.dpToPx(10.0F, TorlaNixApp.getAppResources().getDisplayMetrics());
                break;
            }
            case 1006: {
                top = DimensionUtils.dpToPx(10.0F, TorlaNixApp.getAppResources().getDisplayMetrics());

                // Split the horizontal gap among the three columns
                int baseOffset = DimensionUtils.dpToPx(8.0F, TorlaNixApp.getAppResources().getDisplayMetrics());
                // With b as 8dp in pixels and code as the column, left = b - b*code/3 and right =
                // b*(code+1)/3. For b = 24 this gives 24/8, 16/16 and 8/24, so both outer edges
                // and every inner gap come to 24.
                int code = indexInGroup(parent, position, 1006, 1006) % 3;

                left = baseOffset - baseOffset * code / 3;
                right = baseOffset * (code + 1) / 3;
                break;
            }
            case 1007:
            case 1011: {
                top = DimensionUtils.dpToPx(8.0F, TorlaNixApp.getAppResources().getDisplayMetrics());
                // Seats come from the item's place within its run of two-column items.
                switch (indexInGroup(parent, position, 1007, 1011) % 2) {
                    case 0: {
                        left = DimensionUtils.dpToPx(8.0F, TorlaNixApp.getAppResources().getDisplayMetrics());
                        right = DimensionUtils.dpToPx(4.0F, TorlaNixApp.getAppResources().getDisplayMetrics());
                        break;
                    }
                    case 1: {
                        left = DimensionUtils.dpToPx(4.0F, TorlaNixApp.getAppResources().getDisplayMetrics());
                        right = DimensionUtils.dpToPx(8.0F, TorlaNixApp.getAppResources().getDisplayMetrics());
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case 1010:
                top = DimensionUtils.dpToPx(8.0F, TorlaNixApp.getAppResources().getDisplayMetrics());
                break;
            case 1012:
                // The dimension is read as a float pixel size and truncated to int.
                top = (int) TorlaNixApp.getAppResources().getDimension(AppResources.DimenRes.large_margin_top);
                break;
            default:
                break;
        }
        outRect.set(left, top, right, 0);
    }

    /**
     * Counts the items directly before position whose type is typeA or typeB, stopping at the
     * first other type. For example, types [1012, 1006, 1006, 1006] at position 3 give 2. Each
     * call walks back over the whole run, and a position of -1 gives 0.
     */
    private static int indexInGroup(RecyclerView parent, int position, int typeA, int typeB) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int index = 0;
        for (int i = position - 1; i >= 0; i--) {
            int t = adapter.getItemViewType(i);
            if (t != typeA && t != typeB) {
                break;
            }
            index++;
        }
        return index;
    }
}
