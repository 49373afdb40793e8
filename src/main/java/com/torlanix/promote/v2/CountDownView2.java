/*
 * Renders a countdown into hour, minute and second digit views found under a list row.
 * computeState sorts the TimeLeft into a band. render first makes every group visible and sets the
 * row to wrap its content, then hides groups and fills digits to suit that band. Each group has a
 * tens view, which is hidden when the tens digit is 0, and a ones view, which shows the value
 * modulo 10. In the over-24-hour and finished bands no text is written, so the digit views keep
 * whatever text they last showed.
 */
package com.torlanix.promote.v2;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.promote.v2.viewholder.CountDownViewHolder.TimeLeft;

public class CountDownView2 {
    public enum CountDownState {
        OVER_24_HOUR,
        FROM_24_HOUR_TO_3_HOUR,
        FROM_3_HOUR_TO_60_MIN,
        FROM_60_MIN_TO_60_SEC,
        FROM_60_SEC_TO_FINISH,
        FINISH
    }

    /**
     * Its layout params are cast to RecyclerView.LayoutParams in resetViews, so this view must be
     * laid out as a RecyclerView item.
     */
    private final View rootView;
    private final TextView hourTensView, hourOnesView, hourNameView;
    private final TextView minTensView, minOnesView, minNameView;
    private final TextView secTensView, secOnesView, secNameView;


    public CountDownView2(View rootView) {
        this.rootView = rootView;
        this.hourTensView = rootView.findViewById(AppResources.IdRes.promote_count_down_hour_digit_0);
        this.hourOnesView = rootView.findViewById(AppResources.IdRes.promote_count_down_hour_digit_1);
        this.hourNameView = rootView.findViewById(AppResources.IdRes.promote_count_down_hour_name);
        this.minTensView = rootView.findViewById(AppResources.IdRes.promote_count_down_min_digit_0);
        this.minOnesView = rootView.findViewById(AppResources.IdRes.promote_count_down_min_digit_1);
        this.minNameView = rootView.findViewById(AppResources.IdRes.promote_count_down_min_name);
        this.secTensView = rootView.findViewById(AppResources.IdRes.promote_count_down_sec_digit_0);
        this.secOnesView = rootView.findViewById(AppResources.IdRes.promote_count_down_sec_digit_1);
        this.secNameView = rootView.findViewById(AppResources.IdRes.promote_count_down_sec_name);
    }

    /**
     * The checks run in order and the first match wins, so any whole day left gives OVER_24_HOUR
     * whatever the hours are. For example, 0 days 5 h gives FROM_24_HOUR_TO_3_HOUR, 0 h 12 min
     * gives FROM_60_MIN_TO_60_SEC, 0 h 0 min 9 s gives FROM_60_SEC_TO_FINISH, and all zeros or
     * negative values end in FINISH.
     */
    public CountDownState computeState(TimeLeft timeLeft) {
        long dayLeft = timeLeft.getDays();
        long hourLeft = timeLeft.getHours();
        long minuteLeft = timeLeft.getMinutes();
        long secondsLeft = timeLeft.getSeconds();
        Log.d("Mira", "day " + dayLeft + "hour " + hourLeft + " " + minuteLeft + " " + secondsLeft);
        CountDownView2.CountDownState state;
        if (dayLeft >= 1) {
            // day >= 1
            state = CountDownState.OVER_24_HOUR;
        } else if (hourLeft < 24 && hourLeft >= 3) {
            // 3hour <= hour < 24hour
            state = CountDownState.FROM_24_HOUR_TO_3_HOUR;
        } else if (hourLeft < 3 && hourLeft >= 1) {
            // 1hour <= hour < 3hour
            state = CountDownState.FROM_3_HOUR_TO_60_MIN;
        } else if (hourLeft < 1 && minuteLeft >= 1) {
            // min >= 1
            state = CountDownState.FROM_60_MIN_TO_60_SEC;
        } else if (hourLeft == 0 && minuteLeft == 0 && secondsLeft > 0) {
            // hour == 0, min == 0, sec > 0
            state = CountDownState.FROM_60_SEC_TO_FINISH;
        } else {
            state = CountDownState.FINISH;
        }
        return state;
    }

    public void render(TimeLeft timeLeft) {
        CountDownState state = this.computeState(timeLeft);
        this.resetViews();
        long hourLeft = timeLeft.getHours();
        long minuteLeft = timeLeft.getMinutes();
        long secondsLeft = timeLeft.getSeconds();
        switch (state) {
            case OVER_24_HOUR:
                // do nothing
                break;
            // Only hours are shown. 15 gives tens "1" and ones "5", while 7 hides the tens view
            // and shows "7".
            case FROM_24_HOUR_TO_3_HOUR:
                this.setDigits(this.hourTensView, hourLeft);
                this.hourOnesView.setText(hourLeft % 10 + "");
                this.setMinVisibility(View.GONE);
                this.setSecVisibility(View.GONE);
                break;
            // In this band all three groups are shown, so 1 h 5 min 30 s reads hour "1", minute
            // "5" and second "30", with the zero tens digits hidden.
            case FROM_3_HOUR_TO_60_MIN:
                this.setDigits(this.hourTensView, hourLeft);
                this.hourOnesView.setText(hourLeft % 10 + "");
                this.setDigits(this.minTensView, minuteLeft);
                this.minOnesView.setText(minuteLeft % 10 + "");
                this.setDigits(this.secTensView, secondsLeft);
                this.secOnesView.setText(secondsLeft % 10 + "");
                break;
            // Hours are hidden, leaving minutes and seconds.
            case FROM_60_MIN_TO_60_SEC:
                this.setHourVisibility(View.GONE);
                this.setDigits(this.minTensView, minuteLeft);
                this.minOnesView.setText(minuteLeft % 10 + "");
                this.setDigits(this.secTensView, secondsLeft);
                this.secOnesView.setText(secondsLeft % 10 + "");
                break;
            // Only seconds remain, so 9 s shows just the ones digit "9".
            case FROM_60_SEC_TO_FINISH:
                this.setHourVisibility(View.GONE);
                this.setMinVisibility(View.GONE);
                this.setDigits(this.secTensView, secondsLeft);
                this.secOnesView.setText(secondsLeft % 10 + "");
                break;
            case FINISH:
                // do nothing
                break;
        }
    }

    /**
     * The text is set even when the view is hidden. A value of 100 or more gives a multi-digit
     * tens text, for example 123 gives "12".
     */
    private void setDigits(TextView tensView, long time) {
        long tens = time / 10;
        if (tens == 0) {
            tensView.setVisibility(View.GONE);
        } else {
            tensView.setVisibility(View.VISIBLE);
        }
        tensView.setText(tens + "");
    }

    private void resetViews() {
        this.setHourVisibility(View.VISIBLE);
        this.setMinVisibility(View.VISIBLE);
        this.setSecVisibility(View.VISIBLE);
        // Resetting the height to WRAP_CONTENT on every render undoes any fixed height set on the
        // row earlier.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) this.rootView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.rootView.setLayoutParams(layoutParams);
    }

    private void setSecVisibility(int visibility) {
        this.secTensView.setVisibility(visibility);
        this.secOnesView.setVisibility(visibility);
        this.secNameView.setVisibility(visibility);
    }

    private void setMinVisibility(int visibility) {
        this.minTensView.setVisibility(visibility);
        this.minOnesView.setVisibility(visibility);
        this.minNameView.setVisibility(visibility);
    }

    private void setHourVisibility(int visibility) {
        this.hourTensView.setVisibility(visibility);
        this.hourOnesView.setVisibility(visibility);
        this.hourNameView.setVisibility(visibility);
    }
}
