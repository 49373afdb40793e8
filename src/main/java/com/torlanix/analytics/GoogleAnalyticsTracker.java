/*
 * Reports screen views, events, timings, campaign fields and enhanced-ecommerce product actions
 * through Google Analytics trackers. init creates two trackers, one for the app tracking id and
 * one for a global id, sets user dimensions on each, and stores them in a static map. Every send
 * method then loops over that map, so each hit goes to both trackers. Product names are rewritten
 * as "(id)name" throughout, and the cart-based methods walk every sale page of every group in the
 * cart. Some methods change tracker-level fields, such as screen name, title and campaign values,
 * which stay on the tracker for later hits.
 */
package com.torlanix.analytics;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.torlanix.AppPreferences;
import com.torlanix.TorlaNixApp;
import com.torlanix.R;
import com.torlanix.data.ApiUrls;
import com.torlanix.data.model.shoppingcart.v4.SalePageGroupList;
import com.torlanix.data.model.shoppingcart.v4.SalePageList;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.session.UserSessionManager;
import com.torlanix.shoppingcart.v4.checkoutAndDelivery.ShippingOption;
import com.torlanix.ad.ToStringMatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GoogleAnalyticsTracker {

    /**
     * Keys for the two trackers that init creates.
     */
    public enum TrackerType {
        APP_TRACKER,
        GLOBAL_TRACKER
    }

    /**
     * Static and shared by all callers, and replaced on each init. Each tracker's tracker-level
     * fields persist between calls.
     */
    private static HashMap<TrackerType, Tracker> trackers;

    public static void sendProductImpression(String productId, String productName, int position, String cateName) {
        // Prefixes the id, e.g. "42" and "Mug" give "(42)Mug".
        productName = String.format("(%s)%s", productId, productName);
        // Position is taken as zero-based and sent one-based, so index 0 is reported as 1.
        Product product = new Product()
                .setId(productId)
                .setName(productName)
                .setPosition(position + 1);
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();

        // Records the product as an impression in the cateName list. No product action is set, so
        // the hit is a plain screen view carrying impression data.
        builder.addImpression(product, cateName);

        // build runs once per tracker, so each tracker receives its own built map.
        for (TrackerType trackerType : trackers.keySet()) {
            Tracker tracker = trackers.get(trackerType);
            tracker.send(builder.build());
        }
    }

    public static void sendProductClick(String productId, String productName, int position, String cateName) {
        productName = String.format("(%s)%s", productId, productName);
        Product product = new Product()
                .setId(productId)
                .setName(productName)
                .setPosition(position + 1);
        // The click is attributed to the cateName list.
        ProductAction action = new ProductAction(ProductAction.ACTION_CLICK)
                .setProductActionList(cateName);
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                .addProduct(product)
                .setProductAction(action);

        for (TrackerType trackerType : trackers.keySet()) {
            Tracker tracker = trackers.get(trackerType);
            tracker.send(builder.build());
        }
    }

    public static void sendCheckout(ShoppingCartV4 shoppingCart) {
        ProductAction action = new ProductAction(ProductAction.ACTION_CHECKOUT);
        // Fixed at step 1 with no checkout options; steps 2 and 3 go through sendCheckoutStep.
        action.setCheckoutStep(1);

        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                .setProductAction(action);

        // Every sale page in every group becomes one product. An empty cart sends a checkout
        // action with no products.
        for (SalePageGroupList salePageGroupList : shoppingCart.getShoppingCartData().getSalePageGroupList()) {
            for (SalePageList salePage : salePageGroupList.getSalePageList()) {

                String productId = salePage.getSalePageId().toString();
                String productName = String.format("(%s)%s", productId, salePage.getTitle());
                // Price is the page's average payment and quantity is its qty, as in
                // sendCheckoutStep and sendPurchase.
                double productPrice = salePage.getAveragePayment();
                int productQuantity = salePage.getQty();

                Product product = new Product()
                        .setId(productId)
                        .setName(productName)
                        .setPrice(productPrice)
                        .setQuantity(productQuantity);
                builder.addProduct(product);
            }
        }

        for (TrackerType trackerType : trackers.keySet()) {
            Tracker tracker = trackers.get(trackerType);
            tracker.send(builder.build());
        }

    }

    public static void sendCheckoutStep2(ShoppingCartV4 shoppingCart) {
        sendCheckoutStep(shoppingCart, 2);
    }

    /**
     * Serves steps 2 and 3. It differs from sendCheckout by adding checkout options built from the
     * selected pay and shipping types.
     */
    private static void sendCheckoutStep(ShoppingCartV4 shoppingCart, int step) {
        ProductAction action = new ProductAction(ProductAction.ACTION_CHECKOUT);
        // Requires a selected pay type group; its display name forms the first half of the
        // checkout options.
        String payType = shoppingCart.getShoppingCartData().getSelectedCheckoutPayTypeGroup().getDisplayName();
        String shippingType = getShippingOption(shoppingCart);

        // Options take the form "payType/shippingType", e.g. pay type "Card" with an unmatched
        // shipping type gives "Card/".
        action.setCheckoutStep(step)
                .setCheckoutOptions(String.format("%s/%s", payType, shippingType));
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                .setProductAction(action);

        for (SalePageGroupList salePageGroupList : shoppingCart.getShoppingCartData().getSalePageGroupList()) {
            for (SalePageList salePage : salePageGroupList.getSalePageList()) {

                String productId = salePage.getSalePageId().toString();
                String productName = String.format("(%s)%s", productId, salePage.getTitle());
                double productPrice = salePage.getAveragePayment();
                int productQuantity = salePage.getQty();

                Product product = new Product()
                        .setId(productId)
                        .setName(productName)
                        .setPrice(productPrice)
                        .setQuantity(productQuantity);
                builder.addProduct(product);
            }
        }

        for (TrackerType trackerType : trackers.keySet()) {
            Tracker tracker = trackers.get(trackerType);
            tracker.send(builder.build());
        }
    }

    @NonNull
    private static String getShippingOption(ShoppingCartV4 shoppingCart) {
        // Matches the selected shipping profile type against the ShippingOption constants via
        // ToStringMatcher.findIgnoreCase. No match yields an empty string, which keeps the
        // @NonNull return.
        ShippingOption shoppingOption = (ShippingOption) ToStringMatcher.findIgnoreCase(
                shoppingCart.getShoppingCartData().getSelectedCheckoutShippingTypeGroup().getShippingProfileTypeDef(),
                ShippingOption.values());

        return shoppingOption != null ? shoppingOption.getDisplayName() : "";
    }

    public static void sendCheckoutStep3(ShoppingCartV4 shoppingCart) {
        sendCheckoutStep(shoppingCart, 3);
    }

    public static void sendPurchase(String transactionId, int transactionItemQty, String productCateName, ShoppingCartV4 shoppingCart) {
        String transaction_affiliation = shoppingCart.getShoppingCartData().getShopName();
        // Revenue is the cart's total payment and shipping is its total fee. Both are read from
        // the cart itself, not summed from the products below.
        double transaction_revenue = shoppingCart.getShoppingCartData().getTotalPayment();
        double transaction_shipping = shoppingCart.getShoppingCartData().getTotalFee();
        ProductAction action = new ProductAction(ProductAction.ACTION_PURCHASE);
        action.setTransactionId(transactionId)
                .setTransactionAffiliation(transaction_affiliation)
                .setTransactionRevenue(transaction_revenue)
                .setTransactionShipping(transaction_shipping);
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                .setProductAction(action);
        for (SalePageGroupList salePageGroupList : shoppingCart.getShoppingCartData().getSalePageGroupList()) {
            for (SalePageList salePage : salePageGroupList.getSalePageList()) {
                String productId = salePage.getSalePageId().toString();
                String productName = String.format("(%s)%s", productId, salePage.getTitle());
                double productPrice = salePage.getAveragePayment();
                int productQuantity = salePage.getQty();
                // Unlike checkout hits, purchase products also carry a category: the source shop
                // category id as a string.
                String productCategory = salePage.getSourceShopCategoryId().toString();
                Product product = new Product()
                        .setId(productId)
                        .setName(productName)
                        .setPrice(productPrice)
                        .setQuantity(productQuantity)
                        .setCategory(productCategory);
                builder.addProduct(product);
            }
        }

        for (TrackerType trackerType : trackers.keySet()) {
            Tracker tracker = trackers.get(trackerType);
            tracker.send(builder.build());
        }
    }

    public static void sendScreenViewWithParams(String sectionTitle, String screenName, String path, Map<String, String> params) {
        for (TrackerType trackerType : trackers.keySet()) {
            Tracker tracker = trackers.get(trackerType);
            // Title and screen name are set on the tracker itself, so they stay on its later hits
            // until replaced or cleared.
            tracker.setTitle(screenName + '/' + path);
            tracker.setScreenName(sectionTitle);
            // setAll adds the caller's params to this hit only.
            tracker.send(new HitBuilders.ScreenViewBuilder()
                    .setAll(params)
                    .build());
        }
    }

    public static void clearScreenName() {
        for (TrackerType trackerType : trackers.keySet()) {
            Tracker tracker = trackers.get(trackerType);
            // Only the screen name is reset; a title set by sendScreenView or
            // sendScreenViewWithParams stays on the tracker.
            tracker.setScreenName(null);
        }
    }

    /**
     * Same as sendScreenViewWithParams without extra params; title and screen name again stay on
     * each tracker.
     */
    public static void sendScreenView(String sectionTitle, String screenName, String path) {
        for (TrackerType trackerType : trackers.keySet()) {
            Tracker tracker = trackers.get(trackerType);
            tracker.setTitle(screenName + '/' + path);
            tracker.setScreenName(sectionTitle);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public static void sendCustomDimension(String comeFrom) {
        for (TrackerType trackerType : trackers.keySet()) {
            Tracker tracker = trackers.get(trackerType);
            // Set on the hit builder rather than on the tracker, so the value applies to this hit
            // only.
            tracker.send(new HitBuilders.ScreenViewBuilder()
                    .set("&cd", comeFrom)
                    .build());
        }
    }

    public static void sendLabeledEvent(String type, String action, String label) {
        for (TrackerType trackerType : trackers.keySet()) {
            Tracker tracker = trackers.get(trackerType);
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(type)
                    .setAction(action)
                    .setLabel(label)
                    .build());
        }
    }

    /**
     * Event with category and action but no label.
     */
    public static void sendEvent(String category, String action) {
        for (TrackerType trackerType : trackers.keySet()) {
            Tracker tracker = trackers.get(trackerType);
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .build());
        }
    }

    public static void sendEventWithParams(String type, String action, String label, Map<String, String> params) {
        for (TrackerType trackerType : trackers.keySet()) {
            Tracker tracker = trackers.get(trackerType);
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(type)
                    .setAction(action)
                    .setLabel(label)
                    .setAll(params)
                    .build());
        }
    }

    /**
     * setValue takes a long, so a null value throws NullPointerException on unboxing.
     */
    public static void sendTiming(String category, String timingVar, String subTiming, Long value) {
        for (TrackerType trackerType : trackers.keySet()) {
            Tracker tracker = trackers.get(trackerType);
            tracker.send(new HitBuilders.TimingBuilder()
                    .setCategory(category)
                    .setValue(value)
                    .setVariable(timingVar)
                    .setLabel(subTiming)
                    .build());
        }
    }

    public static void sendAddToCart(int salePageId, String salePageName, double price) {
        // Uses %d for the int id, e.g. 42 and "Mug" give "(42)Mug", the same "(id)name" form used
        // elsewhere.
        salePageName = String.format("(%d)%s", salePageId, salePageName);
        Product product = new Product()
                .setId(String.valueOf(salePageId))
                .setName(salePageName)
                .setPrice(price);
        // ACTION_ADD with the single product; no list or quantity is set.
        ProductAction action = new ProductAction(ProductAction.ACTION_ADD);
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                .addProduct(product)
                .setProductAction(action);

        for (TrackerType trackerType : trackers.keySet()) {
            Tracker tracker = trackers.get(trackerType);
            tracker.send(builder.build());
        }
    }

    public static void sendProductDetail(int salePageId, String salePageName, Double salePrice) {
        salePageName = String.format("(%d)%s", salePageId, salePageName);
        // salePrice is unboxed for setPrice, so a null price throws NullPointerException.
        Product product = new Product()
                .setId(String.valueOf(salePageId))
                .setName(salePageName)
                .setPrice(salePrice);
        // ACTION_DETAIL marks a view of the product's detail.
        ProductAction action = new ProductAction(ProductAction.ACTION_DETAIL);
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                .addProduct(product)
                .setProductAction(action);

        for (TrackerType trackerType : trackers.keySet()) {
            Tracker tracker = trackers.get(trackerType);
            tracker.send(builder.build());
        }
    }

    /**
     * Sends no hit. It only sets campaign fields on each tracker, and they then go out with that
     * tracker's later hits.
     */
    public static void sendCampaign(Uri data) {
        for (TrackerType trackerType : trackers.keySet()) {
            applyCampaignParams(trackers.get(trackerType), data);
        }
    }

    private static void applyCampaignParams(Tracker tracker, Uri data) {
        applyCampaignParam(data, "utm_campaign", "&cn", tracker);
        applyCampaignParam(data, "utm_source", "&cs", tracker);
        applyCampaignParam(data, "utm_medium", "&cm", tracker);
        applyCampaignParam(data, "utm_content", "&cc", tracker);
        applyCampaignParam(data, "utm_term", "&ck", tracker);
        applyCampaignParam(data, "gclid", "&gclid", tracker);
    }

    /**
     * Only parameters present in the URI are copied. A URI with just utm_source sets "&cs" and
     * leaves the other campaign fields as they were.
     */
    private static void applyCampaignParam(Uri data, String paramName, String trackerParamName, Tracker tracker) {
        String val = data.getQueryParameter(paramName);
        if (val != null) {
            tracker.set(trackerParamName, val);
        }
    }

    /**
     * Initialize GA
     */
    public static void init(Context context) {
        // Re-running init starts from an empty map, so the send methods use only the newest pair
        // of trackers.
        if (trackers != null) trackers.clear();
        trackers = new HashMap<>();

        List<TrackerType> trackerTypes = new ArrayList<>();
        trackerTypes.add(TrackerType.APP_TRACKER);
        trackerTypes.add(TrackerType.GLOBAL_TRACKER);

        for (TrackerType trackerType : trackerTypes) {
            // getInstance returns the shared instance for the context, so the settings below are
            // applied to it once per loop pass with the same values.
            GoogleAnalytics ga = GoogleAnalytics.getInstance(context);

            // Resource values are stripped of double quotes before use, e.g. "\"true\"" becomes
            // "true" and parses as true. Any other text parses as false.
            String strDryRun = context.getString(R.string.ga_global_dryRun).replaceAll("\"", "");
            String strExceptionHandle = context.getString(R.string.ga_global_reportUncaughtExceptions).replaceAll("\"", "");
            String strLogLevel = context.getString(R.string.ga_global_logLevel).replaceAll("\"", "");
            String appId = context.getString(R.string.ga_app_trackingId).replaceAll("\"", "");
            String globalId = context.getString(R.string.ga_global_apptracker).replaceAll("\"", "");

            ga.setDryRun(Boolean.parseBoolean(strDryRun));
            // The dispatch period is in seconds: 60 * 30 = 1800.
            ga.setLocalDispatchPeriod(60 * 30);  // 30 mins

            Log.d("TAG", "---> dryRun:" + strDryRun + "," + Boolean.parseBoolean(strDryRun) +
                    ", exceptionHandle:" + strExceptionHandle + "," + Boolean.parseBoolean(strExceptionHandle) +
                    ",strLogLevel:" + strLogLevel + ",appId:" + appId + ",globalId:" + globalId);

            Tracker tracker;
            // APP_TRACKER uses the app tracking id and GLOBAL_TRACKER uses the global id.
            if (trackerType == TrackerType.APP_TRACKER) {
                tracker = ga.newTracker(appId);
            } else {
                tracker = ga.newTracker(globalId);
            }

            // Collect the advertising id unless the config disables it
            boolean enableAdvertisingIdCollection = !ApiUrls.getConfig().disableAdvertisingId;
            // Chosen per tracker from the ApiUrls config; disableAdvertisingId set to true turns
            // collection off.
            tracker.enableAdvertisingIdCollection(enableAdvertisingIdCollection);

            // Only the global tracker gets an app name: "All_" followed by the app_name resource.
            if (trackerType == TrackerType.GLOBAL_TRACKER) {
                // The global tracker reports under a prefixed app name
                tracker.setAppName("All_" + context.getString(R.string.app_name));
            }

            // Each reporter wraps whatever default handler is current at that moment. With the
            // flag on, the global tracker's reporter therefore wraps the app tracker's, and an
            // uncaught exception passes through both before reaching the earlier handler.
            if (Boolean.parseBoolean(strExceptionHandle)) {
                Log.d("TAG", "---> strExceptionHandle:" + strExceptionHandle);
                Thread.UncaughtExceptionHandler myHandler = new ExceptionReporter(
                        tracker, // Currently used Tracker.
                        Thread.getDefaultUncaughtExceptionHandler(), // Current default uncaught exception handler.
                        context);
                // Make myHandler the new default uncaught exception handler.
                Thread.setDefaultUncaughtExceptionHandler(myHandler);
            }

            // User dimensions are set on the tracker only here, so they reflect the login state at
            // the time init runs.
            applyUserDimensions(tracker);
            trackers.put(trackerType, tracker);
        }
    }

    /**
     * Mirrors FirebaseLogger.setUserProperties. "&cd2" to "&cd4" are always set, while "&uid" and
     * "&cd1" are set only for a non-empty member code. Example: code "M7" with a session that is
     * not ready gives mixCode "M7//MID//0".
     */
    private static void applyUserDimensions(Tracker tracker) {
        if (tracker != null) {
            AppPreferences app = new AppPreferences();
            String isReady = (UserSessionManager.getInstance(TorlaNixApp.getAppContext()).isReady() ? "1" : "0");
            String idType;
            String mixCode;
            String uid = app.getMemberCode();
            if ("".equals(uid)) {
                idType = "GUID";
                mixCode = "//" + "GUID" + "//" + isReady;
            } else {
                idType = "MID";
                mixCode = uid + "//" + "MID" + "//" + isReady;
                tracker.set("&uid", uid);
                tracker.set("&cd1", uid);
            }
            tracker.set("&cd2", idType);
            tracker.set("&cd3", isReady);
            tracker.set("&cd4", mixCode);
        }
    }

}
