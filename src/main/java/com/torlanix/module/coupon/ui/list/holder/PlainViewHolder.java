/*
 * Holder for rows that have nothing to bind beyond their root view.
 */
package com.torlanix.module.coupon.ui.list.holder;

import android.view.View;

public class PlainViewHolder extends CouponBaseViewHolder {

    public PlainViewHolder(View itemView) {
        super(itemView);
    }

}
