/*
 * Lays two children out as full-height screens one above the other and moves them together with a
 * ViewDragHelper, keeping the first screen's top in firstTop. onInterceptTouchEvent decides when a
 * vertical drag belongs to the layout and captures the current screen by hand. The helper then
 * follows the finger through onTouchEvent and keeps positions within bounds. On release it settles
 * to one screen, with computeScroll driving the animation. When the helper goes idle, currentPage
 * is derived from firstTop, and the listener is told only if it changed.
 */
package com.torlanix.product;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two full-height screens stacked one above the other: its first child is screen 0 and its second
 * child screen 1. Dragging up past the end of screen 0, or down past the top of screen 1, slides to
 * the other screen; the listener hears the screen that is shown once a slide settles.
 */
public class ViewDragLayout extends ViewGroup {

    public interface OnScreenSelectedListener {
        void onScreenSelected(int screenIndex);
    }

    private ViewDragHelper dragHelper;
    /**
     * Set only in onFinishInflate from the first two children; a layout built in code leaves them
     * null, and touch handling then stays inactive.
     */
    private View firstView;
    private View secondView;
    /**
     * Either 0 or 1; it changes only when a drag or slide comes to rest, never in the middle of a
     * drag.
     */
    private int currentPage = 0;
    /**
     * Top of the first screen: 0 while screen 0 shows, minus the height while screen 1 shows.
     */
    private int firstTop = 0;
    /**
     * Y of the ACTION_DOWN; each move compares against it, so the distance counts from where the
     * touch began, not from the last move.
     */
    private float downY;
    private int touchSlop;
    private OnScreenSelectedListener listener;

    public ViewDragLayout(Context context) {
        super(context);
        init();
    }

    public ViewDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        firstView = getChildAt(0);
        secondView = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both children are measured at exactly the layout's own size, so each screen fills it;
        // the spec sizes are used whatever the spec mode is.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // A settled layout keeps the shown screen; during a drag the current offset is kept.
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            // e.g. with a height of 2000 while screen 1 shows, firstTop is -2000 and the second
            // screen is laid out from 0 to 2000.
            firstTop = currentPage == 0 ? 0 : -height;
        }
        if (firstView != null) {
            firstView.layout(0, firstTop, width, firstTop + height);
        }
        if (secondView != null) {
            // The second screen always sits directly below the first, so the single offset in
            // firstTop places both.
            secondView.layout(0, firstTop + height, width, firstTop + height * 2);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (firstView == null || secondView == null) {
            // Without two screens there is nothing to drag, so touches are left to the children.
            return false;
        }
        // The helper sees every event so it can follow the pointer; it never captures by itself.
        dragHelper.shouldInterceptTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the down position is kept here; the helper has already recorded the pointer
                // through shouldInterceptTouchEvent.
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // dy below -touchSlop means the finger has moved up past the slop; e.g. with a
                // slop of 16, a move from y 800 to 780 gives -20. Screen 0 takes the drag only
                // when nothing inside it can scroll further down.
                boolean toSecond = currentPage == 0 && dy < -touchSlop && !canChildScroll(firstView, 1);
                // The mirror case: a downward move on screen 1, taken only once nothing inside
                // that screen can scroll further up.
                boolean toFirst = currentPage == 1 && dy > touchSlop && !canChildScroll(secondView, -1);
                if (toSecond || toFirst) {
                    // The shown screen is captured with the first pointer's id, and its partner
                    // follows through onViewPositionChanged. Returning true sends the rest of the
                    // gesture to onTouchEvent.
                    dragHelper.captureChildView(currentPage == 0 ? firstView : secondView,
                            ev.getPointerId(0));
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event that reaches here drives the helper; returning true also claims touches that
        // no child consumed.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle animation, and another frame is requested until the
        // helper reports that the settle has finished.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * True when the view or any child in it can still scroll in the direction (1 down, -1 up).
     */
    private boolean canChildScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Hidden or gone children are skipped, so an invisible scrollable view cannot hold
                // back the screen switch.
                if (child.getVisibility() == VISIBLE && canChildScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setOnScreenSelectedListener(OnScreenSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentPageIndex() {
        return currentPage;
    }

    public void scrollToFirstScreen() {
        // Slides the second screen down to the layout's height, which brings the first screen back
        // to 0 through onViewPositionChanged. The slide starts only when the helper reports a
        // distance to cover, and currentPage changes once it comes to rest.
        if (secondView != null && dragHelper.smoothSlideViewTo(secondView, 0, getHeight())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void scrollToSecondScreen() {
        // The mirror of scrollToFirstScreen: the first screen slides up by the full height and
        // carries the second screen to the top.
        if (firstView != null && dragHelper.smoothSlideViewTo(firstView, 0, -getHeight())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Keeps the pair of screens moving together and decides where a released drag settles.
     */
    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Drags are captured only by onInterceptTouchEvent, which knows their direction.
            return false;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A nonzero range lets the helper treat the children as vertically draggable, and it
            // also scales how long a settle animation lasts.
            return getHeight();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int height = getHeight();
            // e.g. with a height of 2000, the first screen's top stays within -2000..0 and the
            // second's within 0..2000, so neither can pass its resting places.
            if (child == firstView) {
                return Math.max(-height, Math.min(0, top));
            }
            return Math.max(0, Math.min(height, top));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // The two screens move together.
            if (changedView == firstView) {
                firstTop = top;
                // The partner is shifted by the same dy instead of being laid out again, so no
                // layout pass is needed while dragging.
                ViewCompat.offsetTopAndBottom(secondView, dy);
            } else {
                // The second screen's top minus the height gives the first screen's top, so
                // firstTop stays correct whichever screen is captured.
                firstTop = top - getHeight();
                ViewCompat.offsetTopAndBottom(firstView, dy);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int height = getHeight();
            // A quarter of the height, or a fling, is enough to change screens.
            if (releasedChild == firstView) {
                // Velocity is in pixels per second and negative upward. e.g. with a height of
                // 2000, a top of -600 is past -500 and goes on to screen 1, while -300 with a slow
                // release returns to 0.
                boolean next = firstTop < -height / 4 || yvel < -1000;
                dragHelper.settleCapturedViewAt(0, next ? -height : 0);
            } else {
                int secondTop = firstTop + height;
                // e.g. with a height of 2000, a second-screen top of 600 exceeds 500 and returns
                // to screen 0, while 300 settles back at 0 and keeps screen 1.
                boolean back = secondTop > height / 4 || yvel > 1000;
                dragHelper.settleCapturedViewAt(0, back ? height : 0);
            }
            // Starts the frame loop that computeScroll keeps running until the settle ends.
            ViewCompat.postInvalidateOnAnimation(ViewDragLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                // At rest firstTop is either 0 or minus the height, so its sign gives the page.
                int page = firstTop < 0 ? 1 : 0;
                // The listener hears only real changes; a drag that settles back where it began
                // reports nothing.
                if (page != currentPage) {
                    currentPage = page;
                    if (listener != null) {
                        listener.onScreenSelected(currentPage);
                    }
                }
            }
        }
    }
}
