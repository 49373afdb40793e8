/*
 * List rows report an item type so a list can choose how to show each one.
 */
package com.torlanix.rewardpoint.model;

public interface RewardListItem {
    int getItemType();
}
