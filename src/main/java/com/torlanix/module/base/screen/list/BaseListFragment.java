/*
 * Base list screen that installs one forwarding scroll listener on its RecyclerView. On each
 * scroll it first reports the stored position, columnCount and vertical delta to the
 * ScrollingViewListener through the helper, then passes the event to an optional delegate. The
 * position and listener come from callers through the ListScrollController methods.
 */
package com.torlanix.module.base.screen.list;

import android.support.v7.widget.RecyclerView;

import com.torlanix.module.base.fragment.BaseSwipeRefreshFragment;

public abstract class BaseListFragment extends BaseSwipeRefreshFragment implements ListScrollController {

    protected RecyclerView recyclerView;
    /**
     * Passed unchanged with each scroll report.
     */
    protected int columnCount;
    protected ListScrollHelper decorationHelper = new ListScrollHelper();
    protected ScrollingViewListener scrollListener;
    protected ForwardingScrollListener scrollForwarder = new ForwardingScrollListener();

    private int spanCount = 1;

    @Override
    public void setPosition(int position) {
        decorationHelper.setPosition(position);
    }

    @Override
    public void setScrollListener(ScrollingViewListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * All existing scroll listeners are cleared first, so the forwarder is the only one attached;
     * a null argument is ignored and the previous RecyclerView stays in place.
     */
    protected void attachRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(scrollForwarder);
            this.recyclerView = recyclerView;
        }
    }

    protected void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    /**
     * Sets an additional scroll listener that is called after the
     * inner scroll handling. Only one such delegate is kept; a new
     * one replaces the previous one.
     */
    protected void addScrollListener(RecyclerView.OnScrollListener listener) {
        scrollForwarder.setDelegate(listener);
    }

    class ForwardingScrollListener extends RecyclerView.OnScrollListener {

        private RecyclerView.OnScrollListener delegate;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (delegate != null) {
                delegate.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Does nothing while no ScrollingViewListener has been set; dy is reported as the
            // scroll amount.
            decorationHelper.dispatchScroll(scrollListener, recyclerView, columnCount, dy);
            if (delegate != null) {
                delegate.onScrolled(recyclerView, dx, dy);
            }
        }

        public void setDelegate(RecyclerView.OnScrollListener delegate) {
            this.delegate = delegate;
        }
    }
}
