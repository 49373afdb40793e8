/*
 * Lets SwipeRefreshLayout ask a chosen view, not just its direct child, whether content can still
 * scroll up. A pull then starts a refresh only when that view is at its top.
 */
package com.torlanix.module.base.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * A SwipeRefreshLayout whose pull-to-refresh follows a chosen scrollable child, which may sit
 * deeper than its direct child: a pull starts a refresh only when that child is scrolled to its
 * top.
 */
public class NySwipeRefreshLayout extends SwipeRefreshLayout {

    private View scrollableChild;

    public NySwipeRefreshLayout(Context context) {
        super(context);
    }

    public NySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollableChild(View scrollableChild) {
        this.scrollableChild = scrollableChild;
    }

    @Override
    public boolean canChildScrollUp() {
        if (scrollableChild != null) {
            // The value -1 asks about scrolling toward the top; true means content lies above, so
            // the pull scrolls the child instead of refreshing.
            return scrollableChild.canScrollVertically(-1);
        }
        // With no child chosen, or after setting it back to null, the base class's own check
        // applies.
        return super.canChildScrollUp();
    }
}
