/*
 * Plain holder for one link inside a SideBarGroup: title, navigation name, argument bundle and
 * analytics event, all fixed at construction. It does not implement SideBarItem, so it has no
 * badge, icon or children.
 */
package com.torlanix.sidebar.item;

import android.os.Bundle;

public class SideBarEntry {
    private String title;
    private String navigateName;
    private Bundle bundle;
    private GaEvent ga;
    public GaEvent getGa() {
        return ga;
    }

    public SideBarEntry(String title, String navigateName, Bundle bundle, GaEvent ga){
        this.title = title;
        this.navigateName = navigateName;
        this.bundle = bundle;
        this.ga = ga;
    }

    public String getTitle() {
        return title;
    }

    public String getNavigateName() {
        return navigateName;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
