/*
 * Adds spacing around each list row from dimension resources. Every row gets left and right
 * margins and a middle_space gap below. Only the first row gets the constructor's topSpacing above
 * it. The last row gets middle_margin_bottom below it instead, but only when the list has more
 * than one row.
 */
package com.torlanix.infomodule;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.AppResources;
import com.torlanix.module.base.ui.DimensionUtils;

public class InfoModuleItemDecoration extends RecyclerView.ItemDecoration {

    private int topSpacing = 0;

    public InfoModuleItemDecoration(int topSpacing) {
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This can be RecyclerView.NO_POSITION (-1), for example while a row is being removed.
        // That value never equals lastIndex here, so the row keeps the default offsets.
        final int position = parent.getChildAdapterPosition(view);
        int top = 0;
        int bottom = DimensionUtils.getDimensionPixelSizeRes(AppResources.Dimens.middle_space);
        int left = DimensionUtils.getDimensionPixelSizeRes(AppResources.Dimens.middle_margin_left);
        int right = DimensionUtils.getDimensionPixelSizeRes(AppResources.Dimens.middle_margin_right);

        if (position == 0) {
            top = topSpacing;
        } else {
            final int lastIndex = parent.getAdapter().getItemCount() - 1;
            // The lastIndex > 0 check keeps a single-row list on its first-row spacing. Example:
            // with 5 rows, lastIndex is 4, so only position 4 gets the larger bottom margin.
            if (lastIndex > 0 && position == lastIndex) {
                bottom = DimensionUtils.getDimensionPixelSizeRes(AppResources.Dimens.middle_margin_bottom);
            }
        }

        outRect.set(left, top, right, bottom);
    }

}
