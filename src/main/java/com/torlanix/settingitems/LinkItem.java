/*
 * Settings entry carrying just a title, with icon id 0, an empty subtitle, never checked, and type
 * code 6. Its setters have empty bodies, so it does not change after construction.
 */
package com.torlanix.settingitems;

import android.support.annotation.NonNull;

public class LinkItem implements SettingItem {

    private String title;

    public LinkItem(@NonNull String title) {
        this.title = title;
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

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public void setChecked(boolean check) {

    }
}
