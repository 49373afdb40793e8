/*
 * An empty-state view that takes its global style color from ThemeColors for BaseEmptyView and
 * adds show and hide shortcuts. hide uses GONE, so the view also gives up its layout space rather
 * than leaving a blank gap.
 */
package com.torlanix.views;

import android.content.Context;
import android.util.AttributeSet;

import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.base.views.BaseEmptyView;

public class TorlanixEmptyView extends BaseEmptyView {

    public TorlanixEmptyView(Context context) {
        super(context);
    }

    public TorlanixEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TorlanixEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TorlanixEmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getGlobalStyleColor() {
        return ThemeColors.getGlobalStyleColor();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
