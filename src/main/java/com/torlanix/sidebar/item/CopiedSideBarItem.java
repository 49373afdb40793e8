/*
 * Takes a snapshot of another sidebar item's title, navigation name, icon, bundle, badge and
 * analytics event, so later changes to the source are not seen by the copy. The copy never has
 * children or expand state, so copying an expandable CategoryItem yields a leaf.
 */
package com.torlanix.sidebar.item;

import android.os.Bundle;

import java.util.List;

public class CopiedSideBarItem implements SideBarItem {

    private String title;
    private String badge;
    private int drawable;
    private Bundle bundle;
    private String navigateName;
    private GaEvent ga;

    public CopiedSideBarItem(SideBarItem copyTarget) {
        title = copyTarget.getSideBarTitle();
        navigateName = copyTarget.getNavigateName();
        drawable = copyTarget.getDrawable();
        // Stores whatever object the source returns. A source that builds a new Bundle per call
        // gives the copy its own instance; one that returns a stored field shares it.
        bundle = copyTarget.getBundle();
        badge = copyTarget.getBadge();
        ga=copyTarget.getGa();
    }

    /**
     * Same snapshot, but the icon resource is replaced by the given one.
     */
    public CopiedSideBarItem(SideBarItem copyTarget, int replaceDrawable) {
        title = copyTarget.getSideBarTitle();
        navigateName = copyTarget.getNavigateName();
        drawable = replaceDrawable;
        bundle = copyTarget.getBundle();
        badge = copyTarget.getBadge();
        ga=copyTarget.getGa();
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
