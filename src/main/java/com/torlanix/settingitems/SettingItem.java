/*
 * Declares the accessors every settings row supplies; subtitle and checked are its only setters,
 * so rows can update in place while their icon, title and type stay fixed.
 */
package com.torlanix.settingitems;

/**
 * One row of the settings list. getType() is the row kind: the adapter picks the row layout from
 * it and the row's view holder picks the action it runs.
 */
public interface SettingItem {

    int getIconRes();

    String getTitle();

    String getSubtitle();

    void setSubtitle(String subtitle);

    boolean isChecked();

    int getType();

    void setChecked(boolean checked);
}
