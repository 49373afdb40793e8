/*
 * Looks up each row's spacing in ProductBaseAdapter by adapter position and copies it into the
 * offsets RecyclerView lays the row out with.
 */
package com.torlanix.product;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Keeps around each row of a ProductBaseAdapter the space the row was added with.
 */
public class ProductItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // A view with no adapter position, such as one being removed, and any other adapter get
        // zero offsets rather than a lookup or a failing cast.
        if (position != RecyclerView.NO_POSITION && adapter instanceof ProductBaseAdapter) {
            outRect.set(((ProductBaseAdapter) adapter).getItemSpace(position));
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
