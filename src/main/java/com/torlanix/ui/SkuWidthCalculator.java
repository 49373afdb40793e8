/*
 * Computes the width left for SKU content as the display width minus the left and right SKU
 * padding dimensions, e.g. 1080 − 24 − 24 = 1032 px.
 */
package com.torlanix.ui;

import android.content.Context;
import android.view.WindowManager;

import com.torlanix.AppResources;
import com.torlanix.module.base.ui.DimensionUtils;

class SkuWidthCalculator {

    /**
     * Kept to reach the window service, since the width is computed afresh on every call.
     */
    private Context context;

    public SkuWidthCalculator(Context context) {
        this.context = context;
    }

    public int getSkuContentWidth() {
        return ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth() 
                - DimensionUtils.getDimensionPixelSizeRes(AppResources.Dimens.sku_left_padding) 
                - DimensionUtils.getDimensionPixelSizeRes(AppResources.Dimens.sku_right_padding);
    }

}
