/*
 * Watches downward scrolls of a RecyclerView and calls loadMore once the last visible item is
 * within five of the end. It remembers the item count at its last request and will not ask again
 * until that count changes or reset clears it. This stops repeated calls while a page is still
 * loading. It reads the last visible position from linear and staggered-grid layout managers, and
 * forwards every scroll event to the wrapped listener first.
 */
package com.torlanix.module.base.views;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Asks for the next page when a list scrolled down to near its last item. It asks once per item
 * count, so the next request waits until the previous page has grown the list (or until reset).
 * Scroll events are also passed to an optional wrapped listener.
 */
public class LoadMoreListener extends RecyclerView.OnScrollListener {

    /**
     * How many items before the end the next page is asked for.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    public interface OnItemClickListener {
        void loadMore();
    }

    private final OnItemClickListener listener;
    private final RecyclerView.OnScrollListener delegate;
    /**
     * Item count at the last request; -1 means none yet, since no list has that count.
     */
    private int requestedItemCount = -1;

    public LoadMoreListener(OnItemClickListener listener) {
        this(listener, null);
    }

    public LoadMoreListener(OnItemClickListener listener, RecyclerView.OnScrollListener delegate) {
        this.listener = listener;
        this.delegate = delegate;
    }

    /**
     * For a list that was cleared: the next scroll to the end asks again.
     */
    public void reset() {
        requestedItemCount = -1;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (delegate != null) {
            delegate.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (delegate != null) {
            delegate.onScrolled(recyclerView, dx, dy);
        }
        // Only downward scrolls with a listener can ask for more.
        if (dy <= 0 || listener == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int itemCount = layoutManager.getItemCount();
        int lastVisible = findLastVisiblePosition(layoutManager);
        // Example: with 20 items the request fires once the last visible position reaches 14,
        // since 14 + 5 >= 19; an empty list never asks.
        if (itemCount > 0 && itemCount != requestedItemCount && lastVisible + VISIBLE_THRESHOLD >= itemCount - 1) {
            // Recorded before the call, so further scrolls while the count stays the same do not
            // ask again.
            requestedItemCount = itemCount;
            listener.loadMore();
        }
    }

    private int findLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Staggered grids report one last position per span, and the largest one counts.
            int last = RecyclerView.NO_POSITION;
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        // Other layout managers report -1.
        return RecyclerView.NO_POSITION;
    }
}
