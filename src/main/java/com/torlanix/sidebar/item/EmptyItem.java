/*
 * A placeholder sidebar item with no content. Every getter returns null, zero or false and both
 * setters discard their argument, so the item holds no badge or expand state and has no navigation
 * target, bundle or analytics event.
 */
package com.torlanix.sidebar.item;

import android.os.Bundle;

import java.util.List;

public class EmptyItem implements SideBarItem {

    @Override
    public String getSideBarTitle() {
        return null;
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

}
