/*
 * Immutable result of one barcode task; the input travels with the bitmap so a subscriber can tell
 * which request it answers.
 */
package com.torlanix.event;

import android.graphics.Bitmap;

/**
 * Posted when a barcode task finishes; the bitmap is null when drawing failed.
 */
public class GenBarCodeEvent {
    private final Bitmap bitmap;
    private final String input;

    public GenBarCodeEvent(Bitmap bitmap, String input) {
        this.bitmap = bitmap;
        this.input = input;
    }

    /**
     * Null on failure; check before drawing.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The text the barcode encodes. */
    public String getInput() {
        return input;
    }
}
