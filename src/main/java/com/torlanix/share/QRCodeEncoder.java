/*
 * Turns a string into a square barcode image. The constructor fixes the text, the format and the
 * size; encodeAsBitmap then runs ZXing's MultiFormatWriter and copies the resulting module matrix
 * into an ARGB bitmap row by row. Non-ASCII text gets a UTF-8 hint, and null text or an input the
 * writer rejects yields null.
 */
package com.torlanix.share;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Encodes text as a square barcode bitmap (black modules on white) with ZXing.
 */
public class QRCodeEncoder {

    /**
     * Both colours have alpha 0xFF, so every pixel of the bitmap is opaque.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    private final String contents;
    private final BarcodeFormat format;
    private final int dimension;

    /**
     * @param data      the text to encode
     * @param bundle    extra data for contact types; plain text needs none
     * @param type      the content type; text is encoded as given
     * @param format    a {@link BarcodeFormat} name, e.g. "QR_CODE"
     * @param dimension width and height of the bitmap in pixels
     */
    public QRCodeEncoder(String data, Bundle bundle, String type, String format, int dimension) {
        this.contents = data;
        // Enum valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException for null, so a bad format fails here rather than during encoding.
        this.format = BarcodeFormat.valueOf(format);
        this.dimension = dimension;
    }

    public Bitmap encodeAsBitmap() throws WriterException {
        if (contents == null) {
            return null;
        }
        // The map stays null for pure ASCII text, which leaves the writer on its default character
        // set.
        Map<EncodeHintType, Object> hints = null;
        if (!isAscii(contents)) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        }
        BitMatrix result;
        try {
            // Only IllegalArgumentException is turned into null here; a WriterException still
            // propagates to the caller.
            result = new MultiFormatWriter().encode(contents, format, dimension, dimension, hints);
        } catch (IllegalArgumentException e) {
            // Unsupported format or contents
            return null;
        }
        // Uses the matrix's own size rather than dimension, so the bitmap always matches what the
        // writer produced.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels are laid out row by row, so (x, y) sits at y * width + x; for example, (1, 2)
            // in a 3-wide image is index 7.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static boolean isAscii(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            // Any char above 0x7F counts as non-ASCII; for example, é is 0xE9, so it triggers the
            // UTF-8 hint.
            if (text.charAt(i) > 0x7F) {
                return false;
            }
        }
        return true;
    }
}
