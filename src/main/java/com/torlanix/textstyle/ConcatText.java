/*
 * TextUtils.concat joins the plain prefix with the built styled text and keeps the styled part's
 * spans, shifted by the prefix length: "Total " plus a span over 0..4 of "$100" gives a span over
 * 6..10.
 */
package com.torlanix.textstyle;

import android.text.TextUtils;

/**
 * A plain prefix followed by styled text, for example "Total " + a bold red amount.
 */
public class ConcatText extends CharStyle {
    private final String prefix;
    private final CharStyle styled;

    public ConcatText(String prefix, CharStyle styled) {
        this.prefix = prefix;
        this.styled = styled;
    }

    @Override
    public CharSequence build() {
        return TextUtils.concat(prefix, styled.build());
    }
}
