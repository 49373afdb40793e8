/*
 * Static catalogue of app screens reached through custom-scheme intents. Each *Intent method looks
 * up the screen's path string from resources, packs any arguments into a Bundle through the
 * matching argument-provider builder, and returns a SchemeIntent from SchemeIntent.Builder2. Each
 * navigateTo* method builds that intent and calls navigate on it, or navigateForResult for the
 * login-for-result case. The intent builders are public so callers can hold or launch intents
 * themselves; search and shopping-cart intents are private and reachable only through their
 * navigate methods.
 */
package com.torlanix.module.base.navigation;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.torlanix.module.base.MallType;
import com.torlanix.module.base.appinfo.AppContextProxy;
import com.torlanix.module.base.fragment.ActionBarHelper;
import com.torlanix.module.base.menu.MenuItemLogin;
import com.torlanix.module.base.navigator.argument.provider.CouponDetailArgumentProvider;
import com.torlanix.module.base.navigator.argument.provider.CouponOfflineUseArgumentProvider;
import com.torlanix.module.base.navigator.argument.provider.LoginPageArgumentProvider;
import com.torlanix.module.base.navigator.argument.provider.ProductPageArgumentProvider;
import com.torlanix.module.base.AppResources;

public class SchemeNavigator {
    /**
     * Resolved once at class load through AppContextProxy, so that proxy must hold a Context
     * before any method here runs.
     */
    private final static Resources resources = AppContextProxy.getInstance().getResources();

    public static SchemeIntent homepageIntent() {
        return new SchemeIntent.Builder2(resources.getString(AppResources.StringRes2.scheme_homepage)).build();
    }

    public static void navigateToHomepage(Context context) {
        SchemeNavigator.homepageIntent().navigate(context);
    }

    public static SchemeIntent hotsaleIntent() {
        return new SchemeIntent.Builder2(resources.getString(AppResources.StringRes2.scheme_hotsale)).build();
    }

    public static void navigateToHotsale(Context context) {
        SchemeNavigator.hotsaleIntent().navigate(context);
    }

    /**
     * ProductPageArgumentProvider packs the id as the sale page id and the keyword as search text
     * into the extras.
     */
    public static SchemeIntent productIntent(int productId, String keyword) {
        Bundle bundle = new ProductPageArgumentProvider.ProductPageBuilder().setSalePageId(productId).setSearchText(keyword).build();
        return new SchemeIntent.Builder2(resources.getString(AppResources.StringRes2.scheme_productpage)).withExtras(bundle).build();
    }

    /**
     * Only productId and keyword affect the intent that is launched.
     */
    public static void navigateToProduct(Context context, int productId, int skudWid, MallType mallType, @Nullable String keyword) {
        SchemeNavigator.productIntent(productId, keyword).navigate(context);
    }

    /**
     * The given fragment class name and arguments travel as extras built by
     * LoginPageArgumentProvider.
     */
    public static SchemeIntent loginIntent(String fragmentClass, Bundle args) {
        Bundle bundle = new LoginPageArgumentProvider.LoginPageBuilder().setRealFragment(fragmentClass).setRealArgument(args).build();
        return new SchemeIntent.Builder2(resources.getString(AppResources.StringRes2.scheme_login)).withExtras(bundle).build();
    }

    public static void navigateToLogin(Context context, String fragmentClass, Bundle args) {
        SchemeNavigator.loginIntent(fragmentClass, args).navigate(context);
    }

    /**
     * Same as loginIntent but also packs the postSticky flag into the extras.
     */
    public static SchemeIntent loginIntentWithFlag(String fragmentClass, Bundle args, boolean postSticky) {
        Bundle bundle = new LoginPageArgumentProvider.LoginPageBuilder().setRealFragment(fragmentClass).setRealArgument(args).setPostSticky(postSticky).build();
        return new SchemeIntent.Builder2(resources.getString(AppResources.StringRes2.scheme_login)).withExtras(bundle).build();
    }

    public static void navigateToLoginWithFlag(Context context, String fragmentClass, Bundle args, boolean postSticky) {
        SchemeNavigator.loginIntentWithFlag(fragmentClass, args, postSticky).navigate(context);
    }

    /**
     * Goes through navigateForResult, so the login result arrives in the fragment's
     * onActivityResult with requestCode.
     */
    public static void navigateToLoginForResult(Fragment fragment, String fragmentClass, Bundle args, int requestCode) {
        SchemeNavigator.loginIntent(fragmentClass, args).navigateForResult(fragment, requestCode);
    }

    public static void navigateToSearch(Context context) {
        SchemeNavigator.searchIntent().navigate(context);
    }

    /**
     * Login state comes from the MenuItemLogin singleton at call time. Logged-in users go straight
     * to the cart. Otherwise the login screen opens with the menu item's getLabel() value as
     * fragment class and a Bundle flagged show-as-back.
     */
    public static void navigateToCartOrLogin(Context context) {
        final MenuItemLogin menuItemLogin = MenuItemLogin.getInstance();
        if (menuItemLogin.isLoggedIn()) {
            SchemeNavigator.shoppingCartIntent().navigate(context);
        } else {
            Bundle bundle = new Bundle();
            ActionBarHelper.putShowAsBack(bundle);
            SchemeNavigator.loginIntent(menuItemLogin.getLabel(), bundle).navigate(context);
        }
    }

    /**
     * The coupon id and the scheme string, stored as its from value, are packed by
     * CouponDetailArgumentProvider.
     */
    public static SchemeIntent couponDetailIntent(int couponId, String scheme) {
        Bundle bundle = new CouponDetailArgumentProvider.CouponDetailBuilder().setCouponId(couponId).setFrom(scheme).build();
        return new SchemeIntent.Builder2(resources.getString(AppResources.StringRes2.scheme_coupon_detail)).withExtras(bundle).build();
    }

    public static void navigateToCouponDetail(Context context, int couponId, String scheme) {
        SchemeNavigator.couponDetailIntent(couponId, scheme).navigate(context);
    }

    /**
     * No extras are attached, unlike the offline variant, which carries a coupon id.
     */
    public static SchemeIntent onlineCouponIntent() {
        return new SchemeIntent.Builder2(resources.getString(AppResources.StringRes2.scheme_coupon_online_use)).build();
    }

    public static SchemeIntent couponListIntent() {
        return new SchemeIntent.Builder2(resources.getString(AppResources.StringRes2.scheme_coupon_list)).build();
    }

    public static void navigateToCouponList(Context context) {
        SchemeNavigator.couponListIntent().navigate(context);
    }

    public static SchemeIntent myCouponIntent() {
        return new SchemeIntent.Builder2(resources.getString(AppResources.StringRes2.scheme_my_coupon)).build();
    }

    public static void navigateToMyCoupon(Context context) {
        SchemeNavigator.myCouponIntent().navigate(context);
    }

    /**
     * CouponOfflineUseArgumentProvider packs only the coupon id.
     */
    public static SchemeIntent offlineCouponIntent(int couponId) {
        Bundle bundle = new CouponOfflineUseArgumentProvider.CouponOfflineUseBuilder().setCouponId(couponId).build();
        return new SchemeIntent.Builder2(resources.getString(AppResources.StringRes2.scheme_coupon_offline_use)).withExtras(bundle).build();
    }

    public static void navigateToOfflineCoupon(Context context, int couponId) {
        SchemeNavigator.offlineCouponIntent(couponId).navigate(context);
    }

    public static void navigateToOnlineCoupon(Context context) {
        SchemeNavigator.onlineCouponIntent().navigate(context);
    }

    /**
     * Private; used only by navigateToSearch.
     */
    private static SchemeIntent searchIntent() {
        return new SchemeIntent.Builder2(resources.getString(AppResources.StringRes2.scheme_search)).build();
    }

    /**
     * Private; reached only through the logged-in branch of navigateToCartOrLogin.
     */
    private static SchemeIntent shoppingCartIntent() {
        return new SchemeIntent.Builder2(resources.getString(AppResources.StringRes2.scheme_shoppingcart)).build();
    }
}
