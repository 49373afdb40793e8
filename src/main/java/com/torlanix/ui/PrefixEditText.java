/*
 * Draws a fixed prefix, read from the view's String tag, at the left of the field, and widens the
 * left padding by the prefix's measured width so typed text starts after it. The padding is
 * applied once, on the first measure, and each draw repaints the prefix.
 */
package com.torlanix.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class PrefixEditText extends AppCompatEditText {
    public PrefixEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PrefixEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrefixEditText(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        applyPrefixPadding();
    }

    /**
     * Left edge where the prefix is drawn; -1 means the padding has not been applied yet.
     */
    float prefixWidth = -1;

    private void applyPrefixPadding() {
        if (prefixWidth == -1) {
            String s = (String) getTag();
            float[] widths = new float[s.length()];
            getPaint().getTextWidths(s, widths);
            float sum = 0.f;
            for (float w : widths) {
                sum += w;
            }
            // Read before setPadding, so it holds the original left edge, not the widened one.
            prefixWidth = getCompoundPaddingLeft();
            setPadding((int) (prefixWidth + sum), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String s = (String) getTag();
        canvas.drawText(s, prefixWidth, getLineBounds(0, null), getPaint());
    }
}
