/*
 * A sidebar entry that opens ActivityDetailActivity. It supplies a fixed icon and a title and
 * analytics label read from string resources. It has no badge and no launch extras. Its only
 * mutable state is an expanded flag and a list of child items.
 */
package com.torlanix.data.model.sidebar;

import android.os.Bundle;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.activity.ActivityDetailActivity;
import com.torlanix.sidebar.item.GaEvent;
import com.torlanix.sidebar.item.SideBarItem;

import java.util.ArrayList;
import java.util.List;

public class SideBarActivity implements SideBarItem {

    /**
     * Child entries start empty. getNextList returns this same list, so callers that add to it
     * change this item's children.
     */
    ArrayList<SideBarItem> mNextList = new ArrayList<SideBarItem>();

    private boolean isExpend;

    @Override
    public String getBadge() {
        return null;
    }

    /**
     * Badge writes are ignored, so getBadge keeps returning null.
     */
    @Override
    public void setBadge(String badge) {

    }

    @Override
    public int getDrawable() {
        return AppResources.DrawableRes2.sidebar_event;
    }

    @Override
    public String getSideBarTitle() {
        return TorlaNixApp.getAppContext().getString(AppResources.StringRes2.main_new_act);
    }

    @Override
    public String getNavigateName() {
        return ActivityDetailActivity.class.getName();
    }

    @Override
    public Bundle getBundle() {
        // Returns null, so no extras are supplied for the target screen.
        return null;
    }

    @Override
    public void setExpend(boolean isExpend) {
        this.isExpend = isExpend;
    }

    @Override
    public boolean getExpend() {
        return isExpend;
    }

    @Override
    public List<SideBarItem> getNextList() {
        return mNextList;
    }

    @Override
    public GaEvent getGa() {
        // A new GaEvent is built on every call, with its label read again from resources.
        return new GaEvent(TorlaNixApp.getAppContext().getString(
                AppResources.StringRes2.ga_sidebar_action_activity));
    }

}
