/*
 * Sidebar row that shows only a text title given at construction. It has no icon, badge,
 * navigation name, bundle, children or analytics event, and both setters discard their argument,
 * so it carries no navigation data.
 */
package com.torlanix.sidebar.item;

import android.os.Bundle;

import java.util.List;

public class TitleOnlyItem implements SideBarItem {

    public TitleOnlyItem(String title) {
        this.title = title;
    }

    @Override
    public String getSideBarTitle() {
        return this.title;
    }

    @Override
    public List<SideBarItem> getNextList() {
        return null;
    }

    @Override
    public String getBadge() {
        return null;
    }

    @Override
    public void setBadge(String badge) {

    }

    @Override
    public int getDrawable() {
        return 0;
    }

    @Override
    public String getNavigateName() {
        return null;
    }

    @Override
    public Bundle getBundle() {
        return null;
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
        return null;
    }

    /**
     * Set once by the constructor and never changed.
     */
    private String title;
}
