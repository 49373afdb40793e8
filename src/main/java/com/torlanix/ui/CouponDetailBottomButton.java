/*
 * Puts the coupon-detail button into one of several states, each a set of label, background
 * drawable level, enabled flag and, for clickable states, a click listener. Some public setters
 * choose the state themselves by comparing the current time with the coupon's use start date and
 * checking its serial number origin. Every setter ends in one of four private helpers that write
 * the view state. Each call overwrites the label and enabled flag left by earlier calls, so
 * callers can switch the same button between states.
 */
package com.torlanix.ui;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.Button;

import com.torlanix.AppResources;
import com.torlanix.coupon.CouponChecker;
import com.torlanix.data.model.php.PhpCouponItem;
import com.torlanix.module.base.utils.DateUtils2;

import java.text.ParseException;

public class CouponDetailBottomButton extends Button {

    public CouponDetailBottomButton(Context context) {
        super(context, null);
    }

    public CouponDetailBottomButton(Context context, AttributeSet attrs) {
        // Passing 0 as the default style attribute means no theme-supplied button style is applied
        // to a button built from XML attributes.
        super(context, attrs, 0);
    }

    public CouponDetailBottomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 設置按鈕型態為「檢查」
     *
     * @param listener button click listener
     */
    public void setCouponButton(PhpCouponItem couponItem, OnClickListener listener) {
        try {
            // A use_start_date that fails to parse jumps to the catch block, which leaves the
            // button's earlier label, enabled flag and listener as they were.
            long startTime = DateUtils2.parseDateTime(couponItem.coupon.use_start_date);
            long now = DateUtils2.truncateToDateTime(System.currentTimeMillis());
            // The check state is offered only when the start time has been reached and
            // CouponChecker does not flag the serial number origin type; if either condition
            // fails, the used-coupon label is shown disabled.
            if (now >= startTime && !isSerialNumberOrigin(couponItem)) {
                setUnusedButton(AppResources.StringRes2.btn_coupon_check, listener);
            } else {
                setButtonDisable(AppResources.StringRes2.btn_coupon_used);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private boolean isSerialNumberOrigin(PhpCouponItem couponItem) {
        // A new CouponChecker is built on every call, and only its source-type test on
        // serial_number_origin_type is used.
        CouponChecker couponChecker = new CouponChecker();
        return couponChecker.isTorlaNixSource(couponItem.coupon.serial_number_origin_type);
    }

    /**
     * 設置按鈕型態為「取得」
     *
     * @param listener button click listener
     */
    public void setTakeButton(OnClickListener listener) {
        setActiveButton(AppResources.StringRes2.btn_coupon_take, listener);
    }

    /**
     * 設置按鈕型態為「達使用上限」
     */
    public void setOutOfLimitButton() {
        setButtonDisable(AppResources.StringRes2.btn_coupon_out_of_limit);
    }

    /**
     * Sets the button text and state from the coupon's use start date
     *
     * @param couponItem    coupon data
     * @param buttonAction  button action
     */
    public void setUseButton(PhpCouponItem couponItem, OnClickListener buttonAction) {
        try {
            long now = DateUtils2.truncateToDate(System.currentTimeMillis());
            long startTime = DateUtils2.parseDate(couponItem.coupon.use_start_date);
            // remainDay comes from DateUtils2.daysBetween on two date-truncated values and only
            // picks the disabled label below; whether the coupon is usable is decided by the exact
            // date-time comparison on the next lines.
            int remainDay = DateUtils2.daysBetween(now, startTime);
            long nowTime = DateUtils2.truncateToDateTime(System.currentTimeMillis());
            long startDateTime = DateUtils2.parseDateTime(couponItem.coupon.use_start_date);
            if (nowTime >= startDateTime) {
                //可使用時間之後，才可使用並設定按鈕listener
                setUsableButton(AppResources.StringRes2.btn_coupon_use, buttonAction);
            } else if (remainDay > 0) {
                // A positive day count fills the remaining-days string's placeholder, so remainDay
                // 3 is formatted as 3; a negative count matches no branch and the button keeps its
                // prior state.
                setButtonDisable(getContext().getString(
                        AppResources.StringRes2.location_wizard_coupon_remain_day,
                        remainDay));
            } else if (remainDay == 0) {
                // A zero day count while the start time is still ahead shows the soon-usable
                // label.
                setButtonDisable(AppResources.StringRes2.location_wizard_coupon_soon_use);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 設置按鈕型態為「資格不符」
     */
    public void setQualificationDeniedButton() {
        setButtonDisable(AppResources.StringRes2.btn_coupon__qualification_denied);
    }

    //有效的按鈕
    private void setActiveButton(@StringRes int text, OnClickListener listener) {
        // Each helper sets its own background level, from 0 to 3, so a level-based background
        // drawable can show a different look for each state.
        this.getBackground().setLevel(0);
        this.setText(text);
        this.setEnabled(true);
        this.setOnClickListener(listener);
    }

    //可使用的按鈕
    private void setUsableButton(@StringRes int text, OnClickListener listener) {
        this.getBackground().setLevel(1);
        this.setText(text);
        this.setEnabled(true);
        this.setOnClickListener(listener);
    }

    //不可使用的按鈕
    private void setButtonDisable(@StringRes int text) {
        // Resolves the resource through the context and delegates to the String overload, which
        // the remaining-days case calls directly with an already formatted string.
        setButtonDisable(getContext().getString(text));
    }

    //不可使用的按鈕
    private void setButtonDisable(String text) {
        // Disabling stops taps from reaching any listener attached in an earlier state, although
        // that listener stays set.
        this.getBackground().setLevel(2);
        this.setEnabled(false);
        this.setText(text);
    }

    //未使用/未取得的按鈕
    private void setUnusedButton(@StringRes int text, OnClickListener listener) {
        this.getBackground().setLevel(3);
        // Only this helper sets a text color; the other states leave whatever color was set last.
        this.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.font_ecoupon_unused));
        this.setText(text);
        this.setEnabled(true);
        this.setOnClickListener(listener);
    }
}
