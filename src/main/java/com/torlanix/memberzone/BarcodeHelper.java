package com.torlanix.memberzone;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.ui.DimensionUtils;

/**
 * Responsible for generating a barcode in the background and notify callback
 * on a result or failure.
 */
public class BarcodeHelper {
	/**
	 * Holds the most recent listener only; a second request replaces it for any task still
	 * running.
	 */
	private BarcodeListener callback;

	public interface BarcodeListener {
		public void onSuccess(Bitmap bitmap, String content, int tag);

		public void onFailure();
	}

	/**
	 * Create a barcode with specified width and height in dp.
	 * 
	 * @param width dp
	 * @param height dp
	 * @param tag passed back to the listener
	 */
	public void createBarcodeDp(BarcodeListener listener, int width, int height,
			String memberNo, String encode, int tag) {
		// Converts dp to pixels with the app's display metrics; at density 2, 150x50 dp becomes
		// 300x100 px.
		createBarcodeInPixels(listener,
				DimensionUtils.dpToPx(width, TorlaNixApp.getAppResources().getDisplayMetrics()),
				DimensionUtils.dpToPx(height, TorlaNixApp.getAppResources().getDisplayMetrics()),
				memberNo, encode, tag);
	}

	/**
	 * Create a barcode with specified width and height in pixels.
	 * 
	 * @param width pixels
	 * @param height pixels
     * @param tag passed back to the listener
	 */
	public void createBarcodeInPixels(BarcodeListener listener, int width, int height,
			String memberNo, String encode, int tag) {
		
		this.callback = listener;

		// Empty member number or format fails synchronously, before any task starts.
		if (TextUtils.isEmpty(memberNo) || TextUtils.isEmpty(encode)) {
			callback.onFailure();
			return;
		}
		
		// The format name is matched case-insensitively; a name that matches no BarcodeFormat
		// throws here rather than reporting failure.
		BarcodeFormat format = BarcodeFormat.valueOf(encode.toUpperCase());
		
		BarcodeGenerateTask task = new BarcodeGenerateTask(width, height, format, tag);
		task.setCallback(new BarcodeGenerateTask.BarcodeCallback() {
            @Override
            public void onBarcodeGenerated(Bitmap bitmap, String content, int tag) {
                // A null bitmap or content counts as failure, which also covers a failed encode.
                if (callback != null && bitmap != null && content != null) {
                    callback.onSuccess(bitmap, content, tag);
                } else {
                    callback.onFailure();
                }
            }
		});
        task.execute(memberNo);
	}
}
