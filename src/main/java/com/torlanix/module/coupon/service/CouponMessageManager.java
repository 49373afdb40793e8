/*
 * Shows a given message as a short toast through ToastUtils; the key-in view sends its loading,
 * error, empty-input and success notices here.
 */
package com.torlanix.module.coupon.service;

import android.content.Context;

import com.torlanix.module.base.utils.ToastUtils;

public class CouponMessageManager {
    public void showMessage(Context context, String message) {
        ToastUtils.showShort(context, message);
    }
}
