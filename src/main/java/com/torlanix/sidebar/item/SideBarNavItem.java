/*
 * An IconSideBarItem under its own type; the constructor passes its five values straight through.
 */
package com.torlanix.sidebar.item;

import android.os.Bundle;

public class SideBarNavItem extends IconSideBarItem {

    public SideBarNavItem(String title, int drawable, String navigateName,
                          Bundle arguments, GaEvent ga) {
        super(title, drawable, navigateName, arguments, ga);
    }

}
