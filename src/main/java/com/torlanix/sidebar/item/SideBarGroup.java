/*
 * A titled group of SideBarEntry links. The entries are reached through getItems, not getNextList,
 * which returns null. Every other SideBarItem method returns null, zero or false, so the group has
 * no navigation target of its own.
 */
package com.torlanix.sidebar.item;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class SideBarGroup implements SideBarItem {

    private String title;
    private ArrayList<SideBarEntry> items;

    public SideBarGroup(String title, ArrayList<SideBarEntry> items){
        this.title = title;
        this.items = items;
    }

    /**
     * Returns the list passed to the constructor itself, so changes made through it are seen by
     * the group.
     */
    public ArrayList<SideBarEntry> getItems(){
        return this.items;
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
}
