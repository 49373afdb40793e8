/*
 * A view group that places visible children left to right with a fixed gap and starts a new row
 * when the next child and its gap would pass the width, like wrapped text. onMeasure works out the
 * wrapped size only for a dimension that is WRAP_CONTENT under a non-exact spec, and onLayout
 * repeats the same wrapping rule to place the children. The gap, childMargin, is 10 dp unless
 * setChildMargin replaces it, and it is added after every child and between rows.
 */
package com.torlanix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.module.base.ui.DimensionUtils;

public class StackLayout extends ViewGroup {

    private int childMargin;

    /**
     * XML children get StackLayoutParams, a MarginLayoutParams, which measureChildWithMargins in
     * onMeasure requires.
     */
    @Override
    public LayoutParams generateLayoutParams(final AttributeSet attrs) {
        return this.createLayoutParams(attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new StackLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public StackLayoutParams createLayoutParams(final AttributeSet attrs) {
        return new StackLayoutParams(this.getContext(), attrs);
    }

    public static class StackLayoutParams extends MarginLayoutParams {

        public StackLayoutParams(final Context c, final AttributeSet attrs) {
            super(c, attrs);
        }

        public StackLayoutParams(final int width, final int height) {
            super(width, height);
        }
    }

    public StackLayout(final Context context) {
        super(context);
        this.initMargin();
    }

    public StackLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.initMargin();
    }

    public StackLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.initMargin();
    }

    public StackLayout(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initMargin();
    }

    private void initMargin() {
        // The default gap is 10 dp, converted with this view's display metrics.
        this.childMargin = DimensionUtils.dpToPx(10.0f, this.getResources().getDisplayMetrics());
    }

    @Override
    protected void onLayout(final boolean changed, final int _l, final int _t, final int _r, final int _b) {
        // Example: width 300, gap 10, children 100 px wide: the first goes at 0, the second at
        // 110, and the third would end at 330 with its gap, so it wraps to a new row.
        final int width = this.getMeasuredWidth();
        int left = 0;
        int top = 0;
        final int count = this.getChildCount();
        int maxHeight = 0;
        for (int i = 0; i < count; i++) {
            final View child = this.getChildAt(i);
            // GONE children take no space and do not affect wrapping.
            if (child.getVisibility() == GONE) {
                continue;
            }
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            // The gap after the child counts toward fitting, so a child also wraps when only its
            // trailing gap would pass the width; a child that alone is too wide still starts a row
            // after adding the gap to top.
            if (left + childWidth + this.childMargin > width) {
                left = 0;
                // The next row starts below the tallest child of the finished row plus the gap.
                top += maxHeight + this.childMargin;
                maxHeight = 0;
            }

            if (childHeight > maxHeight) {
                maxHeight = childHeight;
            }

            // Positions use only childMargin; the children's own layout margins are not added
            // here.
            child.layout(left, top, left + childWidth, top + childHeight);
            left += childWidth + this.childMargin;
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The default measure sets a size from the specs, which is read back below as the width
        // and height limits.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        final LayoutParams params = this.getLayoutParams();

        // A dimension is wrapped only when its spec is not EXACTLY and this view's own layout
        // params say WRAP_CONTENT.
        final boolean wrapWidth = (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) && (params.width == LayoutParams.WRAP_CONTENT);
        final boolean wrapHeight = (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) && (params.height == LayoutParams.WRAP_CONTENT);

        int measuredWidth = 0;
        int measuredHeight = 0;
        final int maxHeight = this.getMeasuredHeight();
        final int maxWidth = this.getMeasuredWidth();
        final int count = this.getChildCount();
        if (wrapHeight || wrapWidth) {
            int currentWidth = 0;
            int rowHeight = 0;
            for (int i = 0; i < count; i++) {
                final View child = this.getChildAt(i);

                if (child.getVisibility() != GONE) {
                    // Each child is measured against the full specs with no used space, so earlier
                    // children do not shrink later ones.
                    this.measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);

                    final int childWidth = child.getMeasuredWidth();
                    final int childHeight = child.getMeasuredHeight();

                    // Each wrap adds the tallest height of the finished row plus the margin.
                    if (currentWidth + childWidth + this.childMargin > maxWidth) {
                        currentWidth = childWidth + this.childMargin;
                        measuredHeight += rowHeight + this.childMargin;
                        rowHeight = childHeight;
                    } else {
                        currentWidth += childWidth + this.childMargin;
                        rowHeight = Math.max(rowHeight, childHeight);
                    }

                    // Width sums every visible child and gap as if in one row and is capped below,
                    // e.g. three 100 px children with a 10 px gap give 330, capped to 300.
                    measuredWidth += childWidth + this.childMargin;

                }
            }
            measuredHeight += rowHeight;

            // A zero limit leaves the summed width uncapped.
            if (maxWidth != 0) {
                if (measuredWidth > maxWidth) {
                    measuredWidth = maxWidth;
                }
            }
        } else {
            // When neither dimension wraps, children are still measured with this view's specs so
            // onLayout has sizes to place.
            this.measureChildren(widthMeasureSpec, heightMeasureSpec);
        }
        // A height that is not wrapped keeps the size from the default measure, even when the
        // width is wrapped.
        if (!wrapHeight) {
            measuredHeight = maxHeight;
        }

        int maxmimumWidth = maxWidth;
        if (wrapWidth) {
            maxmimumWidth = measuredWidth;
        }

        // resolveSize keeps the results within the specs: AT_MOST caps them and EXACTLY replaces
        // them with the spec size.
        final int widthSize = resolveSize(maxmimumWidth, widthMeasureSpec);
        final int heightSize = resolveSize(measuredHeight, heightMeasureSpec);
        this.setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Only onMeasure and onLayout read the gap, so a new value shows on the next measure and
     * layout pass.
     */
    public void setChildMargin(final int childMargin) {
        this.childMargin = childMargin;
    }


}
