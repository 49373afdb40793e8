/*
 * Selectable row for an applicable coupon: tapping the row reports the view, coupon and position
 * through onItemClick, and the detail button reports only the coupon through onDetailClick. bind
 * stores those values for the click handlers. It also sets the radio state, a selected or
 * unselected background image, the tag visibility and the formatted amount.
 */
package com.torlanix.module.coupon.ui.use.online.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torlanix.module.coupon.CouponResources;
import com.torlanix.module.coupon.model.CouponInfo;
import com.torlanix.module.coupon.ui.use.online.OnOnlineCouponItemClickListener;

public class UsableCouponView extends LinearLayout {

    OnOnlineCouponItemClickListener listener;
    View background;
    RadioButton radioButton;
    TextView priceText;
    Button detailButton;
    LinearLayout offlineTagLayout;

    private CouponInfo couponInfo;
    private int position;

    public UsableCouponView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, CouponResources.Layout2.coupon_online_use_item_usable_layout, this);
        background = findViewById(CouponResources.Id.coupon_online_use_item_bg);
        // 金額
        priceText = findViewById(CouponResources.Id.coupon_online_use_item_price);
        detailButton = findViewById(CouponResources.Id.coupon_online_use_item_to_detail_btn);
        radioButton = findViewById(CouponResources.Id.coupon_online_use_item_radio_btn);
        offlineTagLayout = findViewById(CouponResources.Id.coupon_online_use_item_offline_tag_layout);

        // Row taps use the coupon and position from the latest bind, so the listener receives the
        // item currently shown.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(UsableCouponView.this, couponInfo, position);
            }
        });

        detailButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDetailClick(couponInfo);
            }
        });
    }

    public void setOnOnlineCouponItemClickListener(OnOnlineCouponItemClickListener onUseCouponItemClickListener) {
        listener = onUseCouponItemClickListener;
    }

    public void bind(CouponInfo couponInfo, boolean selected, int position) {
        this.couponInfo = couponInfo;
        this.position = position;

        // radio button
        radioButton.setChecked(selected);
        // Both selection states set a background explicitly, which resets a recycled row that was
        // previously selected.
        if (selected) {
            background.setBackground(getContext().getResources()
                    .getDrawable(CouponResources.Mipmap.min_couponbg_selected));
        } else {
            background.setBackground(getContext().getResources()
                    .getDrawable(CouponResources.Mipmap.min_couponbg_unselected));
        }

        // The tag appears only for time-limited coupons and is hidden otherwise, so a reused row
        // never carries a stale tag.
        if (couponInfo.isTimeLimited()) {
            offlineTagLayout.setVisibility(VISIBLE);
        } else {
            offlineTagLayout.setVisibility(GONE);
        }

        //內容
        priceText.setText(
                getContext().getString(CouponResources.String.taiwan_price_format, couponInfo.getAmount()));
    }
}
