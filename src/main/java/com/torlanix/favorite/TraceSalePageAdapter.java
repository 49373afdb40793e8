/*
 * Binds TraceSalePage rows to TraceViewHolder views and relays their events to the one
 * TraceActionListener given at construction. The list is set by reference through setItems;
 * removeItem edits it in place and then runs DiffUtil against a copy taken before the removal so
 * only that change is animated. Swipes reach onItemSwiped from the swipe callback and go straight
 * to the listener.
 */
package com.torlanix.favorite;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.R;
import com.torlanix.data.model.trace.TraceSalePage;

import java.util.ArrayList;
import java.util.List;

/**
 * 足跡清單。
 *
 */
public class TraceSalePageAdapter extends RecyclerView.Adapter<TraceViewHolder> {
    /**
     * Null until setItems is called; getItemCount treats that as an empty list.
     */
    private List<TraceSalePage> traceItems;
    private TraceActionListener listener;

    @Override
    public void onBindViewHolder(TraceViewHolder holder, int position) {
        this.bindTraceViewHolder(holder, position);
    }

    @Override
    public TraceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createTraceViewHolder(parent, viewType);
    }

    /**
     * Each holder gets a listener that forwards to the adapter's listener with the row events
     * crossed over: the holder's delete click goes to listener.onItemClicked and its row click to
     * listener.onItemDeleted, while the cart callbacks pass through under the same names.
     */
    public TraceViewHolder createTraceViewHolder(ViewGroup parent, int position) {
        View itemView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.trace_salepage_list_item_layout, parent, false);
        return new TraceViewHolder(itemView, new TraceViewHolder.TraceItemListener() {
            @Override
            public void onDeleteClicked(TraceSalePage traceSalePage, int position) {
                listener.onItemClicked(traceSalePage, position);
            }

            @Override
            public void onCartRequested() {
                listener.onCartRequested();
            }

            @Override
            public void onCartSuccess() {
                listener.onCartSuccess();
            }

            @Override
            public void onCartFailed() {
                listener.onCartFailed();
            }

            @Override
            public void onItemClicked(TraceSalePage traceSalePage, int position) {
                listener.onItemDeleted(traceSalePage, position);
            }
        });
    }

    public void bindTraceViewHolder(TraceViewHolder holder, int position) {
        TraceSalePage traceItem = traceItems.get(position);
        holder.bind(traceItem);
    }

    @Override
    public int getItemCount() {
        return traceItems != null ? traceItems.size() : 0;
    }

    /**
     * Returns the live list, not a copy, so callers see later removals.
     */
    public List<TraceSalePage> getItems() {
        return traceItems;
    }

    public TraceSalePage getItem(int position) {
        return traceItems.get(position);
    }

    public void setItems(List<TraceSalePage> list) {
        traceItems = list;
    }

    public TraceSalePageAdapter(TraceActionListener listener) {
        this.listener = listener;
    }

    public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        this.listener.onItemSwiped(viewHolder, direction);
    }

    /**
     * The copy must be taken before remove: traceItems and getItems are the same object, so
     * without it both diff lists would already lack the row and no change would be dispatched.
     * position is an int, so remove drops by index and must be in range or the list throws
     * IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        List<TraceSalePage> oldItems = new ArrayList<>();
        oldItems.addAll(this.getItems());
        traceItems.remove(position);
        dispatchDiff(traceItems, oldItems);
    }

    private void dispatchDiff(List<TraceSalePage> newItems, List<TraceSalePage> oldItems) {
        // Argument order is new list first, old list second, matching the TraceDiffCallback
        // constructor.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new TraceDiffCallback( newItems, oldItems));
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Rows are matched by SalePageId, and contents are also judged equal by SalePageId alone; e.g.
     * old A, B, C against new A, C gives one removal dispatched at position 1.
     */
    private class TraceDiffCallback extends DiffUtil.Callback {
        private List<TraceSalePage> newItems;
        private List<TraceSalePage> oldItems;

        public TraceDiffCallback(List<TraceSalePage> newItems, List<TraceSalePage> oldItems) {
            this.newItems = newItems;
            this.oldItems = oldItems;
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldItems.get(oldItemPosition).SalePageId == newItems.get(newItemPosition).SalePageId;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return oldItems.get(oldItemPosition).SalePageId == newItems.get(newItemPosition).SalePageId;
        }
    }

    /**
     * Implemented by the owning screen; positions passed in are adapter positions at the moment of
     * the event.
     */
    interface TraceActionListener {
        void onItemClicked(TraceSalePage traceSalePage, int position);
        void onCartRequested();
        void onCartSuccess();
        void onCartFailed();
        void onItemDeleted(TraceSalePage traceSalePage, int position);
        void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction);
    }
}
