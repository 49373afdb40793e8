/*
 * An IconSideBarItem under its own type, passing all five constructor values through with no added
 * behavior.
 */
package com.torlanix.sidebar.item;

import android.os.Bundle;

public class SideBarActionItem extends IconSideBarItem {

    public SideBarActionItem(String title, int drawable, String navigateName,
                             Bundle arguments, GaEvent ga) {
        super(title, drawable, navigateName, arguments, ga);
    }

}
