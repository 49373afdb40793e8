/*
 * The adapter reads a row's view type and state through this contract.
 */
package com.torlanix.rewardpoint.model;

public interface RewardGiftStatus {
    boolean isAvailable();
    boolean isRedeemed();
    int getViewType();
}
