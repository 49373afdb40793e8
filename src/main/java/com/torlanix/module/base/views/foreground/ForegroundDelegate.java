/*
 * Holds an optional foreground drawable for a host view and does the host's foreground work.
 * create wires the drawable to the view; the host then forwards its draw, measure, size, state and
 * hotspot callbacks, and the delegate paints, sizes and updates the drawable. With a null drawable
 * every method does nothing.
 */
package com.torlanix.module.base.views.foreground;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

public class ForegroundDelegate {

    private Drawable drawable;

    private ForegroundDelegate(){
    }

    protected static final ForegroundDelegate create(Drawable foregroundDrawable, View targetView){
        ForegroundDelegate delegate = new ForegroundDelegate();
        delegate.drawable = foregroundDrawable;

        // With no drawable only layouts skip onDraw, as they do by default; other views such as an
        // image view keep drawing their own content.
        if (foregroundDrawable == null) {
            targetView.setWillNotDraw(targetView instanceof ViewGroup);
        } else {
            // Setting the view as callback routes the drawable's invalidations to it; the host's
            // verifyDrawable must accept the drawable through isForegroundDrawable or they are
            // dropped.
            foregroundDrawable.setCallback(targetView);
            targetView.setWillNotDraw(false);

            // Forces a new measure and draw so the bounds get set and the foreground is painted.
            targetView.requestLayout();
            targetView.invalidate();
        }

        return delegate;
    }

    protected void drawForeground(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    protected void updateBoundsOnSizeChange(int w, int h, int oldw, int oldh, View targetView) {
        if (drawable != null) {
            drawable.setBounds(0, 0, w, h);
            targetView.invalidate();
        }
    }

    /**
     * The width and height specs are unused and the measured size is read instead, so this must
     * run after the host's super.onMeasure.
     */
    protected void updateBoundsOnMeasure(int widthMeasureSpec, int heightMeasureSpec, View targetView) {
        if (drawable != null) {
            drawable.setBounds(0, 0, targetView.getMeasuredWidth(), targetView.getMeasuredHeight());
            targetView.invalidate();
        }
    }

    protected boolean isForegroundDrawable(Drawable who){
        return who == drawable;
    }

    public void jumpToCurrentState() {
        if (drawable != null) {
            drawable.jumpToCurrentState();
        }
    }

    protected void refreshState(View targetView){
        // Refresh state:
        if (drawable != null && drawable.isStateful()) {
            drawable.setState(targetView.getDrawableState());
        }
    }

    public void setHotspot(float x, float y) {
        // Drawable.setHotspot exists only from API 21 (Lollipop).
        if (drawable != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable.setHotspot(x, y);
        }
    }

}
