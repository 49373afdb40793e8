/*
 * Draws a centred row of dots, one for each count given to setIndicatorCount. The dot at the
 * current position is filled with the theme's page-control colour and the others with white, and
 * every dot gets a faint black outline. The paints are built once in each constructor, while
 * onDraw works out the layout again from the canvas size on every draw. setCurrentPosition
 * triggers a redraw itself, but setIndicatorCount only stores the count.
 */
package com.torlanix.shopapp.theme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.ui.ThemeColors;

public class InfiniteAutoScrollPagerIndicator extends View {

    private Paint inactivePaint;
    private Paint activePaint;
    private Paint strokePaint;

    private int currentPosition = 0;
    private int indicatorCount;

    public InfiniteAutoScrollPagerIndicator(Context context) {
        super(context);
        initPaints();
    }

    public InfiniteAutoScrollPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public InfiniteAutoScrollPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @RequiresApi(value = Build.VERSION_CODES.LOLLIPOP)
    public InfiniteAutoScrollPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    private void initPaints() {
        inactivePaint = new Paint();
        activePaint = new Paint();
        strokePaint = new Paint();

        inactivePaint.setColor(Color.WHITE);
        inactivePaint.setStyle(Paint.Style.FILL);

        activePaint.setColor(ThemeColors.getGlobalPagecontrollerIndicatorColor());
        activePaint.setStyle(Paint.Style.FILL);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.BLACK);
        // An alpha of 27 out of 255 keeps the outline faint over both fill colours.
        strokePaint.setAlpha(27);
        strokePaint.setStrokeWidth(DimensionUtils.dpToPx(1.0f, getResources().getDisplayMetrics()));
    }

    public void setIndicatorCount(int count) {
        indicatorCount = count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();

        int totalCount = indicatorCount;
        float radius = DimensionUtils.dpToPx(3.0f, getResources().getDisplayMetrics());
        float diameter = radius * 2;
        float gap = DimensionUtils.dpToPx(7.0f, getResources().getDisplayMetrics());
        // With a radius of 3dp the diameter is 6dp; for 4 dots and a 7dp gap the row spans 6*4 +
        // 7*3 = 45dp, and x starts at half of the canvas width that is left over.
        float totalWidth = diameter * totalCount + gap * (totalCount - 1);
        float x = (canvasWidth - totalWidth) / 2;
        float y = canvasHeight / 2;

        // A count of zero or less draws nothing, and a current position outside 0 to count-1
        // leaves every dot white.
        for (int i = 0; i < totalCount; i++) {
            if (i == currentPosition) {
                // The stroke is drawn after the fill so the outline stays on top of it.
                canvas.drawCircle(x, y, radius, activePaint); //fill with active color.
                canvas.drawCircle(x, y, radius, strokePaint); // outline with translucent black stroke.
            } else {
                canvas.drawCircle(x, y, radius, inactivePaint); //fill with WHITE color
                canvas.drawCircle(x, y, radius, strokePaint); // outline with translucent black stroke.
            }
            x += diameter + gap;
        }
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        // postInvalidate lets this be called from a thread other than the UI thread.
        this.postInvalidate();
    }

}
