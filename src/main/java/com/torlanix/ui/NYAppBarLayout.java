/*
 * Adds nothing to AppBarLayout beyond its two constructors; the one taking an AttributeSet is the
 * one layout inflation calls, so the view can be declared in XML.
 */
package com.torlanix.ui;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

/**
 * App bar holding the promotion page's toolbar; the page sets its background and elevation as the
 * list scrolls.
 */
public class NYAppBarLayout extends AppBarLayout {

    public NYAppBarLayout(Context context) {
        super(context);
    }

    public NYAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
