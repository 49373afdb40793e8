/*
 * Holds one numbered cell of the reward point grid: its point value, whether the member has
 * reached it, whether gifts exist at exactly that point, and an optional action run when the cell
 * is tapped.
 */
package com.torlanix.rewardpoint.model;

import android.support.annotation.NonNull;

import com.torlanix.data.model.reward.RewardPointGiftList;

import java.util.ArrayList;

public class RewardGiftItem implements RewardGiftStatus {

    int pointCount;
    boolean redeemed;
    boolean available;

    // 如果有對應點數之 gift item，則關聯到選擇 gift 的 activity
    Runnable action;

    ArrayList<RewardPointGiftList> gifts;

    public RewardGiftItem(@NonNull int pointCount, @NonNull boolean redeemed,
                          @NonNull boolean available, Runnable action, ArrayList<RewardPointGiftList> gifts) {
        this.pointCount = pointCount;
        this.redeemed = redeemed;
        this.available = available;
        this.action = action;
        this.gifts = gifts;
    }

    public int getPointCount() {
        return pointCount;
    }

    @Override
    public boolean isAvailable() {
        return available;
    }

    @Override
    public boolean isRedeemed() {
        return redeemed;
    }

    @Override
    public int getViewType() {
        // View type 1 gives this cell one of the five grid columns and makes the adapter create a
        // gift cell holder for it.
        return 1;
    }

    public Runnable getAction() {
        return action;
    }
}
