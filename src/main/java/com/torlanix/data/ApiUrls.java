/*
 * Builds the HTTPS page URLs, UTM query strings and deep-link path regexes for the app, all from
 * one static ShopConfig held in currentConfig. Every getter reads currentConfig when it is called,
 * so after setConfig all later results use the new hosts and shop id without any rebuild. Until
 * setConfig runs, the config from ShopConfig.createDefault applies. The class also owns the shared
 * Gson instance, built at class load with custom adapters for dates and promotion types, and the
 * nested JsonUtils helpers reuse that same instance.
 */
package com.torlanix.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.torlanix.data.adapter.TorlanixDateDeserializer;
import com.torlanix.data.adapter.TorlanixDateSerializer;
import com.torlanix.data.adapter.PromoteDeserializer;
import com.torlanix.data.adapter.PromoteInfoAdapter;
import com.torlanix.data.model.gson.TorlanixDate;
import com.torlanix.promote.PromotionTargetType;
import com.torlanix.promote.PromotionType;

import java.lang.reflect.Type;

public class ApiUrls {
    /**
     * Read fresh by each getter on every call; URLs built before a setConfig keep the old host and
     * shop id.
     */
    static ShopConfig currentConfig = ShopConfig.createDefault();

    public static void setConfig(ShopConfig config) {
        // Null is not rejected here; after it, every getter throws NullPointerException when it
        // reads a field.
        currentConfig = config;
    }

    public static ShopConfig getConfig() {
        return currentConfig;
    }

    /**
     * Created once when ApiUrls loads; JsonUtils.gson copies this reference when JsonUtils is
     * first initialized.
     */
    public static Gson gson =
            createGsonBuilder()
                    .create();

    /**
     * Returns a new builder on each call, so callers can register further adapters before create
     * without changing the shared gson.
     */
    public static GsonBuilder createGsonBuilder() {
        // A serializer and a deserializer are registered separately for TorlanixDate, so both
        // directions are covered. serializeNulls writes null fields out as JSON null instead of
        // dropping them.
        return new GsonBuilder()
                .registerTypeAdapter(TorlanixDate.class,
                        new TorlanixDateSerializer())
                .registerTypeAdapter(TorlanixDate.class,
                        new TorlanixDateDeserializer())
                .registerTypeAdapter(PromotionTargetType.class,
                        new PromoteDeserializer())
                .registerTypeAdapter(PromotionType.class,
                        new PromoteInfoAdapter())
                .serializeNulls();
    }

    /**
     * JSON helpers over the shared Gson instance, so app data is read and written with the same
     * adapters as API responses.
     */
    public static final class JsonUtils {
        public static final Gson gson = ApiUrls.gson;

        public static <T> T fromJson(String json, Class<T> classOfT) {
            return gson.fromJson(json, classOfT);
        }

        /**
         * Type overload lets callers pass a generic type, such as one from a Gson TypeToken, which
         * a Class object cannot express.
         */
        public static <T> T fromJson(String json, Type typeOfT) {
            return gson.fromJson(json, typeOfT);
        }

        public static <T> T fromJson(JsonElement json, Class<T> classOfT) {
            return gson.fromJson(json, classOfT);
        }

        /**
         * Because the builder sets serializeNulls, null fields are written as "field": null rather
         * than left out.
         */
        public static String toJson(Object src) {
            return gson.toJson(src);
        }
    }

    // Base
    public static final String getWebsiteBaseUrl() {
        // Ends with a slash, so callers append paths that have no leading slash.
        return "https://" + currentConfig.websiteDomainName + "/";
    }

    public static final String getAppBaseUrl() {
        return "https://" + currentConfig.appDomainName + "/";
    }

    /**
     * 取得 App 對外的 Domain。
     *
     * @return app host name
     */
    public static final String getAppHostUrl() {
        // Same host as getAppBaseUrl but without the trailing slash.
        return "https://" + currentConfig.appDomainName;
    }

    public static final boolean isLocationMemberEnabled() {
        return currentConfig.hasLocationMemberModule;
    }

    // UTM 參數
    public static final String getUtmParams() {
        // Mall mode uses fixed parameters with no shop id in them.
        if (currentConfig.isMall()) {
            return "utm_source=MallApp&utm_medium=Mall&utm_campaign=Android&act=MallAppA";
        }

        // %06d zero-pads the shop id to six digits, e.g. shopId 1234 gives utm_medium=s001234 and
        // act=s001234A; ids longer than six digits print in full.
        return String.format(
                "utm_source=ShopApp&utm_medium=s%06d&utm_campaign=Android&act=s%06dA",
                currentConfig.shopId, currentConfig.shopId);
    }

    // My Account
    public static final String getHomeUrl() {
        return "https://" + currentConfig.appDomainName + "/?" + getUtmParams();
    }

    public static final String getCustomerServiceUrl() {
        return "https://" + currentConfig.appDomainName + "/Question/CustomerServiceCenter?&shopId=" + currentConfig.shopId + "&" + getUtmParams();
    }

    public static final String getQuestionInsertUrl() {
        return "https://" + currentConfig.appDomainName + "/Question/QuestionInsert/0?&sId=" + currentConfig.shopId + "&" + getUtmParams();
    }

    public static final String getQuestionInsertPlainUrl() {
        // Same path as getQuestionInsertUrl but without the UTM parameters.
        return "https://" + currentConfig.appDomainName + "/Question/QuestionInsert/0?sId=" + currentConfig.shopId;
    }

    // Shop introduce
    public static final String getShopIntroducePattern() {
        // Format pattern: the first %d is the shop id and the second the t value; the trailing &
        // lets the UTM string be appended directly.
        return "https://" + currentConfig.appDomainName + "/shop/introduce/%d?t=%d&";
    }

    public static final String getShopIntroduceUrl() {
        // Fills t with 1, e.g. shopId 42 gives .../shop/introduce/42?t=1& followed by the UTM
        // string.
        return String.format(getShopIntroducePattern(), currentConfig.shopId, 1) + getUtmParams();
    }

    public static final String getTradesOrderListUrl() {
        return "https://" + currentConfig.appDomainName + "/V2/TradesOrder/TradesOrderList?&shopId=" + currentConfig.shopId;
    }

    public static final String getThirdPartyTradesOrderRelayUrl() {
        return "https://" + currentConfig.appDomainName + "/V2/VIPMember/ThirdPartyTradesOrderRelay?&shopId=" + currentConfig.shopId + "&" + getUtmParams();
    }

    public static final String getLocationBooksUrl() {
        return "https://" + currentConfig.appDomainName + "/MyAccount/LocationBooks?&shopId=" + currentConfig.shopId + "&" + getUtmParams();
    }

    public static final String getInvoiceListUrl() {
        return "https://" + currentConfig.appDomainName + "/MyAccount/InvoiceList?&shopId=" + currentConfig.shopId + "&" + getUtmParams();
    }

    // Login
    public static final String getLoginInfoUrl() {
        return "https://" + currentConfig.appDomainName + "/Login/LoginInfo?&shopId=" + currentConfig.shopId + "&" + getUtmParams();
    }

    // Trades Order Detail
    public static final String getTradesOrderDetailTemplateUrl() {
        // shopId is concatenated in now, while the three %s placeholders for tid, sid and seq are
        // left for a later String.format.
        return "https://" + currentConfig.appDomainName + "/TradesOrder/tradesOrderDetail?tid=%s&sid=%s&seq=%s&&shopId=" + currentConfig.shopId;
    }

    public static final String getTradesOrderDetailUrl(String extra) {
        // extra is appended as is to the path, with no encoding.
        return "https://" + currentConfig.appDomainName + "/V2/TradesOrder/TradesOrderDetail/" + extra;
    }

    // Invoice
    public static final String getInvoiceTemplateUrl() {
        // Five %s placeholders, in order ts, tid, sid, seq and src, are left for the caller; this
        // template carries no shop id.
        return "https://" + currentConfig.appDomainName + "/Invoice/Invoice?ts=%s&tid=%s&sid=%s&seq=%s&src=%s&";
    }

    public static final String getInvoiceDetailUrl(String extra) {
        return "https://" + currentConfig.appDomainName + "/V2/Invoice/InvoiceDetail/" + extra;
    }

    // Policy
    public static final String getAppPrivacyUrl(int shopId) {
        // Uses the shop id passed in, not currentConfig.shopId.
        return "https://" + currentConfig.appDomainName + "/MyAccount/AppPrivacy?shopId=" + shopId;
    }

    // Ecoupon
    public static final String getEcouponHowToUseUrl() {
        return "https://" + currentConfig.appDomainName + "/V2/ECoupon/HowToUseForAndroid";
    }

    // Link  of deeplink
    public static final String getRefPath() {
        // Prefix of every deep-link regex below, e.g. shopId 7 gives /ref/7; shopId is an int, so
        // it never needs regex escaping.
        return "/ref/" + currentConfig.shopId;
    }

    public static final String getSalepageRegex() {
        // The empty alternative makes /v2/official optional, \d+ takes the page id and /{0,1}
        // allows a trailing slash; with shopId 7 both /ref/7/salepage/123 and
        // /v2/official/ref/7/salepage/123/ match.
        return "(/v2/official|)" + getRefPath() + "/salepage/\\d+/{0,1}";
    }

    public static final String getMallSalepageCategoryRegex() {
        // No /v2/official alternative here, so only the bare /ref path matches; the same holds for
        // myecoupon and hotsaledaily.
        return getRefPath() + "/mallsalepagecategory/\\d+/{0,1}";
    }

    public static final String getShopSalepageCategoryRegex() {
        return "(/v2/official|)" + getRefPath() + "/shopsalepagecategory/\\d+/{0,1}";
    }

    public static final String getLocationListRegex() {
        return "(/v2/official|)" + getRefPath() + "/locationlist/{0,1}";
    }

    public static final String getCouponRegex() {
        return "(/v2/official|)" + getRefPath() + "/coupon/\\d+/{0,1}";
    }
    public static final String getCouponListRegex() {
        return "(/v2/official|)" + getRefPath() + "/couponlist/{0,1}";
    }

    public static final String getArticleRegex() {
        return "(/v2/official|)" + getRefPath() + "/article/\\d+/{0,1}";
    }

    public static final String getVideoRegex() {
        return "(/v2/official|)" + getRefPath() + "/video/\\d+/{0,1}";
    }

    public static final String getAlbumRegex() {
        return "(/v2/official|)" + getRefPath() + "/album/\\d+/{0,1}";
    }

    public static final String getEcouponRegex() {
        return "(/v2/official|)" + getRefPath() + "/ecoupon/\\d+/{0,1}";
    }

    public static final String getEcouponListRegex() {
        return "(/v2/official|)" + getRefPath() + "/ecouponlist/{0,1}";
    }

    public static final String getMyEcouponRegex() {
        // Matches only without the /v2/official prefix.
        return getRefPath() + "/myecoupon/{0,1}";
    }

    public static final String getHotSaleWeeklyRegex() {
        return "(/v2/official|)" + getRefPath() + "/hotsaleweekly/{0,1}";
    }
    public static final String getHotSaleDailyRegex() {
        // Matches only without the /v2/official prefix.
        return getRefPath() + "/hotsaledaily/{0,1}";
    }

    public static final String getArticleListRegex() {
        return "(/v2/official|)" + getRefPath() + "/articlelist/{0,1}";
    }

    public static final String getVideoListRegex() {
        return "(/v2/official|)" + getRefPath() + "/videolist/{0,1}";
    }

    public static final String getAlbumListRegex() {
        return "(/v2/official|)" + getRefPath() + "/albumlist/{0,1}";
    }

    public static final String getPromotionRegex() {
        return "(/v2/official|)" + getRefPath() + "/promotion/\\d+/{0,1}";
    }
    public static final String getActivityRegex() {
        return "(/v2/official|)" + getRefPath() + "/activity/\\d+/{0,1}";
    }
    public static final String getTradesOrderListRegex() {
        return "(/v2/official|)"  + getRefPath() + "/tradesorderlist/{0,1}";
    }
    public static final String getQuestionListRegex() {
        return "(/v2/official|)"  + getRefPath() + "/questionlist/{0,1}";
    }

    /**
     * Returns the same pattern as getLocationListRegex; each Alt getter below likewise returns the
     * same string as its counterpart.
     */
    public static final String getLocationListAltRegex() {
        return "(/v2/official|)" + getRefPath() + "/locationlist/{0,1}";
    }

    public static final String getHotSaleWeeklyAltRegex() {
        return "(/v2/official|)" + getRefPath() + "/hotsaleweekly/{0,1}";
    }

    public static final String getArticleListAltRegex() {
        return "(/v2/official|)" + getRefPath() + "/articlelist/{0,1}";
    }

    public static final String getVideoListAltRegex() {
        return "(/v2/official|)" + getRefPath() + "/videolist/{0,1}";
    }

    public static final String getAlbumListAltRegex() {
        return "(/v2/official|)" + getRefPath() + "/albumlist/{0,1}";
    }

    public static final String getLocationRewardPointRegex() {
        return "(/v2/official|)" + getRefPath() + "/locationrewardpoint/\\d+/{0,1}";
    }

    public static final String getPromotionListRegex() {
        return "(/v2/official|)" + getRefPath() + "/promotionlist/{0,1}";
    }
}
