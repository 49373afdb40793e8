/*
 * Receives row taps, with the tapped view, coupon and position, and detail-button taps, with only
 * the coupon.
 */
package com.torlanix.module.coupon.ui.use.online;

import android.view.View;

import com.torlanix.module.coupon.model.CouponInfo;

/**
 * 優惠券點擊事件
 */

public interface OnOnlineCouponItemClickListener {

    void onItemClick(View v, CouponInfo couponInfo, int index);

    void onDetailClick(CouponInfo couponInfo);
}
