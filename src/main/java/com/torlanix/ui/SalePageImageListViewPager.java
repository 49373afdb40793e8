/*
 * Lets the pager's height follow the measured height of its first child unless the parent demands
 * an exact height.
 */
package com.torlanix.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Customized ViewPager which measures preferred height according to the first
 * View contained inside.
 *
 */
public class SalePageImageListViewPager extends ViewPager {
	public SalePageImageListViewPager(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final View child = getChildAt(0);
		if (child != null) {
			// The first child is measured against the pager's own specs, so its measured height is
			// current when measureHeight reads it.
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
		this.setMeasuredDimension(this.getMeasuredWidth(), this.measureHeight(heightMeasureSpec, child));
	}

	private int measureHeight(final int measureSpec, final View view) {
		int result = 0;
		final int specMode = MeasureSpec.getMode(measureSpec);
		final int specSize = MeasureSpec.getSize(measureSpec);

		// EXACTLY takes the spec size; otherwise the child's height is used and AT_MOST caps it,
		// e.g. AT_MOST 800 with a 600 px child gives 600, with a 900 px child gives 800, and with
		// no child gives 0.
		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			if (view != null) {
				// Measure the view
				result = view.getMeasuredHeight();
			}

			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

}
