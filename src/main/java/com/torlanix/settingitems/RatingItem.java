/*
 * An EditableItem with a subtitle and no checked argument, told apart from other rows only by type
 * code 13.
 */
package com.torlanix.settingitems;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

/**
 * Tappable row that opens the app's store page for rating.
 */
public class RatingItem extends EditableItem {

    /**
     * Passes all three values to EditableItem and adds no state of its own.
     */
    public RatingItem(@DrawableRes int iconRes, @NonNull String title, @NonNull String subtitle) {
        super(iconRes, title, subtitle);
    }

    @Override
    public int getType() {
        // View type code 13.
        return 13;
    }
}
