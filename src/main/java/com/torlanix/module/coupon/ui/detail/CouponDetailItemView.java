/*
 * A white, vertical row view that inflates a title and content pair from a layout resource and
 * fills them through setItem. Padding is 8 dp at top and bottom and 10 dp at the sides, converted
 * to pixels for the current display.
 */
package com.torlanix.module.coupon.ui.detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.coupon.CouponResources;

public class CouponDetailItemView extends LinearLayout {
    TextView titleView;
    TextView contentView;

    public CouponDetailItemView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as the root attaches the layout's children directly, so the
        // TextView lookups below can find them.
        inflate(getContext(), CouponResources.Layout2.detail_item, this);

        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));

        int paddingTB = DimensionUtils.dpToPx(8, getResources().getDisplayMetrics());
        int paddingLR = DimensionUtils.dpToPx(10, getResources().getDisplayMetrics());
        this.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);

        titleView = (TextView) findViewById(CouponResources.Id.detail_item_title);
        contentView = (TextView) findViewById(CouponResources.Id.detail_item_content);
    }

    public void setItem(String title, CharSequence content) {
        titleView.setText(title);
        contentView.setText(content);
    }

}
