/*
 * Provides the toolbar cart button with a count badge. onCreateActionView inflates the view,
 * styles it, routes clicks from the view, button and badge to onClick, and shows the stored cart
 * count. refreshBadge later re-reads the count and animates the change. The count comes from a
 * CartPresenter.CartPreferenceStore created once per provider.
 */
package com.torlanix.module.base.menu.shoppingcart;

import com.torlanix.module.base.AppResources;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.torlanix.module.base.analytics.TrackerProxy;
import com.torlanix.module.base.elevation.ViewStylerProxy;
import com.torlanix.module.base.menu.BadgeRefreshable;
import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.module.base.shoppingcart.CartPresenter;
import com.torlanix.module.base.ui.BounceTextView;
import com.torlanix.module.base.ui.ThemeColors;

public class ShoppingCartActionProvider extends ActionProvider implements View.OnClickListener, BadgeRefreshable {

	/**
	 * Kept alongside ActionProvider's own getContext; inflation uses this one.
	 */
	private final Context context;
	/**
	 * Protected so subclasses can restyle it after super.onCreateActionView; it is null until
	 * then.
	 */
	protected ImageButton cartButton;
	/**
	 * Null until onCreateActionView runs, which makes both badge methods do nothing before that.
	 */
	protected BounceTextView badgeText;
	private CartPresenter.CartPreferenceStore cartCounter;

	public ShoppingCartActionProvider(Context context) {
		super(context);
		this.context = context;
		cartCounter = new CartPresenter.CartPreferenceStore(context);
	}

	@Override
	public View onCreateActionView() {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(AppResources.LayoutRes.action_view_cart, null);
		cartButton = (ImageButton) view.findViewById(AppResources.IdRes2.shoppingcart_button);
		ViewStylerProxy.getInstance().applyImageStyle(cartButton, ThemeColors.getGlobalNaviIconColor(), ThemeColors.getGlobalNaviIconColor());
		badgeText = (BounceTextView) view.findViewById(AppResources.IdRes2.bubble_text);
		badgeText.setTextColor(ThemeColors.getToBeConfirmedA());
		view.setOnClickListener(this);
		cartButton.setOnClickListener(this);

		// Taps on the badge also open the cart.
		badgeText.setOnClickListener(this);

		// Badge background: white border and themed fill
		LayerDrawable ld = (LayerDrawable) getContext().getResources().getDrawable(AppResources.DrawableRes2.bg_navi_number);
		// Both layer ids must exist in the resource, otherwise findDrawableByLayerId returns null
		// and setColor throws.
		GradientDrawable border = (GradientDrawable) ld.findDrawableByLayerId(AppResources.IdRes2.bg_navi_number_tint_border);
		border.setColor(Color.WHITE);
		GradientDrawable tint = (GradientDrawable) ld.findDrawableByLayerId(AppResources.IdRes2.bg_navi_number_tint_layer);
		tint.setColor(ThemeColors.getFixedColorFF2750());
		badgeText.setBackgroundDrawable(ld);

		// Sets the first badge state without animation.
		updateBadge();
		return view;
	}

	private void updateBadge() {
		int cartCount = cartCounter.getCartCount();
		if (badgeText != null) {
			// A count of 0 or less hides the badge; a count of 3 shows "3".
			if (cartCount > 0) {
				badgeText.setVisibility(View.VISIBLE);
				badgeText.setText(cartCount + "");
			} else {
				badgeText.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void refreshBadge() {
		// Same rule as updateBadge, plus a bounce when the badge is shown or a shrink when it is
		// hidden.
		int cartCount = cartCounter.getCartCount();
		if (badgeText != null) {
			if (cartCount > 0) {
				badgeText.setVisibility(View.VISIBLE);
				badgeText.setText(cartCount + "");
				badgeText.useBounceMode().playAnimation();
			} else {
				badgeText.setVisibility(View.GONE);
				badgeText.useShrinkMode().playAnimation();
			}
		}
	}

	@Override
	public void onClick(View view) {
		TrackerProxy.getInstance().setUserProperty(
			getContext().getString(AppResources.StringRes2.ga_category_navibar),
			getContext().getString(AppResources.StringRes2.ga_navibar_action_shoppingcart));
		// navigateToCartOrLogin chooses the destination; the tracker call above runs first.
		SchemeNavigator.navigateToCartOrLogin(getContext());
	}
}
