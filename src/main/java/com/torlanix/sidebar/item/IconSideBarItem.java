/*
 * Holds the values of a leaf sidebar item as given at construction: title, icon resource,
 * navigation name, argument bundle and analytics event. Only the badge can change afterwards; it
 * has no children and ignores expand state. SideBarActionItem and SideBarNavItem extend it without
 * adding behavior.
 */
package com.torlanix.sidebar.item;

import android.os.Bundle;

import java.util.List;

public class IconSideBarItem implements SideBarItem {

    private String title;
    private String badge;
    private int drawable;
    private Bundle bundle;
    private String navigateName;
    private GaEvent ga;

    public IconSideBarItem(String title, int drawable, String navigateName, Bundle bundle, GaEvent ga) {
        this.title = title;
        this.drawable = drawable;
        this.navigateName = navigateName;
        // The bundle is stored as passed, so getBundle returns that same object to every caller.
        this.bundle = bundle;
        this.ga=ga;
    }

    /**
     * Variant without an icon: drawable is set to 0.
     */
    public IconSideBarItem(String title, String navigateName, Bundle bundle, GaEvent ga) {
        this.title = title;
        this.drawable = 0;
        this.navigateName = navigateName;
        this.bundle = bundle;
        this.ga=ga;
    }


    @Override
    public List<SideBarItem> getNextList() {
        return null;
    }

    @Override
    public void setBadge(String badge) {
        this.badge = badge;
    }

    @Override
    public String getSideBarTitle() {
        return title;
    }

    @Override
    public int getDrawable() {
        return drawable;
    }

    @Override
    public String getNavigateName() {
        return navigateName;
    }

    @Override
    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public void setExpend(boolean expand) {

    }

    @Override
    public boolean getExpend() {
        return false;
    }

    @Override
    public GaEvent getGa() {
        return ga;
    }

    @Override
    public String getBadge() {
        return badge;
    }

}
