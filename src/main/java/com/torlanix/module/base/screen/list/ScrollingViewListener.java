/*
 * Callback receiving a scrolled view with its position, column count and vertical scroll amount.
 */
package com.torlanix.module.base.screen.list;

import android.support.v4.view.ScrollingView;

public interface ScrollingViewListener {
    void onScrolled(ScrollingView scrollingView, int position, int columnCount, int scrollY);
}
