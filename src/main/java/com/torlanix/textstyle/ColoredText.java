/*
 * Builds the inner text and covers it with a new ForegroundColorSpan of the stored colour; an int
 * whose alpha is 0 makes the text fully transparent.
 */
package com.torlanix.textstyle;

import android.text.style.ForegroundColorSpan;

/**
 * Sets the text colour (an ARGB int, for example from Color.parseColor).
 */
public class ColoredText extends CharStyle {
    private final CharStyle inner;
    private final int color;

    public ColoredText(CharStyle inner, int color) {
        this.inner = inner;
        this.color = color;
    }

    @Override
    public CharSequence build() {
        return applySpan(inner, new ForegroundColorSpan(color));
    }
}
