/*
 * Section header entry holding only a title; its icon id is 0, its subtitle is an empty string, it
 * is never checked, and it reports type code 11.
 */
package com.torlanix.settingitems;

import android.support.annotation.NonNull;

public class HeaderItem implements SettingItem {

    private String title;

    public HeaderItem(@NonNull String title) {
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
        // An empty string rather than null, so callers can pass it directly to a text view.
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
        return 11;
    }

    @Override
    public void setChecked(boolean check) {

    }
}
