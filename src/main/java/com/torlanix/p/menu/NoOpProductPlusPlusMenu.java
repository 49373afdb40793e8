/*
 * Menu controller whose badge refresh and visibility calls have no effect.
 */
package com.torlanix.p.menu;

import com.torlanix.module.base.menu.MenuItemController;

public class NoOpProductPlusPlusMenu implements MenuItemController {

    @Override
    public void refreshBadge() {
    }

    @Override
    public void setItemsVisible(boolean visible, boolean visible2) {
    }
}
