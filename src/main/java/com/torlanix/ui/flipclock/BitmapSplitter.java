package com.torlanix.ui.flipclock;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class BitmapSplitter {

    /**
     * Split single bitmap into two bitmap
     * @param bitmap source bitmap
     * @param splitHeight upper part height
     * @param width source bitmap width
     * @return array of two bitmap.
     */
    public static Bitmap[] splitBitmap(Bitmap bitmap, int splitHeight, int width) {
        Bitmap upperBmp = Bitmap.createBitmap(width, splitHeight, Bitmap.Config.ARGB_8888);
        Bitmap lowerBmp = Bitmap.createBitmap(width, splitHeight, Bitmap.Config.ARGB_8888);

        Canvas upperCanvas = new Canvas(upperBmp);
        Canvas lowerCanvas = new Canvas(lowerBmp);

        Rect upperRectSrc = new Rect(0, 0, width, splitHeight);

        Rect dst = new Rect(0, 0, width, splitHeight);
        // The same destination rect is reused for both halves, because each canvas is exactly
        // width by splitHeight.
        upperCanvas.drawBitmap(bitmap, upperRectSrc, dst, null);

        Rect lowerRectSrc = new Rect(0, splitHeight, width, bitmap.getHeight());
        lowerCanvas.drawBitmap(bitmap, lowerRectSrc, dst, null);
        // Callers must not use the source bitmap after this; their own recycle call comes second.
        bitmap.recycle();
        return new Bitmap[] {upperBmp, lowerBmp};
    }

}
