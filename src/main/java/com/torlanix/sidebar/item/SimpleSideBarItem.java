/*
 * Leaf sidebar item built from a title, navigation name, argument bundle and analytics event, like
 * IconSideBarItem but with the icon always 0. Only the badge changes after construction, and
 * expand state is ignored.
 */
package com.torlanix.sidebar.item;

import android.os.Bundle;

import java.util.List;

public class SimpleSideBarItem implements SideBarItem {

    private String title;
    private String badge;
    private String navigateName;
    private Bundle bundle;
    private GaEvent ga;

    public SimpleSideBarItem(String title, String navigateName, Bundle bundle, GaEvent ga){
        this.title = title;
        this.navigateName = navigateName;
        this.bundle = bundle;
        this.ga = ga;
    }

    @Override
    public List<SideBarItem> getNextList() {
        return null;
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
        return 0;
    }

    @Override
    public String getNavigateName() {
        return this.navigateName;
    }

    /**
     * Returns the bundle passed in, not a copy, so every caller sees the same object.
     */
    public Bundle getBundle(){
        return this.bundle;
    }

    public void setExpend(boolean expand) {

    }

    public boolean getExpend() {
        return false;
    }

    /**
     * Returns the event given to the constructor; may be null if the caller passed none.
     */
    public GaEvent getGa(){
        return this.ga;

    }

    @Override
    public String getBadge() {
        return this.badge;
    }

}
