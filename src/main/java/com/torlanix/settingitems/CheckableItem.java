/*
 * Settings entry with an icon, title, subtitle and a checked flag that setChecked can change; it
 * reports type code 3.
 */
package com.torlanix.settingitems;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

public class CheckableItem implements SettingItem {
    private int iconRes;
    private String title;
    private String subtitle;
    /**
     * The only field that changes after construction: setChecked writes it and isChecked reads it.
     */
    private boolean checked;

    public CheckableItem(@DrawableRes int iconRes, @NonNull String title, @NonNull String subtitle, boolean checked) {
        this.iconRes = iconRes;
        this.title = title;
        this.subtitle = subtitle;
        this.checked = checked;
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

    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * Type code 3 sets this class apart from the other item classes shown here, which return 0, 6,
     * 10, 11, 12, 15 and 18.
     */
    @Override
    public int getType() {
        return 3;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
