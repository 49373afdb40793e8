/*
 * Appends payment and delivery rows to a LinearLayout that the caller supplies, and the
 * SalePageInfo model decides which rows exist. addPaymentOptions adds a divider, a title row and
 * one row per recognised pay type; the credit-card installment type expands into one
 * InstallmentItemView per installment. addDeliveryOptions does the same for shipping types and
 * pairs each type with a matching ShopShippingDetail to show a time-limited promotion. Rows are
 * only ever appended, in call order, so calling a method twice adds its rows twice. The object
 * also listens to its InstallmentItemViews and collapses all of them before any one expands.
 */
package com.torlanix.installment;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.data.type.DeliveryType;
import com.torlanix.data.type.StoreDeliveryType;
import com.torlanix.data.model.shoppingcart.v4.InstallmentList;
import com.torlanix.data.model.shoppingcart.v4.ShopShipping;
import com.torlanix.data.model.shoppingcart.v4.ShopShippingDetail;
import com.torlanix.installment.InstallmentItemView.OnCollapseListener;
import com.torlanix.installment.salepage.SalePageInfo;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.shoppingcart.v4.checkoutAndDelivery.ShippingOption;

import java.util.ArrayList;

/**
 *
 * This class uses to add items to product description page linear layout.
 */
public class InstallmentOptionsView implements OnCollapseListener {
	/**
	 * Receives every row this class builds, and onCollapse scans its children.
	 */
	private LinearLayout container;
	private LayoutInflater inflater;
	private Context context;
	private SalePageInfo model;

	public InstallmentOptionsView(LinearLayout container, Context context, SalePageInfo model) {
		this.container = container;
		this.context = context;
		this.model = model;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Builds a white header row that holds one left-aligned 11sp label taken from the given string
	 * resource id. The row is padded 16dp on the left and 8dp above and below, and is then
	 * appended to the container.
	 */
	private void addTagRow(int id) {
		RelativeLayout layout = new RelativeLayout(context);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		layout.setBackgroundColor(Color.WHITE);
		TextView txtView = new TextView(context);
		RelativeLayout.LayoutParams txtParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		txtParam.addRule(RelativeLayout.CENTER_VERTICAL);
		txtView.setLayoutParams(txtParam);
		txtView.setText(context.getString(id));
		txtView.setTextSize(11);
		txtView.setTextColor(context.getResources().getColor(AppResources.ColorRes.pay_and_deliver_tag));
        txtView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		layout.addView(txtView);
		layout.setPadding(DimensionUtils.dpToPx(16, TorlaNixApp.getAppResources().getDisplayMetrics()), DimensionUtils.dpToPx(8, TorlaNixApp.getAppResources().getDisplayMetrics()), 0, DimensionUtils.dpToPx(8, TorlaNixApp.getAppResources().getDisplayMetrics()));
		container.addView(layout);
	}

	public void addPaymentOptions() {
		// When there are no pay types, nothing is added, not even the divider or the title.
		if (model.getPayProfileTypeCount() > 0) {
			addDivider();
			addTagRow(AppResources.StringRes2.product_payment_desc_title);
		} else {
			return;
		}

		// Each type name is compared with an enum constant's name, and a name that matches nothing
		// adds no row. SevenEleven is checked against StoreDeliveryType, while the other types are
		// checked against DeliveryType.
		for (int i = 0; i < model.getPayProfileTypeCount(); i++) {
			String payTypeDef = model.getPayProfileType(i);

			if (payTypeDef.equals(DeliveryType.CreditCardInstallment.name())) {
				// This one pay type can add several rows, one for each installment in the model.
				addInstallmentItems();
			} else if (payTypeDef.equals(DeliveryType.Family.name())) {
					this.addPaymentItem(AppResources.DrawableRes2.icon_delivery_fami, context.getString(AppResources.StringRes2.delivery_family));
			} else if (payTypeDef.equals(DeliveryType.CreditCardOnce.name())) {
					this.addPaymentItem(AppResources.DrawableRes2.icon_delivery_creditcard, context.getString(AppResources.StringRes2.delivery_creditcard));
			} else if (payTypeDef.equals(StoreDeliveryType.SevenEleven.name())) {
					this.addPaymentItem(AppResources.DrawableRes2.icon_delivery_711, context.getString(AppResources.StringRes2.delivery_711));
			} else if (payTypeDef.equals(DeliveryType.ATM.name())) {
					this.addPaymentItem(AppResources.DrawableRes2.icon_delivery_atm, context.getString(AppResources.StringRes2.delivery_atm));
			} else if (payTypeDef.equals(DeliveryType.CashOnDelivery.name())) {
					this.addPaymentItem(AppResources.DrawableRes2.icon_delivery_cashondelivery, context.getString(AppResources.StringRes2.delivery_cash_on_delivery));
			}
		}
	}

	private void addDivider() {
		ImageView divider = new ImageView(context);
		divider.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The divider is a full-width ImageView whose height comes from the size of the line
		// drawable.
		divider.setBackgroundResource(AppResources.DrawableRes2.line_listview_common);
		container.addView(divider);
	}

	private void addPaymentItem(int resId, String txt) {
 		 // The view is inflated without a parent, so the layout root's XML layout parameters are
 		 // not kept, and the container applies its default parameters when the view is added. The
 		 // shipping rows below inflate against the container instead.
 		 View view = inflater.inflate(AppResources.LayoutRes.installment_servicedescribe_item, null);
		 TextView txtContent = ((TextView)view.findViewById(AppResources.IdRes2.installment_item_TypeDefDesc));
		 ImageView imgPayment = (ImageView)view.findViewById(AppResources.IdRes2.installment_item_img);
		 imgPayment.setBackgroundResource(resId);
		 txtContent.setText(txt);
		 container.addView(view);
	}

	private void addInstallmentItems() {
		// Each row registers this object as its listener, which is how onCollapse later reaches
		// it.
		for (InstallmentList installment : model.getInstallmentList()) {
			InstallmentItemView installmentItemView = new InstallmentItemView(context);
			installmentItemView.bindInstallment(installment);
			installmentItemView.setClickedListener(this);
			container.addView(installmentItemView);
		}
	}

	/**
	 *
	 * This method uses to add all shipping info.
	 */
	public void addDeliveryOptions(ShopShipping shipping) {
		// A count of zero or less adds nothing.
		if (model.getShippingTypeCount() <= 0) {
			return;
		}

		addDivider();
		addTagRow(AppResources.StringRes2.product_deliver_desc_title);

		// The model is indexed in parallel: index i gives both the type name and the display
		// string used as the row's title.
		for (int i = 0; i < model.getShippingTypeCount(); i++) {
			String shippingType = model.getShippingProfileTypeDef(i);

			// Each branch looks up the detail by its own type name. Family and FamilyPickup share
			// one icon, and SevenEleven and SevenElevenPickup share another.
			if (shippingType.equals(ShippingOption.Home.name())) {
				ShopShippingDetail detail = this.findShippingDetail(shipping, ShippingOption.Home.name());
				this.addShippingItem(model.getShippingDisplayString(i), AppResources.DrawableRes2.icon_delivery_delivery,
						detail);
			} else if (shippingType.equals(ShippingOption.Family.name())) {
				ShopShippingDetail detail = this.findShippingDetail(shipping, ShippingOption.Family.name());
				this.addShippingItem(model.getShippingDisplayString(i), AppResources.DrawableRes2.icon_delivery_fami,
						detail);
			} else if (shippingType.equals(ShippingOption.FamilyPickup.name())) {
				ShopShippingDetail detail = this.findShippingDetail(shipping, ShippingOption.FamilyPickup.name());
				this.addShippingItem(model.getShippingDisplayString(i), AppResources.DrawableRes2.icon_delivery_fami,
						detail);
			} else if (shippingType.equals(ShippingOption.SevenEleven.name())) {
				ShopShippingDetail detail = this.findShippingDetail(shipping, ShippingOption.SevenEleven.name());
				this.addShippingItem(model.getShippingDisplayString(i), AppResources.DrawableRes2.icon_delivery_711,
						detail);
			} else if (shippingType.equals(ShippingOption.SevenElevenPickup.name())) {
				ShopShippingDetail detail = this.findShippingDetail(shipping, ShippingOption.SevenElevenPickup.name());
				this.addShippingItem(model.getShippingDisplayString(i), AppResources.DrawableRes2.icon_delivery_711,
						detail);
			} else if (shippingType.equals(ShippingOption.LocationPickup.name())) {
				ShopShippingDetail detail = this.findShippingDetail(shipping, ShippingOption.LocationPickup.name());
				this.addShippingItem(model.getShippingDisplayString(i), AppResources.DrawableRes2.icon_delivery_store,
						detail);
			} else if (shippingType.equals(ShippingOption.CashOnDelivery.name())) {
				ShopShippingDetail detail = this.findShippingDetail(shipping, ShippingOption.CashOnDelivery.name());
				this.addShippingItem(model.getShippingDisplayString(i),
						AppResources.DrawableRes2.icon_delivery_cashondelivery, detail);
			}
		}
	}

	private ShopShippingDetail findShippingDetail(ShopShipping shippingData, String shippingType) {
		// A null shipping object or a null Data list yields null, and addShippingItem treats null
		// as no promotion.
		if (shippingData == null) {
			return null;
		}

		ArrayList<ShopShippingDetail> dataList = shippingData.Data;
		if (dataList != null) {
			for (ShopShippingDetail detail : dataList) {
				// Matching ignores case and returns the first hit; for example, the type Home
				// matches a detail whose ShippingProfileTypeDef is HOME.
				if (shippingType.toLowerCase().equals(
						detail.ShippingProfileTypeDef.toLowerCase())) {
					return detail;
				}
			}
		}

		return null;
	}

	/**
	 *
	 * This method uses to add shipping item.
	 */
	private void addShippingItem(String title, int icon_delivery,
			ShopShippingDetail shopShippingDetail) {
		// Inflating against the container with attachToRoot false keeps the layout's parameters
		// and lets the row be filled before it is added.
		View layout = inflater.inflate(AppResources.LayoutRes.installment_servicedescribe_shipping_item, container, false);

		TextView txtTypeDefDesc = (TextView) layout.findViewById(AppResources.IdRes2.installment_item_TypeDefDesc);
		ImageView imgView = (ImageView)layout.findViewById(AppResources.IdRes2.installment_item_img);

		txtTypeDefDesc.setText(title);
		imgView.setBackgroundResource(icon_delivery);

		// The promotion shows only while its end time, compared in epoch milliseconds, is still
		// after the current time. Otherwise the promo layout keeps its inflated visibility.
		if (shopShippingDetail != null && shopShippingDetail.DisplayEndDateTime.getTimeLong() > System.currentTimeMillis()) {
			layout.findViewById(AppResources.IdRes2.installment_item_promo_layout).setVisibility(View.VISIBLE);

			TextView txtPromoTag = (TextView) layout.findViewById(AppResources.IdRes2.installment_item_promo_tag);
			TextView txtPromoMsg = (TextView) layout.findViewById(AppResources.IdRes2.installment_item_promo_msg);

			// With two or more texts, the first two fill the tag and the message. With one, only
			// the tag is filled. With none, both keep their inflated text.
			if (shopShippingDetail.DisplayText.size() >= 2) {
				txtPromoTag.setText(shopShippingDetail.DisplayText.get(0));
				txtPromoMsg.setText(shopShippingDetail.DisplayText.get(1));
			} else if (shopShippingDetail.DisplayText.size() >= 1) {
				txtPromoTag.setText(shopShippingDetail.DisplayText.get(0));
			}

			// The colour is applied only when isHexColor accepts the code, because
			// Color.parseColor throws IllegalArgumentException on a string it cannot parse.
			if (ThemeColors.isHexColor(shopShippingDetail.ColorCode)) {
				txtPromoTag.setBackgroundColor(
						Color.parseColor(shopShippingDetail.ColorCode));
				txtPromoMsg.setTextColor(
						Color.parseColor(shopShippingDetail.ColorCode));
			}

		}

		container.addView(layout);


	}

	@Override
	public void onCollapse() {
		int mChildCount = this.container.getChildCount();
		for (int j = 0; j < mChildCount; j++) {
			final View view = this.container.getChildAt(j);
			if (view != null && view instanceof InstallmentItemView) {
				((InstallmentItemView) view).collapse();
			}
		}
	}
}
