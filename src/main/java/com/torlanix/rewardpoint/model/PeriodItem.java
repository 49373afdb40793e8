/*
 * Models the grid's header row, which holds two period strings; it reports neither available nor
 * redeemed, so it is never treated as a gift.
 */
package com.torlanix.rewardpoint.model;

/**
 * Header row of the my-points grid: the activity period and the gift exchange period, each as
 * "start~end". getViewType returns 0, which the adapter maps to PeriodViewHolder and the
 * fragment's span lookup gives the full row.
 */
public class PeriodItem implements RewardGiftStatus {

    /**
     * Both strings are stored exactly as passed, with no parsing, trimming or null check.
     */
    String activityTime;
    String exchangeTime;

    public PeriodItem(String activityTime, String exchangeTime) {
        this.activityTime = activityTime;
        this.exchangeTime = exchangeTime;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public String getExchangeTime() {
        return exchangeTime;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isRedeemed() {
        return false;
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
