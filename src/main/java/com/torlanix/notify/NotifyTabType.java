/*
 * Names the three notification tabs, and each value is that tab's page index in NotifyFragment's
 * pager, matching the order in which the tabs are built.
 */
package com.torlanix.notify;

public enum NotifyTabType {
    NormalMessage(0),//NotifyMessageType.AllAct, NotifyMessageType.ShopAct
    MemberMessage(1),
    Announcement(2);

    private int value;

    public int getValue() {
        return this.value;
    }

    private NotifyTabType(int value) {
        this.value = value;
    }
}
