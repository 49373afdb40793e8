/*
 * Turns shop actions into AppsFlyer events by filling a map of af_ keys and sending it through
 * AppsFlyerLib's shared instance. Every method except trackContentView first checks
 * FeatureFlags.hasAppsFlyer() and does nothing when it is off. Product events share the same keys
 * for price, category, id, title and currency. Cart-wide events build one map per item and attach
 * them as a Map array under "product".
 */
package com.torlanix.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.torlanix.AppResources;
import com.torlanix.FeatureFlags;
import com.torlanix.data.model.salepage.SalePageShort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AppsFlyerTracker {


	/**
	 * Sends one product's price, category, id, title and currency as af_add_to_wishlist.
	 */
	public static void trackAddToWishlist(Context appContext, double price, int categoryId, int itemId, String title, String currencyName) {

		if (FeatureFlags.hasAppsFlyer()) {
			Map<String, Object> eventValue = new HashMap<>();
			eventValue.put("af_price", price);
			eventValue.put("af_content_type", categoryId); // 商品類別
			eventValue.put("af_content_id", itemId); // 商品編號
			eventValue.put("af_description", title); // 商品名稱
			eventValue.put("af_currency", currencyName); // 貨幣資訊

			AppsFlyerLib.getInstance().trackEvent(appContext, "af_add_to_wishlist", eventValue);
		}
	}

	/**
	 * addToCartMethod is the localized wording chosen by the caller, which tells the normal
	 * add-to-cart path from the go-to-cart-now path.
	 */
	public static void trackAddToCart(Context appContext, double price, int categoryId, int itemId, String title, String currencyName,
	                                  int quantity, String addToCartMethod) {
		if (FeatureFlags.hasAppsFlyer()) {
			Map<String, Object> eventValue = new HashMap<>();
			eventValue.put("af_price", price);
			eventValue.put("af_content_type", categoryId); // 商品類別
			eventValue.put("af_content_id", itemId); // 商品編號
			eventValue.put("af_description", title); // 商品名稱
			eventValue.put("af_currency", currencyName); // 貨幣資訊
			eventValue.put("af_quantity", quantity); // 數量
			eventValue.put("custom_addtocart_method", addToCartMethod);


			AppsFlyerLib.getInstance().trackEvent(appContext, "af_add_to_cart", eventValue);
		}
	}

	public static void trackInitiatedCheckout(Context appContext, List<Integer> categoryIds, List<Integer> itemIds, List<String> itemTitles,
	                                          List<Integer> itemSingleCounts, String currencyName, List<Double> itemPrices) {


		if (FeatureFlags.hasAppsFlyer()) {
			Map<String, Object> eventValue = new HashMap<>();

			// The array is sized by categoryIds, and the loop reads itemIds, itemTitles,
			// itemPrices and itemSingleCounts at the same index, so every list needs at least that
			// many entries. The facade builds them all from one cart walk.
			Map[] productValues = new Map[categoryIds.size()];

			for (int i = 0; i < categoryIds.size(); i++) {
				Map<String, Object> aProductValue = new HashMap<>();
				aProductValue.put("af_content_type", categoryIds.get(i));// 商品類別
				aProductValue.put("af_content_id", itemIds.get(i));// 商品編號
				aProductValue.put("af_description", itemTitles.get(i));// 商品名稱
				// Each product's price is its average payment, not a line total.
				aProductValue.put("af_price", itemPrices.get(i));// 單一商品的平均售價
				aProductValue.put("af_quantity", itemSingleCounts.get(i)); // 數量
				productValues[i] = aProductValue;
			}

			eventValue.put("af_currency", currencyName);
			eventValue.put("product", productValues);

			AppsFlyerLib.getInstance().trackEvent(appContext, "af_initiated_checkout", eventValue);
		}
	}

	public static void trackPurchase(Context appContext,
	                                 String transactionId,
	                                 String revenue,
	                                 List<Integer> categoryIds,
	                                 List<Integer> itemIds,
	                                 List<String> itemTitle,
	                                 String currencyName,
	                                 List<Integer> itemSingleCounts) {

		if (FeatureFlags.hasAppsFlyer()) {
			Map<String, Object> eventValue = new HashMap<>();

			// Same per-product layout as trackInitiatedCheckout but without a price. Revenue,
			// currency and transaction id go on the outer map instead.
			Map[] productValues = new Map[categoryIds.size()];

			for (int i = 0; i < categoryIds.size(); i++) {
				Map<String, Object> aProductValue = new HashMap<>();
				aProductValue.put("af_content_type", categoryIds.get(i));// 商品類別
				aProductValue.put("af_content_id", itemIds.get(i));// 商品編號
				aProductValue.put("af_description", itemTitle.get(i));// 商品名稱
				aProductValue.put("af_quantity", itemSingleCounts.get(i)); // 數量

				productValues[i] = aProductValue;

			}

			eventValue.put("af_currency", currencyName);
			eventValue.put("af_revenue", revenue);
			eventValue.put("product", productValues);
			eventValue.put("custom_transaction_id", transactionId);

			AppsFlyerLib.getInstance().trackEvent(appContext, "af_purchase", eventValue);
		}
	}

	public static void trackTorlaNixRegistration(Context appContext) {

		// Both registration methods send af_complete_registration, and only the
		// af_registration_method resource differs between them.
		if (FeatureFlags.hasAppsFlyer()) {
			Map<String, Object> eventValue = new HashMap<>();
			eventValue.put(
					"af_registration_method",
					appContext.getString(AppResources.StringRes2.appflyer_use_91_register) // 註冊方式
			);

			AppsFlyerLib.getInstance().trackEvent(appContext, "af_complete_registration", eventValue);
		}
	}


	public static void trackFbRegistration(Context appContext) {

		if (FeatureFlags.hasAppsFlyer()) {
			Map<String, Object> eventValue = new HashMap<>();
			eventValue.put(
					"af_registration_method",
					appContext.getString(AppResources.StringRes2.appflyer_use_fb_register) // 註冊方式
			);

			AppsFlyerLib.getInstance().trackEvent(appContext, "af_complete_registration", eventValue);
		}
	}

	public static void trackActivityResume(Activity activity) {
		if (FeatureFlags.hasAppsFlyer()) {
			// Sends the activity's deep link data to AppsFlyer when the flag is on.
			AppsFlyerLib.getInstance().sendDeepLinkData(activity);
		}
	}

	public static void initAppsFlyer(Application app) {

		if (FeatureFlags.hasAppsFlyer()) {
			// Starts tracking with the app id from FeatureFlags, then sets the currency code from
			// a string resource.
			AppsFlyerLib.getInstance().startTracking(app, FeatureFlags.getAppsFlyerId());
			AppsFlyerLib.getInstance().setCurrencyCode(app.getString(AppResources.StringRes2.appflyer_currency_code));
			AppsFlyerLib.getInstance().setGCMProjectNumber("YOUR_GCM_SENDER_ID");
		}
	}

	public static void trackSearch(Context appContext, String keyword) {
		if (FeatureFlags.hasAppsFlyer()) {
			Map<String, Object> eventValue = new HashMap<>();
			eventValue.put(
					"af_search_string",
					keyword);

			AppsFlyerLib.getInstance().trackEvent(appContext, "af_search", eventValue);
		}
	}

	/**
	 * Logs a list view event with up to three sale page ids.
	 *
	 * @param listSalePage list of products.
	 */
	public static void trackListView(Context appContext, ArrayList<SalePageShort> listSalePage) {
		if (FeatureFlags.hasAppsFlyer()) {

			// Keeps at most three ids. The size is checked after each add, so a list of five stops
			// after three, a list of two sends two, and an empty list still sends an empty
			// af_content_list.
			int listItemLimit = 3;
			ArrayList<Integer> productList = new ArrayList<>();
			for (SalePageShort item: listSalePage) {
				productList.add(item.SalePageId);
				if (productList.size() == listItemLimit) break;
			}

			Map<String, Object> eventValue = new HashMap<>();
			eventValue.put("af_content_list", productList);
			// Here the event name comes from a string resource, not a literal.
			AppsFlyerLib.getInstance().trackEvent(appContext, appContext.getString(AppResources.StringRes2.appflyer_event_name_af_list_view), eventValue);
		}
	}

	public static void trackContentView(Context appContext, double price, int categoryId, int itemId, String title, String currencyName) {
		// Builds the same product map as the other item events, then sends it under a name read
		// from string resources.
		Map<String, Object> eventValue = new HashMap<>();

		eventValue.put("af_price", price);
		eventValue.put("af_content_type", categoryId); // 商品類別
		eventValue.put("af_content_id", itemId); // 商品編號
		eventValue.put("af_description", title); // 商品名稱
		eventValue.put("af_currency", currencyName); // 貨幣資訊

		AppsFlyerLib.getInstance().trackEvent(appContext,
				appContext.getString(AppResources.StringRes2.appflyer_event_name_af_content_view), eventValue);

	}
}
