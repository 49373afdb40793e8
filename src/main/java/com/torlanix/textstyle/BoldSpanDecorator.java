/*
 * Wraps another CharStyle: build() builds the inner text first, then lays a bold StyleSpan over
 * its whole length, keeping the spans the inner style already set.
 */
package com.torlanix.textstyle;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

/**
 * Makes the text bold.
 */
public class BoldSpanDecorator extends CharStyle {
    private final CharStyle inner;

    public BoldSpanDecorator(CharStyle inner) {
        this.inner = inner;
    }

    @Override
    public CharSequence build() {
        return applySpan(inner, new StyleSpan(Typeface.BOLD));
    }
}
