/*
 * Combines the main sale-page response and the optional additional-info response behind one public
 * set of getters, so screens can read a product from one object whichever call supplied each
 * field. Most getters read from the main response. The long description, the non-key properties
 * and the second-screen video come from the additional response. Each getter falls back to a
 * default when its source is absent. syncWithRealTimeData pushes fresh status and prices into the
 * main response, so later getter calls see the updated values. For parcelling, both responses are
 * written and read as values, main first and additional second.
 */
package com.torlanix.data.model.salepagev2info;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.torlanix.data.model.ecoupon.ECouponShopECoupon;
import com.torlanix.data.model.gson.TorlanixDate;
import com.torlanix.data.model.shoppingcart.v4.InstallmentList;
import com.torlanix.data.model.salepage.SKUPropertySet;
import com.torlanix.data.model.salepage.SalePageGift;
import com.torlanix.data.model.salepage.SalePageImage;
import com.torlanix.data.model.salepage.SalePageMajor;
import com.torlanix.data.model.salepage.SalePageNotKeyProperty;
import com.torlanix.data.model.salepage.SalePageRealTimeDatum;
import com.torlanix.data.model.salepage.SalePageShippingType;

import java.util.ArrayList;
import java.util.List;

/**
 * 藉由同時組裝兩個 api 並以相同介面進行存取
 */
public class SalePageWrapper implements Parcelable {

    /**
     * Source for almost every getter; it may be null, in which case the getters return their
     * defaults.
     */
    private SalePageV2Info mSalePageInfo;
    /**
     * Left null by the one-argument constructor, so the getters that depend on it return empty
     * text, an empty list or null until a wrapper is built with both responses.
     */
    private SalePageAdditionalInfo mSalePageAdditionalInfo;

    public SalePageWrapper(SalePageV2Info salePageV2Info) {
        mSalePageInfo = salePageV2Info;
    }

    public SalePageWrapper (SalePageV2Info salePageV2Info, SalePageAdditionalInfo salePageAdditionalInfo) {
        mSalePageInfo = salePageV2Info;
        mSalePageAdditionalInfo = salePageAdditionalInfo;
    }

    protected SalePageWrapper(Parcel in) {
        // readValue with each class's loader restores whatever was written, including null for an
        // absent additional-info response.
        mSalePageInfo = (SalePageV2Info) in.readValue(SalePageV2Info.class.getClassLoader());
        mSalePageAdditionalInfo = (SalePageAdditionalInfo) in.readValue(SalePageAdditionalInfo.class.getClassLoader());
    }

    public String getSalePageV2InfoReturnCode() {
        return mSalePageInfo != null ? mSalePageInfo.getReturnCode() : null;
    }

    public String getSalePageAdditionalInfoReturnCode() {
        return mSalePageAdditionalInfo != null ? mSalePageAdditionalInfo.getReturnCode() : null;
    }

    public Double getPrice() {
        // Gives 0 when the main response is absent; a present response with no payload also yields
        // 0 through SalePageV2Info.getPrice.
        return mSalePageInfo != null ? mSalePageInfo.getPrice() : 0;
    }

    public Double getSuggestPrice() {
        return mSalePageInfo != null ? mSalePageInfo.getSuggestPrice() : 0;
    }

    public int getShopId() {
        return mSalePageInfo != null ? mSalePageInfo.getShopId() : 0;
    }

    public int getShopCategoryId() {
        return mSalePageInfo != null ? mSalePageInfo.getShopCategoryId() : 0;
    }

    public int getSalePageId() {
        return mSalePageInfo != null ? mSalePageInfo.getSalePageId() : 0;
    }

    public String getTitle() {
        return mSalePageInfo != null ? mSalePageInfo.getTitle() : "";
    }

    public ArrayList<SalePageImage> getImageList() {
        // The list is copied again on top of the copy SalePageV2Info already makes.
        return mSalePageInfo != null ? new ArrayList<>(mSalePageInfo.getImageList()) : new ArrayList<>();
    }

    public String getPicURL() {
        return mSalePageInfo != null ? mSalePageInfo.getPicURL() : "";
    }

    public String getShopName() {
        return mSalePageInfo != null ? mSalePageInfo.getShopName() : "";
    }

    public String getSubDescript() {
        return mSalePageInfo != null ? mSalePageInfo.getSubDescript() : "";
    }

    public String getSaleProductDescContent() {
        // Comes from the additional-info response; the result is an empty string if that response,
        // its payload or its more-info block is missing.
        return mSalePageAdditionalInfo != null ? mSalePageAdditionalInfo.getSaleProductDescContent() : "";
    }

    public boolean hasSKU() {
        return mSalePageInfo != null ? mSalePageInfo.hasSKU() : false;
    }

    public ArrayList<SalePageMajor> getMajorList() {
        // No extra copy is made here; the list returned is the one SalePageV2Info created, not the
        // payload's own list.
        return mSalePageInfo != null ? mSalePageInfo.getMajorList() : new ArrayList<>();
    }

    public String getShopCategoryText() {
        return mSalePageInfo != null ? mSalePageInfo.getShopCategoryText() : null;
    }

    public String getShortDescription() {
        return mSalePageInfo != null ? mSalePageInfo.getShortDescription() : null;
    }

    public ArrayList<SKUPropertySet> getSKUPropertySetList() {
        return mSalePageInfo != null ? mSalePageInfo.getSKUPropertySetList() : new ArrayList<>();
    }

    public ArrayList<String> getPayProfileTypeDefList() {
        return mSalePageInfo != null ? new ArrayList<>(mSalePageInfo.getPayProfileTypeDefList()) : new ArrayList<>();
    }

    public ArrayList<SalePageShippingType> getShippingTypeList() {
        return mSalePageInfo != null ? mSalePageInfo.getShippingTypeList() : new ArrayList<>();
    }

    public ArrayList<InstallmentList> getInstallmentList() {
        return mSalePageInfo != null ? new ArrayList<>(mSalePageInfo.getInstallmentList()) : new ArrayList<>();
    }

    public String getStatusDef() {
        return mSalePageInfo != null ? mSalePageInfo.getStatusDef() : "";
    }

    public boolean isDisplayExcludeECouponDiscount() {
        return mSalePageInfo != null ? mSalePageInfo.isDisplayExcludeECouponDiscount() : false;
    }

    public boolean isShowSoldQty() {
        return mSalePageInfo != null ? mSalePageInfo.isShowSoldQty() : false;
    }

    public int getSoldQty() {
        return mSalePageInfo != null ? mSalePageInfo.getSoldQty() : 0;
    }

    public boolean isShowTradesOrderList() {
        return mSalePageInfo != null ? mSalePageInfo.isShowTradesOrderList() : false;
    }

    public String getTradesOrderListUri() {
        return mSalePageInfo != null ? mSalePageInfo.getTradesOrderListUri() : "";
    }

    public TorlanixDate getSellingStartDateTime() {
        return mSalePageInfo != null ? mSalePageInfo.getSellingStartDateTime() : null;
    }

    public void setStatusDef(String statusDef) {
        if (mSalePageInfo != null) {
            mSalePageInfo.setStatusDef(statusDef);
        }
    }

    public boolean isShareToBuy() {
        return mSalePageInfo != null ? mSalePageInfo.isShareToBuy() : false;
    }

    //促銷活動
    public List<Promotion> getPromotions() {
        return mSalePageInfo != null ? mSalePageInfo.getPromotions() : new ArrayList<>();
    }

    //促銷贈品
    public List<SalePageGift> getGifts() {
        return mSalePageInfo != null ? mSalePageInfo.getGifts() : new ArrayList<>();
    }

    //商店優惠券
    public List<ECouponShopECoupon> getECoupons() {
        return mSalePageInfo != null ? mSalePageInfo.getECoupons() : new ArrayList<>();
    }

    public String getFreeShippingTag() {
        return mSalePageInfo != null ? mSalePageInfo.getFreeShippingTag() : null;
    }

    public ArrayList<SalePageNotKeyProperty> getNotKeyPropertyList() {
        // Also comes from the additional-info response, falling back to an empty list at any
        // missing level.
        return mSalePageAdditionalInfo != null ? mSalePageAdditionalInfo.getNotKeyPropertyList() : new ArrayList<>();
    }

    @Nullable
    public String getSecondScreenYoutubeURL() {
        // The second-screen video is the main image video of the additional-info response; the URL
        // is null when either the response or the video is missing.
        MainImageVideo mainImageVideo = getSecondScreenMainVideo();
        return mainImageVideo != null ? mainImageVideo.getVideoUrl() : null;
    }

    private MainImageVideo getSecondScreenMainVideo() {
        return mSalePageAdditionalInfo != null ? mSalePageAdditionalInfo.getMainImageVideo() : null;
    }

    @Nullable
    public String getFirstScreenLeadingYoutubeURL() {
        // The first-screen video is the main image video of the main response.
        MainImageVideo mainImageVideo = getMainImageVideo();
        return mainImageVideo != null ? mainImageVideo.getVideoUrl() : null;
    }

    private MainImageVideo getMainImageVideo() {
        return mSalePageInfo != null ? mSalePageInfo.getMainImageVideo() : null;
    }

    @Nullable
    public String getFirstScreenTailingYoutubeURL() {
        // Reads the same main-response video as getFirstScreenLeadingYoutubeURL, so both methods
        // return the same URL.
        MainImageVideo mainImageVideo = getMainImageVideo();
        return mainImageVideo != null ? mainImageVideo.getVideoUrl() : null;
    }

    /**
     * Overwrites status, price and suggested price with the real-time values, in that order.
     * realTimeDatum's getters are called directly, so it must not be null when a main response
     * exists. Without a main response, or when that response has no payload, nothing changes.
     */
    public void syncWithRealTimeData(SalePageRealTimeDatum realTimeDatum) {
        if (mSalePageInfo != null) {
            mSalePageInfo.setStatusDef(realTimeDatum.getStatusDef());
            mSalePageInfo.setPrice(realTimeDatum.getPrice());
            mSalePageInfo.setSuggestPrice(realTimeDatum.getSuggestPrice());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: main response first, additional-info
        // response second.
        dest.writeValue(mSalePageInfo);
        dest.writeValue(mSalePageAdditionalInfo);
    }

    public static final Creator<SalePageWrapper> CREATOR = new Creator<SalePageWrapper>() {
        @Override
        public SalePageWrapper createFromParcel(Parcel source) {
            return new SalePageWrapper(source);
        }

        @Override
        public SalePageWrapper[] newArray(int size) {
            return new SalePageWrapper[size];
        }
    };
}
