/*
 * Each decorator holds one inner CharStyle and rebuilds it on every build() call. A chain is
 * therefore rebuilt from PlainText outward each time, and the outermost style's span is added
 * last.
 */
package com.torlanix.textstyle;

import android.text.SpannableString;
import android.text.Spanned;

/**
 * Base of the styled-text chain: a PlainText wrapped in decorators (SizedText, ColoredText,
 * BoldSpanDecorator, ClickableText), optionally joined after a plain prefix by ConcatText.
 * build() gives the text with every span applied over its whole length.
 */
public abstract class CharStyle {

    public abstract CharSequence build();

    /** Same as build(). */
    public CharSequence getText() {
        return build();
    }

    /** Same as build(). */
    public CharSequence buildSpannedString() {
        return build();
    }

    /** Same as build(). */
    public CharSequence toCharSequence() {
        return build();
    }

    /**
     * Returns inner's text with span added over all of it, keeping inner's own spans.
     */
    protected static CharSequence applySpan(CharStyle inner, Object span) {
        SpannableString text = new SpannableString(inner.build());
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps any text later inserted at either end outside the span.
        text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
