/*
 * List entry with view type 1, the section header, carrying no coupon.
 */
package com.torlanix.coupon.list;

import com.torlanix.data.model.php.PhpCouponItem;

public class SectionHeaderItem implements ListItem {

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public PhpCouponItem getItem() {
        return null;
    }
}
