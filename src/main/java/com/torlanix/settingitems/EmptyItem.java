/*
 * Placeholder entry with icon id 0, null title and subtitle, never checked, and type code 10; its
 * setters have empty bodies.
 */
package com.torlanix.settingitems;

public class EmptyItem implements SettingItem {

    @Override
    public int getIconRes() {
        return 0;
    }

    @Override
    public String getTitle() {
        // Returns null, unlike HeaderItem, LinkItem and TextItem, which return empty strings, so
        // callers need to check before using it.
        return null;
    }

    @Override
    public String getSubtitle() {
        return null;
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
        return 10;
    }

    @Override
    public void setChecked(boolean checked) {

    }
}
