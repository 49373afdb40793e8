/*
 * Row that lets the user choose no coupon: a tap anywhere on it reports the bound coupon and
 * position to the listener, and bind only stores them and updates the radio state. Both the
 * listener and a bind must come before the first tap, since the click handler reads them directly.
 */
package com.torlanix.module.coupon.ui.use.online.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.torlanix.module.coupon.CouponResources;
import com.torlanix.module.coupon.model.CouponInfo;
import com.torlanix.module.coupon.ui.use.online.OnOnlineCouponItemClickListener;

public class NotUseCouponView extends LinearLayout {

    OnOnlineCouponItemClickListener listener;
    RadioButton radioButton;

    private CouponInfo couponInfo;
    private int position;

    public NotUseCouponView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, CouponResources.Layout2.coupon_online_use_item_not_use_layout, this);
        radioButton = findViewById(CouponResources.Id.coupon_online_use_item_radio_btn);

        // The whole row, not just the radio button, is the click target.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(NotUseCouponView.this, couponInfo, position);
            }
        });
    }

    public void setOnOnlineCouponItemClickListener(OnOnlineCouponItemClickListener onUseCouponItemClickListener) {
        listener = onUseCouponItemClickListener;
    }

    public void bind(CouponInfo couponInfo, boolean selected, int position) {
        this.couponInfo = couponInfo;
        this.position = position;

        radioButton.setChecked(selected);
    }
}
