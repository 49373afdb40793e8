/*
 * Contract every sidebar row type implements. PositionFinder tells rows apart by their
 * implementing class and by getSideBarTitle, and setExpend and setBadge are the only setters
 * declared here.
 */
package com.torlanix.sidebar.item;

import android.os.Bundle;

import java.util.List;

/**
 * One row of the sidebar: its title, icon, navigation target with arguments, badge text,
 * tracking event and, for expandable rows, its child rows.
 */
public interface SideBarItem {

    String getBadge();

    void setBadge(String badge);

    Bundle getBundle();

    int getDrawable();

    boolean getExpend();

    void setExpend(boolean expand);

    GaEvent getGa();

    String getNavigateName();

    List<? extends SideBarItem> getNextList();

    String getSideBarTitle();
}
