/*
 * Holds one static ARGB color int that is not final, so any caller can read or reassign it.
 */
package com.torlanix.ui;

import android.support.annotation.ColorInt;

public class ColorDefaults {
    @ColorInt
    public static int defaultColor = 0xFFFF2750;
}
