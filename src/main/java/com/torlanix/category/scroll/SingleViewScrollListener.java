/*
 * Slides one view up by up to hideDistance as the list scrolls. When scrolling stops it snaps the
 * view fully shown or fully hidden, or scrolls the list so onScrolled finishes hiding it. The
 * constructor sets enabled to true, and every method checks it before acting.
 */
package com.torlanix.category.scroll;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SingleViewScrollListener extends ScrollHideListener {

    private View view;
    private int hideDistance;
    private int extraRange;
    /**
     * Net sum of dy since the last reset.
     */
    private int scrolledDistance = 0;
    private boolean enabled;

    public SingleViewScrollListener(View view, int hideDistance, int extraRange) {
        this.view = view;
        this.hideDistance = hideDistance;
        this.extraRange = extraRange;
        enabled = true;
    }

    @Override
    public int getScrollRange() {
        return hideDistance + extraRange;
    }

    @Override
    public void reset() {
        view.setTranslationY(0);
        scrolledDistance = 0;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (enabled) {
            scrolledDistance += dy;
            moveView(dy);
        }
    }

    private void moveView(int dy) {
        if (enabled) {
            moveTranslation(view, dy, -hideDistance);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (enabled && newState == RecyclerView.SCROLL_STATE_IDLE) {
            snapToPosition(recyclerView);
        }
    }

    private void snapToPosition(RecyclerView recyclerView) {
        if (enabled) {
            cancelAnimations(view);
            float bottom = getTranslatedBottom(view);
            // A bottom of 0 means the view is already fully hidden above its parent's top.
            if (bottom != 0f) {
                // A view hidden by at most half, e.g. 50 of 100, snaps back to shown.
                if (isVisibleEnough()) {
                    showView();
                } else {
                    // Partially scrolled - snap
                    if (scrolledDistance >= hideDistance) {
                        // Scrolled far enough - hide the view
                        hideView();
                    } else if (!isLastItemVisible(recyclerView)) {
                        // Scrolls by the still-visible height: a bottom of 30 scrolls 30 px, which
                        // onScrolled turns into 30 more px of translation, up to the clamp at
                        // -hideDistance.
                        recyclerView.smoothScrollBy(0, (int) bottom);
                    }
                }
            }
        }
    }

    private void showView() {
        if (enabled) {
            view.animate()
                    .translationY(0)
                    .setDuration(300)
                    .start();
        }
    }

    private void hideView() {
        if (enabled) {
            view.animate()
                    .translationY(-hideDistance)
                    .setDuration(300)
                    .start();
        }
    }

    private boolean isVisibleEnough() {
        return Math.abs((int) view.getTranslationY()) <= hideDistance / 2;
    }

}
