/*
 * Covers the inner text with an AbsoluteSizeSpan whose second argument true makes the size
 * density-independent, so 14 becomes 28px on a screen of density 2.
 */
package com.torlanix.textstyle;

import android.text.style.AbsoluteSizeSpan;

/**
 * Sets the text size, in dp.
 */
public class SizedText extends CharStyle {
    private final CharStyle inner;
    private final int sizeDp;

    public SizedText(CharStyle inner, int sizeDp) {
        this.inner = inner;
        this.sizeDp = sizeDp;
    }

    @Override
    public CharSequence build() {
        return applySpan(inner, new AbsoluteSizeSpan(sizeDp, true));
    }
}
