/*
 * Arranges children in a grid of equal-width cells. onMeasure first finds the widest visible child
 * and from it derives how many columns fit. It then measures every child at that cell width and
 * adds up the row heights. onLayout reuses the column count from the last measure to place
 * children left to right, wrapping after each full row. Children marked GONE take no cell in
 * either pass.
 */
package com.torlanix.module.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows of equal-width cells, as many per row as fit the widest child
 * (at least one), wrapping to new rows as needed.
 */
public class AverageLayout extends ViewGroup {

    /**
     * Column count found by the last onMeasure; onLayout reads it, so a layout must follow a
     * measure pass.
     */
    private int columns = 1;

    public AverageLayout(Context context) {
        super(context);
    }

    public AverageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AverageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int available = width - getPaddingLeft() - getPaddingRight();

        int widest = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The first pass only finds the widest visible child, capped at the width inside the
            // padding.
            measureChild(child, MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST), heightMeasureSpec);
            widest = Math.max(widest, child.getMeasuredWidth());
        }

        // Example: 1000 px inside the padding and a widest child of 300 px give 3 columns of 333
        // px each, with the leftover pixel unused; a child as wide as the space still gets one
        // column.
        columns = widest > 0 ? Math.max(1, available / widest) : 1;
        int cellWidth = available / columns;

        int height = 0;
        int rowHeight = 0;
        int column = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The second pass forces each child to the cell width and lets it choose its own
            // height, so a row is as tall as its tallest child.
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            column++;
            if (column == columns) {
                height += rowHeight;
                rowHeight = 0;
                column = 0;
            }
        }
        // Adds the last, partly filled row, which the loop never closed.
        height += rowHeight + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l - getPaddingLeft() - getPaddingRight()) / columns;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int column = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child keeps its measured height, so shorter children sit at the top of their
            // row.
            child.layout(x, y, x + cellWidth, y + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            column++;
            x += cellWidth;
            if (column == columns) {
                column = 0;
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
        }
    }
}
