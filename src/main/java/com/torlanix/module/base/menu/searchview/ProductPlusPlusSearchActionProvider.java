/*
 * Variant of the search action view that puts the button on a circular background whose fill
 * blends a navigation item color toward the header color by iconScale.
 */
package com.torlanix.module.base.menu.searchview;

import com.torlanix.module.base.AppResources;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.torlanix.module.base.elevation.ViewStylerProxy;
import com.torlanix.module.base.utils.ColorUtils;
import com.torlanix.module.base.ui.ThemeColors;

public class ProductPlusPlusSearchActionProvider extends SearchActionProvider {
	/**
	 * A ratio of 0 gives the plain navigation color, 1 the header color and 0.5 their midpoint; it
	 * is read only while the action view is built, so set it first.
	 */
	private float iconScale = 0;

	public ProductPlusPlusSearchActionProvider(Context context) {
		super(context);
	}

	@Override
	public View onCreateActionView() {
		View view = super.onCreateActionView();
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Left margin of 32 raw pixels, not density-scaled.
		lp.setMargins(32, 0, 0, 0);
		searchButton.setLayoutParams(lp);
		searchButton.setBackgroundResource(AppResources.DrawableRes2.bg_product_plus_plus_btn_circle);
		int normalStateColor = getContext().getResources().getColor(AppResources.ColorRes.bg_item_navi);
		// The background resource must be a shape drawable because it is cast to GradientDrawable;
		// mutate keeps the new fill from changing other views that use the same resource.
		int headerColor = ThemeColors.getGlobalHeaderBackgroundColor();
		((GradientDrawable) searchButton.getBackground().mutate()).setColor(ColorUtils.blendColors(iconScale, normalStateColor, headerColor));
		// Icon style is applied again after the background swap, with the navigation icon color
		// for both arguments, as the parent does.
		ViewStylerProxy.getInstance().applyImageStyle(searchButton, ThemeColors.getGlobalNaviIconColor(), ThemeColors.getGlobalNaviIconColor());
		return view;
	}

	public ImageButton getSearchButton() {
		return searchButton;
	}

	public void setIconScale(float iconScale) {
		this.iconScale = iconScale;
	}
}
