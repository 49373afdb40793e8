/*
 * Lets an outside caller set a list's position and its scroll listener.
 */
package com.torlanix.module.base.screen.list;

public interface ListScrollController {

    void setPosition(int position);

    void setScrollListener(ScrollingViewListener listener);
}
