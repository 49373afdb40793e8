/*
 * Settings entry with an icon, a title and a subtitle that setSubtitle can replace; it never
 * reports itself as checked and returns type code 12.
 */
package com.torlanix.settingitems;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

public class EditableItem implements SettingItem {

    private int iconRes;
    private String title;
    private String subtitle;

    public EditableItem(@DrawableRes int iconRes, @NonNull String title, @NonNull String subtitle) {
        this.iconRes = iconRes;
        this.title = title;
        this.subtitle = subtitle;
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
        return subtitle;
    }

    @Override
    public void setSubtitle(String subtitle) {
        // The subtitle is the only field that changes after construction; the icon and title stay
        // as given.
        this.subtitle = subtitle;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    /**
     * ExtendedItem reuses these fields and overrides only this method, returning 15.
     */
    @Override
    public int getType() {
        return 12;
    }

    @Override
    public void setChecked(boolean checked) {

    }
}
