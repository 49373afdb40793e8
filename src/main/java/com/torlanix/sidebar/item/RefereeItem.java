/*
 * Sidebar entry that targets the RefereeFragment class name, with a title read from a string
 * resource on each call. It has no icon, badge, bundle or children, and it returns the analytics
 * event given to its constructor.
 */
package com.torlanix.sidebar.item;

import android.os.Bundle;

import com.torlanix.AppResources.StringRes;
import com.torlanix.TorlaNixApp;
import com.torlanix.referee.RefereeFragment;

import java.util.List;

public class RefereeItem implements SideBarItem {

    private GaEvent ga;

    public RefereeItem(GaEvent ga) {
        super();
        this.ga = ga;
    }

    @Override
    public String getSideBarTitle() {
        return TorlaNixApp.getAppContext().getString(StringRes.sidebar_referee);
    }

    @Override
    public List<? extends SideBarItem> getNextList() {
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
        return RefereeFragment.class.getName();
    }

    @Override
    public Bundle getBundle() {
        // No arguments: the bundle is null rather than empty.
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
