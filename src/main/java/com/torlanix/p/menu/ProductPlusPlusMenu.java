/*
 * Extends the menu controller with cart and search button access, where either button may be null,
 * and setters for each icon's translation.
 */
package com.torlanix.p.menu;

import android.support.annotation.Nullable;
import android.widget.ImageButton;

import com.torlanix.module.base.menu.MenuItemController;

public interface ProductPlusPlusMenu extends MenuItemController {

    @Nullable
    ImageButton getCartButton();

    @Nullable
    ImageButton getSearchButton();

    void setCartTranslation(float translation);

    void setSearchTranslation(float translation);
}
