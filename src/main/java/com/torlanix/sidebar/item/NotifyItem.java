/*
 * Sidebar entry for notifications that targets the NotifyFragment class name, with the message
 * icon and a caller-supplied title; the badge can be set later.
 */
package com.torlanix.sidebar.item;

import android.os.Bundle;

import com.torlanix.AppResources.DrawableRes;
import com.torlanix.notify.NotifyFragment;

import java.util.List;

public class NotifyItem implements SideBarItem {

    private String title;
    private String badge;

    public NotifyItem(String title) {
        this.title = title;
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
    public String getSideBarTitle() {
        return this.title;
    }

    @Override
    public int getDrawable() {
        return DrawableRes.sidebar_message;
    }

    @Override
    public String getNavigateName() {
        return NotifyFragment.class.getName();
    }

    @Override
    public Bundle getBundle() {
        // A new, empty Bundle on each call, so each caller gets its own instance.
        return new Bundle();
    }

    public void setExpend(boolean expand) {

    }

    public boolean getExpend() {
        return false;
    }

    public GaEvent getGa() {
        // A new event on each call, with a fixed action literal, the sidebar category and an empty
        // label.
        return new GaEvent("訊息通知與公告");
    }

}
