/*
 * Models the closing grid row that shows a member's point total; it reports neither available nor
 * redeemed, so it never behaves as a gift.
 */
package com.torlanix.rewardpoint.model;

/**
 * Last row of the my-points grid, carrying the member's point total. getViewType returns 2, which
 * the adapter maps to BottomTextViewHolder and the fragment's span lookup gives the full row.
 */
public class BottomTextItem implements RewardGiftStatus {

    /**
     * Package-private, and set only by the constructor; nothing in this class changes it
     * afterwards.
     */
    int memberPoint;

    public BottomTextItem(int memberPoint) {
        this.memberPoint = memberPoint;
    }

    public int getMemberPoint() {
        return memberPoint;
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
        return 2;
    }
}
