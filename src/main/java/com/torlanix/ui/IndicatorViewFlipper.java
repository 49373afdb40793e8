/*
 * A ViewFlipper that changes pages on horizontal flings and draws a row of dots marking the
 * displayed child. Construction loads a forward and a backward animation pair, and each animated
 * show method installs its pair before flipping. On the first layout that has children, a one-shot
 * listener starts auto flipping for two or more children and stops it for one. Each touch asks an
 * optional parent ViewPager not to intercept, so swipes reach this view's gesture detector instead
 * of paging the parent.
 */
package com.torlanix.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.torlanix.AppResources;
import com.torlanix.module.base.utils.DeviceUtils2;
import com.torlanix.module.base.logging.CrashReporter;
import com.torlanix.module.base.ui.ThemeColors;

public class IndicatorViewFlipper extends ViewFlipper {

    /**
     * Reused for every dot; its color and alpha are reset before each circle is drawn.
     */
    private Paint dotPaint = new Paint();
    /**
     * Pixel gap between the view's bottom edge and the bottom of the dots.
     */
    private float indicatorPaddingBottom = 10.0f;
    /**
     * Only gates later startFlipping calls; setting it false does not stop flipping that is
     * already running.
     */
    private boolean autoFlippable = true;
    GestureDetector gestureDetector;
    private Animation reverseOutAnimation;
    private Animation reverseInAnimation;
    private Animation inAnimation;
    private Animation outAnimation;
    private ViewPager parentPager;

    /**
     * set auto flipping
     *
     * @param autoFlippable true will enable auto flip
     */
    public void setIsAutoFlippable(boolean autoFlippable) {
        this.autoFlippable = autoFlippable;
    }

    public IndicatorViewFlipper(Context context) {
        super(context);
        setup();
    }

    private void setup() {
        inAnimation = AnimationUtils.loadAnimation(getContext(),
                AppResources.Anims.flipin);
        outAnimation = AnimationUtils.loadAnimation(getContext(),
                AppResources.Anims.flipout);
        reverseInAnimation = AnimationUtils.loadAnimation(getContext(),
                AppResources.Anims.flipin_reverse);
        reverseOutAnimation = AnimationUtils.loadAnimation(getContext(),
                AppResources.Anims.flipout_reverse);
        gestureDetector = new GestureDetector(getContext(), gestureListener);

        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);

        // The listener is only attached on Honeycomb and above; on older versions this class never
        // starts auto flipping itself.
        if (DeviceUtils2.isHoneycombOrAbove()) {
            addOnLayoutChangeListener(new OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(View v, int left, int top,
                                           int right, int bottom, int oldLeft, int oldTop, int oldRight,
                                           int oldBottom) {

                    if (IndicatorViewFlipper.this.getChildCount() == 0) { // Has no children yet.
                        return;
                    }

                    // Both branches remove the listener, so children added after this first layout
                    // neither start nor stop flipping.
                    if (IndicatorViewFlipper.this.getChildCount() == 1) { // Has only one child, so stop flipping.
                        IndicatorViewFlipper.this.stopFlipping();
                        IndicatorViewFlipper.this.removeOnLayoutChangeListener(this);
                    } else { // start flipping when viewFlipper has children
                        IndicatorViewFlipper.this.startFlipping();
                        IndicatorViewFlipper.this.removeOnLayoutChangeListener(this);
                    }
                }

            });
        }
    }

    /**
     * The argument goes straight to setBackgroundColor, so it must be a color int, not a resource
     * id.
     */
    public void setFlipperBackgroundColor(int resId) {
        this.setBackgroundColor(resId);
    }

    public void setParentViewPager(ViewPager parent) {
        this.parentPager = parent;
    }

    /**
     * Runs before any child sees the event, so the parent pager is blocked for the whole gesture,
     * down event included.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (parentPager != null) {
            parentPager.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void startFlipping() {
        if (autoFlippable) {
            super.startFlipping();
        }
    }

    /**
     * Feeding the detector here lets flings that start over a child be seen. It returns true only
     * when the detector reports the event handled, which with this listener means a recognised
     * fling. An IllegalArgumentException is logged and the event is treated as not handled.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean ret = false;
        try {
            if (parentPager != null) {
                parentPager.requestDisallowInterceptTouchEvent(true);
            }
            ret = gestureDetector.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            CrashReporter.logBannerInterceptTouchEvent(e);
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        try {
            if (parentPager != null) {
                parentPager.requestDisallowInterceptTouchEvent(true);
            }
            ret = gestureDetector.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            CrashReporter.logBannerTouchEvent(e);
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Velocity is ignored; only the horizontal travel counts. A down at x=300 and an up at x=200
     * move 100 px left, which passes the 50 px threshold and shows the next child.
     */
    GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if ((e1.getX() - e2.getX()) > 50) {// Fling left
                showNextAnimated();
            }

            if ((e2.getX() - e1.getX()) > 50) {// Fling right
                showPreviousAnimated();
            }
            return true;
        }
    };

    /**
     * Perform the action used to show the previous view flipper.  Actually
     * this method call will perform slide right animation.
     */
    public void showPreviousAnimated() {
        this.setInAnimation(reverseInAnimation);
        this.setOutAnimation(reverseOutAnimation);
        showPrevious();
    }

    /**
     * Perform the action used to show the next view flipper.  Actually
     * this method call will perform slide left animation.
     */
    public void showNextAnimated() {
        this.setInAnimation(inAnimation);
        this.setOutAnimation(outAnimation);
        showNext();
    }

    /*
     * Gravity of the page indicator dots. The default is Center.
     */
    public enum IndicatorGravity {
        Right,
        Center,
        Left,
        None
    }

    /**
     * Public as well as settable, so callers may assign it directly.
     */
    public IndicatorGravity indicatorGravity = IndicatorGravity.Center;

    /**
     * Sets the indicator's gravity.
     *
     * @param gravity
     */
    public void setIndicatorGravity(IndicatorGravity gravity) {
        indicatorGravity = gravity;
    }

    /**
     * Children are drawn first so the dots sit on top of the displayed page.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (getChildCount() <= 1) {
            return;
        }

        if (indicatorGravity == IndicatorGravity.None) {
            return;
        }

        final int childCount = getChildCount();
        final int dotsWidth = 10;
        final int padding = 15;

        int width = this.getWidth();
        float left = 0;
        // Each dot takes a step of diameter plus padding, 2*10+15=35 px. With width 720 and 3
        // children, Right puts the first center at 720-105=615. Center puts it at
        // 360-(105-15)/2+10=325, giving centers 325, 360 and 395, which are symmetric about 360.
        if (indicatorGravity == IndicatorGravity.Right) {
            left = width - childCount * (dotsWidth * 2 + padding);
        } else if (indicatorGravity == IndicatorGravity.Left) {
            left = 0;
        } else { // Default is center
            left = width / 2.0f - ((childCount * (dotsWidth * 2 + padding)) - padding)
                    / 2.0f + dotsWidth;
        }
        // This is the circle center's y; dotsWidth serves as the radius, so each dot is 20 px
        // across.
        float top = getHeight() - indicatorPaddingBottom - dotsWidth;

        // Saves the matrix & clip states
        canvas.save();

        for (int i = 0; i < childCount; i++) {
            // The displayed child's dot is drawn nearly opaque (alpha 230) and the others faint
            // (alpha 63).
            if (i == getDisplayedChild()) {
                dotPaint.setColor(ThemeColors.getGlobalItemlistPagecontrollerIndicatorColor());
                dotPaint.setAlpha(230);
                canvas.drawCircle(left, top, dotsWidth, dotPaint);
            } else {
                dotPaint.setColor(ThemeColors.getGlobalItemlistPagecontrollerColor());
                dotPaint.setAlpha(63);
                canvas.drawCircle(left, top, dotsWidth, dotPaint);
            }
            left += dotsWidth * 2 + padding;
        }

        // Restore the previously saved matrix & clip states
        canvas.restore();
    }

    public void setIndicatorPaddingBottom(float padding) {
        indicatorPaddingBottom = padding;
    }

}
