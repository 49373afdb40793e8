/*
 * Plain text entry: the constructor's text becomes the title, with icon id 0, an empty subtitle,
 * never checked, and type code 0.
 */
package com.torlanix.settingitems;

import android.support.annotation.NonNull;

public class TextItem implements SettingItem {

    private String title;

    public TextItem(@NonNull String text) {
        this.title = text;
    }

    @Override
    public int getIconRes() {
        return 0;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return "";
    }

    @Override
    public void setSubtitle(String subtitle) {

    }

    @Override
    public boolean isChecked() {
        return false;
    }

    /**
     * No other item class shown here returns code 0.
     */
    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void setChecked(boolean check) {

    }
}
