/*
 * Keeps a running sum of vertical scroll deltas in computedScrollY and, after every scroll event,
 * passes the sum to each registered listener. The host can overwrite the sum with
 * setComputedScrollY, for example when restoring a page. The pager height is only stored here for
 * the host to read back.
 */
package com.torlanix.product;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that adds up its vertical scroll into a scroll position and reports it to its
 * listeners. It also keeps the last measured height of the picture pager, for when the pager row
 * is off screen.
 */
public class ProductRecyclerView extends RecyclerView {

    public interface OnScrollYChangedListener {
        void onScrollYChanged(RecyclerView recyclerView, int y);
    }

    /**
     * Listeners are only ever added, never removed, and are called in the order they were
     * registered.
     */
    private final List<OnScrollYChangedListener> scrollYListeners = new ArrayList<>();
    private int computedScrollY;
    private int viewPagerCacheHeight;

    public ProductRecyclerView(Context context) {
        super(context);
        init();
    }

    public ProductRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor goes through here, so the scroll listener is attached exactly once per
     * instance.
     */
    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is positive when the list scrolls toward its end; e.g. scrolls of 120 and
                // then -40 leave a sum of 80.
                computedScrollY += dy;
                // At the top the position is 0, whatever the sum has drifted to.
                if (!recyclerView.canScrollVertically(-1)) {
                    computedScrollY = 0;
                }
                // Listeners hear every scroll event, including one with a dy of 0, and always get
                // the value after the top reset.
                for (OnScrollYChangedListener listener : scrollYListeners) {
                    listener.onScrollYChanged(recyclerView, computedScrollY);
                }
            }
        });
    }

    public void addOnScrollYChangedListener(OnScrollYChangedListener listener) {
        scrollYListeners.add(listener);
    }

    public int getComputedScrollY() {
        return computedScrollY;
    }

    /**
     * Overwrites the running sum, and the next scroll adds its dy to this value.
     */
    public void setComputedScrollY(int computedScrollY) {
        this.computedScrollY = computedScrollY;
    }

    public int getViewPagerCacheHeight() {
        return viewPagerCacheHeight;
    }

    public void setViewPagerCacheHeight(int viewPagerCacheHeight) {
        this.viewPagerCacheHeight = viewPagerCacheHeight;
    }
}
