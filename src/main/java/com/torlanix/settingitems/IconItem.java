/*
 * Settings entry with an icon and a title only, reporting type code 18 and never checked.
 */
package com.torlanix.settingitems;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

public class IconItem implements SettingItem {

    private int iconRes;
    private String title;

    public IconItem(@DrawableRes int iconRes, @NonNull String title) {
        this.iconRes = iconRes;
        this.title = title;
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        // Returns null, not an empty string as HeaderItem, LinkItem and TextItem do.
        return null;
    }

    /**
     * Both setters in this class have empty bodies, so the item keeps the values given to its
     * constructor.
     */
    @Override
    public void setSubtitle(String subtitle) {

    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public int getType() {
        return 18;
    }

    @Override
    public void setChecked(boolean check) {

    }
}
