/*
 * Shows a promotion's timing. It computes the time left until the end date and lets CountDownView2
 * turn that into a state. The state chooses between a start-to-end date range, a live countdown,
 * or an end notice to the listener. bind stores the promotion data and calls refresh. refresh can
 * run again later through CountDownListener, but it needs bind to have run first, because it reads
 * promotionData.
 */
package com.torlanix.promote.v2.viewholder;

import android.view.View;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.ad.AppUtils;
import com.torlanix.data.model.promotion.v2.PromotionV2Data;
import com.torlanix.promote.v2.CountDownView2;
import com.torlanix.promote.v2.PromoteAdapter;
import com.torlanix.promote.v2.item.PromotionDetailItemA;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class CountDownViewHolder extends PromotionViewHolder<PromotionDetailItemA> implements CountDownListener {

    private final TextView timeBetweenText;
    private final View countDownRoot;
    private final CountDownView2 countDownHelper;

    private PromoteAdapter.PromoteListener listener;
    private PromotionV2Data promotionData;

    public CountDownViewHolder(View itemView, PromoteAdapter.PromoteListener listener) {
        super(itemView);
        timeBetweenText = (TextView) itemView.findViewById(AppResources.IdRes2.promote_time_between);
        countDownRoot = itemView.findViewById(AppResources.IdRes2.promote_count_down_root);
        countDownHelper = new CountDownView2(itemView);
        this.listener = listener;
    }

    @Override
    public void bind(PromotionDetailItemA data, int position) {
        promotionData = data.getDetail().getData();
        this.refresh();
    }

    @Override
    public void refresh() {
        Calendar calendar = Calendar.getInstance();
        // End time minus the current time in milliseconds. This goes negative once the end time
        // has passed.
        long timeLeft = promotionData.getEndDateTime().getTimeLong() - calendar.getTimeInMillis();
        TimeLeft remaining = computeTimeLeft(timeLeft);

        CountDownView2.CountDownState state = countDownHelper
                .computeState(remaining);

        String startDateTime = promotionData.getStartDateTime().getTime();
        // The end time is also formatted with the start's timezone.
        String startTimezone = promotionData.getStartDateTime().getTimezone();

        String endDateTime = promotionData.getEndDateTime().getTime();

        // The branches set visibility explicitly, because a recycled holder may have been left in
        // another state.
        if (state == CountDownView2.CountDownState.OVER_24_HOUR) {
            String timeText = itemView.getContext().getString(AppResources.StringRes2.strings_promote_time_between);
            String finalTime = String.format(timeText, AppUtils.formatFullDateTime(startDateTime, startTimezone),
                AppUtils.formatFullDateTime(endDateTime, startTimezone));

            timeBetweenText.setText(finalTime);
            timeBetweenText.setVisibility(View.VISIBLE);
            countDownRoot.setVisibility(View.GONE);
        } else if (state == CountDownView2.CountDownState.FINISH) {
            // onPromotionEnd runs on every refresh that lands in this state, not only the first.
            // This branch does not change timeBetweenText's visibility.
            listener.onPromotionEnd();
            countDownRoot.setVisibility(View.GONE);
        } else {
            timeBetweenText.setVisibility(View.GONE);
            countDownRoot.setVisibility(View.VISIBLE);
            countDownHelper.render(remaining);
        }
    }

    /**
     * Each unit is truncated, and its whole amount is subtracted before the next unit is taken.
     * For example, 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second. TimeUnit truncates
     * toward zero, so a negative input gives negative or zero fields.
     */
    private CountDownViewHolder.TimeLeft computeTimeLeft(long timeLeft) {
        long days = TimeUnit.MILLISECONDS.toDays(timeLeft);
        timeLeft -= TimeUnit.DAYS.toMillis(days);

        long hours = TimeUnit.MILLISECONDS.toHours(timeLeft);
        timeLeft -= TimeUnit.HOURS.toMillis(hours);

        long min = TimeUnit.MILLISECONDS.toMinutes(timeLeft);
        timeLeft -= TimeUnit.MINUTES.toMillis(min);

        long sec = TimeUnit.MILLISECONDS.toSeconds(timeLeft);

        return new CountDownViewHolder.TimeLeft(days, hours, min, sec);
    }

    /**
     * Each field holds only the remainder after the larger units, not a total.
     */
    public static class TimeLeft {

        private long days;
        private long hours;
        private long minutes;
        private long seconds;

        public TimeLeft(long days, long hours, long minutes, long seconds) {
            this.days = days;
            this.hours = hours;
            this.minutes = minutes;
            this.seconds = seconds;
        }

        public long getDays() {
            return days;
        }

        public long getHours() {
            return hours;
        }

        public long getMinutes() {
            return minutes;
        }

        public long getSeconds() {
            return seconds;
        }

    }
}
