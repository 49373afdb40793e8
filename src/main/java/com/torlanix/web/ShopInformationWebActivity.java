/*
 * Shows shop information in the product-plus web activity and sets the shop_information title once
 * onCheckPassed is called. The double-tap, scale and zoom-tracking hooks are overridden with empty
 * bodies, so none of those events does anything here.
 */
package com.torlanix.web;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.torlanix.AppResources;
import com.torlanix.product.productplus.ProductPlusWebBaseActivity;

public class ShopInformationWebActivity extends ProductPlusWebBaseActivity {

    @Override
    protected void onCheckPassed() {
        setActionBarTitleRes(AppResources.StringRes2.shop_information);
    }

    @Override
    public void onDoubleTap(MotionEvent e) {

    }

    @Override
    public void onScale(ScaleGestureDetector detector) {

    }

    @Override
    public void onScaleBegin(ScaleGestureDetector detector) {

    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    protected void trackZoomIn() {

    }

    @Override
    protected void trackZoomOut() {

    }
}
