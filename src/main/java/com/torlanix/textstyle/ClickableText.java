/*
 * Adds the caller's ClickableSpan over the whole inner text; the same span object is reused on
 * every build(), so each built text shares it.
 */
package com.torlanix.textstyle;

import android.text.style.ClickableSpan;

/**
 * Makes the text tappable; the TextView showing it needs a LinkMovementMethod.
 */
public class ClickableText extends CharStyle {
    private final CharStyle inner;
    private final ClickableSpan clickableSpan;

    public ClickableText(CharStyle inner, ClickableSpan clickableSpan) {
        this.inner = inner;
        this.clickableSpan = clickableSpan;
    }

    @Override
    public CharSequence build() {
        return applySpan(inner, clickableSpan);
    }
}
