/*
 * An icon-and-title row that differs from IconItem only by type code 19, so it takes no subtitle
 * or checked state.
 */
package com.torlanix.settingitems;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

/**
 * Row that opens the open-source licences.
 */
public class OpenSourceItem extends IconItem {

    /**
     * Passes both values to IconItem and adds no state of its own.
     */
    public OpenSourceItem(@DrawableRes int iconRes, @NonNull String title) {
        super(iconRes, title);
    }

    @Override
    public int getType() {
        // View type code 19.
        return 19;
    }
}
