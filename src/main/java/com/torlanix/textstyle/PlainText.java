/*
 * Returns its string unchanged and without spans on every build(), which ends the recursion of
 * every decorator chain.
 */
package com.torlanix.textstyle;

/**
 * The unstyled text at the start of a style chain.
 */
public class PlainText extends CharStyle {
    private final String text;

    public PlainText(String text) {
        this.text = text;
    }

    @Override
    public CharSequence build() {
        return text;
    }
}
