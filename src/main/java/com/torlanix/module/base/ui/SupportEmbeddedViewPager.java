/*
 * A ViewPager that treats any nested ViewPager as scrollable, so a horizontal drag over an inner
 * pager is left to that pager instead of being taken by this one.
 */
package com.torlanix.module.base.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class SupportEmbeddedViewPager extends ViewPager {
    public SupportEmbeddedViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    protected boolean canScroll(View view, boolean scrollHorizontal, int scrollX, int scrollY, int absolute) {
        // Returning true reports that the child can scroll; for any other view the stock check
        // decides.
        if (view != this && view instanceof ViewPager)
            return true;

        return super.canScroll(view, scrollHorizontal, scrollX, scrollY, absolute);
    }
}
