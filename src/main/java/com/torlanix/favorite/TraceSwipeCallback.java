/*
 * Lets the user swipe trace rows toward the start edge and hands each finished swipe to the
 * adapter, which passes it to the screen for removal; dragging is disabled. All drawing and
 * selection feedback goes through the default ItemTouchUIUtil applied to the holder's inner item
 * container instead of the whole row view, so only that container moves during a swipe.
 */
package com.torlanix.favorite;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class TraceSwipeCallback extends ItemTouchHelper.Callback {
    private TraceSalePageAdapter adapter;

    public TraceSwipeCallback(TraceSalePageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // No drag directions and swipe only toward START, which is left in left-to-right layouts
        // and right in right-to-left ones.
        return makeMovementFlags(0, ItemTouchHelper.START);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
        // onMove is only reached during drags, which the flags above disable, so rows are never
        // reordered here.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        adapter.onItemSwiped(holder, direction);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        // Resets the translation left on the container after a swipe ends or is cancelled, so a
        // recycled holder does not keep its offset.
        getDefaultUIUtil().clearView(((TraceViewHolder) holder).getItemContainer());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder holder, int direction) {
        // ItemTouchHelper passes a null holder when the selection ends, so the cast is only made
        // for a real holder.
        if (holder != null) {
            getDefaultUIUtil().onSelected(((TraceViewHolder) holder).getItemContainer());
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The cast needs every holder to be a TraceViewHolder, which holds because the adapter
        // only creates those.
        getDefaultUIUtil().onDraw(
                c,
                recyclerView,
                ((TraceViewHolder) viewHolder).getItemContainer(),
                dX,
                dY,
                actionState,
                isCurrentlyActive
        );
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
        getDefaultUIUtil().onDrawOver(
                c,
                recyclerView,
                ((TraceViewHolder) viewHolder).getItemContainer(),
                dX,
                dY,
                actionState,
                isCurrentlyActive
        );
    }
}
