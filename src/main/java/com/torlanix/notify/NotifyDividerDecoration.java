/*
 * Leaves a one-dp gap under every RecyclerView item; NotifyListFragment uses it to space its
 * message rows.
 */
package com.torlanix.notify;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.ui.DimensionUtils;

public class NotifyDividerDecoration extends RecyclerView.ItemDecoration {

    private int dividerHeight;

    public NotifyDividerDecoration() {
        // The height is computed once, from the app-wide display metrics, so every row gets the
        // same pixel gap.
        this.dividerHeight = DimensionUtils.dpToPx(1f, TorlaNixApp.getAppResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set and nothing is drawn, so the last row also gets the gap.
        outRect.bottom = this.dividerHeight;
    }

}
