/*
 * Pauses image loading while a RecyclerView scrolls and resumes it when scrolling stops, then
 * forwards every callback to an optional wrapped listener. The loader is looked up per call from
 * the RecyclerView's context, so the same listener works across screens.
 */
package com.torlanix.module.base.fragment;

import android.support.v7.widget.RecyclerView;

import com.torlanix.module.base.ImageLoader;

public class ScrollPauseListener extends RecyclerView.OnScrollListener {
    private final RecyclerView.OnScrollListener listener;
    public ScrollPauseListener() {
        this(null);
    }
    public ScrollPauseListener(RecyclerView.OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        ImageLoader loader = ImageLoader.getInstance(recyclerView.getContext());
        // Any state other than idle, meaning dragging or settling, cancels the context's requests;
        // only idle resumes them.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            loader.resumeContextRequests();
        } else {
            loader.cancelContextRequests();
        }
        // The wrapped listener runs after the loader has been updated, and a null one is skipped.
        if (listener != null) {
            listener.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (listener != null) {
            listener.onScrolled(recyclerView, dx, dy);
        }
    }
}
