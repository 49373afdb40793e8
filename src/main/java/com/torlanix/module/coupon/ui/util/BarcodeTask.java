/*
 * Renders one barcode bitmap off the UI thread and hands it back through Callback. start runs the
 * AsyncTask; generate records the content, and encode draws each cell of the ZXing BitMatrix as a
 * black or white pixel. deliver then runs on the UI thread and calls onBarcodeReady, or
 * onBarcodeFailed for a null bitmap, passing back the content and tag so callers can match results
 * to requests. Being an AsyncTask, each instance can be started only once.
 */
package com.torlanix.module.coupon.ui.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

public class BarcodeTask extends AsyncTask<String, Void, Bitmap> {

    public BarcodeTask(int pBarcodeWidth, int pBarcodeHeight, BarcodeFormat pFormat, int pTag) {
        width = pBarcodeWidth;
        height = pBarcodeHeight;
        format = pFormat;
        tag = pTag;
    }

    /**
     * Runs on a background thread; only params[0] is used.
     */
    @Override
    protected Bitmap doInBackground(String... params) {
        return generate(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        deliver(result);
    }

    /**
     * Target size in pixels, which is also the size of the created bitmap.
     */
    private int width, height;
    /**
     * Caller's label, passed back unchanged in both callbacks.
     */
    private int tag;
    private BarcodeFormat format;
    private Callback listener;
    /**
     * Set in the background by generate and read in deliver.
     */
    private String content;

    protected Bitmap generate(String... content) {
        this.content = content[0];
        return encode(content[0]);
    }

    private Bitmap encode(String pContent) {
        Bitmap bitmap = null;
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            BitMatrix m = writer.encode(pContent, format, width, height);
            bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
            // Each pixel is set individually; a 1080 by 105 bitmap takes 113,400 setPixel calls.
            for (int i = 0; i < width; i++) {
                for (int k = 0; k < height; k++) {
                    bitmap.setPixel(i, k, m.get(i, k) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (Exception ex) {
            Log.e(BarcodeTask.class.toString(), ex.getMessage());
            // A null bitmap is reported to the listener as a failure from deliver, on the UI
            // thread.
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * When no listener is set, the result is dropped without notice.
     */
    protected void deliver(Bitmap result) {
        super.onPostExecute(result);
        if (this.listener != null) {
            if (result == null) {
                listener.onBarcodeFailed(content,tag);
            } else {
                listener.onBarcodeReady(result, content,tag);
            }
        }

    }

    /**
     * AsyncTask.execute must be called on the UI thread, and a second start on the same task
     * throws.
     */
    public void start(String pContent) {
        this.execute(pContent);
    }

    public void setListener(Callback pListener) {
        this.listener = pListener;
    }

    public interface Callback{
        void onBarcodeReady(Bitmap pBitmap, String pContent,int pTag);

        void onBarcodeFailed(String pContent,int pTag);
    }

}
