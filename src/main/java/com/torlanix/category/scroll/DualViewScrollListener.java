/*
 * Slides a header and a footer upward with RecyclerView scrolling and snaps them into place when
 * scrolling stops. The footer hides first, sliding up behind the header; the header starts to move
 * only once the footer's bottom would pass the header's bottom. onScrolled keeps both translations
 * in step with the list and adds up scrolledDistance. When scrolling stops, snapToPosition uses
 * that sum and the current translations to animate the views or to scroll the list further.
 */
package com.torlanix.category.scroll;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DualViewScrollListener extends ScrollHideListener {

    private View footer;
    private View header;
    private int footerHeight;
    private int headerHeight;
    private int footerOffset;
    private int headerOffset;
    private int extraHeight;
    /**
     * Sum of every dy since the last reset; a negative dy lowers it, so it measures net scroll.
     */
    private int scrolledDistance = 0;

    public DualViewScrollListener(View header, int headerHeight, View footer, int footerHeight, int extraHeight) {
        this.header = header;
        this.headerHeight = headerHeight;
        this.footer = footer;
        this.footerHeight = footerHeight;
        this.extraHeight = extraHeight;

        // Translation limits for hiding the views
        footerOffset = -(this.footerHeight + this.headerHeight);
        // The footer may travel its own height plus the header's, so with heights 100 and 50 it
        // can reach -150. A footer stacked directly under the header then ends with its bottom at
        // the header's top.
        headerOffset = -this.headerHeight;
    }

    @Override
    public int getScrollRange() {
        return headerHeight + footerHeight + extraHeight;
    }

    @Override
    public void reset() {
        header.setTranslationY(0);
        footer.setTranslationY(0);
        scrolledDistance = 0;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        float bottomOfFooter = getTranslatedBottom(footer);
        float bottomOfHeader = getTranslatedBottom(header);

        if (dy > 0) { // Scrolling up
            // Example: header bottom 100, footer bottom 150, and dy 30 twice. The first step moves
            // only the footer, to -30. The second would put the footer's bottom at 90, above the
            // header's, so both move: footer to -60, header to -30.
            if (bottomOfFooter - dy >= bottomOfHeader) {
                // Move only the footer
                moveFooter(dy);
            } else {
                // Move both views
                moveFooter(dy);
                moveHeader(dy);
            }
        } else { // Scrolling down
            // Only the footer moves back while the header is fully shown; a dy of 0 also lands
            // here and changes nothing.
            if (header.getTranslationY() == 0) {
                // Header fully shown - move only the footer
                moveFooter(dy);
            } else {
                // Move both views
                moveFooter(dy);
                moveHeader(dy);
            }
        }
        scrolledDistance += dy;
    }

    private void moveFooter(int dy) {
        moveTranslation(footer, dy, footerOffset);
    }

    private void moveHeader(int dy) {
        moveTranslation(header, dy, headerOffset);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            snapToPosition(recyclerView);
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // Cancel any animation previously added to the views
            cancelAnimations(footer);
            cancelAnimations(header);
        }
    }

    private void snapToPosition(RecyclerView recyclerView) {
        // Cancel any animation previously added to the views
        cancelAnimations(footer);
        cancelAnimations(header);

        float bottomOfFooter = getTranslatedBottom(footer);
        float bottomOfHeader = getTranslatedBottom(header);

        // With the header laid out at the top, a translated bottom of 0 means it is fully hidden,
        // so there is nothing to snap.
        if (bottomOfHeader != 0f) {
            if (header.getTranslationY() == 0) {
                if (isFooterVisibleEnough()) {
                    showFooter();
                } else {
                    // If the list has scrolled at least the footer's height, the footer is tucked
                    // behind the header at -footerHeight. Otherwise the list scrolls by the
                    // footer's overhang below the header, so onScrolled carries the footer up.
                    if (scrolledDistance >= footerHeight) {
                        partiallyHideFooter();
                    } else if (!isLastItemVisible(recyclerView)) {
                        recyclerView.smoothScrollBy(0, (int) (bottomOfFooter - bottomOfHeader));
                    }
                }
            } else {
                // Menu is partially scrolled
                if (isHeaderVisibleEnough()) {
                    // Show the header and partially hide the footer
                    showHeader();
                    partiallyHideFooter();
                } else {
                    // Header is partially visible - snap
                    if (scrolledDistance >= headerHeight + footerHeight) {
                        // Scrolled far enough - hide both views
                        hideHeader();
                        hideFooter();
                    } else if (!isLastItemVisible(recyclerView)) {
                        // With footer 50 and header at -40, this scrolls the list 10 px.
                        recyclerView.smoothScrollBy(0, (int) (footerHeight + header.getTranslationY()));
                    }
                }
            }
        }
    }

    private void hideHeader() {
        header.animate()
                .translationY(-headerHeight)
                .setDuration(300)
                .start();
    }

    private void showHeader() {
        header.animate()
                .translationY(0)
                .setDuration(300)
                .start();
    }

    private void hideFooter() {
        footer.animate()
                .translationY(-(headerHeight + footerHeight))
                .setDuration(300)
                .start();
    }

    private void partiallyHideFooter() {
        footer.animate()
                .translationY(-footerHeight)
                .setDuration(300)
                .start();
    }

    private void showFooter() {
        footer.animate()
                .translationY(0)
                .setDuration(300)
                .start();
    }

    private boolean isFooterVisibleEnough() {
        // A scrolledDistance of 0 counts as visible whatever the translation; otherwise at most
        // half the footer may be hidden, e.g. 25 of 50.
        return (scrolledDistance == 0) || Math.abs((int) footer.getTranslationY()) <= footerHeight / 2;
    }

    private boolean isHeaderVisibleEnough() {
        // Stricter than the footer: at most a third of the header may be hidden, e.g. 33 of 100
        // after integer division.
        return Math.abs((int) header.getTranslationY()) <= headerHeight / 3;
    }
}
