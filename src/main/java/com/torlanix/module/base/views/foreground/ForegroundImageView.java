/*
 * ImageView that paints an optional foreground drawable, read from the ny_foreground styleable
 * attribute, above the image. Every constructor reads the attribute and builds a
 * ForegroundDelegate. Each overridden view callback calls super first and then forwards to the
 * delegate, which keeps the drawable's bounds, state, hotspot and animation in step with the view.
 */
package com.torlanix.module.base.views.foreground;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torlanix.module.base.AppResources;

public class ForegroundImageView extends ImageView {

    private ForegroundDelegate foregroundDelegate;

    public ForegroundImageView(Context context) {
        this(context, null);
    }

    public ForegroundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attrs is null when reached from the shorter constructors; the TypedArray then resolves
        // values from defStyleAttr and the theme only.
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableRes.NYforeground, defStyleAttr, 0);
        foregroundDelegate = ForegroundDelegate.create(
                a.getDrawable(AppResources.StyleableRes.NYforeground_ny_foreground), this);
        // The drawable is read before recycle, after which the TypedArray must not be touched.
        a.recycle();
    }

    /**
     * The four-argument View constructor is available only from API 21.
     */
    public ForegroundImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableRes.NYforeground, defStyleAttr, defStyleRes);
        foregroundDelegate = ForegroundDelegate.create(
                a.getDrawable(AppResources.StyleableRes.NYforeground_ny_foreground), this);
        a.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after super.draw so the foreground sits on top of the image.
        foregroundDelegate.drawForeground(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        foregroundDelegate.updateBoundsOnSizeChange(w, h, oldw, oldh, this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        foregroundDelegate.updateBoundsOnMeasure(widthMeasureSpec, heightMeasureSpec, this);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Without the delegate check, invalidations and scheduled frames from the foreground
        // drawable would be rejected.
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
