/*
 * Carries one store's name, hours, address, phone and note together with a store list and a tap
 * action, and reports item type 0 so a list can tell it apart from other row types.
 */
package com.torlanix.rewardpoint.model;

import com.torlanix.data.model.reward.RewardPointStoreList;

import java.util.ArrayList;

public class StoreRewardItem implements RewardListItem {

    String storeName;
    String address;
    String phone;
    String hours;
    String note;
    ArrayList<RewardPointStoreList> stores;
    Runnable action;

    /**
     * Hours comes before address in the parameter order, unlike the field order, so callers must
     * pass the strings in this order.
     */
    public StoreRewardItem(String storeName, String hours, String address, String phone, String note, ArrayList<RewardPointStoreList> stores, Runnable action) {
        this.storeName = storeName;
        this.address = address;
        this.phone = phone;
        this.hours = hours;
        this.note = note;
        this.stores = stores;
        this.action = action;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    public Runnable getAction() {
        return action;
    }
}
