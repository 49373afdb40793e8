/*
 * Immutable value for a tapped sidebar row: the constructor sets the view, position and expend
 * flag once, and the getters only return them, so every subscriber reads the same values.
 */
package com.torlanix.sidebar.events;

import android.view.View;

/**
 * Posted on the EventBus when a sidebar row is tapped: the row's view, its position and whether
 * the row is expanded.
 */
public class SideBarViewItemClickEvnet {

    private final View view;
    private final int position;
    private final boolean expend;

    public SideBarViewItemClickEvnet(View view, int position, boolean expend) {
        this.view = view;
        this.position = position;
        this.expend = expend;
    }

    public View getView() {
        return view;
    }

    public int getPosition() {
        return position;
    }

    public boolean isExpend() {
        return expend;
    }
}
