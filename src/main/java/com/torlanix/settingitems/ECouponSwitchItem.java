/*
 * An on/off settings row whose only difference from CheckableItem is type code 5, which sets it
 * apart from the other shown rows.
 */
package com.torlanix.settingitems;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

/**
 * Push switch for e-coupons.
 */
public class ECouponSwitchItem extends CheckableItem {

    /**
     * Hands all four values straight to CheckableItem and stores nothing itself.
     */
    public ECouponSwitchItem(@DrawableRes int iconRes, @NonNull String title, @NonNull String subtitle, boolean checked) {
        super(iconRes, title, subtitle, checked);
    }

    @Override
    public int getType() {
        // View type code 5.
        return 5;
    }
}
