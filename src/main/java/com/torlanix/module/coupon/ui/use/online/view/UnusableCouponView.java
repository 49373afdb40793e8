/*
 * Row for a coupon that cannot be applied: it shows the amount, a reason and an optional tag,
 * keeps its radio button disabled, and reacts only to the detail button, which hands the bound
 * coupon to the listener. setCouponTint tints the reason icon grey. It works any time after
 * construction, because the constructor has already inflated the layout.
 */
package com.torlanix.module.coupon.ui.use.online.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torlanix.module.coupon.CouponResources;
import com.torlanix.module.coupon.model.CouponInfo;
import com.torlanix.module.coupon.service.CouponImageLoader;
import com.torlanix.module.coupon.ui.use.online.OnOnlineCouponItemClickListener;

public class UnusableCouponView extends LinearLayout {

    OnOnlineCouponItemClickListener listener;
    RadioButton radioButton;
    TextView reasonText;
    TextView priceText;
    Button detailButton;
    LinearLayout offlineTagLayout;
    CouponImageLoader couponTint;

    private CouponInfo couponInfo;

    public UnusableCouponView(Context context) {
        super(context);
        initView(context);
    }

    public void setCouponTint(CouponImageLoader couponTint) {
        this.couponTint = couponTint;
        ImageView reasonIcon = findViewById(CouponResources.Id.coupon_online_use_unuseable_reason_icon);
        // The same grey is passed for both colour arguments of the loader.
        this.couponTint.loadImage(reasonIcon, Color.parseColor("#999999"), Color.parseColor("#999999"));
    }

    private void initView(Context context) {
        inflate(context, CouponResources.Layout2.coupon_online_use_item_unusable_layout, this);
        reasonText = findViewById(CouponResources.Id.coupon_online_use_unuseable_reason);
        priceText = findViewById(CouponResources.Id.coupon_online_use_item_price);
        detailButton = findViewById(CouponResources.Id.coupon_online_use_item_to_detail_btn);
        radioButton = findViewById(CouponResources.Id.coupon_online_use_item_radio_btn);
        offlineTagLayout = findViewById(CouponResources.Id.coupon_online_use_item_offline_tag_layout);

        detailButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDetailClick(couponInfo);
            }
        });
        // The radio stays disabled and bind never checks it, so this row cannot be chosen.
        radioButton.setEnabled(false);
    }

    public void setOnOnlineCouponItemClickListener(OnOnlineCouponItemClickListener onUseCouponItemClickListener) {
        listener = onUseCouponItemClickListener;
    }

    public void bind(CouponInfo couponInfo, boolean selected, int position) {
        this.couponInfo = couponInfo;
        //內容
        priceText.setText(
                getContext().getString(CouponResources.String.taiwan_price_format, couponInfo.getAmount()));

        //原因
        if (!couponInfo.isEnabled()) {
            // A disabled coupon shows the offline reason even when it is also unavailable, because
            // the enabled check comes first.
            reasonText.setText(CouponResources.String.coupon_online_use_unusable_reason_offline);
        } else if (!couponInfo.isAvailable()) {
            // Reached only for an enabled coupon that is not available; the coupon's minimum
            // amount fills the message. When a coupon is both enabled and available, neither
            // branch runs and the text left by the layout or an earlier bind remains.
            reasonText.setText(
                    getContext().getString(
                            CouponResources.String.coupon_online_use_unusable_reason_not_achieve_using_min_price,
                            couponInfo.getMinAmount()));
        }

        // Visibility is set in both branches, so a recycled row does not keep the previous
        // coupon's tag.
        if (couponInfo.isTimeLimited()) {
            offlineTagLayout.setVisibility(VISIBLE);
        } else {
            offlineTagLayout.setVisibility(GONE);
        }
    }

}
