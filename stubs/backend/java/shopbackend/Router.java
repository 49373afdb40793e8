/*
 * Sends each request of a MockWebServer proxy to a handler that answers it from one shared Store.
 * The constructor builds the handler objects around that Store and maps each lower-cased path to a
 * method reference, so the mixed-case paths it registers still match. dispatch answers CONNECT by
 * upgrading the socket to TLS. It wraps every other request in a Req and handles it while holding
 * the Store's lock, so concurrent calls do not interleave. route looks for an exact path first,
 * then falls back by prefix or pattern to login, Graph, picture and page handlers. No match gives
 * 404, and a thrown exception gives 500, both with an "API0009" envelope.
 */
package shopbackend;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * Stand-in for the shop's backend: the dispatcher of the proxy. CONNECT opens the TLS tunnel to
 * any host; every request inside a tunnel is routed by its path (lower case, no trailing slash):
 * /webapi/... (web API), /cdn/... (CDN), /api2/... (store coupons), /webapi/ecoupon/...
 * (e-coupons), /webapi/authv3/... (login), /track/collect, /vX.Y/... (Facebook Graph),
 * /images/... and other picture files (pictures) and /Pay... (payment pages); any other GET is a
 * plain web page.
 */
final class Router extends Dispatcher {

    /** One call of the stand-in. */
    interface Handler {
        MockResponse handle(Req r) throws Exception;
    }

    private final Store store;
    private final MockWebServer server;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Login login;
    private final Content content;
    private final Pages pages;

    Router(Store store, MockWebServer server) {
        this.store = store;
        this.server = server;
        Catalog catalog = new Catalog(store);
        Checkout checkout = new Checkout(store);
        Promotions promotions = new Promotions(store, catalog);
        Members members = new Members(store);
        Places places = new Places(store);
        Coupons coupons = new Coupons(store);
        login = new Login(store);
        content = new Content(store);
        pages = new Pages(store, checkout);

        // WebApiService: POST /webapi/<method>
        web("getAppNotification", content::pushServiceStatus);
        web("getAppSettings", catalog::appSettings);
        web("getShoppingCart", checkout::get);
        web("updateShoppingCartQty", checkout::updateQty);
        web("getTraceSalePageInsertItem", members::addFavorite);
        web("getShoppingCartRemoveItem", checkout::remove);
        web("getShoppingCartItemCount", checkout::count);
        web("calculateShoppingCart", checkout::calculate);
        web("requestPayProcess", checkout::checkout);
        web("getNotifyRegisterRequest", content::registerDevice);
        web("getNotifyUpdateTokenRequest", content::updatePushToken);
        web("getPromotionDetailList", promotions::detailV1);
        web("getShoppingCartLocationList", checkout::pickupStores);
        web("getVipInfo", members::vipInfo);
        web("getShopHotKeywordList", catalog::hotKeywords);
        web("getShopSalePageTermListByKeyword", catalog::searchTerms);
        web("getShopPayTypeAndShippingTypeList", catalog::payAndShippingTypes);
        web("getShopSalePageBySearch", catalog::search);
        web("getShopCategoryListBySearch", catalog::searchCategories);
        web("getShopShipping", checkout::shopShipping);
        web("getBasketListAfterCalculate", checkout::basket);
        web("getAddToShoppingCart", checkout::add);
        web("getHotSaleRanking", catalog::hotSaleRanking);
        web("getInfoModuleRecommandation", content::recommendations);
        web("getCityAreaList", places::cityAreas);
        web("getLocationList", places::nearby);
        web("getLocationListByArea", places::byArea);
        web("getOverseaLocationList", places::oversea);
        web("getLocationListByCity", places::byCity);
        web("getAllAppPhshProfileDataV2", content::pushProfile);
        web("setAPPPushProfileDataV2", content::savePushProfile);
        web("checkAppIsEnable", catalog::appEnabled);
        web("traceSalePageList", members::favoriteCount);
        web("getActivityList", promotions::activities);
        web("getAppRefereeProfile", places::refereeSetting);
        web("getSalePageRealTimeData", catalog::realTime);
        web("getSalepageDataByIds", catalog::byIds);
        web("getRewardPointDetail", places::rewardActivity);
        web("getMemberRewardPoint", places::memberPoints);
        web("mergeMemberFavorites", members::mergeFavorites);
        web("getDataList", members::favorites);
        web("getVipMemberBenefits", members::benefits);
        web("getLocationEmployeeList", places::refereeEmployees);
        web("insertAppReferee", places::setReferee);
        web("getMemberInfo", members::memberInfo);
        web("addLocationMemberRequest", places::beacon);
        web("getActivityDetail", promotions::activity);
        web("deleteItem", members::removeFavorite);
        web("getArticleDetail", content::article);
        web("getAlbumDetail", content::album);
        web("getVideoDetail", content::video);
        web("bindingShopLocationVIPMember", members::bindStoreCard);
        web("getVIPMemberItem", members::formItems);
        web("getThirdPartyTradesOrderConfiguration", members::thirdPartyTrade);
        web("getNonVIPOpenCardPresentStatus", members::nonVipOpenCardPresent);
        web("getOpenCardPresentStatus", members::openCardPresent);
        web("getBirthdayPresentStatus", members::birthdayPresent);
        web("getVipShopInfo", members::vipShopInfo);
        web("registerVIPMember", members::register);
        web("insertOrUpdateVIPMember", members::update);
        web("getArticleList", content::articles);
        web("getAlbumList", content::albums);
        web("getVideoList", content::videos);
        web("getAppRefereeLocationList", places::refereeStores);
        web("getIsGiftSalePage", catalog::giftSalePage);
        web("getSalePagePrice", catalog::price);
        web("getSellingQtyListNew", catalog::sellingQty);
        web("getLbsList", places::geofences);
        web("getRewardPointList", places::rewardActivities);
        web("getFrontendList", content::messages);
        web("getCrmMemberTier", members::tier);
        web("getCrmShopMemberCardInfo", members::cards);
        web("getEmailNotificationSetting", members::emailSettings);
        web("updateEmailNotificationSetting", members::updateEmailSettings);
        web("getShopInformation", catalog::shopInformation);
        web("getListForCrmMemberTier", promotions::forMemberTier);
        web("getShippingStatusForUser", members::shippingStatus);
        web("checkLoginMemberStatus", members::loginStatus);

        // CdnService: GET /cdn/<method>
        cdn("getBuyExtra", checkout::buyExtra);
        cdn("getPromotionList", promotions::byCategory);
        cdn("getShopPromotionDiscountList", promotions::discountList);
        cdn("getPromotionDetailV2", promotions::detailV2);
        cdn("getPromoteSalePageList", promotions::salePagesV2);
        cdn("getShopAllHomeLayoutTemplate", catalog::homeTemplates);
        cdn("getInfoModuleOfficial", content::official);
        cdn("getRecommendSalePageList", catalog::recommendSalePages);
        cdn("getLayoutTemplateData", catalog::templateData);
        cdn("getSalePageListByShopCategory", catalog::salePagesByCategory);
        cdn("getShopIntroduction", catalog::shopIntroduction);
        cdn("getAppAnnouncementList", catalog::announcements);
        cdn("getShopCategoryList", catalog::categoryTree);
        cdn("getSalePageHotListByShopCategoryId", catalog::hotList);
        cdn("getShopContractSetting", catalog::contractSetting);
        cdn("getSalePageV2Info", catalog::salePageV2);
        cdn("getSalePageAdditionalInfo", catalog::salePageAdditional);

        // Api2Service: POST /api2/<method>
        route("/api2/couponList", coupons::storeCoupons);
        route("/api2/couponDetail", coupons::storeCouponDetail);
        route("/api2/takeCoupon", coupons::take);
        route("/api2/useCoupon", coupons::use);
        route("/api2/getCouponSerialNumber", coupons::serialNumber);
        route("/api2/getMyCoupon", coupons::myStoreCoupons);

        // ECouponService
        route("/WebApi/ECoupon/GetECouponDetail", coupons::eCouponDetail);
        route("/Webapi/ECoupon/GetList", coupons::eCouponList);
        route("/Webapi/ECoupon/GetECouponListWithoutCode", coupons::eCouponsWithoutCode);
        route("/WebApi/ECoupon/GetMemberECouponList", coupons::memberECoupons);
        route("/WebApi/ECoupon/GetMemberECouponListByUsingDateTime", coupons::memberECouponsByUsingTime);
        route("/Webapi/ECoupon/GetMemberECouponStatusList", coupons::memberStatus);
        route("/WebAPI/ECoupon/Verify", coupons::verify);
        route("/WebApi/ECoupon/SetMemberECouponByCode", coupons::collectByCode);
        route("/WebApi/ECoupon/SetMemberECouponByECouponId", coupons::collect);
        route("/WebApi/ECoupon/SetMemberFirstDownloadECouponByECouponId", coupons::collectFirstDownload);

        // TrackService and the web pages
        route("/track/collect", content::track);
        route("/Pay", pages::pay);
        route("/Pay/Finish", pages::finish);
    }

    private void web(String method, Handler handler) {
        route("/webapi/" + method, handler);
    }

    private void cdn(String method, Handler handler) {
        route("/cdn/" + method, handler);
    }

    private void route(String path, Handler handler) {
        routes.put(path.toLowerCase(java.util.Locale.ROOT), handler);
    }

    /** Every connection starts as a CONNECT that must turn into TLS. */
    @Override
    public MockResponse peek() {
        return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        // the server keeps every request it gets; this one reads none of them back
        try {
            while (server.takeRequest(0, TimeUnit.MILLISECONDS) != null) {
                // drop
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if ("CONNECT".equals(request.getMethod())) {
            return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
        }
        Req r = new Req(request);
        synchronized (store) {
            try {
                MockResponse response = route(r);
                if (response != null) {
                    return response;
                }
                return Json.send(Json.envelope("API0009", null, "The stand-in has no " + r.method + " " + r.path))
                        .setResponseCode(404);
            } catch (Exception e) {
                e.printStackTrace();
                return Json.send(Json.envelope("API0009", null, "Stand-in error: " + e)).setResponseCode(500);
            }
        }
    }

    private MockResponse route(Req r) throws Exception {
        Handler handler = routes.get(r.key);
        if (handler != null) {
            return handler.handle(r);
        }
        if (r.key.startsWith("/webapi/authv3/")) {
            return login.handle(r);
        }
        if (r.key.matches("/v\\d+\\.\\d+/.*")) {
            return content.graph(r);
        }
        if (r.key.startsWith("/images/") || r.key.matches(".*\\.(png|jpe?g|gif|webp)")) {
            return pages.imageFor(r);
        }
        if ("GET".equals(r.method) && !r.key.startsWith("/webapi/") && !r.key.startsWith("/cdn/")
                && !r.key.startsWith("/api2/")) {
            return pages.other(r);
        }
        return null;
    }
}
