package com.torlanix.settingitems;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

/**
 * Uses EditableItem's storage and only overrides the type code.
 */
public class ExtendedItem extends EditableItem {

    public ExtendedItem(@DrawableRes int iconRes, @NonNull String title, @NonNull String subtitle) {
        super(iconRes, title, subtitle);
    }

    @Override
    public int getType() {
        // View type code 15.
        return 15;
    }
}
