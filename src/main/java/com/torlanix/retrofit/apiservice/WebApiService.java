/*
 * Declares the shop web API as Retrofit POST calls, each returning a Flowable that makes one HTTP
 * request per subscription and emits the decoded reply once. The calls cover app setup, cart and
 * checkout, search, sale pages, store locations, VIP membership, rewards, content modules and
 * notification settings. Most put scalars in the query and send an empty body; a few post a model
 * or caller-built text as the body. A non-2xx status reaches the subscriber as an error, not as an
 * item.
 */
package com.torlanix.retrofit.apiservice;

import com.torlanix.data.model.NotifyMessage;
import com.torlanix.data.model.activity.ActivityDetail;
import com.torlanix.data.model.activity.ActivityList;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.infomodule.InfoModuleRecommandation;
import com.torlanix.data.model.infomodule.albumdetailv2.InfoModuleAlbumDetail;
import com.torlanix.data.model.infomodule.albumlist.AlbumModule;
import com.torlanix.data.model.infomodule.articledetailv2.InfoModuleArticleDetail;
import com.torlanix.data.model.infomodule.articlelist.ArticleModule;
import com.torlanix.data.model.infomodule.videodetailv2.InfoModuleVideoDetail;
import com.torlanix.data.model.infomodule.videolist.VideoModule;
import com.torlanix.data.model.locationwizard.LocationWizardBeaconInfoRoot;
import com.torlanix.data.model.locationwizard.LocationWizardMemberInfoRoot;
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
import com.torlanix.data.model.notify.UpdateEmailNotification;
import com.torlanix.data.model.openapp.AppNotificationData;
import com.torlanix.data.model.openapp.AppProfile;
import com.torlanix.data.model.promotion.FreeGiftSalePage;
import com.torlanix.data.model.promotion.PromotionDetail;
import com.torlanix.data.model.promotion.basket.Basket;
import com.torlanix.data.model.promotion.discount.PromotionDiscount;
import com.torlanix.data.model.ranking.SaleRanking;
import com.torlanix.data.model.referee.LocationRefereeSetting;
import com.torlanix.data.model.referee.RefereeEmployeeList;
import com.torlanix.data.model.referee.RefereeInsert;
import com.torlanix.data.model.referee.RefereeLocationList;
import com.torlanix.data.model.reward.MemberRewardPointRoot;
import com.torlanix.data.model.reward.RewardPointDetailRoot;
import com.torlanix.data.model.reward.RewardPointRoot;
import com.torlanix.data.model.salepage.SalePageListByIds;
import com.torlanix.data.model.salepage.SalePagePrice;
import com.torlanix.data.model.salepage.SalePageRealTimeDatum;
import com.torlanix.data.model.salepage.SellingQty;
import com.torlanix.data.model.salepage.SkuPostRawData;
import com.torlanix.data.model.search.SearchTerm;
import com.torlanix.data.model.search.ShopCategoryListBySearch;
import com.torlanix.data.model.search.ShopHotKeywordList;
import com.torlanix.data.model.search.ShopPayTypeAndShippingTypeList;
import com.torlanix.data.model.search.ShopSalePageBySearch;
import com.torlanix.data.model.shopapp.ShopStatus;
import com.torlanix.data.model.shopintroduction.ShopInformation;
import com.torlanix.data.model.shoppingcart.v4.LocationListForPickup;
import com.torlanix.data.model.shoppingcart.v4.ShopShipping;
import com.torlanix.data.model.trace.TraceSalePageList;

import java.util.ArrayList;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The shop's web API, on the API host (ShopConfig.apiServerHostName).
 * <p>
 * Path scheme: every method is {@code POST /webapi/<Java method name>}, for example
 * getShoppingCart is {@code POST /webapi/getShoppingCart}. The one overload,
 * getShopCategoryListBySearch(shopId, shippingConfigId), has its own path
 * {@code /webapi/getShopShipping}. Scalar arguments travel as query parameters with the names
 * given below (a null boxed value leaves its parameter out). A {@code @Body} model is sent as
 * JSON; a {@code @Body} String is sent as it is, as text/plain. Responses are JSON, except the
 * {@code Flowable<String>} ones, which are handed over as raw text.
 */
public interface WebApiService {

    /**
     * There are no parameters, so this is a bare POST; Retrofit still sends an empty request body
     * because the method requires one.
     */
    @POST("webapi/getAppNotification")
    Flowable<AppNotificationData> getAppNotification();

    /**
     * shopId is a primitive int, so it is always in the query, 0 included, and cannot be dropped
     * by passing null.
     */
    @POST("webapi/getAppSettings")
    Flowable<AppProfile> getAppSettings(@Query("shopId") int shopId);

    /**
     * The cart comes back as unparsed text; a null cartSessionGuid drops that parameter, while
     * shopId is always sent.
     */
    @POST("webapi/getShoppingCart")
    Flowable<String> getShoppingCart(
            @Query("shopId") int shopId,
            @Query("cartSessionGuid") String cartSessionGuid
    );

    /** The body is the JSON of the changed cart items, built by the caller. */
    @POST("webapi/updateShoppingCartQty")
    Flowable<ReturnCode> updateShoppingCartQty(@Body String data);

    /**
     * Both ids are Strings here, unlike the int ids elsewhere, so the caller formats them and a
     * null drops either one.
     */
    @POST("webapi/getTraceSalePageInsertItem")
    Flowable<String> getTraceSalePageInsertItem(
            @Query("salePageId") String salePageId,
            @Query("shopId") String shopId
    );

    /**
     * All four keys are primitive, so every request carries all of them, zeros included.
     */
    @POST("webapi/getShoppingCartRemoveItem")
    Flowable<String> getShoppingCartRemoveItem(
            @Query("shopId") int shopId,
            @Query("salePageId") int salePageId,
            @Query("skuId") int skuId,
            @Query("salePageGroupSeq") int salePageGroupSeq
    );

    /**
     * shopId is a String here, unlike the int shopId of the other cart calls; the reply is raw
     * text for the caller to convert.
     */
    @POST("webapi/getShoppingCartItemCount")
    Flowable<String> getShoppingCartItemCount(@Query("shopId") String shopId);

    /** The body is the cart item list JSON, built by the caller. */
    @POST("webapi/calculateShoppingCart")
    Flowable<String> calculateShoppingCart(
            @Body String shoppingCartItemList,
            @Query("cartSessionGuid") String cartSessionGuid
    );

    /** The body is the checkout JSON, built by the caller. */
    @POST("webapi/requestPayProcess")
    Flowable<ReturnCode> requestPayProcess(@Body String shoppingCartItemList);

    /** The body is the AES-encrypted, Base64-encoded registration JSON (see AesCipher). */
    @POST("webapi/getNotifyRegisterRequest")
    Flowable<ReturnCode> getNotifyRegisterRequest(@Body String data);

    /**
     * Both tokens ride in the query string, so each is URL-encoded; a null token is left out
     * rather than sent empty.
     */
    @POST("webapi/getNotifyUpdateTokenRequest")
    Flowable<ReturnCode> getNotifyUpdateTokenRequest(
            @Query("oldToken") String oldToken,
            @Query("newToken") String newToken
    );

    /**
     * Example: (12, null, null) sends only promotionId=12, while (12, 0, 20) also adds
     * startIndex=0 and maxCount=20.
     */
    @POST("webapi/getPromotionDetailList")
    Flowable<PromotionDetail> getPromotionDetailList(
            @Query("promotionId") int promotionId,
            @Query("startIndex") Integer startIndex,
            @Query("maxCount") Integer maxCount
    );

    /**
     * Unlike getPromotionDetailList, the paging values here are primitive and always sent; only a
     * null keyword can be left out.
     */
    @POST("webapi/getShoppingCartLocationList")
    Flowable<LocationListForPickup> getShoppingCartLocationList(
            @Query("shopId") int shopId,
            @Query("startIndex") int startIndex,
            @Query("maxCount") int maxCount,
            @Query("keyword") String keyword
    );

    /**
     * isVerify is sent as the text true or false, and both parameters are always present.
     */
    @POST("webapi/getVipInfo")
    Flowable<VipMemberDataRoot> getVipInfo(
            @Query("shopId") int shopId,
            @Query("isVerify") boolean isVerify
    );

    /**
     * top is passed as given with no range check here, so 0 or a negative value reaches the server
     * unchanged.
     */
    @POST("webapi/getShopHotKeywordList")
    Flowable<ShopHotKeywordList> getShopHotKeywordList(
            @Query("shopId") int shopId,
            @Query("top") int top
    );

    /**
     * The reply is a JSON array decoded into an ArrayList, which works because Retrofit hands the
     * converter the full generic type from this signature.
     */
    @POST("webapi/getShopSalePageTermListByKeyword")
    Flowable<ArrayList<SearchTerm>> getShopSalePageTermListByKeyword(
            @Query("keyword") String keyword,
            @Query("shopId") int shopId
    );

    /**
     * shopId is always sent; a null o2oActivityId omits that parameter.
     */
    @POST("webapi/getShopPayTypeAndShippingTypeList")
    Flowable<ShopPayTypeAndShippingTypeList> getShopPayTypeAndShippingTypeList(
            @Query("shopId") int shopId,
            @Query("o2oActivityId") String o2oActivityId
    );

    /**
     * Java matches the thirteen arguments by position, so neighbouring Strings such as minPrice
     * and maxPrice, or payTypes and shippingTypes, swap silently if passed in the wrong order;
     * scoreThreshold goes as its decimal text, for example 0.5 as 0.5.
     */
    @POST("webapi/getShopSalePageBySearch")
    Flowable<ShopSalePageBySearch> getShopSalePageBySearch(
            @Query("shopId") int shopId,
            @Query("keyword") String keyword,
            @Query("orderBy") String orderBy,
            @Query("startIndex") int startIndex,
            @Query("pageSize") int pageSize,
            @Query("isDisplayScore") boolean isDisplayScore,
            @Query("shopCategoryId") String shopCategoryId,
            @Query("minPrice") String minPrice,
            @Query("maxPrice") String maxPrice,
            @Query("payTypes") String payTypes,
            @Query("shippingTypes") String shippingTypes,
            @Query("scoreThreshold") double scoreThreshold,
            @Query("isResearch") boolean isResearch
    );

    /**
     * Takes the same filter values as getShopSalePageBySearch, minus ordering, paging and
     * category, so one set of filters can drive both calls.
     */
    @POST("webapi/getShopCategoryListBySearch")
    Flowable<ShopCategoryListBySearch> getShopCategoryListBySearch(
            @Query("shopId") int shopId,
            @Query("keyword") String keyword,
            @Query("minPrice") String minPrice,
            @Query("maxPrice") String maxPrice,
            @Query("payTypes") String payTypes,
            @Query("shippingTypes") String shippingTypes,
            @Query("scoreThreshold") double scoreThreshold,
            @Query("isResearch") boolean isResearch
    );

    /** The shop's shipping settings; an overload of the search above, so it has its own path. */
    @POST("webapi/getShopShipping")
    Flowable<ShopShipping> getShopCategoryListBySearch(
            @Query("shopId") int shopId,
            @Query("shippingConfigId") String shippingConfigId
    );

    /**
     * Both keys are Strings, and a null drops either one from the query.
     */
    @POST("webapi/getBasketListAfterCalculate")
    Flowable<Basket> getBasketListAfterCalculate(
            @Query("identifier") String identifier,
            @Query("activityId") String activityId
    );

    /**
     * salePageId and skuId are long here while the other cart calls use int, so ids above
     * 2147483647 fit only this call.
     */
    @POST("webapi/getAddToShoppingCart")
    Flowable<ReturnCode> getAddToShoppingCart(
            @Query("shopId") int shopId,
            @Query("salePageId") long salePageId,
            @Query("skuId") long skuId,
            @Query("qty") int qty
    );

    /**
     * period is passed through as text with no check here; topCount is always sent.
     */
    @POST("webapi/getHotSaleRanking")
    Flowable<SaleRanking> getHotSaleRanking(
            @Query("shopId") int shopId,
            @Query("topCount") int topCount,
            @Query("period") String period
    );

    /**
     * Only shopId is sent, in the query; the body stays empty.
     */
    @POST("webapi/getInfoModuleRecommandation")
    Flowable<InfoModuleRecommandation> getInfoModuleRecommandation(@Query("shopId") int shopId);

    /**
     * Each subscription repeats the request, so a caller that needs the list in several places has
     * to keep the first result.
     */
    @POST("webapi/getCityAreaList")
    Flowable<CityAreaListRoot> getCityAreaList(@Query("shopId") int shopId);

    /**
     * latitude and longitude are boxed: passing null for both sends only shopId, and with one null
     * only the other coordinate is sent.
     */
    @POST("webapi/getLocationList")
    Flowable<LocationListRoot> getLocationList(
            @Query("shopId") int shopId,
            @Query("latitude") Double latitude,
            @Query("longitude") Double longitude
    );

    /**
     * This takes the same paging pair as getLocationListByCity and returns the same reply type,
     * with areaId in place of cityId.
     */
    @POST("webapi/getLocationListByArea")
    Flowable<LocationListByCityRoot> getLocationListByArea(
            @Query("shopId") int shopId,
            @Query("areaId") int areaId,
            @Query("startIndex") int startIndex,
            @Query("maxCount") int maxCount
    );

    /**
     * Same paging and reply type as the area and city lists, but with no region key.
     */
    @POST("webapi/getOverseaLocationList")
    Flowable<LocationListByCityRoot> getOverseaLocationList(
            @Query("shopId") int shopId,
            @Query("startIndex") int startIndex,
            @Query("maxCount") int maxCount
    );

    /**
     * cityId, startIndex and maxCount are all primitive, so every request carries them.
     */
    @POST("webapi/getLocationListByCity")
    Flowable<LocationListByCityRoot> getLocationListByCity(
            @Query("shopId") int shopId,
            @Query("cityId") int cityId,
            @Query("startIndex") int startIndex,
            @Query("maxCount") int maxCount
    );

    /**
     * tokenId is the only parameter; a null value sends the request with no query at all.
     */
    @POST("webapi/getAllAppPhshProfileDataV2")
    Flowable<NotifyProfileReturnCode> getAllAppPhshProfileDataV2(@Query("tokenId") String tokenId);

    /**
     * The model is serialized into the request body, and the URL carries no query.
     */
    @POST("webapi/setAPPPushProfileDataV2")
    Flowable<ReturnCode> setAPPPushProfileDataV2(@Body NotifyProfileInputData inputData);

    /**
     * Both values go in the query; a null identifier is left out rather than sent empty.
     */
    @POST("webapi/checkAppIsEnable")
    Flowable<ShopStatus> checkAppIsEnable(
            @Query("shopId") int shopId,
            @Query("identifier") String identifier
    );

    /** The body is a bare JSON number: the count of traced sale pages. */
    @POST("webapi/traceSalePageList")
    Flowable<Integer> traceSalePageList(@Query("shopId") int shopId);

    /**
     * Only shopId is sent; the list arrives as one ActivityList object.
     */
    @POST("webapi/getActivityList")
    Flowable<ActivityList> getActivityList(@Query("shopId") int shopId);

    /**
     * Only shopId is sent, and the reply is decoded as a LocationRefereeSetting.
     */
    @POST("webapi/getAppRefereeProfile")
    Flowable<LocationRefereeSetting> getAppRefereeProfile(@Query("shopId") int shopId);

    /**
     * Keyed on salePageId alone, with no shopId.
     */
    @POST("webapi/getSalePageRealTimeData")
    Flowable<SalePageRealTimeDatum> getSalePageRealTimeData(@Query("salePageId") int salePageId);

    /** ids is a comma-separated list, for example "1,2,3". */
    @POST("webapi/getSalepageDataByIds")
    Flowable<SalePageListByIds> getSalepageDataByIds(@Query("ids") String ids);

    /**
     * Keyed on activityId alone, with no shopId, so the caller must already hold the activity id.
     */
    @POST("webapi/getRewardPointDetail")
    Flowable<RewardPointDetailRoot> getRewardPointDetail(@Query("activityId") int activityId);

    /**
     * Takes the same single activityId as getRewardPointDetail but decodes a different reply
     * model.
     */
    @POST("webapi/getMemberRewardPoint")
    Flowable<MemberRewardPointRoot> getMemberRewardPoint(@Query("activityId") int activityId);

    /**
     * There are no parameters at all, and the reply stays unparsed text.
     */
    @POST("webapi/mergeMemberFavorites")
    Flowable<String> mergeMemberFavorites();

    /**
     * Only shopId is sent; the reply is decoded as a TraceSalePageList.
     */
    @POST("webapi/getDataList")
    Flowable<TraceSalePageList> getDataList(@Query("shopId") int shopId);

    /**
     * Only shopId is sent; the reply is decoded as a VipMemberBenefitsModel.
     */
    @POST("webapi/getVipMemberBenefits")
    Flowable<VipMemberBenefitsModel> getVipMemberBenefits(@Query("shopId") int shopId);

    /**
     * cityCode is an int, so a code with a leading zero cannot be sent with that zero.
     */
    @POST("webapi/getLocationEmployeeList")
    Flowable<RefereeEmployeeList> getLocationEmployeeList(
            @Query("shopId") int shopId,
            @Query("cityCode") int cityCode
    );

    /**
     * employeeId is boxed, so null leaves it out, while isCoverage is always sent as true or
     * false.
     */
    @POST("webapi/insertAppReferee")
    Flowable<RefereeInsert> insertAppReferee(
            @Query("cellPhone") String cellPhone,
            @Query("shopId") int shopId,
            @Query("vipId") int vipId,
            @Query("employeeId") Integer employeeId,
            @Query("isCoverage") boolean isCoverage
    );

    /**
     * There are no parameters, so the request is an empty POST.
     */
    @POST("webapi/getMemberInfo")
    Flowable<LocationWizardMemberInfoRoot> getMemberInfo();

    /** Reports a paired beacon; action is "BindMember" or "CouponRedeem". */
    @POST("webapi/addLocationMemberRequest")
    Flowable<LocationWizardBeaconInfoRoot> addLocationMemberRequest(
            @Query("uuid") String uuid,
            @Query("major") String major,
            @Query("minor") String minor,
            @Query("locationId") String locationId,
            @Query("memberId") String memberId,
            @Query("action") String action,
            @Query("couponId") int couponId,
            @Query("userCouponId") int userCouponId
    );

    /**
     * activityId comes before shopId here, the reverse of most calls; both are ints, so a swapped
     * call still compiles and asks for the wrong ids.
     */
    @POST("webapi/getActivityDetail")
    Flowable<ActivityDetail> getActivityDetail(
            @Query("activityId") int activityId,
            @Query("shopId") int shopId
    );

    /**
     * salePageId precedes shopId and both are ints, so a swapped call still compiles; the reply is
     * raw text.
     */
    @POST("webapi/deleteItem")
    Flowable<String> deleteItem(
            @Query("salePageId") int salePageId,
            @Query("shopId") int shopId
    );

    /**
     * Looks up the article by its id alone, with no shopId.
     */
    @POST("webapi/getArticleDetail")
    Flowable<InfoModuleArticleDetail> getArticleDetail(@Query("articleId") int articleId);

    /**
     * Looks up the album by its id alone, with no shopId.
     */
    @POST("webapi/getAlbumDetail")
    Flowable<InfoModuleAlbumDetail> getAlbumDetail(@Query("albumId") int albumId);

    /**
     * Looks up the video by its id alone, with no shopId.
     */
    @POST("webapi/getVideoDetail")
    Flowable<InfoModuleVideoDetail> getVideoDetail(@Query("videoId") int videoId);

    /**
     * Sends the VipMemberPostData as the body; registerVIPMember and insertOrUpdateVIPMember post
     * the same model type to their own paths.
     */
    @POST("webapi/bindingShopLocationVIPMember")
    Flowable<ReturnCode> bindingShopLocationVIPMember(@Body VipMemberPostData postData);

    /**
     * memberCardId is long while the other ids are int; a null appVer is omitted, but isNewVersion
     * is always sent.
     */
    @POST("webapi/getVIPMemberItem")
    Flowable<VipMemberItemData> getVIPMemberItem(
            @Query("shopId") int shopId,
            @Query("memberCardId") long memberCardId,
            @Query("categoryId") int categoryId,
            @Query("appVer") String appVer,
            @Query("isNewVersion") boolean isNewVersion
    );

    /**
     * Only shopId is sent; the reply is decoded as a ThirdPartyTradeOrderRoot.
     */
    @POST("webapi/getThirdPartyTradesOrderConfiguration")
    Flowable<ThirdPartyTradeOrderRoot> getThirdPartyTradesOrderConfiguration(@Query("shopId") int shopId);

    /**
     * Shares PresentStatus with the two calls below, but this one is keyed on
     * offlineShowWindowGuid instead of shopLocationInfo.
     */
    @POST("webapi/getNonVIPOpenCardPresentStatus")
    Flowable<PresentStatus> getNonVIPOpenCardPresentStatus(
            @Query("shopId") int shopId,
            @Query("offlineShowWindowGuid") String offlineShowWindowGuid
    );

    /**
     * Same parameters and reply type as getBirthdayPresentStatus; only the path differs.
     */
    @POST("webapi/getOpenCardPresentStatus")
    Flowable<PresentStatus> getOpenCardPresentStatus(
            @Query("shopId") int shopId,
            @Query("shopLocationInfo") String shopLocationInfo
    );

    /**
     * shopLocationInfo is passed through as text; a null value omits it.
     */
    @POST("webapi/getBirthdayPresentStatus")
    Flowable<PresentStatus> getBirthdayPresentStatus(
            @Query("shopId") int shopId,
            @Query("shopLocationInfo") String shopLocationInfo
    );

    /**
     * Only shopId is sent; the reply is decoded as a VipShopInfo.
     */
    @POST("webapi/getVipShopInfo")
    Flowable<VipShopInfo> getVipShopInfo(@Query("shopId") int shopId);

    /**
     * The body is the same VipMemberPostData model as the binding and insert-or-update calls.
     */
    @POST("webapi/registerVIPMember")
    Flowable<ReturnCode> registerVIPMember(@Body VipMemberPostData postData);

    /**
     * Same body model as registerVIPMember, posted to a different path.
     */
    @POST("webapi/insertOrUpdateVIPMember")
    Flowable<ReturnCode> insertOrUpdateVIPMember(@Body VipMemberPostData postData);

    /**
     * Takes the same shopId, startIndex and maxCount triple as the album and video lists.
     */
    @POST("webapi/getArticleList")
    Flowable<ArticleModule> getArticleList(
            @Query("shopId") int shopId,
            @Query("startIndex") int startIndex,
            @Query("maxCount") int maxCount
    );

    /**
     * Paged like getArticleList, with all three values always sent.
     */
    @POST("webapi/getAlbumList")
    Flowable<AlbumModule> getAlbumList(
            @Query("shopId") int shopId,
            @Query("startIndex") int startIndex,
            @Query("maxCount") int maxCount
    );

    /**
     * Paged like getArticleList, with all three values always sent.
     */
    @POST("webapi/getVideoList")
    Flowable<VideoModule> getVideoList(
            @Query("shopId") int shopId,
            @Query("startIndex") int startIndex,
            @Query("maxCount") int maxCount
    );

    /**
     * Only shopId is sent; the reply is decoded as a RefereeLocationList.
     */
    @POST("webapi/getAppRefereeLocationList")
    Flowable<RefereeLocationList> getAppRefereeLocationList(@Query("shopId") int shopId);

    /**
     * Keyed on salePageId alone, with no shopId.
     */
    @POST("webapi/getIsGiftSalePage")
    Flowable<FreeGiftSalePage> getIsGiftSalePage(@Query("salePageId") int salePageId);

    /**
     * Keyed on salePageId alone, with no shopId.
     */
    @POST("webapi/getSalePagePrice")
    Flowable<SalePagePrice> getSalePagePrice(@Query("salePageId") int salePageId);

    /**
     * The SKU data goes as the serialized body, and the reply is an array decoded straight into an
     * ArrayList.
     */
    @POST("webapi/getSellingQtyListNew")
    Flowable<ArrayList<SellingQty>> getSellingQtyListNew(@Body SkuPostRawData postRawData);

    /**
     * longitude comes before latitude here, the reverse of getLocationList; both are Double, so a
     * swap compiles and sends the coordinates the wrong way round.
     */
    @POST("webapi/getLbsList")
    Flowable<DONETLbsList> getLbsList(
            @Query("shopId") int shopId,
            @Query("longitude") Double longitude,
            @Query("latitude") Double latitude
    );

    /**
     * Only shopId is sent; the reply is decoded as a RewardPointRoot.
     */
    @POST("webapi/getRewardPointList")
    Flowable<RewardPointRoot> getRewardPointList(@Query("shopId") int shopId);

    /**
     * The reply is an array decoded straight into an ArrayList of NotifyMessage; all three paging
     * values are always sent.
     */
    @POST("webapi/getFrontendList")
    Flowable<ArrayList<NotifyMessage>> getFrontendList(
            @Query("shopId") int shopId,
            @Query("startIndex") int startIndex,
            @Query("maxCount") int maxCount
    );

    /**
     * Only shopId is sent; the reply is decoded as CrmMemberTierData.
     */
    @POST("webapi/getCrmMemberTier")
    Flowable<CrmMemberTierData> getCrmMemberTier(@Query("shopId") int shopId);

    /**
     * Only shopId is sent; the reply is decoded as a CrmShopMemberCard.
     */
    @POST("webapi/getCrmShopMemberCardInfo")
    Flowable<CrmShopMemberCard> getCrmShopMemberCardInfo(@Query("shopId") int shopId);

    /**
     * This is the read side of updateEmailNotificationSetting, keyed on shopId alone.
     */
    @POST("webapi/getEmailNotificationSetting")
    Flowable<EmailNotification> getEmailNotificationSetting(@Query("shopId") int shopId);

    /**
     * Mixes query and body: shopId goes in the URL while the EmailNotificationData model is
     * serialized as the request body.
     */
    @POST("webapi/updateEmailNotificationSetting")
    Flowable<UpdateEmailNotification> updateEmailNotificationSetting(
            @Query("shopId") int shopId,
            @Body EmailNotificationData data
    );

    /**
     * pageType is free text passed through unchecked; a null value leaves it out.
     */
    @POST("webapi/getShopInformation")
    Flowable<ShopInformation> getShopInformation(
            @Query("shopId") int shopId,
            @Query("pageType") String pageType
    );

    /**
     * number is primitive, so it is always sent, 0 included.
     */
    @POST("webapi/getListForCrmMemberTier")
    Flowable<PromotionDiscount> getListForCrmMemberTier(
            @Query("shopId") int shopId,
            @Query("number") int number
    );

    /**
     * Only shopId is sent; the reply is decoded as a ShippingStatus.
     */
    @POST("webapi/getShippingStatusForUser")
    Flowable<ShippingStatus> getShippingStatusForUser(@Query("shopId") int shopId);

    /**
     * An empty POST with no parameters, whose reply is decoded as a ReturnCode.
     */
    @POST("webapi/checkLoginMemberStatus")
    Flowable<ReturnCode> checkLoginMemberStatus();
}
