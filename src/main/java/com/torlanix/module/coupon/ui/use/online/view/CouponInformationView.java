/*
 * Shows a coupon's spend rule, maximum discount and end time in an indented, padded block, and
 * turns the end time into a live countdown when it is close. bind fills the three texts. Depending
 * on how close the stored time is, bind either registers with a shared CountdownManager, through a
 * weak reference to itself, or unregisters from it. While registered, the manager calls
 * updateCountdown with the current time until that time passes. setCountdownManager must run
 * before bind, since both branches of bind call the manager.
 */
package com.torlanix.module.coupon.ui.use.online.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlanix.module.base.utils.DateUtils2;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.ui.countdown.CountdownListener;
import com.torlanix.module.base.ui.countdown.CountdownManager;
import com.torlanix.module.coupon.CouponResources;
import com.torlanix.module.coupon.model.CouponInfo;
import com.torlanix.module.coupon.ui.util.CountdownFormatter;
import com.torlanix.module.coupon.ui.util.DateFormatter;

import java.lang.ref.WeakReference;
import java.util.Date;

public class CouponInformationView extends ConstraintLayout implements CountdownListener {
    TextView ruleText;
    TextView limitText;
    TextView endTimeText;
    private CountdownManager countdownManager;
    /**
     * Created once in initView and reused for every register and unregister call, so the manager
     * always sees the same reference object; being weak, it does not by itself keep the view
     * reachable.
     */
    private WeakReference<CountdownListener> countdownRef;
    /**
     * Millisecond timestamp that bind copies from the coupon and that updateCountdown formats
     * against the current time.
     */
    private long endTime;

    public CouponInformationView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, CouponResources.Layout2.coupon_online_use_item_information, this);
        ruleText = findViewById(CouponResources.Id.coupon_online_use_item_information_rule);
        limitText = findViewById(CouponResources.Id.coupon_online_use_item_information_limit);
        endTimeText = findViewById(CouponResources.Id.coupon_online_use_item_information_endtime);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // A 39.5dp left margin, a 2.5dp right margin and a 10dp bottom padding offset the block;
        // each size is converted to pixels through the display density.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DimensionUtils.dpToPx(39.5F, displayMetrics), 0,
                DimensionUtils.dpToPx(2.5F, displayMetrics), 0);
        setLayoutParams(layoutParams);
        setPadding(0, 0, 0, DimensionUtils.dpToPx(10.0F, displayMetrics));
        setBackground(getResources().getDrawable(CouponResources.Drawable2.bg_coupon_online_use_information));
        countdownRef = new WeakReference<>(this);
    }

    public void bind(CouponInfo couponInfo, boolean selected, int position) {
        // First-use coupons quote their own minimum amount in the rule; all other coupons fill the
        // same string with 1.0.
        if (couponInfo.isFirstUse()) {
            ruleText.setText(getContext().getString(CouponResources.String.coupon_list_item_rule,
                    couponInfo.getMinAmount()));
        } else {
            ruleText.setText(getContext().getString(CouponResources.String.coupon_list_item_rule, 1.0F));
        }

        // The rate is scaled by 100 before formatting, so a rate of 0.15 is shown as 15.0.
        double max_discount_amount = couponInfo.getRate() * 100.0;
        limitText.setText(
                String.format(getContext().getString(CouponResources.String.coupon_online_use_info_max_discount),
                        max_discount_amount));
        // The countdown target is taken from the coupon's start time.
        endTime = couponInfo.getStartTime().getTimeLong();
        if (DateUtils2.isBeforeDaysFromNow(endTime, 1)) {
            // 倒數倒數麻...
            countdownManager.unregister(countdownRef);
            countdownManager.register(countdownRef);

            CountdownFormatter countdownFormatter = new CountdownFormatter();
            // Renders the first countdown text right away instead of waiting for the manager's
            // next tick.
            String countdownText = countdownFormatter.format(endTime, System.currentTimeMillis());

            String format = getContext().getString(CouponResources.String.coupon_online_use_info_countdown,
                    countdownText);
            endTimeText.setText(format);
        } else {
            // Outside the countdown window, any registration left by an earlier bind is dropped,
            // so later ticks cannot overwrite the static date text.
            countdownManager.unregister(countdownRef);
            String time = DateFormatter.formatMonthDay(getContext(), new Date(endTime));
            String format = getContext().getString(CouponResources.String.coupon_online_use_info_end_time, time);
            endTimeText.setText(format);
        }
    }

    @Override
    public void updateCountdown(long now) {
        CountdownFormatter countdownFormatter = new CountdownFormatter();
        String countdownText = countdownFormatter.format(endTime, now);

        String format = getContext().getString(CouponResources.String.coupon_online_use_info_countdown,
                countdownText);
        endTimeText.setText(format);
        if (endTime < now) {
            countdownManager.unregister(countdownRef);
        }
    }

    public void setCountdownManager(CountdownManager countdownManager) {
        this.countdownManager = countdownManager;
    }
}
