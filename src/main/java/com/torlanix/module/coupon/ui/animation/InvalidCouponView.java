/*
 * Shows a coupon that can no longer be taken or used as a fixed-height card, with no countdown and
 * no manager. onCouponLoaded fills the title, used tag, price and rule, chooses which date to show
 * from isEnabled, and sets a status label from the coupon's state; hideStatus can hide that label
 * afterwards.
 */
package com.torlanix.module.coupon.ui.animation;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.coupon.CouponResources;
import com.torlanix.module.coupon.model.Coupon;
import com.torlanix.module.coupon.ui.util.DateFormatter;

import java.util.Date;

public class InvalidCouponView extends CardView implements CouponTicketItem{

    TextView      titleText;
    TextView      priceText;
    TextView      ruleText;
    TextView      endTimeText;
    TextView statusText;
    LinearLayout useTagLayout;
    /**
     * Taken marker, shown only for enabled coupons.
     */
    View takenView;

    private Coupon coupon;

    /**
     * Inflates the invalid layout into a 137 dp card with 5 dp corners and caches the views that
     * onCouponLoaded writes.
     */
    private void initViews(Context pContext) {
        //==== config view height
        setBackgroundColor(ContextCompat.getColor(pContext, android.R.color.transparent));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dpToPx(137.0F, getResources().getDisplayMetrics()));
        setLayoutParams(params);
        float radius = DimensionUtils.dpToPx(5.0F, getResources().getDisplayMetrics());
        setRadius(radius);
        //==== inflate
        inflate(pContext, CouponResources.Layout2.coupon_ticket_invalid, this);
        //==== get views
        titleText = (TextView) findViewById(CouponResources.Id.coupon_list_item_title);
        priceText = (TextView) findViewById(CouponResources.Id.coupon_list_item_price);
        ruleText = (TextView) findViewById(CouponResources.Id.coupon_list_item_rule);
        endTimeText = (TextView) findViewById(CouponResources.Id.coupon_list_item_end_time);
        statusText = (TextView) findViewById(CouponResources.Id.coupon_list_item_status);
        useTagLayout = (LinearLayout) findViewById(CouponResources.Id.coupon_list_item_use_tag_offline_layout);
        takenView = findViewById(CouponResources.Id.coupon_list_item_countdown_taken);
    }

    public InvalidCouponView(Context pContext) {
        super(pContext);
        initViews(pContext);
    }

    @Override
    public void onCouponLoaded(Coupon pCoupon) {

        this.coupon = pCoupon;

        if (coupon.isGift()){
            titleText.setText(CouponResources.String.coupon_list_item_title_first_download);
        }else{
            titleText.setText(CouponResources.String.coupon_list_item_title);
        }

        if (coupon.isUsed()){
            useTagLayout.setVisibility(VISIBLE);
        }else{
            useTagLayout.setVisibility(GONE);
        }

        priceText.setText(getContext().getString(CouponResources.String.taiwan_price_format, pCoupon.getDiscount()));
        if (pCoupon.isFree()){
            ruleText.setText(getResources().getString(CouponResources.String.coupon_list_item_rule, pCoupon.getRate()));
        }else{
            ruleText.setText(getResources().getString(CouponResources.String.coupon_list_item_rule, 1.0f));
        }

        // Enabled coupons show the use start date in the use end-time string together with the
        // taken marker; all others show the take end date and hide the marker.
        if (coupon.isEnabled()) {
            String useEndTime = DateFormatter.formatDate(getContext(), new Date(coupon.getUseStartDate().getTimeLong()));
            String formatUseEndTime = getContext().getString(CouponResources.String.coupon_list_item_use_end_time, useEndTime);
            endTimeText.setText(formatUseEndTime);

            takenView.setVisibility(View.VISIBLE);
        } else {
            String endTime = DateFormatter.formatDate(getContext(), new Date(coupon.getEndDate().getTimeLong()));
            String formatEndTime = getContext().getString(CouponResources.String.coupon_list_item_take_end_time, endTime);
            endTimeText.setText(formatEndTime);

            takenView.setVisibility(View.GONE);
        }


        // Both first-download states map to the invalidated text and NO_MORE_COUPONS maps to
        // out-of-stock. Any other state clears the label, so no earlier status text stays.
        switch (coupon.getState()){
            case FIRST_DOWNLOAD_COLLECTED:
            case FIRST_DOWNLOAD_NOT_QUALIFIED:
                statusText.setText(CouponResources.String.coupon_list_item_status_invalidate);
                break;
            case NO_MORE_COUPONS:
                statusText.setText(CouponResources.String.coupon_list_item_status_out_of_stock);
                break;
            default:
                statusText.setText("");
                break;

        }
    }

    /**
     * Whole-card clicks pass the coupon that is bound at click time.
     */
    public void setOnClickCouponListener(final CouponModelListener pCouponListener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pCouponListener.onCouponLoaded(coupon);
            }
        });
    }

    /**
     * Only changes visibility; a later onCouponLoaded sets the text but does not make the label
     * visible again.
     */
    public void hideStatus() {
        statusText.setVisibility(View.GONE);
    }
}
