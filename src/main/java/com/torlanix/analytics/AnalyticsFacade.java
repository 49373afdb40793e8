/*
 * Receives every analytics call in the app and forwards it to Facebook, AppsFlyer, Google
 * Analytics, Firebase and one shared AnalyticsSender. Each tracking method reads what it needs
 * from a cart or sale page, derives ids, titles, quantities, currency and summaries, then calls
 * the per-service trackers one after another. The cart helpers flatten the cart's groups in one
 * fixed order, so the lists they return line up by index: entry i in every list describes the same
 * item. The static tracker field is only set by initialize, so that method must run before any
 * method that uses tracker. Google Analytics and AppsFlyer calls go through their own classes, and
 * AppsFlyer calls are gated by a feature flag there.
 */
package com.torlanix.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.google.android.gms.analytics.HitBuilders;
import com.torlanix.AppPreferences;
import com.torlanix.AppResources;
import com.torlanix.FeatureFlags;
import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.salepage.SalePageShort;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.data.model.shoppingcart.v4.SalePageGroupList;
import com.torlanix.data.model.shoppingcart.v4.SalePageList;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.theme.ModeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsFacade {

	/**
	 * Resource id of the currency name; getCurrencyName reads it on every call, and no shown code
	 * reassigns it.
	 */
	private static int currencyResId = AppResources.StringRes2.twd;
	/**
	 * Null until initialize runs. Every method that calls it, such as trackScreen, trackEvent,
	 * trackPageEvent and trackCustomEvent, throws NullPointerException before that.
	 */
	private static AnalyticsSender tracker;

	/**
	 * Fixed values 1, 2 and 4, each a distinct single bit.
	 */
	public static int getFlagOne() {
		return 1;
	}

	public static int getFlagTwo() {
		return 2;
	}

	public static int getFlagFour() {
		return 4;
	}

	// ---------------- purchase done ----------
	public static void trackCheckout(Context appContext, ShoppingCartV4 shoppingCart, String transactionId) {
		// All four lists come from the same walk over the cart, so they align by index. For
		// example, groups [id 11 qty 2] and [id 22 qty 1] give ids [11,22] and quantities [2,1].
		List<Integer> sourceCates = getSourceCategoryIds(shoppingCart);
		List<Integer> sourceItemIds = getSalePageIds(shoppingCart);
		List<String> sourceItemTitles = getItemTitles(shoppingCart);
		List<Integer> sourceItemQtys = getQuantities(shoppingCart);
		String currencyName = getCurrencyName();
		// This is the cart's total item quantity, not a money amount. Facebook receives it as
		// fb_num_items.
		int totalAmount = shoppingCart.getShoppingCartData().getTotalQty();

		AnalyticsFacade.toQuotedJsonList(sourceCates);
		// Ids [11,22] become the text ["11","22"], which Facebook receives as fb_content_id.
		String idStr = AnalyticsFacade.toQuotedJsonList(sourceItemIds);
		// Titles [Tea, Cup] with ids [11,22] become "(11)Tea,(22)Cup".
		String summary = AnalyticsFacade.formatItemSummary(sourceItemTitles, sourceItemIds);

		FacebookTracker.logPurchase(appContext, idStr, summary, currencyName, totalAmount, shoppingCart, transactionId);

		// AppsFlyer receives the total payment as text under af_revenue, while Facebook reads the
		// numeric total itself from the cart.
		String strRevenue = String.valueOf(shoppingCart.getShoppingCartData().getTotalPayment());
		AppsFlyerTracker.trackPurchase(appContext, transactionId, strRevenue, sourceCates, sourceItemIds, sourceItemTitles,
				currencyName, sourceItemQtys);

		/**
		 * Google Analytics purchase
		 */
		GoogleAnalyticsTracker.sendPurchase(transactionId, 24096, getCurrencyName(), shoppingCart);
	}

	// click checkout button
	public static void trackCheckoutStart(Context appContext, ShoppingCartV4 shoppingCart) {
		// Builds the same aligned lists as trackCheckout, plus each item's average payment for
		// AppsFlyer's per-product price. This path makes no Google Analytics call.
		List<Integer> facebookSourceCates = getSourceCategoryIds(shoppingCart);
		List<Integer> sourceItemIds = getSalePageIds(shoppingCart);
		List<String> sourceItemTitles = getItemTitles(shoppingCart);

		// Per-item summary list for AppsFlyer's af_description on each product. Facebook gets the
		// comma-joined form built below instead.
		List<String> itemSummaries = formatItemSummaries(sourceItemTitles, sourceItemIds);
		List<Double> prices = getAveragePayments(shoppingCart);
		List<Integer> quantities = getQuantities(shoppingCart);
		int totalAmount = shoppingCart.getShoppingCartData().getTotalQty();

		String idStr = AnalyticsFacade.toQuotedJsonList(sourceItemIds);
		String summary = AnalyticsFacade.formatItemSummary(sourceItemTitles, sourceItemIds);
		String currencyName = getCurrencyName();

		// Facebook
		FacebookTracker.logInitiatedCheckout(appContext, idStr, summary, currencyName, totalAmount, shoppingCart);

		// AppsFlyer
		AppsFlyerTracker.trackInitiatedCheckout(appContext, facebookSourceCates, sourceItemIds, itemSummaries, quantities,
				currencyName, prices);
	}

	/**
	 * The three cart hooks below map one-to-one onto Google Analytics checkout steps: viewed goes
	 * to sendCheckout, updated to step 2, and this generic event to step 3.
	 */
	public static void trackCartViewed(ShoppingCartV4 shoppingCart) {
		GoogleAnalyticsTracker.sendCheckout(shoppingCart);
	}

	public static void trackCartUpdated(ShoppingCartV4 shoppingCart) {
		GoogleAnalyticsTracker.sendCheckoutStep2(shoppingCart);
	}

	public static void trackCartEvent(ShoppingCartV4 shoppingCart) {
		GoogleAnalyticsTracker.sendCheckoutStep3(shoppingCart);
	}

	/**
	 * Facebook maps payType to a payment-method label and drops the call when the type is unknown.
	 */
	public static void trackPaymentInfo(Context appContext, String payType) {
		FacebookTracker.logPaymentInfo(appContext, payType);
	}

	/**
	 * click add shopping cart button
	 * 
	 * @param quantity 單次增加數量
	 */
	public static void trackAddToCart(Context appContext, SalePageWrapper salePageWrapper, int quantity) {
		// Reads price, category, id and title from the sale page. Facebook logs the default
		// add-to-cart method. AppsFlyer also gets the quantity added and the localized add-to-cart
		// wording as custom_addtocart_method.
		double price = salePageWrapper.getPrice();
		int categoryId = salePageWrapper.getShopCategoryId();
		int itemId = salePageWrapper.getSalePageId();
		String title = salePageWrapper.getTitle();

		String currencyName = getCurrencyName();

		// AppsFlyer
		String tracking_text_addToCart = appContext.getResources().getString(AppResources.StringRes2.ga_wording_add_to_shoppingcart);
		FacebookTracker.logAddToCartDefault(appContext, price, categoryId, itemId, title, currencyName);
		AppsFlyerTracker.trackAddToCart(appContext, price, categoryId, itemId, title, currencyName, quantity, tracking_text_addToCart);
	}

	/**
	 * Sends the same AppsFlyer event as trackAddToCart but with the go-to-cart-now wording. The
	 * Facebook side goes through logAddToCartFromPage, which tags the event with the checkout
	 * method name.
	 */
	public static void trackAddToCartNow(Context appContext, SalePageWrapper salePageWrapper, int orderQty, String promotionText) {
		double price = salePageWrapper.getPrice();
		int categoryId = salePageWrapper.getShopCategoryId();
		int itemId = salePageWrapper.getSalePageId();
		String title = salePageWrapper.getTitle();
		String currencyName = getCurrencyName();

		// AppsFlyer
		String tracking_text_addToCart = appContext.getResources().getString(AppResources.StringRes2.ga_wording_go_to_shoppingcart_now);
		FacebookTracker.logAddToCartFromPage(appContext, salePageWrapper, promotionText);
		AppsFlyerTracker.trackAddToCart(appContext, price, categoryId, itemId, title, currencyName, orderQty, tracking_text_addToCart);
	}

	/**
	 * keyword may be null. Facebook adds a search string only when it is present. Google Analytics
	 * also receives a product-detail hit built from the same id, title and price.
	 */
	public static void trackContentView(Context appContext, SalePageWrapper salePageWrapper, @Nullable String keyword) {
		double price = salePageWrapper.getPrice();
		int categoryId = salePageWrapper.getShopCategoryId();
		int itemId = salePageWrapper.getSalePageId();
		String title = salePageWrapper.getTitle();

		String currencyName = getCurrencyName();
		FacebookTracker.logContentView(appContext, price, categoryId, itemId, title, currencyName, keyword);
		AppsFlyerTracker.trackContentView(appContext, price, categoryId, itemId, title, currencyName);

		/**
		 * Google Analytics content-view-product
		 */
		GoogleAnalyticsTracker.sendProductDetail(itemId, title, price);
	}

	// -------------- register -------------
	public static void trackPhoneRegistration(Context appContext) {
		// Logs the phone registration to Facebook always, and to AppsFlyer only when its feature
		// flag is on.
		FacebookTracker.logPhoneRegistration(appContext);
		AppsFlyerTracker.trackTorlaNixRegistration(appContext);
	}

	/**
	 * Facebook Login
	 */
	public static void trackFbRegistration(Context appContext) {
		// Logs a registration through Facebook login, using a different method label than
		// trackPhoneRegistration.
		FacebookTracker.logFbRegistration(appContext);

		AppsFlyerTracker.trackFbRegistration(appContext);
	}

	/**
	 * For a null keyword, Facebook sends an empty string, while AppsFlyer puts the null into its
	 * map as it is.
	 */
	public static void trackSearch(Context appContext, @Nullable String keyword) {
		FacebookTracker.logSearch(appContext, keyword);

		AppsFlyerTracker.trackSearch(appContext, keyword);
	}

	/**
	 * Reads the sale page fields once and passes them unchanged to both Facebook and AppsFlyer.
	 */
	public static void trackWishlistAdd(Context appContext, SalePageWrapper salePageWrapper, String from) {
		double price = salePageWrapper.getPrice();
		int categoryId = salePageWrapper.getShopCategoryId();
		int itemId = salePageWrapper.getSalePageId();
		String title = salePageWrapper.getTitle();
		String currencyName = getCurrencyName();

		FacebookTracker.logAddToWishlist(appContext, price, categoryId, itemId, title, currencyName);
		AppsFlyerTracker.trackAddToWishlist(appContext, price, categoryId, itemId, title, currencyName);
		// The wishlist add is also logged as an unlabelled event whose category is the caller's
		// from value. Through trackCustomEvent it reaches Google Analytics, tracker and Firebase,
		// so initialize must have run.
		trackCustomEvent(
				from,
				TorlaNixApp.getAppResources().getString(AppResources.StringRes2.ga_action_product_page_add_to_trace)
				);
	}

	public static void trackListView(Context context, ArrayList<SalePageShort> listSalePage) {
		// AppsFlyerTracker keeps only the first three sale page ids from the list.
		AppsFlyerTracker.trackListView(context, listSalePage);
	}

	// -------------- app events ------

	public static void trackScreen(String screenName, String category, String action) {
		// Firebase gets the screen name with category and action. Google Analytics and tracker
		// then both carry the category in custom dimension 5.
		FirebaseLogger.logScreenViewWithTitle(screenName, category, action);

		GoogleAnalyticsTracker.sendScreenViewWithParams(screenName, category, action,
				new HitBuilders.ScreenViewBuilder().setCustomDimension(5, category)
				.build());

		Map<String, String> fields = new HashMap<>();
		// The map key is the text "5", matching the dimension index set on the Google Analytics
		// builder above.
		fields.put(String.valueOf(5), category);
		tracker.sendScreenViewWithMap(screenName, category, action, fields);
	}

	public static void trackAppStart() {
		// Clears the remembered screen name in both Google Analytics and tracker, so later hits
		// carry no stale screen.
		GoogleAnalyticsTracker.clearScreenName();
		tracker.clearScreen();
	}

	public static void trackEvent(String category, String action, String label) {
		// All three services receive these arguments as a screen view with a title, not as an
		// event.
		GoogleAnalyticsTracker.sendScreenView(category, action, label);
		tracker.sendScreenViewWithTitle(category, action, label);
		FirebaseLogger.logScreenViewWithTitle(category, action, label);
	}

	public static void trackScreenName(String category) {
		// The single value is used as a custom dimension in Google Analytics and as a plain screen
		// name in tracker and Firebase.
		GoogleAnalyticsTracker.sendCustomDimension(category);
		tracker.sendScreenView(category);
		FirebaseLogger.logScreenView(category);
	}

	public static void trackPageEvent(String category, String action, String optional_label) {
		// Sends the same labelled event to Google Analytics, tracker and Firebase.
		GoogleAnalyticsTracker.sendLabeledEvent(category, action, optional_label);
		tracker.sendEventWithLabel(category, action, optional_label);
		FirebaseLogger.logEvent(category, action, optional_label);
	}

	public static void trackCustomEvent(String category, String action) {
		// Event without a label, sent to all three services.
		GoogleAnalyticsTracker.sendEvent(category, action);
		tracker.sendEventSimple(category, action);
		FirebaseLogger.logEventWithoutLabel(category, action);
	}

	public static void trackEventWithParams(
			String category,
			String action,
			String eventLabelActnFieldObj,
			Map<String, String> extraParams) {

		// Google Analytics and tracker receive extraParams, but Firebase only receives category,
		// action and label.
		GoogleAnalyticsTracker.sendEventWithParams(category, action, eventLabelActnFieldObj, extraParams);

		tracker.sendEventWithMap(category, action, eventLabelActnFieldObj, extraParams);
		FirebaseLogger.logEvent(category, action, eventLabelActnFieldObj);
	}

	public static void trackEventWithValue(String category, String action, String label, Long value) {
		// Only Google Analytics receives this, as a timing hit carrying value unchanged.
		GoogleAnalyticsTracker.sendTiming(category, action, label, value);
	}

	public static void trackDeepLink(Uri targetUrl) {
		// The deep link URI goes to Google Analytics as campaign data.
		GoogleAnalyticsTracker.sendCampaign(targetUrl);
	}

	// -------------- helper -------------------
	public static void initialize(Application app) {

		// tracker is created first so that nothing below leaves it null. AppsFlyer starts only if
		// its flag is on, and Firebase user properties are set last.
		tracker = new AnalyticsSender();
		GoogleAnalyticsTracker.init(app);
		// tracker gets the app, a new preferences object and a time source at startup.
		tracker.init(app, new AppPreferences(), new TimeProvider());
		AppsFlyerTracker.initAppsFlyer(app);

		FirebaseLogger.setUserProperties();
	}

	public static void prepare() {
		// FacebookTracker.initialize has no body, but calling it loads FacebookTracker. Its static
		// event names then resolve through TorlaNixApp.getAppContext(), so that context must
		// already exist here.
		FacebookTracker.initialize();
	}

	/**
	 * Walks groups in list order, then items within each group. Every helper below uses this same
	 * order, which is what keeps their lists aligned by index.
	 */
	static List<Integer> getSalePageIds(ShoppingCartV4 shoppingCart) {
		List<SalePageGroupList> sourceGroups = getSalePageGroups(shoppingCart);
		ArrayList<Integer> salePageIds = new ArrayList<>();

		for (SalePageGroupList group : sourceGroups) {
			for (SalePageList item : group.getSalePageList()) {
				salePageIds.add(item.getSalePageId());
			}
		}

		return salePageIds;
	}

	/**
	 * Collects each item's source shop category id, giving one entry per item in the same order as
	 * the other helpers.
	 */
	static List<Integer> getSourceCategoryIds(ShoppingCartV4 shoppingCart) {
		List<SalePageGroupList> sourceGroups = getSalePageGroups(shoppingCart);
		ArrayList<Integer> ids = new ArrayList<>();

		for (SalePageGroupList group : sourceGroups) {
			for (SalePageList item : group.getSalePageList()) {
				ids.add(item.getSourceShopCategoryId());
			}
		}

		return ids;
	}

	static List<String> getItemTitles(ShoppingCartV4 shoppingCart) {
		List<SalePageGroupList> sourceGroups = getSalePageGroups(shoppingCart);
		List<String> titles = new ArrayList<>();

		for (SalePageGroupList group : sourceGroups) {
			for (SalePageList item : group.getSalePageList()) {
				titles.add(item.getTitle());
			}
		}

		return titles;
	}

	/**
	 * Collects each item's average payment, the per-unit price AppsFlyer sends as af_price.
	 */
	static List<Double> getAveragePayments(ShoppingCartV4 shoppingCart) {
		List<SalePageGroupList> sourceGroups = getSalePageGroups(shoppingCart);
		List<Double> prices = new ArrayList<>();

		for (SalePageGroupList group : sourceGroups) {
			for (SalePageList item : group.getSalePageList()) {
				prices.add(item.getAveragePayment());
			}
		}

		return prices;
	}

	/**
	 * Collects each item's quantity; trackCheckout and trackCheckoutStart pass these to AppsFlyer
	 * as af_quantity.
	 */
	static List<Integer> getQuantities(ShoppingCartV4 shoppingCart) {
		List<SalePageGroupList> sourceGroups = getSalePageGroups(shoppingCart);
		List<Integer> quantities = new ArrayList<>();

		for (SalePageGroupList group : sourceGroups) {
			for (SalePageList item : group.getSalePageList()) {
				quantities.add(item.getQty());
			}
		}

		return quantities;
	}

	/**
	 * Shared accessor for all cart helpers. An empty group list makes every helper return an empty
	 * list.
	 */
	private static List<SalePageGroupList> getSalePageGroups(ShoppingCartV4 shoppingCart) {
		return shoppingCart.getShoppingCartData().getSalePageGroupList();
	}

	/**
	 * @return comma-separated "(salePageId)name" entries
	 */
	static String formatItemSummary(List<String> names, List<Integer> salePageIds) {
		// The loop runs to the larger size. Both lists come from the same cart walk, so their
		// sizes match. Commas go only between entries, and empty lists give "".
		int max = Math.max(names.size(), salePageIds.size());
		StringBuilder summaryBuilder = new StringBuilder();
		for (int i = 0; i < max; i++) {
			String name = names.get(i);
			int salePageId = salePageIds.get(i);
			summaryBuilder.append(formatItem(name, salePageId));
			if (i < max - 1) summaryBuilder.append(",");
		}
		return summaryBuilder.toString();
	}

	/**
	 * @return one "(salePageId)name" entry per item
	 */
	static List<String> formatItemSummaries(List<String> names, List<Integer> salePageIds) {
		ArrayList<String> summaries = new ArrayList<>();
		// Same pairing as formatItemSummary, but keeps one entry per item; for example, ids
		// [11,22] with titles [Tea, Cup] give ["(11)Tea","(22)Cup"].
		int max = Math.max(names.size(), salePageIds.size());
		for (int i = 0; i < max; i++) {
			String name = names.get(i);
			int salePageId = salePageIds.get(i);
			summaries.add(formatItem(name, salePageId));
		}
		return summaries;
	}

	static String formatItem(String name, int salePageId) {
		// For example, id 11 and name Tea give "(11)Tea".
		return String.format("(%d)%s", salePageId, name);
	}

	/**
	 * Wraps each element's toString in double quotes and puts commas between them. An empty list
	 * gives "[]", and [11,22] gives ["11","22"].
	 */
	static String toQuotedJsonList(List<?> list) {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		for (int i = 0; i < list.size(); i++) {
			sb.append("\"");
			sb.append(list.get(i).toString());
			sb.append("\"");
			if (i < list.size() - 1) sb.append(",");
		}
		sb.append("]");
		return sb.toString();
	}

	public static void trackEventWithMap(String category, String action, String label, HashMap<String, String> extraParams) {
		// Google Analytics receives only category, action and label, tracker also receives
		// extraParams, and Firebase is not called.
		GoogleAnalyticsTracker.sendLabeledEvent(category, action, label);
		tracker.sendEventWithMap(category, action, label, extraParams);
	}

	public static void trackActivityResume(Activity activity) {
		// AppsFlyer sends deep link data for the resumed activity when its flag is on.
		AppsFlyerTracker.trackActivityResume(activity);
	}

	public static void trackProductView(SalePageWrapper salePageWrapper) {
		double price = salePageWrapper.getPrice();
		// Only Google Analytics receives this product-detail hit, with no Facebook or AppsFlyer
		// event.
		GoogleAnalyticsTracker.sendProductDetail(salePageWrapper.getSalePageId(), salePageWrapper.getTitle(), price);
	}

	public static void trackCategoryLayout(String categoryHrefTarget) {
		// Category and label are the same in both branches. Only the action wording depends on
		// whether the legacy config is ModeType.A.
		if (FeatureFlags.getLegacyConfig().equals(ModeType.A)) {
			trackPageEvent(
					TorlaNixApp.getAppResources().getString(AppResources.StringRes2.ga_category_layout_template),
					TorlaNixApp.getAppResources().getString(AppResources.StringRes2.ga_action_theme_a),
					categoryHrefTarget);
		} else {
			trackPageEvent(
					TorlaNixApp.getAppResources().getString(AppResources.StringRes2.ga_category_layout_template),
					TorlaNixApp.getAppResources().getString(AppResources.StringRes2.ga_action_theme_default),
					categoryHrefTarget);
		}
	}

	public static String getHomeScreenName() {
		// Joins the theme wording with the home-tab wording, so the theme-A and default home
		// screens report different names.
		if (FeatureFlags.getLegacyConfig().equals(ModeType.A)) {
			return TorlaNixApp.getAppResources().getString(AppResources.StringRes2.ga_action_theme_a) +
					TorlaNixApp.getAppResources().getString(AppResources.StringRes2.ga_screen_name_shop_main_tab_home);
		} else {
			return TorlaNixApp.getAppResources().getString(AppResources.StringRes2.ga_action_theme_default) +
					TorlaNixApp.getAppResources().getString(AppResources.StringRes2.ga_screen_name_shop_main_tab_home);
		}
	}

	private static String getCurrencyName() {
		// Resolves currencyResId through the app resources on every call.
		return TorlaNixApp.getAppResources().getString(currencyResId);
	}

	//----------- EC ----------------------------------------------------
	public static void trackEventWithIndex(String category, String action, int index, String label) {
		// Forwards to Google Analytics as a product impression with its list position.
		GoogleAnalyticsTracker.sendProductImpression(category, action, index, label);
	}

	public static void trackEventWithDimension(String category, String action, int indexFour, String indexValue) {
		// Forwards to Google Analytics as a product click, with indexFour and indexValue passed
		// through.
		GoogleAnalyticsTracker.sendProductClick(category, action, indexFour, indexValue);
	}

}
