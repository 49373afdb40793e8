/*
 * Adds margins around each RecyclerView row: left, right and bottom margins from app resources,
 * plus the spacing given at construction above the first row only.
 */
package com.torlanix.promote.discount;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.TorlaNixApp;
import com.torlanix.R;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing = 0;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int middleSpace = TorlaNixApp.getAppResources().getDimensionPixelSize(R.dimen.middle_space);
        int middleMarginLeft = TorlaNixApp.getAppResources().getDimensionPixelSize(R.dimen.middle_margin_left);
        int middleMarginRight = TorlaNixApp.getAppResources().getDimensionPixelSize(R.dimen.middle_margin_right);

        // Only the item at adapter position 0 gets the top spacing; with spacing 16, for example,
        // the first row is pushed down 16 px and every other row gets 0 at the top.
        outRect.set(middleMarginLeft, (parent.getChildAdapterPosition(view) == 0) ? spacing : 0, middleMarginRight, middleSpace);
    }
}
