/*
 * A RelativeLayout that only stores one flag, isHandle, for its owner to read and set; it starts
 * false.
 */
package com.torlanix.module.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A touch-catching layer that carries one flag: whether its touch listener should still act on
 * touches (the owner clears it after the first one).
 */
public class TouchDetectRelativeLayout extends RelativeLayout {

    /**
     * Has no effect on touch dispatch here; it is read only through getIsHandle.
     */
    private boolean isHandle;

    public TouchDetectRelativeLayout(Context context) {
        super(context);
    }

    public TouchDetectRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchDetectRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean getIsHandle() {
        return isHandle;
    }

    public void setIsHandle(boolean isHandle) {
        this.isHandle = isHandle;
    }
}
