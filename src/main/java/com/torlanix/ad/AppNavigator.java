/*
 * Static routing helpers that turn screen-specific inputs into an argument Bundle and a
 * destination, either as a full-screen activity, a fragment hosted by FragmentNavigator, or a web
 * page hosted by WebViewNavigator. Most destinations come in pairs: a buildXRoute method returns a
 * configured Navigator without moving, and a startX method calls it and then navigate(context) at
 * once. Web destinations all pass through buildWebClassRoute, and many of them put their address
 * under the shared "com.torlanix.extra.url" key. A few routes first check UserSessionManager and
 * send a guest through SchemeNavigator's login flow with the target class name instead. The class
 * holds no fields, so each call works only from its parameters, and every Bundle it fills is
 * created inside that call.
 */
package com.torlanix.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.torlanix.ContentFragmentHolder;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.activity.ActivityDetailActivity;
import com.torlanix.category.CategoryListFragment;
import com.torlanix.category.CategorySortType;
import com.torlanix.category.FreeGiftSalePageListFragment;
import com.torlanix.category.SalePageHistoryFragment;
import com.torlanix.category.SearchListFragment;
import com.torlanix.category.SearchOrder;
import com.torlanix.coupon.CouponDetailFragment;
import com.torlanix.coupon.CouponListFragment;
import com.torlanix.coupon.CouponLocationWizardActivity;
import com.torlanix.coupon.using.CouponUsingFragment;
import com.torlanix.data.ApiUrls;
import com.torlanix.data.type.AdParams;
import com.torlanix.data.type.InfoModuleType;
import com.torlanix.data.model.fanpage.FBData;
import com.torlanix.data.model.shoppingcart.v4.InstallmentList;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.data.model.memberzone.CrmMemberTier;
import com.torlanix.data.model.memberzone.CrmShopMemberCardData;
import com.torlanix.data.model.newo2o.LocationListDataList;
import com.torlanix.data.model.php.PhpCouponItem;
import com.torlanix.data.model.promotion.PromotionDetail;
import com.torlanix.data.model.promotion.v2.PromotionV2Data;
import com.torlanix.data.model.reward.RewardPointGiftList;
import com.torlanix.data.model.reward.RewardPointStoreList;
import com.torlanix.data.model.salepage.SalePageShort;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.fanpage.FanPageYouTubeActivity;
import com.torlanix.infomodule.InfoModuleListFragment;
import com.torlanix.infomodule.detail.InfoModuleDetailFragment;
import com.torlanix.installment.InstallmentBankListFragment;
import com.torlanix.locator.ActivityNavigator;
import com.torlanix.locator.FragmentNavigator;
import com.torlanix.locator.WebViewNavigator;
import com.torlanix.memberzone.ChangePasswordFragment;
import com.torlanix.memberzone.CustomConsumeRecordFragment;
import com.torlanix.memberzone.MemberZoneSettingFragment;
import com.torlanix.memberzone.MemberZoneSyncFragment;
import com.torlanix.memberzone.OtherConsumeRecordFragment;
import com.torlanix.memberzone.models.MemberConsumeInfo;
import com.torlanix.memberzone.v2.MemberZoneFragment;
import com.torlanix.memberzone.v2.level.MemberLevelDescFragment;
import com.torlanix.memberzone.v2.level.MemberLevelDescTextFragment;
import com.torlanix.module.base.MallType;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.module.base.navigator.argument.provider.ProductPageArgumentProvider;
import com.torlanix.module.base.utils.StringUtils;
import com.torlanix.networkRecord.NetworkRecordActivity;
import com.torlanix.notify.NotifyFragment;
import com.torlanix.notify.NotifyTabType;
import com.torlanix.o2oshop.location.LocationListFragment;
import com.torlanix.o2oshop.map.StoreDetailFragment;
import com.torlanix.o2oshop.map.StoreMapFragment;
import com.torlanix.licenses.LicensesFragment;
import com.torlanix.other.referee.BonusDetailFragment;
import com.torlanix.referee.RefereeFragment;
import com.torlanix.product.LargePicturePagerActivity;
import com.torlanix.product.ProductPageActivity;
import com.torlanix.product.productplus.ProductPlusWebActivity;
import com.torlanix.promote.PromoteFreeGiftDetailActivity;
import com.torlanix.promote.discount.PromotionDiscountFragment;
import com.torlanix.promote.v2.PromoteActivity;
import com.torlanix.promote.v2.PromoteInfoActivity;
import com.torlanix.rewardpoint.RewardPointDetailFragment;
import com.torlanix.rewardpoint.RewardPointGiftListFragment;
import com.torlanix.rewardpoint.RewardPointListFragment;
import com.torlanix.reward.ui.RewardActivityDetailFragment;
import com.torlanix.rewardpoint.location.RewardLocationWizardFragment;
import com.torlanix.searchview.SearchViewNavContentsActivity;
import com.torlanix.servicedescription.ServiceDescriptionFragment;
import com.torlanix.session.ThirdPartyLoginFragment;
import com.torlanix.session.UserSessionManager;
import com.torlanix.shoppingcart.v4.ShoppingCartProductPlusWebActivity;
import com.torlanix.shoppingcart.v4.checkoutAndDelivery.otheroption.OtherOptionFragment;
import com.torlanix.shoppingcart.v4.checkoutAndDelivery.storelist.StoreListFragment;
import com.torlanix.shoppingcart.v4.checksalepage.promotion2.ReachQtyPromoRuleFragment;
import com.torlanix.shoppingcart.v4.checksalepage.promotion2.ReachQtyPromotionFragment;
import com.torlanix.web.AboutShopWebFragment;
import com.torlanix.web.ArgumentWebFragment;
import com.torlanix.web.FacebookWebFragment;
import com.torlanix.web.HtmlWebFragment;
import com.torlanix.web.InvoiceBookWebFragment;
import com.torlanix.web.InvoiceDetailAltWebFragment;
import com.torlanix.web.InvoiceDetailWebFragment;
import com.torlanix.web.LocationBookWebFragment;
import com.torlanix.web.OpenShopWebFragment;
import com.torlanix.web.PrivacyWebFragment;
import com.torlanix.web.QuestionAltWebFragment;
import com.torlanix.web.QuestionWebFragment;
import com.torlanix.web.TradeDetailAltWebFragment;
import com.torlanix.web.TradeDetailWebFragment;
import com.torlanix.web.WebViewWithControlsFragment;

import debug.ShopHomePageArrangeActivty;

import java.util.ArrayList;

/**
 * Holds only static methods and no state, so routes can be built from any thread that has the
 * inputs, but navigate(context) still needs a Context that can start activities or host fragments.
 * The string keys written into each Bundle only work if the destination reads the same string, so
 * a key renamed here must be renamed where it is read.
 */
public class AppNavigator {
    /**
     * Shop home is a web page, not a native screen: the URL is formed here and shown by
     * AboutShopWebFragment through the shared web route.
     */
    public static Navigator buildShopHomeRoute(int shopId) {
        Bundle args = new Bundle();
        // String.format fills ApiUrls' shop-introduce pattern with shopId first and the fixed
        // integer 1 second; if the pattern's format specifiers do not accept those two arguments
        // in that order, String.format throws an IllegalFormatException before any navigation
        // happens.
        args.putString("com.torlanix.extra.url", String.format(ApiUrls.getShopIntroducePattern(), shopId, 1));
        return AppNavigator.buildWebClassRoute(AboutShopWebFragment.class, args);
    }

    /**
     * Opens ContentFragmentHolder with a custom action string; the holder receives the shop id and
     * the parcelable layout data together, so a null layoutTemplateData is stored as null rather
     * than skipped.
     */
    public static void startLayoutTemplate(Context context, int shopId, LayoutTemplateData layoutTemplateData) {
        Bundle args = new Bundle();
        args.putInt("com.torlanix.extra.shopId", shopId);
        args.putParcelable("com.torlanix.extra.layoutTemplateData", layoutTemplateData);
        ActivityNavigator.create()
                .setTarget(ContentFragmentHolder.class)
                .setAction("com.torlanix.LAYOUT_TEMPLATE_TARGET")
                .setArguments(args)
                .navigate(context);
    }

    /**
     * Starts MainActivity with a plain Intent rather than the navigator builder, using the same
     * raw flag value that buildMainRoute sets, so both paths bring up the main screen with the
     * same launch behaviour.
     */
    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(67108864);
        context.startActivity(intent);
    }

    /**
     * Returns the navigator form of startMainActivity: same target and same flag value, but
     * nothing starts until the caller invokes navigate.
     */
    public static Navigator buildMainRoute() {
        return ActivityNavigator.create().setTarget(MainActivity.class).setFlags(67108864);
    }

    public static void startMainActivityClearTop(Context context) {
        // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
        ActivityNavigator.create().setTarget(MainActivity.class).setFlags(603979776).navigate(context);
    }

    /**
     * Opens the product page through startProductPage with no search terms, so the product page is
     * reached with only the sale page id set.
     */
    public static void startProductPageWithType(Context context,
                                                       int salepageId,
                                                       int productType,
                                                       MallType mallType) {
        startProductPage(context, salepageId, null);
    }

    /**
     * Thin wrapper: builds the route with the given search terms and navigates immediately; a null
     * searchTerms is passed straight to the argument builder.
     */
    public static void startProductPage(Context context,
                                               int salePageId,
                                               String searchTerms) {
        AppNavigator.buildProductRouteWithSource(salePageId, searchTerms).navigate(context);
    }

    /**
     * Same as buildProductRouteWithSource with a null search text, for callers that have no search
     * context to pass on.
     */
    public static Navigator buildProductRoute(int salePageId) {
        return buildProductRouteWithSource(salePageId, null);
    }

    /**
     * Product pages are always full activities; the argument Bundle comes from
     * ProductPageArgumentProvider's builder so the keys match whatever that provider expects,
     * rather than being written by hand here.
     */
    public static Navigator buildProductRouteWithSource(int salePageId,
                                                        String searchTerms) {
        // The builder chain sets only the sale page id and search text; the shopping-cart flag is
        // left at the builder's default here, unlike buildProductRouteWithCart.
        Bundle args =
                new ProductPageArgumentProvider.ProductPageBuilder()
                        .setSalePageId(salePageId)
                        .setSearchText(searchTerms)
                        .build();
        return ActivityNavigator.create().setTarget(ProductPageActivity.class).setArguments(args);
    }

    /**
     * Opens the full-screen picture pager for a result, with the list of image URLs, the index to
     * show first and an optional description.
     */
    public static void startLargePicturesForResult(Fragment fragment,
                                                          int requestCode,
                                                          ArrayList<String> imageUrls,
                                                          int selectedIndex,
                                                          LargePicturePagerActivity.PictureDescription pictureDescription) {
        // The Intent uses the fragment's host activity as its Context, so the fragment must be
        // attached when this is called.
        Intent intent = new Intent(fragment.getActivity(), LargePicturePagerActivity.class);
        intent.putExtra("com.torlanix.product.extra.imageUrls", imageUrls);
        intent.putExtra("com.torlanix.product.extra.imageIndex", selectedIndex);
        intent.putExtra("com.torlanix.product.extra.pictureDescription", pictureDescription);
        // Calling startActivityForResult on the fragment, not on its activity, makes the result
        // come back to this fragment's onActivityResult with the same requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Member-only web page: a signed-in user goes straight to LocationBookWebFragment with an
     * empty Bundle, while a guest is sent to login.
     */
    public static void openMemberWebPage(Context context) {
        // isReady() decides the branch each time this runs; the check is not cached, so a login
        // that just finished is seen on the next call.
        if (UserSessionManager.getInstance(context).isReady()) {
            startWebPageClass(context, LocationBookWebFragment.class, new Bundle());
        } else {
            // For a guest, only the target fragment's class name is handed to the login flow, with
            // null arguments, since this page takes none.
            SchemeNavigator.navigateToLogin(context, LocationBookWebFragment.class.getName(), null);
        }
    }

    /**
     * Login-gated version of startWorkerPage: the same RefereeFragment and the same boolean key,
     * but a guest is routed to login first.
     */
    public static void startSpecialWorkerPage(final Context context, final boolean isShowWorkerItem) {
        final String targetName = RefereeFragment.class.getName();
        final Bundle args = new Bundle();
        args.putBoolean("com.torlanix.isshow.worker", isShowWorkerItem);

        // A ready session navigates at once; args is built before the check so both branches carry
        // the identical Bundle.
        if (UserSessionManager.getInstance(context).isReady()) {
            FragmentNavigator.of(RefereeFragment.class)
                    .setArguments(args)
                    .navigate(context);
        } else {
            // Passing both the class name and args lets the login flow reopen RefereeFragment with
            // the worker flag intact after sign-in, assuming SchemeNavigator forwards them.
            SchemeNavigator.navigateToLogin(context, targetName, args);
        }
    }

    public static void startFreeGiftPage(Context context, int salePageId) {
        AppNavigator.buildFreeGiftRoute(salePageId).navigate(context);
    }

    /**
     * The free-gift detail is an activity keyed only by the sale page id; the key lives under the
     * promote namespace, not the shared extra namespace.
     */
    public static Navigator buildFreeGiftRoute(int salePageId) {
        Bundle args = new Bundle();
        args.putInt("com.torlanix.promote.freeGiftSalePageId", salePageId);
        return ActivityNavigator.create().setTarget(PromoteFreeGiftDetailActivity.class).setArguments(args);
    }

    public static void startWorkerPage(Context context, final boolean isShowWorkerItem) {
        AppNavigator.buildWorkerRoute(isShowWorkerItem).navigate(context);
    }

    /**
     * Unlike startSpecialWorkerPage, this route does no session check, so callers that use it must
     * already know the user may see RefereeFragment.
     */
    public static Navigator buildWorkerRoute(boolean isShowWorkerItem) {
        Bundle args = new Bundle();
        args.putBoolean("com.torlanix.isshow.worker", isShowWorkerItem);
        return FragmentNavigator.of(RefereeFragment.class).setArguments(args);
    }

    public static void startInstallmentList(Context context, InstallmentList installmentList) {
        AppNavigator.buildInstallmentListRoute(installmentList).navigate(context);
    }

    /**
     * Hands the whole InstallmentList to the bank list fragment as one parcelable under a key
     * outside the com.torlanix namespace.
     */
    public static Navigator buildInstallmentListRoute(InstallmentList installmentList) {
        Bundle args = new Bundle();
        args.putParcelable("com.extra.shopinstallmentlist", installmentList);
        return FragmentNavigator.of(InstallmentBankListFragment.class).setArguments(args);
    }

    public static void startWebPage(Context context, String url) {
        AppNavigator.buildWebPageRoute(url).navigate(context);
    }

    /**
     * A generic URL is shown in FacebookWebFragment, the same web host used by the Facebook routes
     * below, not in the plain WebViewWithControlsFragment that buildWebPageByUrlRoute uses.
     */
    public static Navigator buildWebPageRoute(String url) {
        Bundle args = new Bundle();
        args.putString("com.torlanix.extra.url", url);
        return buildWebClassRoute(FacebookWebFragment.class, args);
    }

    public static void startFacebookPage(Context context, FBData fbData, boolean isFbLink) {
        AppNavigator.buildFacebookRoute(fbData, isFbLink).navigate(context);
    }

    /**
     * Chooses the page address from FBData: either its ready-made link or a URL built from its id.
     * fbData must not be null in either branch, since both read from it.
     */
    public static Navigator buildFacebookRoute(FBData fbData, boolean isFbLink) {
        Bundle args = new Bundle();
        // isFbLink true means getLink() is used as is, with no check that it is non-empty.
        if (isFbLink) {
            args.putString("com.torlanix.extra.url", fbData.getLink());
        } else {
            args.putString("com.torlanix.extra.url", "http://www.facebook.com/" + fbData.getId());
        }
        return buildWebClassRoute(FacebookWebFragment.class, args);
    }

    public static void startCategoryList(Context context, int categoryId,
                                                AdParams listMode) {
        AppNavigator.buildCategoryRoute(categoryId, listMode).navigate(context);
    }

    /**
     * Category list for the shop mall: the category type is fixed to MallType.Shop and no sort
     * order is put in the Bundle, unlike buildCategoryRouteWithOrder.
     */
    public static Navigator buildCategoryRoute(int categoryId,
                                               AdParams listMode) {
        Bundle args = new Bundle();
        args.putInt("com.torlanix.extra.categoryId", categoryId);
        // Enum values go in as Serializable, so the reader must cast the value back to MallType
        // and AdParams.
        args.putSerializable("com.torlanix.extra.categoryType", MallType.Shop);
        args.putSerializable("com.torlanix.extra.listMode", listMode);
        return FragmentNavigator.of(CategoryListFragment.class).setArguments(args);
    }

    /**
     * Opens the free-gift sale page list with its category id and the list of short sale page
     * entries; the two keys share their own namespace, spelled exactly as written, so the reading
     * side must use the same spelling.
     */
    public static void startFreeGiftSalePageList(Context context, int categoryId, ArrayList<SalePageShort> salePageIdList) {
        Bundle args = new Bundle();
        args.putInt("com.torlanix.category.freegiftsalepalgelistfragment.categoryid", categoryId);
        args.putParcelableArrayList("com.torlanix.category.freegiftsalepalgelistfragment.data", salePageIdList);
        FragmentNavigator.of(FreeGiftSalePageListFragment.class).setArguments(args).navigate(context);
    }

    /**
     * The most general category route: the caller picks the mall type, list mode and sort order,
     * and all three are stored as Serializable under the shared category keys.
     */
    public static Navigator buildCategoryRouteWithOrder(int categoryId,
                                                        MallType categoryType,
                                                        AdParams listMode,
                                                        CategorySortType orderBy) {
        Bundle args = new Bundle();
        args.putInt("com.torlanix.extra.categoryId", categoryId);
        args.putSerializable("com.torlanix.extra.categoryType", categoryType);
        args.putSerializable("com.torlanix.extra.listMode", listMode);
        args.putSerializable("com.torlanix.extra.orderBy", orderBy);
        return FragmentNavigator.of(CategoryListFragment.class).setArguments(args);
    }

    /**
     * Delegates with a null orderBy; Bundle.putSerializable accepts null, so the key is present
     * but holds no value, which the list fragment must treat as "no chosen order".
     */
    public static Navigator buildCategoryRouteWithType(int categoryId,
                                                       MallType categoryType,
                                                       AdParams listMode) {
        return buildCategoryRouteWithOrder(categoryId, categoryType, listMode, null);
    }

    /**
     * Search results reuse the category keys (category id, category type, list mode, order) and
     * add the search word and shop id, so SearchListFragment can read both kinds of list with one
     * key set.
     */
    public static Navigator buildSearchResultRoute(String searchWord,
                                                   int categoryId,
                                                   MallType categoryType,
                                                   AdParams listMode,
                                                   SearchOrder orderBy,
                                                   int shopId) {
        Bundle args = new Bundle();
        // historyMode is written as false here and true in buildHistoryCategoryRoute; it is the
        // key that tells these two list routes apart.
        args.putBoolean("com.torlanix.extra.historyMode", false);
        args.putString("com.torlanix.extra.searchWord", searchWord);
        args.putInt("com.torlanix.extra.categoryId", categoryId);
        args.putSerializable("com.torlanix.extra.categoryType", categoryType);
        args.putSerializable("com.torlanix.extra.listMode", listMode);
        args.putSerializable("com.torlanix.extra.orderBy", orderBy);
        args.putInt("com.torlanix.extra.shopId", shopId);

        return FragmentNavigator.of(SearchListFragment.class).setArguments(args);
    }

    /**
     * Opens OpenShopWebFragment and also stores that same fragment's class name under the
     * targetName key, so the web page receives its own name as an argument.
     */
    public static void startTargetWebPage(Context context) {
        final Bundle args = new Bundle();
        args.putString("com.torlanix.extra.targetName", OpenShopWebFragment.class.getName());
        startWebPageClass(context, OpenShopWebFragment.class, args);
    }

    public static void startDefaultWebPage(Context context) {
        AppNavigator.buildDefaultWebRoute().navigate(context);
    }

    /**
     * Default web page is InvoiceBookWebFragment with an empty Bundle; the fragment must know its
     * own address because no URL key is set.
     */
    public static Navigator buildDefaultWebRoute() {
        return buildWebClassRoute(InvoiceBookWebFragment.class, new Bundle());
    }

    /**
     * Despite its name this opens ChangePasswordFragment with an empty Bundle, with no session
     * check.
     */
    public static void startMemberZonePage(Context context) {
        FragmentNavigator.of(ChangePasswordFragment.class).setArguments(new Bundle())
                .navigate(context);
    }

    public static void startServiceDescriptionPage(final Context context) {
        AppNavigator.buildServiceDescriptionRoute().navigate(context);
    }

    /**
     * loadHomeBtn is set to false; buildMemberTabRoute writes the same key and value for
     * LicensesFragment.
     */
    public static Navigator buildServiceDescriptionRoute() {
        Bundle args = new Bundle();
        args.putBoolean("com.torlanix.extra.loadHomeBtn", false);
        return FragmentNavigator.of(ServiceDescriptionFragment.class).setArguments(args);
    }

    public static void startConsumeRecordPage(Context context,
            ArrayList<MemberConsumeInfo> consumeInfoList_forMe,
            ArrayList<MemberConsumeInfo> consumeInfoList_forOtherAdmins) {
        buildConsumeRecordRoute(consumeInfoList_forMe, consumeInfoList_forOtherAdmins).navigate(context);
    }

    /**
     * Both lists go into one Bundle under separate keys, so the consume record page gets the
     * user's own records and the other admins' records together; either list may be null and is
     * then stored as null.
     */
    public static Navigator buildConsumeRecordRoute(ArrayList<MemberConsumeInfo> consumeInfoList_forMe,
            ArrayList<MemberConsumeInfo> consumeInfoList_forOtherAdmins) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("memberzone.cosumerecord.custommember.data", consumeInfoList_forMe);
        args.putParcelableArrayList("memberzone.cosumerecord.othermember.data", consumeInfoList_forOtherAdmins);
        return FragmentNavigator.of(CustomConsumeRecordFragment.class).setArguments(args);
    }

    public static void startCustomWebPage(Context context) {
        AppNavigator.buildCustomWebRoute().navigate(context);
    }

    /**
     * Opens PrivacyWebFragment with no URL key, like the other fixed-page web routes.
     */
    public static Navigator buildCustomWebRoute() {
        return buildWebClassRoute(PrivacyWebFragment.class, new Bundle());
    }

    /**
     * 跳轉至會員中心頁面
     */
    public static void startMemberPage(Context context) {
        // Delegates to buildMemberPageRoute, which opens MemberZoneSettingFragment with no
        // arguments.
        AppNavigator.buildMemberPageRoute().navigate(context);
    }

    /**
     * Same target as buildMemberCenterRoute; both return a navigator with no Bundle set.
     */
    public static Navigator buildMemberPageRoute() {
        return FragmentNavigator.of(MemberZoneSettingFragment.class);
    }

    public static void startMemberDetailPage(Context context, long memberId) {
        AppNavigator.buildMemberDetailRoute(memberId).navigate(context);
    }

    /**
     * Member detail is keyed by a long id, stored under the key constant that
     * MemberZoneSyncFragment itself declares, so the writer and reader share one name.
     */
    public static Navigator buildMemberDetailRoute(long memberId) {
        Bundle args = new Bundle();
        args.putLong(MemberZoneSyncFragment.memberIdKey, memberId);
        return FragmentNavigator.of(MemberZoneSyncFragment.class).setArguments(args);
    }

    public static void startCouponDetailPage(Context context, int couponId) {
        AppNavigator.buildCouponDetailRoute(couponId, false).navigate(context);
    }

    /**
     * Coupon detail carries the coupon id and whether the shop is taking the coupon;
     * startCouponDetailPage always passes false for the second.
     */
    public static Navigator buildCouponDetailRoute(int couponId, boolean isShopTaking) {
        Bundle args = new Bundle();
        args.putInt("com.torlanix.coupon.couponId", couponId);
        args.putBoolean("com.torlanix.coupon.shopTaking", isShopTaking);
        return FragmentNavigator.of(CouponDetailFragment.class).setArguments(args);
    }

    /**
     * position picks the default tab of the coupon list; it is stored as a plain int, with no
     * range check here.
     */
    public static Navigator buildCouponTabRoute(int position) {
        Bundle args = new Bundle();
        args.putInt("com.torlanix.coupon.defaultTab", position);
        return FragmentNavigator.of(CouponListFragment.class).setArguments(args);
    }

    /**
     * The tab is passed as a string from the enum's toString(), so the notify page must map it
     * back; a null position throws a NullPointerException here before any Bundle is stored.
     */
    public static Navigator buildNotifyRoute(NotifyTabType position) {
        Bundle args = new Bundle();
        args.putString("com.torlanix.notifytab.tab", position.toString());
        return FragmentNavigator.of(NotifyFragment.class).setArguments(args);
    }

    /**
     * Generic entry for opening any page by class name: SchemeNavigator decides, from isMemberOnly
     * and the session, whether to go to login first.
     */
    public static void openPage(Context context,
                                String targetClassName,
                                Bundle args,
                                boolean isMemberOnly) {
        SchemeNavigator.navigateToLoginWithFlag(context, targetClassName, args, isMemberOnly);
    }

    /**
     * Navigator form of openPage, so a caller can build a possibly login-gated route now and
     * navigate later.
     */
    public static Navigator buildPageRoute(String targetClassName,
                                           Bundle args,
                                           boolean isMemberOnly) {
        return SchemeNavigator.loginIntentWithFlag(targetClassName, args, isMemberOnly);
    }

    public static void startSpecialWebPage(Context context) {
        AppNavigator.buildSpecialWebRoute().navigate(context);
    }

    /**
     * Opens QuestionWebFragment with an empty Bundle; startWebViewSPage opens the related
     * QuestionAltWebFragment the same way.
     */
    public static Navigator buildSpecialWebRoute() {
        return buildWebClassRoute(QuestionWebFragment.class, new Bundle());
    }

    /**
     * startOrderListPage and startTradesOrderPage reach the same ArgumentWebFragment route; they
     * differ only in accepting a Context or a FragmentActivity.
     */
    public static void startOrderListPage(Context context) {
        AppNavigator.buildKWebRoute().navigate(context);
    }

    public static void startTradesOrderPage(FragmentActivity activity) {
        AppNavigator.buildKWebRoute().navigate(activity);
    }

    /**
     * ArgumentWebFragment is opened with an empty Bundle, so any address it shows comes from the
     * fragment itself.
     */
    public static Navigator buildKWebRoute() {
        return buildWebClassRoute(ArgumentWebFragment.class, new Bundle());
    }

    /**
     * The int parameter named location is stored under the ShopId key of the shop list namespace.
     */
    public static Navigator buildShopListRoute(int location) {
        Bundle args = new Bundle();
        args.putInt("com.torlanix.o2oshop.shoplist.ShopId", location);
        return FragmentNavigator.of(LocationListFragment.class).setArguments(args);
    }

    /**
     * Builds a trade order detail URL from a comma-separated string of at least three parts,
     * filled in order into ApiUrls' trade detail template.
     */
    public static Navigator buildFormattedWebRoute3(String formatStr) {
        // split(",") drops trailing empty strings, so "a,b," yields only two parts and reading
        // format[2] throws ArrayIndexOutOfBoundsException; "a,b,c,d" works, and the fourth part is
        // ignored.
        String[] format = formatStr.split(",");
        Bundle args = new Bundle();
        args.putString("com.torlanix.extra.url",
                String.format(ApiUrls.getTradesOrderDetailTemplateUrl(),
                        format[0],
                        format[1],
                        format[2]));
        return buildWebClassRoute(TradeDetailWebFragment.class, args);
    }

    /**
     * Unlike buildFormattedWebRoute3, this takes a whole URL and lets
     * ApiUrls.getTradesOrderDetailUrl turn it into the address, and it uses the Alt trade detail
     * fragment.
     */
    public static Navigator buildConvertedUrlRoute(String invoiceTradesUrl) {
        Bundle args = new Bundle();
        args.putString("com.torlanix.extra.url", ApiUrls.getTradesOrderDetailUrl(invoiceTradesUrl));
        return buildWebClassRoute(TradeDetailAltWebFragment.class, args);
    }

    /**
     * Invoice detail URL from a comma-separated string of at least five parts; for example
     * "1,2,3,4,5" fills the template's five slots in order, while fewer than five parts, counted
     * after trailing empty ones are dropped, throw ArrayIndexOutOfBoundsException.
     */
    public static Navigator buildFormattedWebRoute5(String formatStr) {
        String[] format = formatStr.split(",");
        Bundle args = new Bundle();
        args.putString("com.torlanix.extra.url",
                String.format(ApiUrls.getInvoiceTemplateUrl(),
                        format[0],
                        format[1],
                        format[2],
                        format[3],
                        format[4]));
        return buildWebClassRoute(InvoiceDetailWebFragment.class, args);
    }

    /**
     * Companion to buildFormattedWebRoute5 that takes a ready URL; ApiUrls.getInvoiceDetailUrl
     * forms the address and the Alt invoice fragment shows it.
     */
    public static Navigator buildDataUrlRoute(String invoiceMobileUrl) {
        Bundle args = new Bundle();
        args.putString("com.torlanix.extra.url", ApiUrls.getInvoiceDetailUrl(invoiceMobileUrl));
        return buildWebClassRoute(InvoiceDetailAltWebFragment.class, args);
    }

    /**
     * These keys are plain names without the com.torlanix prefix, and the fragment class comes
     * from InfoModuleListFragment.getFragmentClass() rather than a class literal.
     */
    public static Navigator buildInfoModuleRoute(InfoModuleType infoModuleType,
                                                 String title) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("infomoduleType", infoModuleType);
        bundle.putString("actionBarTitle", title);
        // Because the class is chosen at run time, the navigator targets whatever class
        // getFragmentClass() returns, with this Bundle as its arguments.
        return FragmentNavigator.of(InfoModuleListFragment.getFragmentClass()).setArguments(bundle);
    }

    public static void startInfoModuleDetail(Context context,
                                             String infoModuleType,
                                             int detailId,
                                             String actionBarTitle) {
        AppNavigator.buildInfoModuleDetailRoute(infoModuleType, detailId, actionBarTitle)
                .navigate(context);
    }

    /**
     * Builds the detail route with the title, the lower-cased module type and the detail id in the
     * Bundle.
     */
    public static Navigator buildInfoModuleDetailRoute(String infoModuleType,
                                                       int detailId,
                                                       String actionBarTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("com.torlanix.infomodule.detail.title", actionBarTitle);
        // infoModuleType must not be null, since toLowerCase() is called on it; it lowers using
        // the default locale, so "NEWS" becomes "news".
        bundle.putString("infomoduleType", infoModuleType.toLowerCase());
        bundle.putInt("infomoduleDetailId", detailId);
        // newInstance is used only to get the runtime fragment class; the instance itself is
        // dropped and the navigator receives the Bundle built above, with the type passed
        // unlowered to newInstance but lowered in the Bundle.
        return FragmentNavigator.of(InfoModuleDetailFragment.newInstance(infoModuleType, detailId,
                actionBarTitle).getClass()).setArguments(bundle);
    }

    /**
     * Hands a sale event to the system calendar through an Intent with the given action, filling
     * title, description, time and extras from the sale page.
     */
    public static void addSalePageCalendarEvent(Context context,
                                                String action,
                                                SalePageWrapper salePageWrapper,
                                                String time) {
        // The reference link for the sale page is built from the "SalePage" type and the page's
        // id, and is placed into the event description below.
        String refUrl = ShareIntents.buildRefUrl("SalePage", salePageWrapper.getSalePageId());

        Intent intent = new Intent(action);
        // The MIME type marks the Intent as a calendar event item, so an app that handles that
        // type can take it.
        intent.setType("vnd.android.cursor.item/event");
        // The title is the shop's string resource with the sale page title passed through
        // StringUtils.truncateWithSuffix with a limit of 15 and an ellipsis suffix.
        intent.putExtra("title",
                context.getString(R.string.product_selling_event_title,
                        StringUtils.truncateWithSuffix(salePageWrapper.getTitle(), 15, "…")));
        intent.putExtra("description",
                context.getString(R.string.product_selling_event_description,
                        salePageWrapper.getShopName(),
                        salePageWrapper.getTitle(),
                        refUrl));
        // time must be a decimal string of a long; a non-numeric or empty string makes
        // Long.parseLong throw NumberFormatException before the activity starts. The same value is
        // used for both begin and end, so the event has zero length.
        intent.putExtra("beginTime", Long.parseLong(time));
        intent.putExtra("endTime", Long.parseLong(time));
        intent.putExtra("accessLevel", 2);
        intent.putExtra("availability", 0);
        // startActivity will throw ActivityNotFoundException if no installed app handles this
        // action and type, since nothing here checks for a handler first.
        context.startActivity(intent);
    }

    /**
     * Navigates at once to any web fragment subclass; used by openMemberWebPage and
     * startTargetWebPage.
     */
    public static void startWebPageClass(Context context,
                                         Class<? extends WebViewWithControlsFragment> fragmentClass,
                                         Bundle args) {
        AppNavigator.buildWebClassRoute(fragmentClass, args).navigate(context);
    }

    /**
     * The single path every web route in this class takes: the class must extend
     * WebViewWithControlsFragment, and the Bundle is passed to WebViewNavigator unchanged.
     */
    public static Navigator buildWebClassRoute(Class<? extends WebViewWithControlsFragment> fragmentClass,
                                               Bundle args) {
        return WebViewNavigator.of(fragmentClass).setArguments(args);
    }

    public static void startWebPageByUrl(Context context, String url) {
        AppNavigator.buildWebPageByUrlRoute(url).navigate(context);
    }

    /**
     * Opens a URL in the base WebViewWithControlsFragment, unlike buildWebPageRoute, which uses
     * FacebookWebFragment for the same key.
     */
    public static Navigator buildWebPageByUrlRoute(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("com.torlanix.extra.url", url);
        return buildWebClassRoute(WebViewWithControlsFragment.class, bundle);
    }

    public static void startHtmlPage(Context context, String html) {
        AppNavigator.buildHtmlRoute(html).navigate(context);
    }

    /**
     * Raw HTML is carried in the Bundle under its own key instead of a URL; very large strings
     * make the Bundle large, since it is passed whole to the destination.
     */
    public static Navigator buildHtmlRoute(String html) {
        Bundle bundle = new Bundle();
        bundle.putString("com.torlanix.extra.html", html);
        return buildWebClassRoute(HtmlWebFragment.class, bundle);
    }

    public static void startUrlPage(Context context, String url) {
        AppNavigator.buildUrlRoute(url).navigate(context);
    }

    /**
     * The URL is shown in ThirdPartyLoginFragment, which goes through the web route, so it is a
     * web page fragment as well.
     */
    public static Navigator buildUrlRoute(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("com.torlanix.extra.url", url);
        return buildWebClassRoute(ThirdPartyLoginFragment.class, bundle);
    }

    public static void startLocationPage(Context context, final int locationId, final String LocationName) {
        AppNavigator.buildLocationRoute(locationId, LocationName).navigate(context);
    }

    /**
     * Location id and name are stored under the location namespace and shown by
     * BonusDetailFragment.
     */
    public static Navigator buildLocationRoute(final int locationId, final String LocationName) {
        Bundle args = new Bundle();
        args.putInt("com.torlanix.location.id", locationId);
        args.putString("com.torlanix.location.name", LocationName);
        return FragmentNavigator.of(BonusDetailFragment.class).setArguments(args);
    }

    public static void startOtherConsumePage(Context context, ArrayList<MemberConsumeInfo> consumeInfoList_forOtherAdmins) {
        AppNavigator.buildOtherConsumeRoute(consumeInfoList_forOtherAdmins).navigate(context);
    }

    /**
     * Only the other admins' records are passed here, under a key different from the one
     * buildConsumeRecordRoute uses for the same list.
     */
    public static Navigator buildOtherConsumeRoute(ArrayList<MemberConsumeInfo> consumeInfoList_forOtherAdmins) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("memberzone.other.comsume.data", consumeInfoList_forOtherAdmins);
        return FragmentNavigator.of(OtherConsumeRecordFragment.class).setArguments(args);
    }

    public static void startCouponUsingPage(Context context, int couponId, boolean isAlreadyUsed) {
        AppNavigator.buildCouponUsingRoute(couponId, isAlreadyUsed).navigate(context);
    }

    /**
     * Shares the coupon id key with buildCouponDetailRoute and adds whether the coupon was already
     * used.
     */
    public static Navigator buildCouponUsingRoute(int couponId, boolean isAlreadyUsed) {
        Bundle args = new Bundle();
        args.putInt("com.torlanix.coupon.couponId", couponId);
        args.putBoolean("com.torlanix.coupon.using.is.already.used", isAlreadyUsed);
        return FragmentNavigator.of(CouponUsingFragment.class).setArguments(args);
    }

    /**
     * Reads three values out of the coupon item; couponItem, its coupon and its content must all
     * be non-null, or a NullPointerException is thrown before navigation.
     */
    public static void startCouponLocationWizard(Context context, PhpCouponItem couponItem) {
        Bundle args = new Bundle();
        // Both the coupon id and the user's coupon id are passed, so the wizard can tell the
        // coupon from this user's copy of it.
        args.putInt("com.torlanix.coupon.id", couponItem.coupon.id);
        args.putInt("com.torlanix.user.coupon.id", couponItem.coupon.user_coupon_id);
        args.putString("com.torlanix.coupon.title", couponItem.content.title);
        ActivityNavigator.create()
                .setTarget(CouponLocationWizardActivity.class)
                .setArguments(args)
                .navigate(context);
    }

    /**
     * The activity detail screen takes its id under the bare key "activityId".
     */
    public static Navigator buildActivityDetailRoute(int activityId) {
        Bundle args = new Bundle();
        args.putInt("activityId", activityId);
        return ActivityNavigator.create().setTarget(ActivityDetailActivity.class).setArguments(args);
    }

    public static void startRewardPage(Context context) {
        Navigator navigator = AppNavigator.buildRewardPageRoute();
        navigator.navigate(context);
    }

    /**
     * Reward point list opens with an empty Bundle rather than none, so the fragment always has an
     * arguments object even though it holds no values.
     */
    public static Navigator buildRewardPageRoute() {
        Bundle args = new Bundle();
        return FragmentNavigator.of(RewardPointListFragment.class).setArguments(args);
    }

    /**
     * Note the swapped order: this method takes activityId then tabKey, and buildRewardPointRoute
     * takes tabKey then activityId; the call below reorders them to match.
     */
    public static void startRewardPointFragment(Context context,
                                                int activityId,
                                                int tabKey) {
        buildRewardPointRoute(tabKey, activityId).navigate(context);
    }

    public static Navigator buildRewardPointRoute(int tabKey,
                                                  int activityId) {
        Bundle args = new Bundle();
        args.putInt("rewardpointFragment.tab.key", tabKey);
        args.putInt("rewardpoint.activity.id", activityId);
        return FragmentNavigator.of(RewardPointDetailFragment.class).setArguments(args);
    }

    public static void startRewardActivity(Context context,
                                           String activityName,
                                           String imageUrl,
                                           String activityDate,
                                           String exchangeDate,
                                           ArrayList<RewardPointStoreList> RewardPointStoreList,
                                           String activityNote) {
        buildRewardActivityRoute(activityName, imageUrl, activityDate, exchangeDate, RewardPointStoreList, activityNote).navigate(context);
    }

    /**
     * Puts six reward activity values in one Bundle; the store list may be null and is then stored
     * as null.
     */
    public static Navigator buildRewardActivityRoute(String activityName,
                                                     String imageUrl,
                                                     String activityDate,
                                                     String exchangeDate,
                                                     ArrayList<RewardPointStoreList> RewardPointStoreList,
                                                     String activityNote) {
        Bundle args = new Bundle();
        args.putString("reward.activity.name", activityName);
        // imageUrl is stored under the key ending in "detail", not one naming an image, so the
        // reader must use that exact key.
        args.putString("reward.activity.detail", imageUrl);
        args.putString("reward.activity.date", activityDate);
        args.putString("reward.exchange.date", exchangeDate);
        args.putParcelableArrayList("reward.store.list", RewardPointStoreList);
        args.putString("reward.activity.note", activityNote);
        return FragmentNavigator.of(RewardActivityDetailFragment.class).setArguments(args);
    }

    public static void startRewardGiftList(Context context,
                                           int myLevel,
                                           ArrayList<RewardPointGiftList> rewardPointGiftListData,
                                           String viewRule,
                                           int id) {
        buildRewardGiftListRoute(myLevel, rewardPointGiftListData, viewRule, id).navigate(context);
    }

    /**
     * Reward gift list with the user's level, the gift list data, a rule text and the activity id.
     */
    public static Navigator buildRewardGiftListRoute(int myLevel,
                                                     ArrayList<RewardPointGiftList> rewardPointGiftListData,
                                                     String viewRule,
                                                     int id) {
        Bundle args = new Bundle();
        // The myLevel value is stored under the key ending in "mypoint", and viewRule under the
        // key ending in "title" below.
        args.putInt("reward.point.gift.list.mypoint", myLevel);
        args.putParcelableArrayList("reward.point.gift.list.data", rewardPointGiftListData);
        args.putString("reward.point.gift.list.title", viewRule);
        args.putInt("reward.point.activity.id", id);
        return FragmentNavigator.of(RewardPointGiftListFragment.class).setArguments(args);
    }

    public static void startRewardLocation(Context context,
                                           String name,
                                           String imgUrl,
                                           String mMemberBarcode,
                                           String mBarcodeType,
                                           int id) {
        buildRewardLocationRoute(name, imgUrl, mMemberBarcode, mBarcodeType, id).navigate(context);
    }

    /**
     * Reward location wizard gets the activity name, image URL, member barcode and barcode type as
     * strings plus the activity id.
     */
    public static Navigator buildRewardLocationRoute(String name,
                                                     String imgUrl,
                                                     String mMemberBarcode,
                                                     String mBarcodeType,
                                                     int id) {
        Bundle args = new Bundle();
        args.putString("reward.location.activity.name", name);
        args.putString("reward.location.activity.imgurl", imgUrl);
        args.putString("reward.location.barcode", mMemberBarcode);
        args.putString("reward.location.barcode.type", mBarcodeType);
        args.putInt("reward.location.activity.id", id);
        return FragmentNavigator.of(RewardLocationWizardFragment.class).setArguments(args);
    }

    /**
     * Passes one store as a parcelable under the bare key "o2oStore" and opens its detail fragment
     * at once.
     */
    public static void startO2oStore(Context context,
                                     LocationListDataList o2oStore) {
        Bundle args = new Bundle();
        args.putParcelable("o2oStore", o2oStore);
        FragmentNavigator.of(StoreDetailFragment.class).setArguments(args)
                .navigate(context);
    }

    /**
     * Opens the store map with the whole store list and the store type string; an empty list is
     * passed as is.
     */
    public static void startO2oShopList(Context context,
                                        ArrayList<LocationListDataList> locationListData,
                                        String storeType) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("com.torlanix.o2oshop.shopList", locationListData);
        args.putString("shopType", storeType);
        FragmentNavigator.of(StoreMapFragment.class).setArguments(args)
                .navigate(context);
    }

    /**
     * The int parameter is stored as the selected position of the other delivery options list.
     */
    public static void startCheckoutDeliveryOption(Context context,
                                                   int deliverySettingType) {
        Bundle args = new Bundle();
        args.putInt("shoppingcart.delivery.other.option.selected.position", deliverySettingType);
        FragmentNavigator.of(OtherOptionFragment.class).setArguments(args)
                .navigate(context);
    }

    /**
     * Opens the product page in shopping-cart mode, the only caller of buildProductRouteWithCart.
     */
    public static void startProductPageById(Context context,
                                            int salePageIdFromProductPlus) {
        AppNavigator.buildProductRouteWithCart(salePageIdFromProductPlus).navigate(context);
    }

    /**
     * Like buildProductRouteWithSource but sets the shopping-cart flag to true and no search text;
     * private, so only startProductPageById reaches it.
     */
    private static Navigator buildProductRouteWithCart(final int salepageId) {
        Bundle args = new ProductPageArgumentProvider.ProductPageBuilder()
                .setSalePageId(salepageId)
                .setShoppingCart(true)
                .build();
        return ActivityNavigator.create().setTarget(ProductPageActivity.class).setArguments(args);
    }

    /**
     * The store list fragment is opened with no arguments at all.
     */
    public static void startCheckoutPage(Context context) {
        FragmentNavigator.of(StoreListFragment.class).navigate(context);
    }

    /**
     * The promotion id is the only argument to the reach-quantity promotion page.
     */
    public static void startReachQtyPromotionPage(Context context, int promotionId) {
        Bundle args = new Bundle();
        args.putInt("com.torlanix.shoppingcart.reachqty.promotion.id", promotionId);
        FragmentNavigator.of(ReachQtyPromotionFragment.class).setArguments(args).navigate(context);
    }

    /**
     * Passes the PromotionDetail as a parcelable to the rule fragment, with a FragmentActivity as
     * the navigation context.
     */
    public static void startPromotionRulePage(FragmentActivity activity,
                                              PromotionDetail promotionDetail) {
        Bundle args = new Bundle();
        args.putParcelable("com.torlanix.shoppingcart.reachqty.promote.rule", promotionDetail);
        FragmentNavigator.of(ReachQtyPromoRuleFragment.class).setArguments(args).navigate(activity);
    }

    /**
     * Both keys use the promoteactivity prefix: whether the page was opened from the shopping
     * cart, and the promotion id.
     */
    public static Navigator buildPromoteRoute(int promotionId, boolean isShoppingcart) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("promoteactivity.isshoppingcart", isShoppingcart);
        bundle.putInt("promoteactivity.promotionid", promotionId);
        return ActivityNavigator.create()
                .setTarget(PromoteActivity.class)
                .setArguments(bundle);
    }

    public static void startPromoteActivity(Context context, int promotionId, boolean
            isShoppingCart) {
        buildPromoteRoute(promotionId, isShoppingCart).navigate(context);
    }

    /**
     * Only the parsed text is put into the Bundle, under the search keyword key.
     */
    public static void startSearchViewPage(Context context, String parseText, boolean showPriceOrListing) {
        Bundle args = new Bundle();
        args.putString("com.torlanix.searchview.SEARCH_KEYWORD", parseText);
        ActivityNavigator.create()
                .setTarget(SearchViewNavContentsActivity.class)
                .setArguments(args)
                .navigate(context);
    }

    /**
     * The whole PromotionV2Data goes to PromoteInfoActivity as one parcelable.
     */
    public static void startPromoteInfoPage(Context context,
                                            PromotionV2Data promotionV2Data) {
        Bundle args = new Bundle();
        args.putParcelable("com.torlanix.promoteinfo.activity.data", promotionV2Data);
        ActivityNavigator.create()
                .setTarget(PromoteInfoActivity.class)
                .setArguments(args)
                .navigate(context);
    }

    /**
     * Promotion discount list takes no arguments; the navigator is returned without setArguments.
     */
    public static Navigator buildPromotionListRoute() {
        return FragmentNavigator.of(PromotionDiscountFragment.class);
    }

    /**
     * Same destination as buildMemberPageRoute; the two methods are interchangeable.
     */
    public static Navigator buildMemberCenterRoute() {
        return FragmentNavigator.of(MemberZoneSettingFragment.class);
    }

    /**
     * History list route: it reuses the category keys with MallType.Shop and AdParams.History but
     * targets SalePageHistoryFragment.
     */
    public static Navigator buildHistoryCategoryRoute() {
        Bundle args = new Bundle();
        // historyMode true is what sets this apart from buildSearchResultRoute, which writes false
        // under the same key.
        args.putBoolean("com.torlanix.extra.historyMode", true);
        args.putSerializable("com.torlanix.extra.categoryType", MallType.Shop);
        args.putSerializable("com.torlanix.extra.listMode", AdParams.History);
        return FragmentNavigator.of(SalePageHistoryFragment.class).setArguments(args);
    }

    public static void startHistoryCategory(Context context){
        buildHistoryCategoryRoute().navigate(context);
    }

    public static void startMemberV2Page(Context context) {
        AppNavigator.buildMemberV2Route().navigate(context);
    }

    /**
     * Returns the concrete FragmentNavigator type rather than Navigator, so callers can use
     * FragmentNavigator's own methods before navigating.
     */
    public static FragmentNavigator buildMemberV2Route() {
        return FragmentNavigator.of(MemberZoneFragment.class);
    }

    /**
     * The member tier and the shop member card go in as two parcelables under their class names as
     * keys.
     */
    public static void startMemberLevelPage(Context context,
                                            CrmMemberTier crmMemberTier,
                                            CrmShopMemberCardData shopMemberCard) {
        Bundle args = new Bundle();
        args.putParcelable("CrmMemberTier", crmMemberTier);
        args.putParcelable("CrmShopMemberCardData", shopMemberCard);
        FragmentNavigator.of(MemberLevelDescFragment.class).setArguments(args).navigate(context);
    }

    /**
     * Description text and its type go to the text page under the keys "DescText" and "DescType".
     */
    public static void startMemberLevelDescPage(Context context, String descriptionText, String descriptionType) {
        Bundle args = new Bundle();
        args.putString("DescText", descriptionText);
        args.putString("DescType", descriptionType);
        FragmentNavigator.of(MemberLevelDescTextFragment.class).setArguments(args).navigate(context);
    }

    /**
     * Delegates to buildNotifyRoute, so a null type fails in its toString() call.
     */
    public static void startNotifyPage(Context context, NotifyTabType type) {
        AppNavigator.buildNotifyRoute(type).navigate(context);
    }

    public static void startMemberTabPage(Context context) {
        AppNavigator.buildMemberTabRoute().navigate(context);
    }

    /**
     * loadHomeBtn false matches buildServiceDescriptionRoute; the destination is LicensesFragment.
     */
    public static Navigator buildMemberTabRoute() {
        Bundle args = new Bundle();
        args.putBoolean("com.torlanix.extra.loadHomeBtn", false);
        return FragmentNavigator.of(LicensesFragment.class).setArguments(args);
    }

    /**
     * Opens QuestionAltWebFragment with an empty Bundle, with no matching build method.
     */
    public static void startWebViewSPage(Context context) {
        AppNavigator.buildWebClassRoute(QuestionAltWebFragment.class, new Bundle()).navigate(context);
    }

    public static void startFanPageYouTube(@NonNull Activity activity, @NonNull String videoName) {
        Bundle bundle = new Bundle();
        bundle.putString("videoName", videoName);
        // These last activity routes create the navigator with its constructor instead of
        // ActivityNavigator.create(), and set arguments before the target.
        new ActivityNavigator()
                .setArguments(bundle)
                .setTarget(FanPageYouTubeActivity.class)
                .navigate(activity);
    }

    /**
     * 單商品加購跳轉至 productPlus Web Content
     */
    public static void startShoppingCartProductPlusWeb(@NonNull Activity activity, @NonNull String productPlusWebviewContent) {
        // The web content string is passed whole under the product-plus key to the shopping-cart
        // activity.
        Bundle bundle = new Bundle();
        bundle.putString("com.torlanix.product.productplus.webviewContent", productPlusWebviewContent);
        new ActivityNavigator()
                .setArguments(bundle)
                .setTarget(ShoppingCartProductPlusWebActivity.class)
                .navigate(activity);
    }

    /**
     * 搭配加購商品跳轉至 productPlus Web Content
     */
    public static void startProductPlusWeb(@NonNull Activity activity, @NonNull String productPlusWebviewContent) {
        // Same key and payload as startShoppingCartProductPlusWeb; only the target activity
        // differs.
        Bundle bundle = new Bundle();
        bundle.putString("com.torlanix.product.productplus.webviewContent", productPlusWebviewContent);
        new ActivityNavigator()
                .setArguments(bundle)
                .setTarget(ProductPlusWebActivity.class)
                .navigate(activity);
    }

    /**
     * Opens the network record activity with no arguments.
     */
    public static void startNetworkRecordPage(Context context) {
        new ActivityNavigator()
            .setTarget(NetworkRecordActivity.class)
            .navigate(context);
    }

    /**
     * Opens the shop home page arrange activity from the debug package with no arguments.
     */
    public static void startShopHomePageArrange(Context context) {
        new ActivityNavigator()
            .setTarget(ShopHomePageArrangeActivty.class)
            .navigate(context);
    }
}
