/*
 * Callback handed the raw string result of a checkout-step request.
 */
package com.torlanix.shoppingcart.v4;

/**
 * 當選取付款方式成功後的 callback
 */
public interface PayTypeResultCallback {
    void onPayTypeResult(String result);
}
