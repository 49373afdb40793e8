/*
 * A list entry that carries only a heading string, under the fixed view type 0.
 */
package com.torlanix.module.coupon.ui.list.item;

public class TitleItem implements CouponListItem {
    private final String title;

    public TitleItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getType() {
        return 0;
    }
}
