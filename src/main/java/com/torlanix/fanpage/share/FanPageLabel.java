/*
 * Wraps one label string, set in the constructor and read back through getText.
 */
package com.torlanix.fanpage.share;

public class FanPageLabel {
    private String text;

    public FanPageLabel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
