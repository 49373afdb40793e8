/*
 * Shows a coupon the user has already collected as a fixed-height card, bound by onCouponLoaded
 * with its title, used tag, price and rule. If isUseWindowOpen holds, the card shows a live
 * countdown to the use start date. It does this by registering its weak self reference with the
 * shared CountdownManager, which then drives updateCountdown until that time passes; otherwise the
 * use start date is shown as text. setCountdownManager must be called before onCouponLoaded
 * reaches the countdown branch.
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

import com.torlanix.module.base.utils.DateUtils2;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.ui.countdown.CountdownListener;
import com.torlanix.module.base.ui.countdown.CountdownManager;
import com.torlanix.module.coupon.CouponResources;
import com.torlanix.module.coupon.model.Coupon;
import com.torlanix.module.coupon.ui.util.CountdownFormatter;
import com.torlanix.module.coupon.ui.util.DateFormatter;

import java.lang.ref.WeakReference;
import java.util.Date;

public class CollectedCouponView extends CardView implements CountdownListener,CouponTicketItem {

    //==== views
    TextView                      titleText;
    TextView                      priceText;
    TextView                      ruleText;
    TextView                      endTimeText;
    TextView                      countdownTitleText;
    TextView                      countdownText;
    LinearLayout useTagLayout;

    //==== property
    private Coupon                coupon;
    /**
     * Shared ticker; it stays null until setCountdownManager is called.
     */
    private CountdownManager countdownManager;
    /**
     * Built once so that every register and unregister passes the same weak reference.
     */
    private WeakReference<CountdownListener> selfRef;

    /**
     * Each call registers again when the use window is open, without unregistering first, and
     * overwrites countdownEnd with the new coupon's use start date.
     */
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
        // Free coupons show their own rate in the rule text; all others show 1.0.
        if (pCoupon.isFree()){
            ruleText.setText(getResources().getString(CouponResources.String.coupon_list_item_rule, pCoupon.getRate()));
        }else{
            ruleText.setText(getResources().getString(CouponResources.String.coupon_list_item_rule, 1.0f));
        }

        if (isUseWindowOpen(coupon)) {
            //==== use window opened
            countdownEnd = coupon.getUseStartDate().getTimeLong();

            countdownManager.register(selfRef);
            String countdown = new CountdownFormatter().format(countdownEnd, System.currentTimeMillis());
            countdownText.setText(countdown);
            countdownTitleText.setText(CouponResources.String.coupon_list_item_use_countdown);
            countdownText.setVisibility(View.VISIBLE);
            countdownTitleText.setVisibility(View.VISIBLE);
            endTimeText.setVisibility(View.GONE);
        } else {
            // Outside the use window no countdown is started, and the use start date is shown
            // through the use end-time string.
            String useEndTime = DateFormatter.formatDate(getContext(), new Date(coupon.getUseStartDate().getTimeLong()));
            String formatUseEndTime = getContext().getString(CouponResources.String.coupon_list_item_use_end_time, useEndTime);
            endTimeText.setText(formatUseEndTime);
            countdownTitleText.setVisibility(View.GONE);
            countdownText.setVisibility(View.GONE);
            endTimeText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds the same 137 dp card with 5 dp corners as the other ticket views, inflating the
     * collected layout; this card has no take button, loading image or animator.
     */
    private void initViews(Context pContext) {
        setBackgroundColor(ContextCompat.getColor(pContext, android.R.color.transparent));
        //==== config view height
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dpToPx(137.0F, getResources().getDisplayMetrics()));
        setLayoutParams(params);
        float radius = DimensionUtils.dpToPx(5.0F, getResources().getDisplayMetrics());
        setRadius(radius);
        //==== inflate
        inflate(pContext, CouponResources.Layout2.coupon_ticket_collected, this);
        //==== get views
        titleText = (TextView) findViewById(CouponResources.Id.coupon_list_item_title);
        priceText = (TextView) findViewById(CouponResources.Id.coupon_list_item_price);
        ruleText = (TextView) findViewById(CouponResources.Id.coupon_list_item_rule);
        endTimeText = (TextView) findViewById(CouponResources.Id.coupon_list_item_end_time);
        countdownTitleText = (TextView) findViewById(CouponResources.Id.coupon_list_item_countdown_title);
        countdownText = (TextView) findViewById(CouponResources.Id.coupon_list_item_countdown);
        useTagLayout = (LinearLayout) findViewById(CouponResources.Id.coupon_list_item_use_tag_offline_layout);

        selfRef = new WeakReference<>(this);

    }

    public CollectedCouponView(Context pContext) {
        super(pContext);
        initViews(pContext);
    }

    /**
     * Whole-card clicks send the coupon that is bound at click time.
     */
    public void setOnClickCouponListener(final CouponModelListener pCouponListener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pCouponListener.onCouponLoaded(coupon);
            }
        });
    }
    public void setCountdownManager(CountdownManager pCountdownManager) {
        countdownManager = pCountdownManager;
    }
    /**
     * Epoch milliseconds the countdown runs to; it is set only in the use-window branch.
     */
    long countdownEnd;

    /**
     * Passes the use start date and 1 to DateUtils2.isBeforeDaysFromNow.
     */
    private boolean isUseWindowOpen(Coupon pCoupon) {
        return DateUtils2.isBeforeDaysFromNow(pCoupon.getUseStartDate().getTimeLong(), 1);
    }

    /**
     * Refreshes the text on each tick. Once countdownEnd is earlier than pCurrentTime, the
     * formatter yields 00 : 00 : 00 and the view unregisters.
     */
    @Override
    public void updateCountdown(long pCurrentTime) {
        String countdown = new CountdownFormatter().format(countdownEnd, pCurrentTime);
        countdownText.setText(countdown);

        if (countdownEnd < pCurrentTime){
            countdownManager.unregister(selfRef);
        }
    }
}
