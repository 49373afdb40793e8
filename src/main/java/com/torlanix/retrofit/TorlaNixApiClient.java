/*
 * Wraps seven injected service interfaces behind static methods, so callers never hold a client
 * object. initialize must run first: it creates or reuses the single shared instance and stores
 * every service. Every other public method reads that instance, so calling one earlier throws
 * NullPointerException. Nearly every method passes its arguments to one service call and composes
 * the returned Flowable with SchedulerTransformers.ioToMainThread(). A few first build a payload,
 * such as an indexed form map, a comma-joined id list or an encrypted JSON body, and
 * fetchSalePageWrapper zips two CDN responses into one.
 */
package com.torlanix.retrofit;

import com.torlanix.ad.SchedulerTransformers;
import com.torlanix.data.ApiUrls;
import com.torlanix.data.aes.CipherData;
import com.torlanix.data.model.NotifyMessage;
import com.torlanix.data.model.activity.ActivityDetail;
import com.torlanix.data.model.activity.ActivityList;
import com.torlanix.data.model.apirequest.InfoModuleOfficialValues;
import com.torlanix.data.model.apirequest.RecommendSalePageListValue;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.appmain.Announcement;
import com.torlanix.data.model.category.SalePageListReturnCode;
import com.torlanix.data.model.category.ShopCategoryList;
import com.torlanix.data.model.ecoupon.ECouponIncludeDetail;
import com.torlanix.data.model.ecoupon.ECouponListResponse;
import com.torlanix.data.model.ecoupon.ECouponMemberList;
import com.torlanix.data.model.ecoupon.ECouponShopECouponList;
import com.torlanix.data.model.ecoupon.ECouponStatusList;
import com.torlanix.data.model.ecoupon.ECouponVerify;
import com.torlanix.data.model.fanpage.FBContainer;
import com.torlanix.data.model.fanpage.FBLogin;
import com.torlanix.data.model.infomodule.InfoModuleClientOfficial;
import com.torlanix.data.model.infomodule.InfoModuleItemOfficial;
import com.torlanix.data.model.infomodule.InfoModuleRecommandation;
import com.torlanix.data.model.infomodule.albumdetailv2.InfoModuleAlbumDetail;
import com.torlanix.data.model.infomodule.albumlist.AlbumModule;
import com.torlanix.data.model.infomodule.articledetailv2.InfoModuleArticleDetail;
import com.torlanix.data.model.infomodule.articlelist.ArticleModule;
import com.torlanix.data.model.infomodule.videodetailv2.InfoModuleVideoDetail;
import com.torlanix.data.model.infomodule.videolist.VideoModule;
import com.torlanix.data.model.layout.LayoutTemplateCodeAndData;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.data.model.layout.RecommendSalePageListReturnCode;
import com.torlanix.data.model.locationwizard.LocationWizardBeaconInfoRoot;
import com.torlanix.data.model.locationwizard.LocationWizardMemberInfoRoot;
import com.torlanix.data.model.login.LoginReturnCode;
import com.torlanix.data.model.login.LoginThirdPartyReturnCode;
import com.torlanix.data.model.login.ThirdPartyAuthInfoRoot;
import com.torlanix.data.model.login.VipMemberBenefitsModel;
import com.torlanix.data.model.memberzone.CrmMemberTierData;
import com.torlanix.data.model.memberzone.CrmShopMemberCard;
import com.torlanix.data.model.memberzone.PresentStatus;
import com.torlanix.data.model.memberzone.ShippingStatus;
import com.torlanix.data.model.memberzone.ThirdPartyTradeOrderRoot;
import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.data.model.memberzone.VipMemberItemData;
import com.torlanix.data.model.memberzone.VipMemberPostData;
import com.torlanix.data.model.memberzone.VipShopInfo;
import com.torlanix.data.model.newlbs.DONETLbsList;
import com.torlanix.data.model.newo2o.CityAreaListRoot;
import com.torlanix.data.model.newo2o.LocationListByCityRoot;
import com.torlanix.data.model.newo2o.LocationListRoot;
import com.torlanix.data.model.notify.EmailNotification;
import com.torlanix.data.model.notify.EmailNotificationData;
import com.torlanix.data.model.notify.NotifyProfileInputData;
import com.torlanix.data.model.notify.NotifyProfileReturnCode;
import com.torlanix.data.model.notify.NotifyRegister;
import com.torlanix.data.model.notify.UpdateEmailNotification;
import com.torlanix.data.model.openapp.AppNotificationData;
import com.torlanix.data.model.openapp.AppProfile;
import com.torlanix.data.model.php.PhpCouponList;
import com.torlanix.data.model.php.PhpCouponTakeStatus;
import com.torlanix.data.model.php.PhpCouponUseStatus;
import com.torlanix.data.model.promotion.FreeGiftSalePage;
import com.torlanix.data.model.promotion.PromotionDetail;
import com.torlanix.data.model.promotion.PromotionListReturnCode;
import com.torlanix.data.model.promotion.basket.Basket;
import com.torlanix.data.model.promotion.discount.PromotionDiscount;
import com.torlanix.data.model.promotion.v2.PromoteSalePage;
import com.torlanix.data.model.promotion.v2.PromotionV2Detail;
import com.torlanix.data.model.ranking.SaleRanking;
import com.torlanix.data.model.referee.LocationRefereeSetting;
import com.torlanix.data.model.referee.RefereeEmployeeList;
import com.torlanix.data.model.referee.RefereeInsert;
import com.torlanix.data.model.referee.RefereeLocationList;
import com.torlanix.data.model.reward.MemberRewardPointRoot;
import com.torlanix.data.model.reward.RewardPointDetailRoot;
import com.torlanix.data.model.reward.RewardPointRoot;
import com.torlanix.data.model.salepage.SalePageHotList;
import com.torlanix.data.model.salepage.SalePageListByIds;
import com.torlanix.data.model.salepage.SalePagePrice;
import com.torlanix.data.model.salepage.SalePageRealTimeDatum;
import com.torlanix.data.model.salepage.SellingQty;
import com.torlanix.data.model.salepage.SkuPostRawData;
import com.torlanix.data.model.salepagev2info.SalePageAdditionalInfo;
import com.torlanix.data.model.salepagev2info.SalePageV2Info;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.data.model.search.SearchTerm;
import com.torlanix.data.model.search.ShopCategoryListBySearch;
import com.torlanix.data.model.search.ShopHotKeywordList;
import com.torlanix.data.model.search.ShopPayTypeAndShippingTypeList;
import com.torlanix.data.model.search.ShopSalePageBySearch;
import com.torlanix.data.model.shopapp.ShopContractSetting;
import com.torlanix.data.model.shopapp.ShopStatus;
import com.torlanix.data.model.shopinfo.ShopIntroduction;
import com.torlanix.data.model.shopintroduction.ShopInformation;
import com.torlanix.data.model.shoppingcart.buyextra.BuyExtra;
import com.torlanix.data.model.shoppingcart.v4.LocationListForPickup;
import com.torlanix.data.model.shoppingcart.v4.ShopShipping;
import com.torlanix.data.model.trace.TraceSalePageList;
import com.torlanix.retrofit.apiservice.Api2Service;
import com.torlanix.retrofit.apiservice.CdnService;
import com.torlanix.retrofit.apiservice.ECouponService;
import com.torlanix.retrofit.apiservice.FacebookApiService;
import com.torlanix.retrofit.apiservice.LoginApiService;
import com.torlanix.retrofit.apiservice.TrackService;
import com.torlanix.retrofit.apiservice.WebApiService;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Query;

public class TorlaNixApiClient {
    /**
     * The service behind most methods here. It is null until initialize runs, and every later
     * initialize call replaces it.
     */
    private WebApiService webApiService;
    /**
     * Used only by the coupon methods returning PhpCouponList, PhpCouponTakeStatus or
     * PhpCouponUseStatus: fetchCouponList, fetchCouponDetail, takeCoupon, useCoupon,
     * fetchCouponSerialNumber and fetchMyCoupon.
     */
    private Api2Service api2Service;
    /**
     * Backs every e-coupon method, from the member coupon list through verification to the three
     * bind methods, and nothing else.
     */
    private ECouponService eCouponService;
    /**
     * The only service that can be swapped on its own after startup, through setCdnService; every
     * other field changes only through initialize.
     */
    private CdnService cdnService;
    /**
     * Used only by fetchFacebookToken, fetchFacebookData and fetchFacebookPhotos.
     */
    private FacebookApiService facebookApiService;
    /**
     * Backs the registration, verification, login and password methods. Most of them emit
     * LoginReturnCode or LoginThirdPartyReturnCode.
     */
    private LoginApiService loginApiService;
    /**
     * Read only by trackEvents.
     */
    private TrackService trackService;

    /**
     * Stays null until the first initialize call and is never reset afterwards, so one object
     * serves the whole process once it exists.
     */
    private static TorlaNixApiClient instance;

    /**
     * Private, so initialize is the only place an instance is created; its service fields stay
     * null until initialize assigns them.
     */
    private TorlaNixApiClient() {

    }

    /**
     * Calling this again keeps the same object but overwrites all seven service references,
     * including a CDN service installed earlier by setCdnService. No argument is null-checked, so
     * a null service fails only when a method that needs it runs. trackService is the fourth
     * parameter but is assigned last; the order of the assignments has no effect.
     */
    public static void initialize(WebApiService webApiService, Api2Service api2Service, ECouponService
            eCouponService, TrackService trackService, CdnService cdnService, FacebookApiService facebookApiService,
            LoginApiService loginApiService) {

        // The object is created only on the first call; later calls fall through and just refresh
        // the fields.
        if (instance == null) {
            instance = new TorlaNixApiClient();
        }

        instance.webApiService = webApiService;
        instance.api2Service = api2Service;
        instance.eCouponService = eCouponService;
        instance.cdnService = cdnService;
        instance.facebookApiService = facebookApiService;
        instance.loginApiService = loginApiService;
        instance.trackService = trackService;
    }

    /**
     * The private getters simply return the current field values. Static methods call them when
     * the request is created, so each call uses whatever service is stored at that moment.
     */
    private TrackService getTrackService() {
        return trackService;
    }

    private WebApiService getWebApiService() {
        return webApiService;
    }

    private Api2Service getApi2Service() {
        return api2Service;
    }

    private CdnService getCdnService() {
        return cdnService;
    }

    private ECouponService getECouponService() {
        return eCouponService;
    }

    private FacebookApiService getFacebookApiService() {
        return facebookApiService;
    }

    private LoginApiService getLoginApiService() {
        return loginApiService;
    }

    /**
     * Throws NullPointerException if initialize has not run, because instance is still null. Calls
     * made after the swap use the new service. Flowables returned before it were already built
     * from the old one and are not affected.
     */
    public static void setCdnService(CdnService cdnService) {
        instance.cdnService = cdnService;
    }

    /**
     * Takes no shop id; the request sends only what WebApiService itself adds.
     */
    public static Flowable<AppNotificationData> fetchAppNotification() {
        return instance.getWebApiService().getAppNotification()
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * shopId is passed through unchanged; this is the plain path from the shared instance to a
     * WebApiService call.
     */
    public static Flowable<AppProfile> fetchAppSettings(int shopId) {
        return instance.getWebApiService().getAppSettings(shopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    //shopping cart
    public static Flowable<String> fetchShoppingCart(int shopId, String cartSessionGuid) {
        // The cart comes back as a raw String, not a model object, so any parsing is up to the
        // caller.
        return instance.getWebApiService().getShoppingCart(shopId, cartSessionGuid)
                .compose(SchedulerTransformers.ioToMainThread());
    }


    /**
     * Served from CdnService rather than WebApiService, although it belongs to the shopping cart
     * group.
     */
    public static Flowable<BuyExtra> fetchBuyExtra(int shopId) {
        return instance.getCdnService().getBuyExtra(shopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * data goes to the service exactly as given; it is neither built, encoded nor checked here, so
     * the caller must supply the full serialized payload.
     */
    public static Flowable<ReturnCode> updateShoppingCartQty(String data) {
        return instance.getWebApiService().updateShoppingCartQty(data)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * Both ids are turned into decimal strings before the call, for example shopId 12 and
     * salePageId 3045 become "12" and "3045".
     */
    public static Flowable<String> insertTraceSalePageItem(int shopId, int salePageId) {
        return instance.getWebApiService().getTraceSalePageInsertItem(String.valueOf(shopId), String.valueOf(salePageId))
                .compose(SchedulerTransformers.ioToMainThread());
    }


    /**
     * All four ids are ints, so the compiler cannot catch a swap. The order skuId, salePageId,
     * shopId, bonusId must match the service signature exactly.
     */
    public static Flowable<String> removeShoppingCartItem(int skuId, int salePageId, int shopId, int bonusId) {
        return instance.getWebApiService().getShoppingCartRemoveItem(skuId, salePageId, shopId, bonusId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * shopId is turned into a String for the service, and the count also comes back as a String
     * rather than a number.
     */
    public static Flowable<String> fetchShoppingCartItemCount(int shopId) {
        return instance.getWebApiService().getShoppingCartItemCount(String.valueOf(shopId))
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * shoppingCartItemList and cartSessionGuid are forwarded in the same order, and the calculated
     * cart is emitted as a raw String.
     */
    public static Flowable<String> calculateShoppingCart(
            String shoppingCartItemList, String cartSessionGuid) {
        return instance.getWebApiService()
                .calculateShoppingCart(shoppingCartItemList, cartSessionGuid)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * The fully qualified return type names the same ReturnCode class that is imported above; it
     * is spelled out but is not a different type.
     */
    public static Flowable<com.torlanix.data.model.apiresponse.ReturnCode> requestPayProcess(
            String shoppingCartItemList) {
        return instance.getWebApiService().requestPayProcess(shoppingCartItemList)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    //================notification====================
    public static Flowable<ReturnCode> registerNotify(String udid, int shopId, String tokenId) {
        // The body is built and encrypted right here, when the method is called, not when the
        // Flowable is subscribed. An exception from Gson or the cipher is therefore thrown
        // straight to the caller instead of arriving as an onError event.
        NotifyRegister notifyRegister = new NotifyRegister();
        notifyRegister.UDID = udid;
        notifyRegister.ShopID = shopId;
        // The platform is always the literal "Android"; no argument can change it.
        notifyRegister.platformID = "Android";
        notifyRegister.token = tokenId;

        // Serialized with the shared ApiUrls.gson, so the JSON field names follow that instance's
        // configuration and the public field names of NotifyRegister.
        String register = ApiUrls.gson.toJson(notifyRegister);

        // The cipher comes from ApiUrls.getConfig() on every call. Only the encrypted string from
        // CipherData is sent; the plain JSON never leaves this method.
        CipherData test = ApiUrls.getConfig().aesCipher.encrypt(register);
        return instance.getWebApiService().getNotifyRegisterRequest(test.getEncryptedString())
                .compose(SchedulerTransformers.ioToMainThread());
    }


    /**
     * The old token goes first and the new one second; both are Strings, so reversing them would
     * still compile.
     */
    public static Flowable<ReturnCode> updateNotifyToken(String oldbeforeToken, String newAfterToken) {
        return instance.getWebApiService().getNotifyUpdateTokenRequest(oldbeforeToken, newAfterToken)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * Promotion lists are read from CdnService, while fetchPromotionDetail below reads details
     * from WebApiService.
     */
    public static Flowable<PromotionListReturnCode> fetchPromotionList(int shopId, int type) {
        return instance.getCdnService().getPromotionList(shopId, type)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * start and offset are boxed Integers, so callers may pass null, and it reaches the service
     * unchanged.
     */
    public static Flowable<PromotionDetail> fetchPromotionDetail(int promotionId, Integer start, Integer offset) {
        return instance.getWebApiService().getPromotionDetailList(promotionId, start, offset)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * The fourth service argument is always the empty string; callers cannot set it through this
     * method.
     */
    public static Flowable<LocationListForPickup> fetchPickupLocationList(int shopId, int skuId, int qty) {
        return instance.getWebApiService().getShoppingCartLocationList(shopId, skuId, qty, "")
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * isVerify is passed straight through; nothing here checks login state before the request.
     */
    public static Flowable<VipMemberDataRoot> fetchVipInfo(int shopId, boolean isVerify) {
        return instance.getWebApiService().getVipInfo(shopId, isVerify)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * top is passed through unchanged with no range check; any int, zero or negative included,
     * reaches the service.
     */
    public static Flowable<ShopHotKeywordList> fetchShopHotKeywords(int shopId, int top) {
        return instance.getWebApiService().getShopHotKeywordList(shopId, top)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * The parameter order matches the service: keyword first, then shopId. An empty input string
     * is still sent.
     */
    public static Flowable<ArrayList<SearchTerm>> fetchSearchTerms(String input, int shopId) {
        return instance.getWebApiService().getShopSalePageTermListByKeyword(input, shopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * io2ActivityId is forwarded as given, null included, next to shopId.
     */
    public static Flowable<ShopPayTypeAndShippingTypeList> fetchPayTypeAndShippingTypes(int shopId, String io2ActivityId) {
        return instance.getWebApiService().getShopPayTypeAndShippingTypeList(shopId, io2ActivityId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * All thirteen arguments are forwarded in the same order. Several adjacent ones are Strings
     * (shopCategoryId, minPrice, maxPrice, payTypes, shippingTypes), so reordering them compiles
     * silently but changes the query. Prices are Strings here, not numbers.
     */
    public static Flowable<ShopSalePageBySearch> searchSalePages(int shopId, String searchString, String orderBy, int startIndex, int pageSize, boolean displayScore,
                                                                 String shopCategoryId, String minPrice, String maxPrice, String payTypes, String shippingTypes,
                                                                 double scoreThreshold, boolean research) {
        return instance.getWebApiService().getShopSalePageBySearch(
                shopId, searchString, orderBy, startIndex, pageSize, displayScore, shopCategoryId, minPrice, maxPrice, payTypes,
                shippingTypes, scoreThreshold, research).compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * Takes the same filter values as searchSalePages, without ordering, paging, displayScore or
     * the category id, so both searches can run from one set of filter inputs.
     */
    public static Flowable<ShopCategoryListBySearch> searchCategories(int shopId, String searchString, String minPrice, String maxPrice, String payTypes,
                                                                      String shippingTypes, double scoreThreshold, boolean research) {
        return instance.getWebApiService().getShopCategoryListBySearch(
                shopId, searchString, minPrice, maxPrice, payTypes, shippingTypes, scoreThreshold, research)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * Served by CdnService. pageSize comes before pageStart both here and in the service call,
     * which is the reverse of the start-then-size order used elsewhere.
     */
    public static Flowable<PromotionDiscount> fetchPromotionDiscounts(int shopId, String identifier, int pageSize, int pageStart, String orderBy) {
        return instance.getCdnService().getShopPromotionDiscountList(shopId, identifier, pageSize, pageStart, orderBy)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * The V2 detail comes from CdnService and takes only the promotion id, unlike
     * fetchPromotionDetail, which pages through WebApiService.
     */
    public static Flowable<PromotionV2Detail> fetchPromotionDetailV2(int promotionId) {
        return instance.getCdnService().getPromotionDetailV2(promotionId)
                .compose(SchedulerTransformers.ioToMainThread());
    }
    /**
     * All five parameters are ints, including orderby and sort, so only their position tells them
     * apart.
     */
    public static Flowable<PromoteSalePage> fetchPromoteSalePages(int salePageId, int pageStart, int pageSize, int orderby, int sort) {
        return instance.getCdnService().getPromoteSalePageList(salePageId, pageStart, pageSize, orderby, sort)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * Both identifier and activityId are Strings passed in that order.
     */
    public static Flowable<Basket> fetchBasketAfterCalculate(String identifier, String activityId) {
        return instance.getWebApiService().getBasketListAfterCalculate(identifier, activityId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * skuId and bonusId are longs here but ints in removeShoppingCartItem, so callers moving ids
     * between the two must narrow them.
     */
    public static Flowable<ReturnCode> addToShoppingCart(int shopId, long skuId, long bonusId, int qty) {
        return instance.getWebApiService().getAddToShoppingCart(shopId, skuId, bonusId, qty)
                .compose(SchedulerTransformers.ioToMainThread());
    }
    
    /**
     * Returns every home layout template for the shop from CdnService as one ArrayList.
     */
    public static Flowable<ArrayList<LayoutTemplateCodeAndData>> fetchHomeLayoutTemplates(int shopId) {
        return instance.getCdnService().getShopAllHomeLayoutTemplate(shopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * The list of client modules is flattened into indexed form keys, because the service takes a
     * flat String map plus the shop id.
     */
    public static Flowable<ArrayList<InfoModuleItemOfficial>> fetchInfoModuleOfficial(InfoModuleOfficialValues infoModuleValues) {
        // A LinkedHashMap keeps the keys in insertion order, so the parameters come out grouped by
        // index: all three keys for index 0, then index 1, and so on.
        Map<String, String> valueMap = new LinkedHashMap<>();
        // infoModuleClients must not be null. If it is empty, the loop does nothing and the
        // request is still sent with only shopId and an empty map.
        int length = infoModuleValues.infoModuleClients.size();
        for(int i = 0; i < length; i++){
            InfoModuleClientOfficial infoModuleClientOfficial = infoModuleValues.infoModuleClients.get(i);
            // With two clients, the map gets six entries: infos[0].InfoModuleId,
            // infos[0].InfoModuleType, infos[0].Order, then the same three keys for infos[1].
            valueMap.put("infos[" + i + "].InfoModuleId", infoModuleClientOfficial.InfoModuleId);
            valueMap.put("infos[" + i + "].InfoModuleType", infoModuleClientOfficial.InfoModuleType);
            // Order is converted with String.valueOf, while InfoModuleId and InfoModuleType are
            // stored as they are, which means they are already Strings.
            valueMap.put("infos[" + i + "].Order", String.valueOf(infoModuleClientOfficial.Order));
        }
        return instance.getCdnService().getInfoModuleOfficial(infoModuleValues.shopId, valueMap)
                .compose(SchedulerTransformers.ioToMainThread());
    }
    
    /**
     * cacheMinutes is a String, not a number, and is forwarded unchanged with topCount.
     */
    public static Flowable<SaleRanking> fetchHotSaleRanking(int shopId, int topCount, String cacheMinutes) {
        return instance.getWebApiService().getHotSaleRanking(shopId, topCount, cacheMinutes)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * The request values are flattened into a String map. For example, cidList [5, 9], maxCount
     * 20, orderby "Sales" and startIndex 0 give cidList[0]=5, cidList[1]=9, maxCount=20,
     * orderBy=sales, startIndex=0.
     */
    public static Flowable<RecommendSalePageListReturnCode> fetchRecommendSalePages(RecommendSalePageListValue info) {
        Map<String, String> valueMap = new LinkedHashMap<>();
        // Each id is turned into text with toString, so a null entry in cidList throws
        // NullPointerException before any request is made.
        for (int i = 0; i < info.cidList.size(); i++) {
            valueMap.put("cidList[" + i + "]", info.cidList.get(i).toString());
        }
        valueMap.put("maxCount", String.valueOf(info.maxCount));
        // orderby is lowercased before it is sent, so "Sales" and "sales" give the same query. A
        // null orderby throws here.
        valueMap.put("orderBy", String.valueOf(info.orderby.toLowerCase()));
        valueMap.put("startIndex", String.valueOf(info.startIndex));

        // shopId travels as a separate argument and is not part of the map.
        return instance.getCdnService().getRecommendSalePageList(info.shopId, valueMap)
                .compose(SchedulerTransformers.ioToMainThread());

    }

    /**
     * The template code gets a fixed prefix: "Default" becomes "MobileHome_Default", and a null
     * code becomes "MobileHome_null".
     */
    public static Flowable<ArrayList<LayoutTemplateData>> fetchLayoutTemplateData(int shopId, String templateCode) {
        String assignTemplateName = "MobileHome_" + templateCode;
        return instance.getCdnService().getLayoutTemplateData(shopId, assignTemplateName)
                .compose(SchedulerTransformers.ioToMainThread());
    }
    
    /**
     * startIndex and startIndex2 are separate ints forwarded in their own positions, with orderBy
     * and dt between and after them.
     */
    public static Flowable<SalePageListReturnCode> fetchSalePagesByCategory(int shopId, int cId, int startIndex, String orderBy, int startIndex2, boolean dt) {
        return instance.getCdnService().getSalePageListByShopCategory(shopId, cId, startIndex, orderBy, startIndex2, dt)
                .compose(SchedulerTransformers.ioToMainThread());

    }

    /**
     * Reads recommendations for the shop from WebApiService, using shopId alone.
     */
    public static Flowable<InfoModuleRecommandation> fetchInfoModuleRecommendation(int shopId) {
        return instance.getWebApiService().getInfoModuleRecommandation(shopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * The third argument is always the literal "client_credentials", the OAuth grant type for an
     * app token, so only id and secret vary.
     */
    public static Flowable<FBLogin> fetchFacebookToken(String id, String secret) {
        return instance.getFacebookApiService().getFBToken(id, secret, "client_credentials")
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * The parameters arrive as token then id, but are passed to getFBData as id then token. Keep
     * this swap if either signature changes.
     */
    public static Flowable<FBContainer> fetchFacebookData(String token, String id) {
        return instance.getFacebookApiService().getFBData(id, token)
                .compose(SchedulerTransformers.ioToMainThread());
    }


    /**
     * Photos come back as a raw String, with id and path passed in order.
     */
    public static Flowable<String> fetchFacebookPhotos(String id, String path) {
        return instance.getFacebookApiService().getFBPhotos(id, path)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<ShopShipping> fetchShopShipping(int shopId, String ShippingConfigId) {
        return instance.getWebApiService().getShopCategoryListBySearch(shopId, ShippingConfigId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * The city and area list is keyed only by shopId.
     */
    public static Flowable<CityAreaListRoot> fetchCityAreaList(int shopId) {
        return instance.getWebApiService().getCityAreaList(shopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * latitude comes before longitude here, the reverse of fetchLbsList. Both are boxed Doubles,
     * so null can be passed through.
     */
    public static Flowable<LocationListRoot> fetchLocationList(int shopId, Double latitude, Double longitude) {
        return instance.getWebApiService().getLocationList(shopId, latitude, longitude)
                .compose(SchedulerTransformers.ioToMainThread());
    }


    /**
     * Four ints are passed in the order shopId, country, city, id, so a swap still compiles.
     */
    public static Flowable<LocationListByCityRoot> fetchLocationListByArea(int shopId, int country, int city, int id) {
        return instance.getWebApiService().getLocationListByArea(shopId, country, city, id)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * Same country and city inputs as fetchLocationListByArea, without the fourth id.
     */
    public static Flowable<LocationListByCityRoot> fetchOverseaLocationList(int shopId, int country, int city) {
        return instance.getWebApiService().getOverseaLocationList(shopId, country, city)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * The fourth int is passed to getLocationListByCity as given.
     */
    public static Flowable<LocationListByCityRoot> fetchLocationListByCity(int shopId, int country, int city, int i) {
        return instance.getWebApiService().getLocationListByCity(shopId, country, city, i)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * The shop introduction comes from CdnService.
     */
    public static Flowable<ShopIntroduction> fetchShopIntroduction(int shopId) {
        return instance.getCdnService().getShopIntroduction(shopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * sTokenID is the only input; the profile data comes back wrapped in NotifyProfileReturnCode.
     */
    public static Flowable<NotifyProfileReturnCode> fetchAppProfileData(String sTokenID) {
        return instance.getWebApiService().getAllAppPhshProfileDataV2(sTokenID)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * Only the push profile list from the fetched NotifyProfileReturnCode is sent back, wrapped in
     * a new NotifyProfileInputData; every other field of the response is dropped.
     */
    public static Flowable<ReturnCode> updateAppProfileData(NotifyProfileReturnCode notifyProfile) {
        NotifyProfileInputData notifyProfileInputData = new NotifyProfileInputData();
        // notifyProfile and its Data must both be non-null, or this line throws. The assignment
        // reuses the same list object instead of copying it.
        notifyProfileInputData.appPushProfileDataEntites = notifyProfile.Data.APPPushProfileList;
        return instance.getWebApiService().setAPPPushProfileDataV2(notifyProfileInputData)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * The platform string is built from the OS type, so "9" becomes "Android_9". st and et are
     * passed through as Strings.
     */
    public static Flowable<Announcement> fetchAnnouncements(int shopId, String st, String et, String phoneOsType) {
        String annPlatformType = "Android_" + phoneOsType;
        return instance.getCdnService().getAppAnnouncementList(shopId, st, et, annPlatformType)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * shopId and identifier are both forwarded; the enabled state comes back in ShopStatus.
     */
    public static Flowable<ShopStatus> checkAppEnabled(int shopId, String identifier) {
        return instance.getWebApiService().checkAppIsEnable(shopId, identifier)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * The trace count is emitted as an Integer.
     */
    public static Flowable<Integer> fetchTraceSalePageCount(int shopId) {
        return instance.getWebApiService().traceSalePageList(shopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * The activity list is fetched by shopId from WebApiService.
     */
    public static Flowable<ActivityList> fetchActivityList(int shopId) {
        return instance.getWebApiService().getActivityList(shopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * The category list comes from CdnService, not from the search path used by searchCategories.
     */
    public static Flowable<ShopCategoryList> fetchShopCategoryList(int shopId) {
        return instance.getCdnService().getShopCategoryList(shopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * The referee profile setting is read by shopId alone.
     */
    public static Flowable<LocationRefereeSetting> fetchRefereeSetting(int shopId) {
        return instance.getWebApiService().getAppRefereeProfile(shopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * Served by Api2Service, like the other PhpCoupon methods.
     */
    public static Flowable<PhpCouponList> fetchCouponList(int shopId) {
        return instance.getApi2Service().couponList(shopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * Only salePageId is needed; no shop id is sent from here.
     */
    public static Flowable<SalePageRealTimeDatum> fetchSalePageRealTimeData(int salePageId) {
        return instance.getWebApiService().getSalePageRealTimeData(salePageId)
                .compose(SchedulerTransformers.ioToMainThread());

    }

    /**
     * Served by CdnService, with the arguments in the order salePageId, sort, shopId.
     */
    public static Flowable<SalePageHotList> fetchSalePageHotList(int salePageId, String sort, int shopId) {
        return instance.getCdnService().getSalePageHotListByShopCategoryId(salePageId, sort, shopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * The ids are joined into one comma-separated string: [12, 7, 30] becomes "12,7,30", and an
     * empty list becomes "", which is still sent. A null list throws.
     */
    public static Flowable<SalePageListByIds> fetchSalePagesByIds(ArrayList<Integer> idArr) {
        String ids = joinIds(idArr);
        return instance.getWebApiService().getSalepageDataByIds(ids)
                .compose(SchedulerTransformers.ioToMainThread());

    }

    /**
     * Reward point detail is keyed by shopId alone.
     */
    public static Flowable<RewardPointDetailRoot> fetchRewardPointDetail(int shopId) {
        return instance.getWebApiService().getRewardPointDetail(shopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * Member reward points are fetched the same way as the detail above, through a separate
     * service call.
     */
    public static Flowable<MemberRewardPointRoot> fetchMemberRewardPoint(int shopId) {
        return instance.getWebApiService().getMemberRewardPoint(shopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }


    /**
     * cellphone, facebookId and ShopId are forwarded in that order.
     */
    public static Flowable<LoginReturnCode> registerFacebookMember(String cellphone, String facebookId, int ShopId) {
        return instance.getLoginApiService().createFacebookMemberRegisterRequest(cellphone, facebookId, ShopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * Registers with only a phone number and shop id; the later verify-code steps supply the rest.
     */
    public static Flowable<LoginReturnCode> registerTorlaNixMember(String cellPhone, int ShopId) {

        return instance.getLoginApiService().createTorlaNixMemberRegisterRequest(cellPhone, ShopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }


    /**
     * Checks the registration state by Facebook id within one shop.
     */
    public static Flowable<LoginReturnCode> fetchFacebookRegisterStatus(String facebookId, int shopId) {
        return instance.getLoginApiService().getFacebookMemberRegisterStatus(facebookId, shopId)
                .compose(SchedulerTransformers.ioToMainThread());

    }

    /**
     * The same check keyed by phone number instead of Facebook id.
     */
    public static Flowable<LoginReturnCode> fetchTorlaNixRegisterStatus(String cellPhone, int shopId) {
        return instance.getLoginApiService().getTorlaNixMemberRegisterStatus(cellPhone, shopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }


    public static Flowable<LoginReturnCode> loginFacebookMember(@Query("token") String facebookId, @Query("shopId") int shopId, @Query("source") String source, @Query("device") String device, @Query("appVer") String appVer) {
        // The value named facebookId is the first argument of loginFacebookMember; the other four
        // follow in the same order.
        return instance.getLoginApiService().loginFacebookMember(facebookId, shopId, source, device, appVer)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * Sends no arguments from here and emits the raw String response.
     */
    public static Flowable<String> mergeMemberFavorites() {
        return instance.getWebApiService().mergeMemberFavorites()
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * Named as the list fetch but calls WebApiService.getDataList with shopId.
     */
    public static Flowable<TraceSalePageList> fetchTraceSalePageList(int shopId) {
        return instance.getWebApiService().getDataList(shopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<LoginThirdPartyReturnCode> getThirdpartyMemberRegisterStatus(@Query("loginId") String loginId, @Query("password") String password, @Query("shopId") int shopId) {
        // loginId, password and shopId go to the service in the same order they arrive.
        return instance.getLoginApiService().getThirdpartyMemberRegisterStatus(loginId, password, shopId)
                .compose(SchedulerTransformers.ioToMainThread());

    }

    public static Flowable<ReturnCode> createThirdpartyMemberRegisterRequest(@Query("authSessionToken") String authSessionToken, @Query("cellPhone") String cellPhone, @Query("shopId") int shopId) {
        // Emits plain ReturnCode, unlike most login methods, which emit LoginReturnCode.
        return instance.getLoginApiService().createThirdpartyMemberRegisterRequest(authSessionToken, cellPhone, shopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }


    public static Flowable<LoginReturnCode> requestTorlaNixPasswordReset(String cellphonePhone, int shopId) {
        // Starts the reset by phone and shop id; finishTorlaNixPasswordReset completes it with the
        // code.
        return instance.getLoginApiService().createTorlaNixMemberResetPasswordRequest(cellphonePhone, shopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * The arguments are reordered here: password is declared before shopId but is passed after it
     * to loginTorlaNixMember. Keep that order if you change either signature.
     */
    public static Flowable<LoginReturnCode> loginTorlaNixMember(@Query("cellPhone") String cellPhone, @Query("password") String password, @Query("shopId") int shopId, @Query("source") String appToken, @Query("device") String appDevice, @Query("appVer") String version) {
        // appToken is sent in the source position, appDevice as device and version as appVer,
        // matching the annotation names on the parameters.
        return instance.getLoginApiService().loginTorlaNixMember(cellPhone, shopId, password, appToken, appDevice, version)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<LoginReturnCode> fetchPhoneDialVerifyStatus(String cellPhone) {
        // Takes only the phone number and sends no shop id.
        return instance.getLoginApiService().getPhoneDialVerifyStatus(cellPhone)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<ThirdPartyAuthInfoRoot> fetchThirdpartyAuthInfo(int shopId, String pagetType) {
        // pagetType is forwarded as given next to shopId.
        return instance.getLoginApiService().getShopThirdpartyAuthInfo(shopId, pagetType)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<VipMemberBenefitsModel> fetchVipMemberBenefits(int shopId) {
        // Member benefits are fetched from WebApiService, not from LoginApiService.
        return instance.getWebApiService().getVipMemberBenefits(shopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<LoginThirdPartyReturnCode> fetchThirdpartyRegisterStatus(int shopId, String thirdPartyId) {

        // Unlike getThirdpartyMemberRegisterStatus, this takes a third-party id instead of a login
        // and password, and shopId comes first.
        return instance.getLoginApiService().getThirdpartyMemberRegisterStatusWithToken(shopId, thirdPartyId)
                .compose(SchedulerTransformers.ioToMainThread());

    }

    public static Flowable<LoginReturnCode> loginThirdpartyMember(String token, int shopId, String source, String device, String appVer) {
        // The token-based login takes the same source, device and appVer trio as the other login
        // methods.
        return instance.getLoginApiService().loginThirdpartyMember(token, shopId, source, device, appVer)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<LoginReturnCode> resendVerifyCode(String cellPhone, int shopId, String memberEmail, String sendWay) {
        // sendWay and memberEmail are passed through; how the code is sent again is decided by the
        // service.
        return instance.getLoginApiService().resendVerifyCode(cellPhone, shopId, memberEmail, sendWay)
                .compose(SchedulerTransformers.ioToMainThread());
    }


    public static Flowable<LoginReturnCode> confirmFacebookVerifyCode(String cellPhone, int shopId, String facebookId, String smsCode, String eMail, String memberName, String password) {

        // Seven arguments ending with password. The phone-dial variant below takes the same first
        // six and no password.
        return instance.getLoginApiService().confirmFacebookMemberVerifyCode(cellPhone, shopId,
                facebookId, smsCode, eMail, memberName, password).compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<LoginReturnCode> confirmFacebookPhoneDialVerify(String cellPhone, int shopId, String facebookId, String smsCode, String eMail, String memberName) {
        // The same inputs as confirmFacebookVerifyCode without the password.
        return instance.getLoginApiService().confirmFacebookMemberPhoneDialVerify(cellPhone, shopId, facebookId,
                smsCode, eMail, memberName).compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<LoginReturnCode> confirmTorlaNixVerifyCode(String cellPhone, int shopId, String smsCode, String password) {
        // Phone, shop, code and password, in that order.
        return instance.getLoginApiService().confirmTorlaNixMemberVerifyCode(cellPhone, shopId, smsCode, password)
                .compose(SchedulerTransformers.ioToMainThread());
    }


    public static Flowable<LoginReturnCode> confirmTorlaNixPhoneDialVerify(String cellPhone, int shopId, String smsCode) {
        // The password-free counterpart of confirmTorlaNixVerifyCode.
        return instance.getLoginApiService().confirmTorlaNixMemberPhoneDialVerify(cellPhone, shopId, smsCode)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<LoginReturnCode> confirmThirdpartyVerifyCode(String cellPhone, int shopId, String thirdPartyId, String smsCode, String eMail, String memberName, String password) {
        // Mirrors confirmFacebookVerifyCode, with thirdPartyId in place of facebookId.
        return instance.getLoginApiService().confirmThirdpartyMemberVerifyCode(cellPhone, shopId, thirdPartyId,
                smsCode, eMail, memberName, password)
                .compose(SchedulerTransformers.ioToMainThread());
    }


    public static Flowable<LoginReturnCode> confirmThirdpartyPhoneDialVerify(String cellPhone, int shopId, String thirdPartyId, String smsCode, String eMail, String memberName) {
        // Mirrors confirmFacebookPhoneDialVerify, with thirdPartyId in place of facebookId.
        return instance.getLoginApiService().confirmThirdpartyMemberPhoneDialVerify(cellPhone, shopId, thirdPartyId,
                smsCode, eMail, memberName)
                .compose(SchedulerTransformers.ioToMainThread());

    }

    public static Flowable<LoginReturnCode> finishTorlaNixPasswordReset(String cellPhone, int shopId, String smsCode, String newPwd, String newPwdConfirm, String token) {
        // newPwd and newPwdConfirm are both forwarded; nothing here checks that they match. token
        // comes last.
        return instance.getLoginApiService().finishTorlaNixMemberResetPassword(cellPhone, shopId, smsCode,
                newPwd, newPwdConfirm, token).compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<LoginReturnCode> finishTorlaNixRegister(String cellPhone, int shopId, String smsCode, String memberEmail, String memberName, String password) {
        // Completes registration with the SMS code and profile fields; all Strings after shopId,
        // so order matters.
        return instance.getLoginApiService().finishTorlaNixMemberRegister(cellPhone, shopId, smsCode, memberEmail,
                memberName, password).compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<RefereeEmployeeList> fetchRefereeEmployeeList(int shopId, int cityCode) {
        // cityCode narrows the employee list within the shop.
        return instance.getWebApiService().getLocationEmployeeList(shopId, cityCode)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<RefereeInsert> insertReferee(String cellphone, int shopId, int vipId, Integer employeeId, boolean isCoverage) {
        // employeeId is a boxed Integer, so null can be sent; isCoverage is passed unchanged.
        return instance.getWebApiService().insertAppReferee(cellphone, shopId, vipId, employeeId, isCoverage)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<ECouponMemberList> fetchMemberECouponList(int shopId) {
        // Member e-coupons come from ECouponService, keyed by shopId.
        return instance.getECouponService().getMemberECouponList(shopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<ECouponVerify> verifyECoupon(int shopId, int couponid, String password) {
        // The coupon password goes as the third argument after shopId and coupon id.
        return instance.getECouponService().setECouponVerify(shopId, couponid, password)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<ECouponIncludeDetail> getECouponDetail(@Query("id") int eCouponId) {
        // The only lookup here that needs just the e-coupon id.
        return instance.getECouponService().getECouponDetail(eCouponId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<ECouponStatusList> fetchMemberECouponStatusList(String cellPhone, String password) {
        // This e-coupon call is keyed by phone and password instead of shopId.
        return instance.getECouponService().getMemberECouponStatusList(cellPhone, password)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<ReturnCode> bindMemberECouponById(int eCouponId, String loginId) {
        // Binds by id for a login id and emits a plain ReturnCode.
        return instance.getECouponService().setMemberECouponByECouponId(eCouponId, loginId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<ReturnCode> bindMemberFirstDownloadECoupon(int eCouponId, String loginId) {
        // The same inputs as bindMemberECouponById, sent to the first-download variant.
        return instance.getECouponService().setMemberFirstDownloadECouponByECouponId(eCouponId, loginId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<LocationWizardMemberInfoRoot> fetchMemberInfo() {
        // No arguments; member info is returned as LocationWizardMemberInfoRoot.
        return instance.getWebApiService().getMemberInfo()
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<LocationWizardBeaconInfoRoot> addLocationMember(String cellPhone, String gender, String email,
                                                                           String name, String birthday, String address,
                                                                           int shopId, int locationId) {
        // Eight arguments are forwarded in order. Six are Strings, so gender, email, name,
        // birthday and address must stay in this order; birthday is sent unchecked.
        return instance.getWebApiService().addLocationMemberRequest(cellPhone,  gender,  email, name, birthday,
                 address, shopId, locationId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<ActivityDetail> fetchActivityDetail(int shopId, int activityId) {
        // shopId first, then activityId.
        return instance.getWebApiService().getActivityDetail(shopId, activityId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<String> deleteItem(int itemId, int salepageId) {
        // The service result is emitted as a raw String.
        return instance.getWebApiService().deleteItem(itemId, salepageId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<InfoModuleArticleDetail> fetchArticleDetail(int articleId) {
        // The article, album and video detail methods each take one id and call their own
        // endpoint.
        return instance.getWebApiService().getArticleDetail(articleId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<InfoModuleAlbumDetail> fetchAlbumDetail(int albumId) {
        return instance.getWebApiService().getAlbumDetail(albumId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<InfoModuleVideoDetail> fetchVideoDetail(int videoId) {
        return instance.getWebApiService().getVideoDetail(videoId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<ReturnCode> bindShopLocationVipMember(VipMemberPostData postData) {

        return instance.getWebApiService().bindingShopLocationVIPMember(postData)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<PhpCouponList> fetchCouponDetail(int couponId) {
        // Detail comes back as PhpCouponList, the same type as the list call.
        return instance.getApi2Service().couponDetail(couponId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<PhpCouponTakeStatus> takeCoupon(int couponId) {
        // Only the coupon id is sent.
        return instance.getApi2Service().takeCoupon(couponId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<PhpCouponUseStatus> useCoupon(int couponId,Double Longitude,Double Latitude) {
        // Longitude is passed before Latitude; both are boxed Doubles and may be null.
        return instance.getApi2Service().useCoupon(couponId,Longitude,Latitude)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<ReturnCode> bindMemberECouponByCode(int couponId, String cellPhone, String cardCode) {
        // couponId, cellPhone and cardCode are forwarded in that order.
        return instance.getECouponService().setMemberECouponByCode(couponId, cellPhone, cardCode)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<VipMemberItemData> fetchVipMemberItem(int shopId, long memberId, int isShowCartItem, String shopLocationInfo) {
        // The fifth service argument is always true; isShowCartItem is an int, not a boolean.
        return instance.getWebApiService().getVIPMemberItem(shopId, memberId, isShowCartItem, shopLocationInfo,true)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<ThirdPartyTradeOrderRoot> fetchThirdPartyTradesOrderConfiguration(int shopId){
        // Third-party trade order configuration for the shop.
        return instance.getWebApiService().getThirdPartyTradesOrderConfiguration(shopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<PresentStatus> fetchNonVipOpenCardPresentStatus(int shopId, String offlineShowWindowGuid) {
        // Uses an offline show window guid instead of shop location info.
        return instance.getWebApiService().getNonVIPOpenCardPresentStatus(shopId, offlineShowWindowGuid)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<PresentStatus> fetchOpenCardPresentStatus(int shopId, String shopLocationInfo) {
        // The open-card and birthday present checks take the same two inputs and differ only by
        // endpoint.
        return instance.getWebApiService().getOpenCardPresentStatus(shopId, shopLocationInfo)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<PresentStatus> fetchBirthdayPresentStatus(int shopId, String shopLocationInfo) {
        return instance.getWebApiService().getBirthdayPresentStatus(shopId, shopLocationInfo)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<LoginReturnCode> changeTorlaNixPassword(String cellPhone, String changePassword, int shopId) {
        // The new password is the second argument, between cellPhone and shopId.
        return instance.getLoginApiService().changeTorlaNixMemberPassword(cellPhone, changePassword, shopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<VipShopInfo> fetchVipShopInfo(int shopId) {
        // VIP shop info is keyed by shopId.
        return instance.getWebApiService().getVipShopInfo(shopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<ReturnCode> registerVipMember(VipMemberPostData postData) {
        // Sends the same VipMemberPostData type as bindShopLocationVipMember and
        // insertOrUpdateVipMember.
        return instance.getWebApiService().registerVIPMember(postData)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<ReturnCode> insertOrUpdateVipMember(VipMemberPostData postData) {
        return instance.getWebApiService().insertOrUpdateVIPMember(postData)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<ArticleModule> fetchArticleList(int shopId, int categoryId, int startIndex) {
        // The article, album and video list methods share the parameters shopId, categoryId and
        // startIndex.
        return instance.getWebApiService().getArticleList(shopId, categoryId, startIndex)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<AlbumModule> fetchAlbumList(int shopId, int categoryId, int startIndex) {
        return instance.getWebApiService().getAlbumList(shopId, categoryId, startIndex)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<VideoModule> fetchVideoList(int shopId, int categoryId, int startIndex) {
        return instance.getWebApiService().getVideoList(shopId, categoryId, startIndex)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<RefereeLocationList> fetchRefereeLocationList(int shopId) {
        // Referee locations for the shop.
        return instance.getWebApiService().getAppRefereeLocationList(shopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<FreeGiftSalePage> fetchGiftSalePage(int salePageId) {
        // Gift status for one sale page.
        return instance.getWebApiService().getIsGiftSalePage(salePageId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<SalePagePrice> fetchSalePagePrice(int salePageId) {
        // Price for one sale page id.
        return instance.getWebApiService().getSalePagePrice(salePageId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<ArrayList<SellingQty>> fetchSellingQty(ArrayList<Integer> salePageIdArray) {
        // The ids are joined as in fetchSalePagesByIds, but sent inside a SkuPostRawData body, so
        // [3, 8] is posted as "3,8".
        String ids = joinIds(salePageIdArray);
        SkuPostRawData postRawData = new SkuPostRawData(ids);
        return instance.getWebApiService().getSellingQtyListNew(postRawData)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<DONETLbsList> fetchLbsList(int s_id, Double longitude, Double latitude) {
        // longitude comes before latitude here, the reverse of fetchLocationList.
        return instance.getWebApiService().getLbsList(s_id, longitude, latitude)
                .compose(SchedulerTransformers.ioToMainThread());

    }


    public static Flowable<ECouponListResponse> fetchECouponList(int shopId) {
        // The full e-coupon list for the shop.
        return instance.getECouponService().getECouponList(shopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<ECouponShopECouponList> fetchECouponListWithoutCode(int shopId) {
        // The variant of fetchECouponList that returns ECouponShopECouponList.
        return instance.getECouponService().getECouponListWithoutCode(shopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<RewardPointRoot> fetchRewardPointList(int shopId) {
        // The reward point list, as opposed to the detail and member calls above.
        return instance.getWebApiService().getRewardPointList(shopId)
                .compose(SchedulerTransformers.ioToMainThread());

    }


    public static Flowable<ArrayList<NotifyMessage>> fetchFrontendList(int pageSize, int startIndex, int QueryRange) {
        // pageSize, startIndex and QueryRange are forwarded in that order.
        return instance.getWebApiService().getFrontendList(pageSize, startIndex, QueryRange)
                .compose(SchedulerTransformers.ioToMainThread());

    }


    public static Flowable<PhpCouponUseStatus> fetchCouponSerialNumber(int couponId) {
        // Emits PhpCouponUseStatus, the same type as useCoupon.
        return instance.getApi2Service().getCouponSerialNumber(couponId)
                .compose(SchedulerTransformers.ioToMainThread());
    }


    public static Flowable<PhpCouponList> fetchMyCoupon(int memberId) {
        // Keyed by memberId instead of shopId.
        return instance.getApi2Service().getMyCoupon(memberId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<CrmMemberTierData> fetchCrmMemberTier(int shopId) {
        // CRM tier data by shop.
        return instance.getWebApiService().getCrmMemberTier(shopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<CrmShopMemberCard> fetchCrmShopMemberCard(int shopId) {
        // The CRM member card info by shop.
        return instance.getWebApiService().getCrmShopMemberCardInfo(shopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<ShopContractSetting> fetchShopContractSetting(int shopId) {
        // Read from CdnService.
        return instance.getCdnService().getShopContractSetting(shopId)
                .compose(SchedulerTransformers.ioToMainThread());

    }


    public static Flowable<EmailNotification> fetchEmailNotificationSetting(int shopId) {
        // The setting is read for the shop; updateEmailNotificationSetting below writes it.
        return instance.getWebApiService().getEmailNotificationSetting(shopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }


    public static Flowable<UpdateEmailNotification> updateEmailNotificationSetting(int shopId, EmailNotificationData emailNotificationToken) {
        // The EmailNotificationData is forwarded whole, together with shopId.
        return instance.getWebApiService().updateEmailNotificationSetting(shopId, emailNotificationToken)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<ShopInformation> fetchShopInformation(int shopId, String pageType) {
        // pageType is forwarded next to shopId.
        return instance.getWebApiService().getShopInformation(shopId, pageType)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<String> trackEvents(Map<String, String> event) {
        // The event map is forwarded unchanged to TrackService, and the reply is a raw String.
        return instance.getTrackService().collect(event)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    //==============utils==================================
    private static String joinIds(List<Integer> idArr) {
        // NOTE: pattern uses escaped brackets [ and ]
        return idArr.toString().replaceAll("[\\s\\[\\]]", "");
    }


    public static Flowable<PromotionDiscount> fetchListForCrmMemberTier(int shopId, int number) {
        // number is passed through with shopId; the result type is PromotionDiscount.
        return instance.getWebApiService().getListForCrmMemberTier(shopId, number)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    /**
     * Flowable.zip pairs the nth item from each of the two CDN calls. One SalePageWrapper is
     * emitted only after both sources have produced an item. An error from either one ends the
     * zipped stream, and the zipped stream completes as soon as either source completes without a
     * partner item.
     */
    public static Flowable<SalePageWrapper> fetchSalePageWrapper(int shopId, int salePageId) {
        return Flowable.zip(
                instance.getCdnService().getSalePageV2Info(shopId, salePageId),
                instance.getCdnService().getSalePageAdditionalInfo(shopId, salePageId),
                new BiFunction<SalePageV2Info, SalePageAdditionalInfo, SalePageWrapper>() {
                    // apply runs once for each matched pair and takes no other state.
                    @Override
                    public SalePageWrapper apply(
                            @NonNull SalePageV2Info v2Info, @NonNull SalePageAdditionalInfo additionalInfo) throws Exception {
                        // Each wrapper holds exactly one V2 info object and one additional-info
                        // object from the same zip step.
                        return new SalePageWrapper(v2Info, additionalInfo);
                    }
                })
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<SalePageV2Info> fetchSalePageV2Info(int shopId, int salePageId) {
        // Fetches only the V2 info, without the additional info that fetchSalePageWrapper adds.
        return instance.getCdnService().getSalePageV2Info(shopId, salePageId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<ShippingStatus> fetchShippingStatus(int shopId) {
        // Shipping status for the current user in the shop.
        return instance.getWebApiService().getShippingStatusForUser(shopId)
                .compose(SchedulerTransformers.ioToMainThread());
    }

    public static Flowable<ReturnCode> checkLoginMemberStatus() {
        // No arguments; the member status comes back as ReturnCode.
        return instance.getWebApiService().checkLoginMemberStatus()
                .compose(SchedulerTransformers.ioToMainThread());
    }
}
