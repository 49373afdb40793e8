/*
 * A RecyclerView that asks an AnimatedBannerController to hide a tab bar while content scrolls
 * down and to show it otherwise. When given a GridLayoutManager it installs a span lookup:
 * position 0 can take a whole row as a header picture, and every other item takes spanCount −
 * viewSpan + 1 spans. setLayoutManager resets viewSpan to the grid's span count, so setViewSpan
 * must be called after it to take effect.
 */
package com.torlanix.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torlanix.category.newcategory.AnimatedBannerController;

public class TripleLayoutRecyclerView extends RecyclerView {

    private AnimatedBannerController scrollHelper;
    /**
     * When it equals the grid's span count, each item takes 1 span.
     */
    private int viewSpan;
    private boolean headerPicture = false;

    public boolean hasHeaderPicture() {
        return this.headerPicture;
    }

    public TripleLayoutRecyclerView(final Context context) {
        super(context);

        this.initScrollListener();
    }

    public TripleLayoutRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.initScrollListener();
    }

    public TripleLayoutRecyclerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        this.initScrollListener();
    }

    private void initScrollListener() {
        this.scrollHelper = new AnimatedBannerController();
        // setOnScrollListener replaces any listener set earlier the same way; dy > 0 hides the
        // bar, and any other dy, including 0, shows it.
        this.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    TripleLayoutRecyclerView.this.scrollHelper.hide(TripleLayoutRecyclerView.this.getContext());
                } else {
                    TripleLayoutRecyclerView.this.scrollHelper.show(TripleLayoutRecyclerView.this.getContext());
                }
            }
        });
    }

    @Override
    public void setLayoutManager(final LayoutManager layoutManager) {
        super.setLayoutManager(layoutManager);
        if (layoutManager instanceof GridLayoutManager) {
            // Captures the span count at the moment the manager is set, which overwrites any
            // earlier setViewSpan value.
            this.viewSpan = ((GridLayoutManager) layoutManager).getSpanCount();

            // A header picture at position 0 takes the full row.
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(final int position) {
                    // The lookup reads the current layout manager on each call, so it must still
                    // be a GridLayoutManager; e.g. span count 4 and viewSpan 4 give 1 span per
                    // item, setViewSpan(2) gives 3 each, and with a header picture position 0 gets
                    // 4.
                    return TripleLayoutRecyclerView.this.headerPicture && position == 0 ?
                                    ((GridLayoutManager) TripleLayoutRecyclerView.this.getLayoutManager()).getSpanCount()
                                    :
                                    ((GridLayoutManager) TripleLayoutRecyclerView.this.getLayoutManager()).getSpanCount() -
                                                    TripleLayoutRecyclerView.this.viewSpan + 1;
                }
            });
        }
    }

    /**
     * Read on every span lookup, so it affects how position 0 is sized in later layout passes.
     */
    public void setHasHeaderPicture(final boolean inflatefirstimage) {
        this.headerPicture = inflatefirstimage;
    }

    /**
     * Hands the bar to the controller whose hide and show the scroll listener calls.
     */
    public void setTabBar(final LinearLayout tabBar) {
        this.scrollHelper.setView(tabBar);
    }

    public void setViewSpan(final int span) {
        this.viewSpan = span;
    }
}
