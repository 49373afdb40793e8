/*
 * Layout that draws a separator by inflating one fixed layout into itself. Each of the four
 * constructors calls the same initView, so the line appears whether the view is built in code or
 * from XML.
 */
package com.torlanix.module.login.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torlanix.module.login.LoginResources;

public class SeparatorLine extends LinearLayout {

    public SeparatorLine(Context context) {
        super(context);
        initView(context);
    }

    public SeparatorLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SeparatorLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @SuppressLint("NewApi")
    public SeparatorLine(Context context, AttributeSet attrs, int defStyle1, int defStyle2) {
        super(context, attrs, defStyle1, defStyle2);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this view as root adds the inflated children directly to this layout.
        inflate(context, LoginResources.layout.login_separator_line, this);
    }
}
