/*
 * Variant of the cart action view that moves the count badge by margins from dimension resources
 * and puts the cart button on a circular background whose fill blends a navigation color toward
 * the header color by iconScale.
 */
package com.torlanix.module.base.menu.shoppingcart;

import com.torlanix.module.base.AppResources;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.torlanix.module.base.utils.ColorUtils;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.ui.ThemeColors;

public class ProductPlusPlusShoppingCartActionProvider extends ShoppingCartActionProvider {

    /**
     * Blend ratio: 0 keeps the navigation color and 1 gives the header color; it is read only
     * inside onCreateActionView, so set it before the view is built.
     */
    private float iconScale = 0;

    public ProductPlusPlusShoppingCartActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        View view = super.onCreateActionView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Left and top margins come from dimension resources as pixels; right and bottom stay 0.
        lp.setMargins(
            DimensionUtils.getDimensionPixelSizeRes(AppResources.DimenRes2.product_page_shoppingcart_badge_margin_left),
            DimensionUtils.getDimensionPixelSizeRes(AppResources.DimenRes2.product_page_shoppingcart_badge_margin_top),
            0,
            0);
        badgeText.setLayoutParams(lp);
        cartButton.setBackgroundResource(AppResources.DrawableRes2.bg_product_plus_plus_btn_circle);
        int normalStateColor = getContext().getResources().getColor(AppResources.ColorRes.bg_item_navi);
        // Same blend as the search variant; the background must be a shape drawable, and mutate
        // keeps the new fill off other users of the resource.
        int headerColor = ThemeColors.getGlobalHeaderBackgroundColor();
        ((GradientDrawable) cartButton.getBackground().mutate()).setColor(ColorUtils.blendColors(iconScale, normalStateColor, headerColor));
        return view;
    }

    public ImageButton getCartButton() {
        return cartButton;
    }

    public void setIconScale(float iconScale) {
        this.iconScale = iconScale;
    }
}
