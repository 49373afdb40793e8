/*
 * Decodes one image resource into a bitmap at construction and draws it centred at its own pixel
 * size inside a box the size of the drawable's bounds. It can tint the bitmap with a fixed colour.
 * When the dot flag is set, it also draws a small filled circle with a thin white outline above
 * and to the right of the bitmap. setShowDot only stores the flag, and draw reads it on each call.
 */
package com.torlanix.badge;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.view.Gravity;

import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.ui.DimensionUtils;

public class BadgeDrawable extends Drawable {
    private Bitmap bitmap;
    private boolean showDot = false;
    private Paint bitmapPaint;
    private Paint circlePaint;
    private Paint strokePaint;
    private PorterDuffColorFilter colorFilter;
    private Rect destRect;


    public BadgeDrawable(Resources resources, @DrawableRes int imgId, int colorFilterColor, int circleColor) {
        bitmap = BitmapFactory.decodeResource(resources, imgId);
        bitmapPaint = new Paint();
        circlePaint = new Paint();
        // A colour of 0 means no tint; any other colour uses SRC_IN, which keeps the bitmap's
        // alpha and replaces its colours with that colour.
        if (colorFilterColor != 0) {
            colorFilter = new PorterDuffColorFilter(colorFilterColor, PorterDuff.Mode.SRC_IN);
            bitmapPaint.setColorFilter(colorFilter);
        }

        // Reused by every draw call as the output of Gravity.apply, so no destination rectangle is
        // allocated per frame.
        destRect = new Rect();

        circlePaint.setColor(circleColor);

        // Copies circlePaint's settings, then overrides the colour and style, so this paint draws
        // only a 1dp white ring around the dot.
        strokePaint = new Paint(circlePaint);
        strokePaint.setStrokeWidth(
            DimensionUtils.dpToPx(1f, TorlaNixApp.getAppResources().getDisplayMetrics()));
        strokePaint.setColor(Color.parseColor("#ffffff"));//白框
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        Rect src = new Rect(0, 0, bounds.width(), bounds.height());
        Rect dst = destRect;
        // Centres a bitmap-sized rectangle in a box of the bounds' size that starts at (0,0); e.g.
        // a 48x48 box and a 24x24 bitmap give dst (12,12,36,36).
        Gravity.apply(Gravity.CENTER, bitmap.getWidth(), bitmap.getHeight(), src, dst);
        // A null source rectangle draws the whole bitmap into dst, and dst has the bitmap's own
        // size, so nothing is scaled.
        canvas.drawBitmap(bitmap, null, dst, bitmapPaint);

        int radiusDp = 3;
        int radius = DimensionUtils.dpToPx(radiusDp, TorlaNixApp.getAppResources().getDisplayMetrics());// 圆半径
        int centerPadding = DimensionUtils.dpToPx(6f, TorlaNixApp.getAppResources().getDisplayMetrics());// 离图片的位移
        // The dot centre sits 6dp right of and 6dp above dst's top-right corner; with dst
        // (12,12,36,36) at density 1 that is (42,6) with radius 3. The filled circle is drawn
        // first so the ring lies on top.
        if (showDot) {
            //draw dot
            canvas.drawCircle(dst.right + centerPadding, dst.top - centerPadding, radius, circlePaint);
            //draw white stroke
            canvas.drawCircle(dst.right + centerPadding, dst.top - centerPadding, radius, strokePaint);
        }
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
    }

    /**
     * Alpha passed in by callers is ignored.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    /**
     * Filters passed in by callers are ignored; the only tint is the one set in the constructor.
     */
    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

}
