/*
 * An icon-and-title row that differs from IconItem only by type code 17, with no subtitle
 * argument.
 */
package com.torlanix.settingitems;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

/**
 * Row that opens the service description page.
 */
public class ServiceItem extends IconItem {

    /**
     * Passes both values to IconItem and adds no state of its own.
     */
    public ServiceItem(@DrawableRes int iconRes, @NonNull String title) {
        super(iconRes, title);
    }

    @Override
    public int getType() {
        // View type code 17.
        return 17;
    }
}
