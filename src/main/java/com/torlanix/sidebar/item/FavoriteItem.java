/*
 * Sidebar entry that targets the TraceListFragment class name, with the favourite icon resource
 * and a new, empty Bundle on each call. Only the badge can change, through setBadge; it has no
 * children, no expand state and no analytics event.
 */
package com.torlanix.sidebar.item;

import android.os.Bundle;

import com.torlanix.AppResources.DrawableRes;
import com.torlanix.favorite.TraceListFragment;

import java.util.List;

public class FavoriteItem implements SideBarItem {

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
        return badge;
    }

    @Override
    public void setBadge(String badge) {
        this.badge = badge;
    }

    @Override
    public int getDrawable() {
        return DrawableRes.sidebar_fav;
    }

    @Override
    public String getNavigateName() {
        return TraceListFragment.class.getName();
    }

    @Override
    public Bundle getBundle() {
        return new Bundle();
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

    private String title;
    /**
     * Badge text set by setBadge and returned by getBadge; null until set.
     */
    private String badge;

}
