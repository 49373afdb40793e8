/*
 * A ViewPager that makes its pages loop and advance on a timer when it holds an
 * ImageUrlPagerAdapter. setAdapter starts at an offset of 100 times the image count inside the
 * adapter's large virtual range, so the user can also swipe backwards. getCurrentItem and
 * setCurrentItem convert between that raw position and the image index. A runnable posted on a
 * Handler moves one page per delay. It is restarted when scrolling goes idle or the view is
 * attached, and it is cancelled on drag or detach. Swiping is turned off when there are zero or
 * one images.
 */
package com.torlanix.shopapp.theme.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.torlanix.module.base.ui.DimensionUtils;

public class InfiniteAutoScrollViewPager extends ViewPager {

    /**
     * The default is 3.5 seconds between automatic moves; a new value from
     * setAutoScrollDelayMillis applies from the next post.
     */
    private int autoScrollDelayMillis = 3500;
    private PageChangeListener pageChangeListener;
    /**
     * Written by the runnable, by setCurrentItem as a raw position and by syncPagePosition
     * relative to the offset.
     */
    private int pagePosition = 0;
    private boolean swipeEnabled = true;
    private ScalePageTransformer pageTransformer = new ScalePageTransformer();

    private InfiniteAutoScrollPagerIndicator indicator;
    /**
     * A Handler built this way is bound to the looper of the thread that constructs the view, so
     * the runnable runs on that thread.
     */
    private final Handler autoScrollHandler = new Handler();
    private final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Clears any other queued copy so that only one pending move exists after this run.
            autoScrollHandler.removeCallbacks(this);
            if (getAdapter() instanceof ImageUrlPagerAdapter) {
                ImageUrlPagerAdapter adapter = (ImageUrlPagerAdapter) getAdapter();
                pagePosition++;
                // At the last virtual page this takes the non-animated branch: with 4 images at
                // raw 29999, setCurrentItem(0) lands on raw 29996, which is image 0 of the current
                // block.
                int pos = getCurrentItemPagePosition() + 1;
                if (pos == adapter.getCount()) {
                    pos = pagePosition = 0;
                    setCurrentItem(pos, false);
                } else {
                    setCurrentItemRaw(pos, true);
                }
                // Reposts only while the adapter is an ImageUrlPagerAdapter; otherwise the chain
                // stops here.
                autoScrollHandler.postDelayed(this, autoScrollDelayMillis);
            }
        }
    };

    public InfiniteAutoScrollViewPager(Context context) {
        super(context);
    }

    public InfiniteAutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // With 5 images this starts at raw 500, which is image 0 because 500 % 5 = 0, and leaves
        // 500 pages to its left. The raw setter skips the wrapping done by setCurrentItem.
        int pos = getOffsetAmount();
        setCurrentItemRaw(pos, false);
        // Keeps two pages on each side alive, so the neighbouring pages scaled by the transformer
        // are already laid out.
        setOffscreenPageLimit(2);
        setupPager();
    }

    @Override
    public void setCurrentItem(int item) {
        // This form always jumps to the page without animation.
        setCurrentItem(item, false);
    }

    private void setCurrentItemRaw(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (getAdapter() instanceof ImageUrlPagerAdapter) {
            ImageUrlPagerAdapter adapter = (ImageUrlPagerAdapter) getAdapter();
            // The double modulo keeps negative items in range: item -1 with 4 images gives ((-1 %
            // 4) + 4) % 4 = 3.
            int pagePosition = ((item % adapter.getImageCount()) + adapter.getImageCount()) % adapter.getImageCount();
            int currentPagePosition = getCurrentItemPagePosition();
            if (currentPagePosition % adapter.getImageCount() != pagePosition) {
                // Stays inside the current block of pages: raw 402 (image 2) asked for image 3
                // becomes 402 - 2 + 3 = 403. If the current page already shows the requested
                // image, the raw position does not change.
                currentPagePosition = currentPagePosition - (currentPagePosition % adapter.getImageCount()) + pagePosition;
            }
            setCurrentItemRaw(currentPagePosition, smoothScroll);
            this.pagePosition = currentPagePosition;
        } else {
            super.setCurrentItem(item, smoothScroll);
        }
    }

    /**
     * Raw position in the pager, not wrapped to the image count.
     *
     * @return current item position.
     */
    public int getCurrentItemPagePosition() {
        return super.getCurrentItem();
    }

    public int getCurrentItemPageIndex() {
        // With no pages the raw position is returned as is, which also avoids a modulo by zero
        // below.
        if (getAdapter().getCount() == 0) {
            return super.getCurrentItem();
        } else {

            int actualItemPos = super.getCurrentItem();
            int index = super.getCurrentItem();
            if (getAdapter() instanceof ImageUrlPagerAdapter) {
                int imageCount = ((ImageUrlPagerAdapter) getAdapter()).getImageCount();
                // For example, raw 403 with 4 images gives index 3.
                index = actualItemPos % imageCount;
            }
            return index;
        }
    }

    @Override
    public int getCurrentItem() {
        // Callers get the wrapped image index here; getCurrentItemPagePosition gives the raw
        // position.
        return getCurrentItemPageIndex();
    }

    private void setupPager() {

        this.setPageTransformer(false, pageTransformer);
        // Requires the layout params to be MarginLayoutParams, otherwise the cast throws.
        final MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();

        if (getAdapter() instanceof ImageUrlPagerAdapter) {
            ImageUrlPagerAdapter adapter = (ImageUrlPagerAdapter)getAdapter();
            // Auto-scroll starts only for two or more images.
            setAutoScroll(isAutoScrollEnabled());
            // Swiping is turned off for zero or one image; nothing in this class turns it back on
            // later.
            switch (adapter.getImageCount()) {
                case 0:
                    setPageScroll(false);
                    break;
                case 1:
                    setPageScroll(false);
                    break;
                default:
                    break;
            }
        }

        this.setLayoutParams(layoutParams);
    }

    public void setPageChangeListener(final ViewGroup container, PageCallback callback) {
        // Removes the previous listener first, so only one listener of this kind is registered.
        if (pageChangeListener != null) {
            removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new PageChangeListener(container, callback);
        addOnPageChangeListener(pageChangeListener);
    }

    private class PageChangeListener implements OnPageChangeListener {

        private ViewGroup container;
        private PageCallback callback;

        public PageChangeListener(ViewGroup container, PageCallback callback){
            this.container = container;
            this.callback = callback;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (container != null) {
                // Invalidates the given container on every scroll frame so it redraws while the
                // pages move.
                container.postInvalidate();
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Syncs the position before the callback runs, so the callback sees the updated state.
            syncPagePosition(position);
            if (callback != null) {
                callback.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (callback != null) {
                callback.onScrollStateChanged(state);
            }
            // Idle restarts the full delay, so the next automatic move comes one whole delay after
            // the user lets go. Dragging cancels any pending move, and settling leaves the timer
            // unchanged.
            switch (state) {
                case SCROLL_STATE_IDLE:
                    startAutoScroll();
                    break;
                case SCROLL_STATE_DRAGGING:
                    stopAutoScroll();
                    break;
            }
        }

    }

    public void setLayoutMargin(int pixel) {
        // Assumes the adapter is an ImageUrlPagerAdapter. The value is passed through dpToPx
        // before it is set as the left and right margins.
        if (((ImageUrlPagerAdapter) getAdapter()).getImageCount() > 0) {
            pixel = DimensionUtils.dpToPx(pixel, getContext().getResources().getDisplayMetrics());
            final MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
            layoutParams.setMargins(pixel, 0, pixel, 0);
            setLayoutParams(layoutParams);
        }
    }

    public void setLayoutHeight(int height) {
        final MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        // The height is applied as given, with no dp conversion, unlike setLayoutMargin.
        layoutParams.height = height;
        setLayoutParams(layoutParams);
        requestLayout();
    }

    public int getOffsetAmount() {
        // An empty adapter gives 0; otherwise 100 times the image count places the start on image
        // 0 with room to swipe back.
        if (getAdapter().getCount() == 0) {
            return 0;
        }

        if (getAdapter() instanceof ImageUrlPagerAdapter) {
            return ((ImageUrlPagerAdapter)getAdapter()).getImageCount() * 100;
        }

        return 0;
    }

    public void setAutoScrollDelayMillis(int delayMillis) {
        this.autoScrollDelayMillis = delayMillis;
    }

    public void startAutoScroll() {
        // Removing the runnable first means repeated calls restart the delay rather than queue
        // several moves.
        autoScrollHandler.removeCallbacks(autoScrollRunnable);
        autoScrollHandler.postDelayed(autoScrollRunnable, autoScrollDelayMillis);
    }

    public void stopAutoScroll() {
        autoScrollHandler.removeCallbacks(autoScrollRunnable);
    }

    private void setAutoScroll(boolean enabled) {
        if (enabled) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    /**
     * sync infinite scrolled page position.
     *
     * @param pagePosition raw position of the selected page
     */
    public void syncPagePosition(int pagePosition) {
        // Stores the position relative to the starting offset: with 4 images, raw 403 gives 3 and
        // raw 398 gives -2.
        int offsetPagePosition = pagePosition - getOffsetAmount();
        this.pagePosition = offsetPagePosition;
    }

    private void setPageScroll(boolean enabled) {
        swipeEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With swiping off, touches are neither consumed nor intercepted, so they go to children
        // and parents instead.
        return swipeEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping the Handler posts here keeps the pager from moving while it is off the window;
        // attaching starts them again.
        if (isAutoScrollEnabled()) {
            stopAutoScroll();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoScrollEnabled()) {
            startAutoScroll();
        }
    }

    public interface PageCallback {
        void onPageSelected(int position);

        void onScrollStateChanged(int state);
    }

    /**
     * Call this after setAdapter, because the image count is read only here.
     */
    public void setIndicator(InfiniteAutoScrollPagerIndicator viewPagerIndicator) {
        indicator = viewPagerIndicator;
        if (viewPagerIndicator != null && getAdapter() instanceof ImageUrlPagerAdapter) {
            indicator.setIndicatorCount(((ImageUrlPagerAdapter)getAdapter()).getImageCount());
        }
    }

    /**
     * The position is passed straight to the indicator; callers supply the image index, e.g. from
     * getCurrentItem.
     */
    public void updateIndicator(int position) {
        if (indicator != null) {
            indicator.setCurrentPosition(position);
        }
    }

    /**
     * Unlike startAutoScroll, this only runs when there are two or more images.
     */
    public void resumeAutoScroll() {

        if (isAutoScrollEnabled()) {
            startAutoScroll();
        }
    }

    public void pauseAutoScroll() {

        if (isAutoScrollEnabled()) {
            stopAutoScroll();
        }
    }

    /**
     * Returns true only for an ImageUrlPagerAdapter holding two or more images.
     */
    private boolean isAutoScrollEnabled() {
        if (getAdapter() instanceof ImageUrlPagerAdapter) {
            switch (((ImageUrlPagerAdapter)getAdapter()).getImageCount()) {
                case 0:
                    return false;
                case 1:
                    return false;
                default:
                    return true;
            }
        }

        return false;
    }
}
