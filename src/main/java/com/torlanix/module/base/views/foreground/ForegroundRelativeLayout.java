/*
 * RelativeLayout that paints an optional foreground drawable over its children. It mirrors
 * ForegroundImageView: each constructor reads the ny_foreground attribute into a
 * ForegroundDelegate, and each overridden callback calls super before handing the drawable its
 * canvas, bounds, state or hotspot.
 */
package com.torlanix.module.base.views.foreground;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.torlanix.module.base.AppResources;

public class ForegroundRelativeLayout extends RelativeLayout {

    private ForegroundDelegate foregroundDelegate;

    public ForegroundRelativeLayout(Context context) {
        this(context, null);
    }

    public ForegroundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attrs null, as from the one- and two-argument constructors, values come from
        // defStyleAttr and the theme only.
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableRes.NYforeground, defStyleAttr, 0);
        foregroundDelegate = ForegroundDelegate.create(
                a.getDrawable(AppResources.StyleableRes.NYforeground_ny_foreground), this);
        a.recycle();
    }

    public ForegroundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableRes.NYforeground, defStyleAttr, defStyleRes);
        foregroundDelegate = ForegroundDelegate.create(
                a.getDrawable(AppResources.StyleableRes.NYforeground_ny_foreground), this);
        a.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        // ViewGroups default to willNotDraw, which lets the framework bypass draw. create clears
        // it when a drawable is set, and super.draw runs first so the foreground covers the
        // children.
        super.draw(canvas);
        foregroundDelegate.drawForeground(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The old size is unused; bounds are simply reset from 0,0 to the new width and height,
        // e.g. 300x120 after a resize.
        foregroundDelegate.updateBoundsOnSizeChange(w, h, oldw, oldh, this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Must follow super.onMeasure, because the delegate reads the measured width and height
        // just computed there.
        foregroundDelegate.updateBoundsOnMeasure(widthMeasureSpec, heightMeasureSpec, this);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || foregroundDelegate.isForegroundDrawable(who);
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        foregroundDelegate.jumpToCurrentState();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        foregroundDelegate.refreshState(this);
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        foregroundDelegate.setHotspot(x, y);
    }

}
