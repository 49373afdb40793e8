/*
 * Card that shows one collected coupon in a list: its title, discount price, rule line, an
 * offline-use tag, and either an end date or a live countdown. The owner must call
 * setCountdownManager before any onCouponLoaded call that takes the countdown branch, because that
 * branch registers with the manager. When the coupon's use start time falls within one day,
 * onCouponLoaded registers a weak reference to this view and shows the remaining time. After that,
 * updateCountdown rewrites the text for each clock value it receives. It unregisters the view once
 * that value is past the end time.
 */
package com.torlanix.module.coupon.ui.my.ticket;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.module.base.utils.DateUtils2;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.ui.countdown.CountdownListener;
import com.torlanix.module.base.ui.countdown.CountdownManager;
import com.torlanix.module.coupon.CouponResources;
import com.torlanix.module.coupon.model.Coupon;
import com.torlanix.module.coupon.ui.animation.CouponModelListener;
import com.torlanix.module.coupon.ui.animation.CouponTicketItem;
import com.torlanix.module.coupon.ui.util.CountdownFormatter;
import com.torlanix.module.coupon.ui.util.DateFormatter;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * 優惠券票券
 */
public class CouponTicketView extends CardView
    implements CountdownListener, CouponTicketItem {

    /**
     * Countdown target in epoch milliseconds, taken from the coupon's use start date. It is set
     * only in the countdown branch of onCouponLoaded and read by every updateCountdown call.
     */
    long endTimeMillis;

    TextView titleText;

    TextView priceText;

    TextView ruleText;

    TextView endTimeText;

    TextView countdownTitleText;

    TextView countdownText;

    LinearLayout offlineTagLayout;

    private Coupon coupon;

    private CountdownManager countdownManager;

    /**
     * Weak reference to this view that is handed to the countdown manager; the same instance is
     * passed to both register and unregister.
     */
    private WeakReference<CountdownListener> selfRef;

    public CouponTicketView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Makes the card transparent, full parent width, 137dp tall and with 5dp corners, then
     * inflates the ticket layout into it and caches the child views. The layout must hold each
     * looked-up id with the matching widget type for the casts to succeed.
     */
    private void initView(Context context) {

        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        setLayoutParams(new FrameLayout.LayoutParams(
            -1, // match parent
            DimensionUtils.dpToPx(137f, this.getResources().getDisplayMetrics())
        ));
        setRadius(DimensionUtils.dpToPx(5f, getResources().getDisplayMetrics()));


        inflate(context, CouponResources.Layout2.my_coupon_ticket_collected, this);

        this.titleText = (TextView) this.findViewById(CouponResources.Id.coupon_list_item_title);

        this.priceText = (TextView) this.findViewById(CouponResources.Id.coupon_list_item_price);

        this.ruleText = (TextView) this.findViewById(CouponResources.Id.coupon_list_item_rule);

        this.endTimeText = (TextView) this.findViewById(CouponResources.Id.coupon_list_item_end_time);

        this.countdownTitleText = (TextView) this.findViewById(CouponResources.Id.coupon_list_item_countdown_title);

        this.countdownText = (TextView) this.findViewById(CouponResources.Id.coupon_list_item_countdown);

        this.offlineTagLayout = (LinearLayout) this.findViewById(CouponResources.Id.coupon_list_item_use_tag_offline_layout);

        this.selfRef = new WeakReference<>(this);
    }

    /**
     * 填資料
     */
    @Override
    public void onCouponLoaded(Coupon storeCoupon) {
        // Kept so that the click listener can hand back the most recently loaded coupon.
        this.coupon = storeCoupon;

        if (storeCoupon.isGift()) {
            this.titleText.setText(CouponResources.String.coupon_list_item_title_first_download);
        } else {
            this.titleText.setText(CouponResources.String.coupon_list_item_title);
        }

        // The offline tag is shown only for coupons that report they are used.
        if (this.coupon.isUsed()) {
            this.offlineTagLayout.setVisibility(View.VISIBLE);
        } else {
            this.offlineTagLayout.setVisibility(View.GONE);
        }

        // 價格
        this.priceText.setText(getContext().getString(CouponResources.String.taiwan_price_format, storeCoupon.getDiscount()));

        // 規則
        if (storeCoupon.isFree()) {
            // Only coupons that report free fill the rule with their rate; every other coupon
            // passes a fixed 1f into the same string.
            this.ruleText.setText(getResources().getString(CouponResources.String.coupon_list_item_rule, storeCoupon.getRate()));
        } else {
            this.ruleText.setText(getResources().getString(CouponResources.String.coupon_list_item_rule, 1f));
        }

        // 如果到期時間是在一天內要顯示倒數
        if (isCountdownActive(this.coupon)) {

            // The countdown runs toward the use start date's time in milliseconds.
            this.endTimeMillis = this.coupon.getUseStartDate().getTimeLong();

            // Requires setCountdownManager to have been called first; with a null manager this
            // line throws NullPointerException.
            this.countdownManager.register(this.selfRef);

            // The first text is computed from the wall clock right away, so the view is not blank
            // while it waits for an updateCountdown call.
            String time = new CountdownFormatter().format(this.endTimeMillis, System.currentTimeMillis());
            this.countdownText.setText(time);

            // 離到期時間
            this.countdownTitleText.setText(CouponResources.String.coupon_list_item_use_countdown);

            // The countdown title and text replace the end date line, and the else branch does the
            // reverse, so a reused view that switches cases ends up consistent.
            this.countdownText.setVisibility(View.VISIBLE);
            this.countdownTitleText.setVisibility(View.VISIBLE);
            this.endTimeText.setVisibility(View.GONE);

        } else {
            // 顯示到期日期
            String endDateString = DateFormatter.formatDate(getContext(), new Date(this.coupon.getUseStartDate().getTimeLong()));
            String endTime = getContext().getString(CouponResources.String.coupon_list_item_use_end_time, endDateString);

            this.endTimeText.setText(endTime);

            this.countdownTitleText.setVisibility(View.GONE);
            this.countdownText.setVisibility(View.GONE);
            this.endTimeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A click passes on whatever coupon onCouponLoaded last stored, or null if no coupon has been
     * loaded yet.
     */
    public void setOnClickCouponListener(final CouponModelListener listener) {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCouponLoaded(coupon);
            }
        });
    }

    /**
     * 抽象化倒數計時器任務
     */
    public void setCountdownManager(CountdownManager manager) {
        this.countdownManager = manager;
    }

    /**
     * 是否要顯示倒數
     */
    private boolean isCountdownActive(final Coupon coupon) {
        // Delegates to DateUtils2 with a one-day window on the use start time; true selects the
        // countdown branch.
        final boolean IS_BEFORE_DAYS_FROM_NOW = DateUtils2.isBeforeDaysFromNow(coupon.getUseStartDate().getTimeLong(), 1);
        return IS_BEFORE_DAYS_FROM_NOW;
    }

    @Override
    public void updateCountdown(long currentTimeMillis) {
        // Formats against the clock value passed in rather than reading the clock here.
        String newCountdown = new CountdownFormatter().format(this.endTimeMillis, currentTimeMillis);
        this.countdownText.setText(newCountdown);

        // The final text is still written above, and then updates stop. For example, with an end
        // of 1000 a current time of 1001 unregisters, but a current time of 1000 does not.
        if (this.endTimeMillis < currentTimeMillis) {
            this.countdownManager.unregister(this.selfRef);
        }
    }
}
