/*
 * Sends shop actions to Facebook App Events, filling a Bundle of fb_ parameters for each call and
 * logging it through a new AppEventsLogger. The event-name strings are static finals read from
 * TorlaNixApp's context when the class first loads, so that context must exist before any method
 * here runs. Product events all share productEventName as fb_content_type and use
 * AnalyticsFacade.formatItem for fb_description. Purchase logging reads totals and coupon state
 * from the cart. Payment info maps a pay-type text to a label and drops unknown types.
 */
package com.torlanix.analytics;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.facebook.appevents.AppEventsLogger;
import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.data.model.shoppingcart.v4.StatisticsTypeDef;
import com.torlanix.ad.ToStringMatcher;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Locale;

class FacebookTracker {

	/**
	 * These resolve once, on the class's first use. Later resource changes do not reach them.
	 */
	private static final String addToCartEventName = TorlaNixApp.getAppContext().getString(AppResources.StringRes2.fb_event_add_shopping_cart);
	private static final String checkoutEventName = TorlaNixApp.getAppContext().getString(AppResources.StringRes2.fb_event_shopping_cart_checkout);
	private static final String phoneLoginEventName = TorlaNixApp.getAppContext().getString(AppResources.StringRes2.fb_event_phone_login);
	private static final String fbLoginEventName = TorlaNixApp.getAppContext().getString(AppResources.StringRes2.fb_event_fb_login);
	private static final String productEventName = TorlaNixApp.getAppContext().getString(AppResources.StringRes2.fb_event_product);

	/**
	 * 交易完成
	 *
	 * @param idJsonList              quoted sale page ids, e.g. ["22","22"]
	 * @param sourceSummariesJsonList comma-separated "(salePageId)title" entries
	 * @param qty                     total number of items in the cart.
	 * @param transactionID           ID of this transaction.
	 */
	public static void logPurchase(Context appContext, String idJsonList, String sourceSummariesJsonList, String currencyName, int qty, ShoppingCartV4 shoppingCart, String transactionID) {
		// Facebook
		double totalPayment = shoppingCart.getShoppingCartData().getTotalPayment();
		// Becomes "1" or "0" in the CouponUsed parameter.
		boolean couponUsed = isCouponUsed(shoppingCart);
		double fee = shoppingCart.getShoppingCartData().getTotalFee();

		Bundle p = new Bundle();
		p.putString("fb_content_type", productEventName);
		p.putString("fb_content_id", idJsonList);
		p.putString("fb_description", sourceSummariesJsonList);
		p.putInt("fb_num_items", qty);
		p.putString("fb_currency", currencyName);
		p.putString("CouponUsed", couponUsed ? "1" : "0");
		p.putDouble("shippingfee", fee);
		p.putString("transaction_id", transactionID);

		// The amount is the double total payment wrapped in BigDecimal, with the currency fixed to
		// Locale.TAIWAN's. The fb_currency parameter separately carries the resource currency
		// name.
		AppEventsLogger.newLogger(appContext).logPurchase(new BigDecimal(totalPayment), Currency.getInstance(Locale.TAIWAN), p);
	}

	/**
	 * click checkout button
	 */
	public static void logInitiatedCheckout(Context appContext, String idJsonList, String sourceSummariesJsonList, String currencyName, int qty, ShoppingCartV4 shoppingCart) {
		// Initiated checkout uses the subtotal, while logPurchase uses the total payment.
		double valueToSum = shoppingCart.getShoppingCartData().getSubTotalPayment();

		Bundle p = new Bundle();
		p.putString("fb_content_type", productEventName);
		p.putString("fb_content_id", idJsonList);
		p.putString("fb_description", sourceSummariesJsonList);
		p.putInt("fb_num_items", qty);
		p.putString("fb_currency", currencyName);

		// valueToSum is the subtotal, and the item count goes in fb_num_items.
		AppEventsLogger.newLogger(appContext).logEvent("fb_mobile_initiated_checkout", valueToSum, p);
	}

	/**
	 * click add shopping cart button
	 */
	public static void logAddToCartDefault(Context appContext, double price, int categoryId, int itemId, String title, String currencyName) {
		// Here fb_content_id is the single numeric id, unlike the quoted id list used at checkout.
		String sourceSummaries = AnalyticsFacade.formatItem(title, itemId);

		Bundle p = new Bundle();
		p.putString("fb_content_type", productEventName);
		p.putInt("fb_content_id", itemId);
		p.putString("fb_description", sourceSummaries);
		p.putString("fb_currency", currencyName);
		// addToCartEventName marks this default path, while logAddToCartFromCheckout uses
		// checkoutEventName.
		p.putString("AddtocartMethod", addToCartEventName);

		AppEventsLogger.newLogger(appContext).logEvent("fb_mobile_add_to_cart", price, p);
	}

	/**
	 * click add shopping cart button
	 */
	public static void logAddToCartFromPage(Context appContext, SalePageWrapper salePageWrapper, String promotionText) {
		// Reads the sale page's price, category, id and title, then hands them to
		// logAddToCartFromCheckout.
		double price = salePageWrapper.getPrice();
		int categoryId = salePageWrapper.getShopCategoryId();
		int itemId = salePageWrapper.getSalePageId();
		String title = salePageWrapper.getTitle();

		logAddToCartFromCheckout(appContext, price, categoryId, itemId, title, promotionText);
	}

	/**
	 * Builds the same bundle as logAddToCartDefault except for the AddtocartMethod value.
	 */
	private static void logAddToCartFromCheckout(Context appContext, double price, int categoryId, int itemId, String title, String currencyName) {
		String sourceSummaries = AnalyticsFacade.formatItem(title, itemId);
		Bundle p = new Bundle();

		p.putString("fb_content_type", productEventName);
		p.putInt("fb_content_id", itemId);
		p.putString("fb_description", sourceSummaries);
		p.putString("fb_currency", currencyName);
		p.putString("AddtocartMethod", checkoutEventName);

		AppEventsLogger.newLogger(appContext).logEvent("fb_mobile_add_to_cart", price, p);
	}

	public static void logContentView(Context appContext, double price, int categoryId, int itemId, String title, String currencyName,
	                                  @Nullable String searchString) {
		String sourceSummaries = AnalyticsFacade.formatItem(title, itemId);

		Bundle p = new Bundle();
		p.putString("fb_content_type", productEventName);
		p.putInt("fb_content_id", itemId);
		p.putString("fb_description", sourceSummaries);
		p.putString("fb_currency", currencyName);

		// fb_search_string is added only for a non-null search, so plain views carry no such key.
		if (searchString != null) {
			p.putString("fb_search_string", searchString);
		}

		AppEventsLogger.newLogger(appContext).logEvent("fb_mobile_content_view", price, p);
	}

	/**
	 * Logs fb_mobile_complete_registration with the phone-login label as fb_registration_method.
	 */
	public static void logPhoneRegistration(Context appContext) {
		Bundle p = new Bundle();
		p.putString("fb_registration_method", phoneLoginEventName);
		AppEventsLogger.newLogger(appContext).logEvent("fb_mobile_complete_registration", p);
	}

	public static void logFbRegistration(Context appContext) {
		Bundle p = new Bundle();
		p.putString("fb_registration_method", fbLoginEventName);
		AppEventsLogger.newLogger(appContext).logEvent("fb_mobile_complete_registration", p);
	}

	public static void logSearch(Context appContext, @Nullable String keywordOrNull) {
		// Null becomes "", so the bundle always holds fb_search_string.
		String s = (keywordOrNull == null) ? "" : keywordOrNull;
		Bundle p = new Bundle();
		p.putString("fb_search_string", s);
		AppEventsLogger.newLogger(appContext).logEvent("fb_mobile_search", p);
	}

	/**
	 * Same product bundle as a content view, logged as fb_mobile_add_to_wishlist with the price as
	 * its value.
	 */
	public static void logAddToWishlist(Context appContext, double price, int categoryId, int itemId, String title, String currencyName) {
		String sourceSummaries = AnalyticsFacade.formatItem(title, itemId);

		Bundle p = new Bundle();
		p.putString("fb_content_type", productEventName);
		p.putInt("fb_content_id", itemId);
		p.putString("fb_description", sourceSummaries);
		p.putString("fb_currency", currencyName);

		AppEventsLogger.newLogger(appContext).logEvent("fb_mobile_add_to_wishlist", price, p);
	}

	private static boolean isCouponUsed(ShoppingCartV4 shoppingCart) {
		try {
			// A selected e-coupon id above zero counts as a used coupon. Any exception, such as
			// null cart data, yields false instead.
			return shoppingCart.getShoppingCartData().getSelectedECouponSlaveId() > 0;
		} catch (Exception e) {
			// do nothing
		}
		return false;
	}


	public static void logPaymentInfo(Context appContext, String payType) {

		// Matches payType to a StatisticsTypeDef name ignoring case. With no match, nothing is
		// logged.
		StatisticsTypeDef t = ToStringMatcher.findIgnoreCase(payType, StatisticsTypeDef.values());

		if (t == null) {
			return;
		}

		// Stays empty for enum values not listed in the switch, which are then logged with an
		// empty PaymentMethod.
		String tag = "";

		switch (t) {
			case CreditCardOnce:

				tag = TorlaNixApp.getAppResources().getString(AppResources.StringRes2.fb_event_pay_info_credit_card_once);
				break;
			case CreditCardInstallment:

				tag = TorlaNixApp.getAppResources().getString(AppResources.StringRes2.fb_event_pay_info_credit_card_installment);
				break;
			case CashOnDelivery:

				tag = TorlaNixApp.getAppResources().getString(AppResources.StringRes2.fb_event_pay_info_cash_on_delivery);
				break;
			case ATM:

				tag = TorlaNixApp.getAppResources().getString(AppResources.StringRes2.fb_event_pay_info_atm);
				break;
			case StorePay:

				tag = TorlaNixApp.getAppResources().getString(AppResources.StringRes2.fb_event_pay_info_store_pay);
				break;
			default:
				break;
		}

		Bundle params = new Bundle();
		params.putString("PaymentMethod", tag);

		// Logs fb_mobile_add_payment_info with the chosen label as PaymentMethod.
		AppEventsLogger.newLogger(appContext).logEvent("fb_mobile_add_payment_info", params);
	}

	/**
	 * Has no body, but a call still runs the class's static initialization of the event names
	 * above.
	 */
	public static void initialize() {
	}

}
