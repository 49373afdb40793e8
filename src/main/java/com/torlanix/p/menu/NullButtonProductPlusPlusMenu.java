/*
 * Product menu with no items behind it: both button getters return null and every refresh,
 * visibility and translation call does nothing, so callers must handle null buttons.
 */
package com.torlanix.p.menu;

import android.support.annotation.Nullable;
import android.widget.ImageButton;

public class NullButtonProductPlusPlusMenu implements ProductPlusPlusMenu {

    @Override
    public void refreshBadge() { }

    @Override
    public void setItemsVisible(boolean cartVisible, boolean searchVisible) { }

    @Nullable
    @Override
    public ImageButton getSearchButton() {
        return null;
    }

    @Nullable
    @Override
    public ImageButton getCartButton() { return null; }

    @Override
    public void setSearchTranslation(float translation) { }

    @Override
    public void setCartTranslation(float translation) { }

}
