/*
 * Describes a fixed sidebar entry whose title is read from a string resource on each call and
 * whose navigation name is a plain string tag rather than a class name. It has no icon, badge,
 * bundle or children; only its analytics event comes from the caller.
 */
package com.torlanix.sidebar.item;

import android.os.Bundle;

import com.torlanix.AppResources.StringRes;
import com.torlanix.TorlaNixApp;

import java.util.List;

public class AddLineItem implements SideBarItem {
    /**
     * Analytics event supplied by the caller and returned unchanged by getGa; may be null if the
     * caller passed none.
     */
    private GaEvent ga;

    public AddLineItem(GaEvent ga) {
        super();
        this.ga = ga;
    }

    @Override
    public String getSideBarTitle() {
        return TorlaNixApp.getAppContext().getString(StringRes.add_my_shop_line);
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
        return "sidebaraddLine";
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
        return ga;
    }

}
