/*
 * Declares the read-only content calls that Retrofit turns into GET requests, each emitting one
 * parsed JSON body through an RxJava Flowable once subscribed. They cover promotions, layout
 * templates, info modules, sale pages and shop settings, and every call except the buy-extra,
 * promotion-detail and hot-list ones carries shopId. Primitive int and boolean parameters are
 * always sent, while a null String parameter is left out of the query. The two QueryMap methods
 * take their indexed keys already built by the caller, and Retrofit rejects a map with a null key
 * or value.
 */
package com.torlanix.retrofit.apiservice;

import com.torlanix.data.model.appmain.Announcement;
import com.torlanix.data.model.category.SalePageListReturnCode;
import com.torlanix.data.model.category.ShopCategoryList;
import com.torlanix.data.model.infomodule.InfoModuleItemOfficial;
import com.torlanix.data.model.layout.LayoutTemplateCodeAndData;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.data.model.layout.RecommendSalePageListReturnCode;
import com.torlanix.data.model.promotion.PromotionListReturnCode;
import com.torlanix.data.model.promotion.discount.PromotionDiscount;
import com.torlanix.data.model.promotion.v2.PromoteSalePage;
import com.torlanix.data.model.promotion.v2.PromotionV2Detail;
import com.torlanix.data.model.salepage.SalePageHotList;
import com.torlanix.data.model.salepagev2info.SalePageAdditionalInfo;
import com.torlanix.data.model.salepagev2info.SalePageV2Info;
import com.torlanix.data.model.shopapp.ShopContractSetting;
import com.torlanix.data.model.shopinfo.ShopIntroduction;
import com.torlanix.data.model.shoppingcart.buyextra.BuyExtra;

import java.util.ArrayList;
import java.util.Map;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Cacheable, read-only shop content, on the CDN host (ShopConfig.cdnServerHostName).
 * <p>
 * Path scheme: every method is {@code GET /cdn/<Java method name>}, for example getShopCategoryList
 * is {@code GET /cdn/getShopCategoryList}. Arguments travel as query parameters with the names
 * given below; a {@code @QueryMap} adds its keys as they are (for example
 * {@code infos[0].InfoModuleId}). Responses are JSON.
 */
public interface CdnService {

    @GET("cdn/getBuyExtra")
    Flowable<BuyExtra> getBuyExtra(@Query("campaignId") int campaignId);

    @GET("cdn/getPromotionList")
    Flowable<PromotionListReturnCode> getPromotionList(
            @Query("shopId") int shopId,
            @Query("categoryId") int categoryId
    );

    /**
     * listType and promotionType are Strings, so a null leaves that parameter out, while the three
     * ints are always sent.
     */
    @GET("cdn/getShopPromotionDiscountList")
    Flowable<PromotionDiscount> getShopPromotionDiscountList(
            @Query("shopId") int shopId,
            @Query("listType") String listType,
            @Query("startIndex") int startIndex,
            @Query("maxCount") int maxCount,
            @Query("promotionType") String promotionType
    );

    @GET("cdn/getPromotionDetailV2")
    Flowable<PromotionV2Detail> getPromotionDetailV2(@Query("promotionId") int promotionId);

    /**
     * All five parameters are primitive ints, so none can be omitted; each call must supply a
     * category and a start index.
     */
    @GET("cdn/getPromoteSalePageList")
    Flowable<PromoteSalePage> getPromoteSalePageList(
            @Query("shopId") int shopId,
            @Query("promotionId") int promotionId,
            @Query("categoryId") int categoryId,
            @Query("startIndex") int startIndex,
            @Query("maxCount") int maxCount
    );

    /**
     * The body is a top-level JSON array, read into an ArrayList of layout template entries.
     */
    @GET("cdn/getShopAllHomeLayoutTemplate")
    Flowable<ArrayList<LayoutTemplateCodeAndData>> getShopAllHomeLayoutTemplate(@Query("shopId") int shopId);

    /** infos holds the indexed keys infos[i].InfoModuleId, infos[i].InfoModuleType, infos[i].Order. */
    @GET("cdn/getInfoModuleOfficial")
    Flowable<ArrayList<InfoModuleItemOfficial>> getInfoModuleOfficial(
            @Query("shopId") int shopId,
            @QueryMap Map<String, String> infos
    );

    /** values holds cidList[i], maxCount, orderBy and startIndex. */
    @GET("cdn/getRecommendSalePageList")
    Flowable<RecommendSalePageListReturnCode> getRecommendSalePageList(
            @Query("shopId") int shopId,
            @QueryMap Map<String, String> values
    );

    /**
     * A null templateName is left out of the query; the answer is a JSON array rather than a
     * single object.
     */
    @GET("cdn/getLayoutTemplateData")
    Flowable<ArrayList<LayoutTemplateData>> getLayoutTemplateData(
            @Query("shopId") int shopId,
            @Query("templateName") String templateName
    );

    /**
     * hasOrderList is a primitive boolean, so it is always sent as the text true or false; a null
     * orderBy is omitted.
     */
    @GET("cdn/getSalePageListByShopCategory")
    Flowable<SalePageListReturnCode> getSalePageListByShopCategory(
            @Query("shopId") int shopId,
            @Query("categoryId") int categoryId,
            @Query("maxCount") int maxCount,
            @Query("orderBy") String orderBy,
            @Query("startIndex") int startIndex,
            @Query("hasOrderList") boolean hasOrderList
    );

    @GET("cdn/getShopIntroduction")
    Flowable<ShopIntroduction> getShopIntroduction(@Query("shopId") int shopId);

    /**
     * All four descriptors are Strings, and any one passed as null is left out of the query.
     */
    @GET("cdn/getAppAnnouncementList")
    Flowable<Announcement> getAppAnnouncementList(
            @Query("shopId") int shopId,
            @Query("os") String os,
            @Query("appVer") String appVer,
            @Query("platform") String platform
    );

    @GET("cdn/getShopCategoryList")
    Flowable<ShopCategoryList> getShopCategoryList(@Query("shopId") int shopId);

    /**
     * The parameters run salePageId, sort, shopId, unlike the methods that lead with shopId, so
     * callers must pass them in this order.
     */
    @GET("cdn/getSalePageHotListByShopCategoryId")
    Flowable<SalePageHotList> getSalePageHotListByShopCategoryId(
            @Query("salePageId") int salePageId,
            @Query("sort") String sort,
            @Query("shopId") int shopId
    );

    @GET("cdn/getShopContractSetting")
    Flowable<ShopContractSetting> getShopContractSetting(@Query("shopId") int shopId);

    /**
     * Takes the same shopId and salePageId pair as getSalePageAdditionalInfo below; the two differ
     * only in path and response model.
     */
    @GET("cdn/getSalePageV2Info")
    Flowable<SalePageV2Info> getSalePageV2Info(
            @Query("shopId") int shopId,
            @Query("salePageId") int salePageId
    );

    @GET("cdn/getSalePageAdditionalInfo")
    Flowable<SalePageAdditionalInfo> getSalePageAdditionalInfo(
            @Query("shopId") int shopId,
            @Query("salePageId") int salePageId
    );
}
