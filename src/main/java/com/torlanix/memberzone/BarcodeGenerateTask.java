package com.torlanix.memberzone;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.torlanix.event.ErrorHandle;
import com.torlanix.event.GenBarCodeEvent;

import de.greenrobot.event.EventBus;

/**
 * Renders one barcode off the main thread and reports the bitmap through both the event bus and an
 * optional callback.
 */
public class BarcodeGenerateTask extends AsyncTask<String, Void, Bitmap> {
	private int width, height;
	private BarcodeFormat format;
    private BarcodeCallback callback;
    private int tag;
    private String content;
	
	/**
	 * Generate a barcode based on an async task.
	 * 
	 * @param width in pixels
	 * @param height in pixels
	 */
	public BarcodeGenerateTask(int width, int height, BarcodeFormat format) {
		this.width = width;
		this.height = height;
		this.format = format;
	}

    /**
     * The tag is passed back unchanged so callers can tell apart several barcodes requested at
     * once.
     */
    public BarcodeGenerateTask(int width, int height, BarcodeFormat format, int tag) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.tag = tag;
    }

	/**
	 * Generate and render the barcode in a background thread.
	 */
	@Override
	protected Bitmap doInBackground(String... strings) {
        // Only the first argument is encoded; the content is kept so onPostExecute can report it
        // alongside the bitmap.
        this.content = strings[0];
		Bitmap bitmap = renderBarcode(strings[0]);
		return bitmap;
	}
	
	/**
	 * Use an external framework (used ZXing framework) to encode into a barcode
	 * and render the result from this image.
	 * 
	 * @param content string value to use for encoding the barcode.
	 */
	public Bitmap renderBarcode(String content) {
	    MultiFormatWriter writer = new MultiFormatWriter();
	    Bitmap bitmap = null;

	    // Any encoding failure is posted as an ErrorHandle event and yields a null bitmap rather
	    // than throwing.
	    try {
		    BitMatrix matrix = writer.encode(content, format, width, height);
		    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		    // Pixels are copied one at a time, so cost grows with width times height; a 600x200
		    // barcode takes 120000 calls.
		    for (int x = 0; x < width; x++) {
		        for (int y = 0; y < height; y++) {
		            bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
		        }
		    }
	    } catch (Exception e) {
	    	e.printStackTrace();
			EventBus.getDefault().post(new ErrorHandle(e.getMessage()));
	    }

		return bitmap;
	}

	/**
	 * Post the result on the event bus and notify the {@link BarcodeCallback}
	 */
	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
			
		// The event is posted even when result is null, so subscribers must check the bitmap.
		EventBus.getDefault().post(new GenBarCodeEvent(result, content));

        if (callback != null) {
            callback.onBarcodeGenerated(result, content, tag);
        }
	}

    public void setCallback(BarcodeCallback callback) {
        this.callback = callback;
    }

    public interface BarcodeCallback {

        /**
         * Called when the barcode has been generated
         * @param result the bitmap representation of the generated barcode
         */
        public void onBarcodeGenerated(Bitmap result, String content, int tag);

    }

}
