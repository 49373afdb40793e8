/*
 * Builds the backgrounds for item purchase buttons, loading app drawables and, for add-to-cart and
 * sold-out, coloring them with ThemeColors through ViewTintUtils. On Lollipop or above those two
 * get a ColorStateList tint. On older versions the resource is cast to a GradientDrawable and
 * filled with one color. The not-for-sale and share-to-buy drawables are returned as loaded,
 * without recoloring.
 */
package com.torlanix.theme;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.utils.DeviceUtils2;
import com.torlanix.module.base.ui.ThemeColors;

class ButtonDrawables {

    /**
     * Lollipop path: pressed, active, selected and checked states take the hover background color,
     * and every other state takes the add-to-cart color.
     */
    static Drawable addToCartDrawable() {
        if (DeviceUtils2.isLollipopOrAbove()) {
            return ViewTintUtils.tintDrawableResource(
                    AppResources.DrawableRes2.btn_item_addtocart,
                    ThemeColors.getPrimaryButtonHoverBackgroundColor(),
                    ThemeColors.getItemAddToCartButtonColor()
            );
        } else {
            // Older versions get a single fill color, so the button shows no state change; the
            // resource must be a shape drawable for the cast inside createShapeDrawable.
            GradientDrawable bgShape = ViewTintUtils.createShapeDrawable(AppResources.DrawableRes2.btn_item_addtocart,
                    ThemeColors.getItemAddToCartButtonColor());
            return bgShape;
        }
    }

    static Drawable notSaleDrawable() {
        return loadNotSaleDrawable();
    }

    static Drawable loadNotSaleDrawable() {
        Drawable drawable = TorlaNixApp.getAppResources().getDrawable(AppResources.DrawableRes2.btn_item_notsale);
        return drawable;
    }

    static Drawable soldOutDrawable() {
        return loadSoldOutDrawable();
    }

    static Drawable loadSoldOutDrawable() {
        if (DeviceUtils2.isLollipopOrAbove()) {
            // The same color is passed for both halves of the state list, so the sold-out button
            // looks the same in every state.
            return ViewTintUtils.tintDrawableResource(
                    AppResources.DrawableRes2.btn_item_soldout,
                    ThemeColors.getFixedColorE5E5E5(),
                    ThemeColors.getFixedColorE5E5E5());
        } else {
            return ViewTintUtils.createShapeDrawable(AppResources.DrawableRes2.btn_item_soldout,
                    ThemeColors.getFixedColorE5E5E5());
        }
    }

    static Drawable share2BuyDrawable() {
        return TorlaNixApp.getAppResources().getDrawable(AppResources.DrawableRes2.btn_item_share2buy);
    }
}
