/*
 * Lets sale-page rows in the adapter's RecyclerView be swiped toward the start edge; they can
 * never be dragged. A finished swipe is passed to the adapter's dispatchBind along with its
 * direction. During the swipe only the item's foreground view is moved, and the background view
 * behind it is made visible. clearView resets the foreground and hides the background again. The
 * two view fields are scratch state, overwritten from whichever holder the current callback
 * receives.
 */
package com.torlanix.shoppingcart.v4.checksalepage;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.torlanix.AppResources;
import com.torlanix.shoppingcart.v4.checksalepage.viewholder.SalePageItemViewHolder;
import com.torlanix.shoppingcart.v4.checksalepage.viewholder.SalePageItemViewHolder2;
import com.torlanix.shoppingcart.v4.checksalepage.viewholder.SecondarySalePageItemViewHolder;

public class SwipeItemTouchCallback extends ItemTouchHelper.Callback {

    /**
     * The adapter, which is called only when a swipe completes.
     */
    private CheckSalePageListAdapter listener;
    private View saleItemView;
    private View swipeBgView;

    public SwipeItemTouchCallback(CheckSalePageListAdapter listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int swipeFlags = 0;
        // Any other holder type gets zero swipe flags, so it can't be swiped.
        if (viewHolder instanceof SalePageItemViewHolder
                || viewHolder instanceof SalePageItemViewHolder2
                || viewHolder instanceof SecondarySalePageItemViewHolder) {
            // The views are cached from the holder asked for flags. onChildDraw and clearView
            // rebind them from the holder they are passed before acting on them.
            bindItemViews(viewHolder);
            swipeFlags = ItemTouchHelper.START;
        }

        // Drag flags are zero, so only swipes are enabled.
        return makeMovementFlags(0, swipeFlags);
    }

    private void bindItemViews(RecyclerView.ViewHolder viewHolder) {
        // The cast assumes the holder is a SalePageAdapter.SalePageItemHolder. Any other holder
        // type would throw a ClassCastException.
        this.saleItemView = ((SalePageAdapter.SalePageItemHolder) viewHolder).itemView.findViewById(AppResources.IdRes2.shoppingcart_salepage_item_view);
        this.swipeBgView = ((SalePageAdapter.SalePageItemHolder) viewHolder).itemView.findViewById(AppResources.IdRes2.item_swipe_bg_pic);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.dispatchBind(viewHolder, direction);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        bindItemViews(viewHolder);
        // Translates only saleItemView, not the whole itemView, so swipeBgView stays in place and
        // shows through the gap.
        getDefaultUIUtil().onDraw(c, recyclerView, saleItemView, dX, dY, actionState, isCurrentlyActive);
        swipeBgView.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        bindItemViews(viewHolder);
        // Resets the foreground's translation. Hiding the background afterwards leaves a recycled
        // row in its resting state.
        getDefaultUIUtil().clearView(saleItemView);
        swipeBgView.setVisibility(View.GONE);
    }
}
