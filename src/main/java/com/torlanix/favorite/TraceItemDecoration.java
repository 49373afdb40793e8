/*
 * Gives each trace list row left and right margins and bottom spacing, read in pixels from
 * dimension resources; the list's top padding, set in TraceListFragment, supplies the gap above
 * the first row.
 */
package com.torlanix.favorite;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.TorlaNixApp;
import com.torlanix.R;

public class TraceItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = TorlaNixApp.getAppResources().getDimensionPixelSize(R.dimen.small_margin_left);
        outRect.right = TorlaNixApp.getAppResources().getDimensionPixelSize(R.dimen.small_margin_right);
        outRect.bottom = TorlaNixApp.getAppResources().getDimensionPixelSize(R.dimen.xsmall_space);
    }
}
