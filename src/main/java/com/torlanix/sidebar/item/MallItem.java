/*
 * Sidebar entry shown as an image only: the title is an empty string, the icon is a background
 * drawable resource, and the navigation name is the fixed tag SideBarGoToMall rather than a class
 * name. It has no bundle, badge, children, expand state or analytics event.
 */
package com.torlanix.sidebar.item;

import android.os.Bundle;

import com.torlanix.AppResources.DrawableRes;

import java.util.List;

public class MallItem implements SideBarItem {

    public MallItem() {
        super();
    }

    @Override
    public String getSideBarTitle() {
        return "";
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
        return DrawableRes.bg_sidebar_91app;
    }

    @Override
    public String getNavigateName() {
        return "SideBarGoToMall";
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
