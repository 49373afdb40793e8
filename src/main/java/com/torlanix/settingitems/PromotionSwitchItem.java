/*
 * An on/off settings row that differs from CheckableItem only by type code 2; its state lives in
 * the base class.
 */
package com.torlanix.settingitems;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

/**
 * Push switch for promotions.
 */
public class PromotionSwitchItem extends CheckableItem {

    /**
     * Hands all four values straight to CheckableItem and stores nothing itself.
     */
    public PromotionSwitchItem(@DrawableRes int iconRes, @NonNull String title, @NonNull String subtitle, boolean checked) {
        super(iconRes, title, subtitle, checked);
    }

    @Override
    public int getType() {
        // View type code 2.
        return 2;
    }
}
