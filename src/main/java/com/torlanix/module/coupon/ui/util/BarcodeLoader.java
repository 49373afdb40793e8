/*
 * Starts barcode rendering at the screen's full width and 40 dp height, turning the type string
 * into a ZXing BarcodeFormat by upper-casing it. A missing, empty or unknown type, or any error
 * while starting the task, reports onBarcodeFailed at once on the calling thread; otherwise
 * BarcodeTask delivers the result later.
 */
package com.torlanix.module.coupon.ui.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.google.zxing.BarcodeFormat;
import com.torlanix.module.base.ui.DimensionUtils;

public class BarcodeLoader {


    public void loadBarcode(Context pContext, String pBarcodeString, String pType,int pTag, BarcodeTask.Callback pCallback) {

        DisplayMetrics metrics = pContext.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;

        if (pType == null || pType.equals("")){
            pCallback.onBarcodeFailed(pBarcodeString,pTag);
            return;
        }
        try{
            // For example, "code_128" becomes CODE_128; a name with no matching constant throws
            // and ends up in the catch below.
            BarcodeFormat format = BarcodeFormat.valueOf(pType.toUpperCase());
            BarcodeTask task = new BarcodeTask(width, DimensionUtils.dpToPx(40.0F,metrics),format,pTag);
            task.setListener(pCallback);
            task.start(pBarcodeString);
        }catch (Exception ex){
            pCallback.onBarcodeFailed(pBarcodeString,pTag);
        }
    }

}
