/*
 * An on/off settings row that differs from CheckableItem only by type code 9; the base class keeps
 * its icon, texts and checked state.
 */
package com.torlanix.settingitems;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

/**
 * E-mail switch for orders; it takes effect only for a logged-in member.
 */
public class EmailTradesOrderSwitchItem extends CheckableItem {

    /**
     * Hands all four values straight to CheckableItem and stores nothing itself.
     */
    public EmailTradesOrderSwitchItem(@DrawableRes int iconRes, @NonNull String title, @NonNull String subtitle, boolean checked) {
        super(iconRes, title, subtitle, checked);
    }

    @Override
    public int getType() {
        // View type code 9.
        return 9;
    }
}
