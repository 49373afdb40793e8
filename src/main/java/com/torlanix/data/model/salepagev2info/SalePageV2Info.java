/*
 * Models the main sale-page response, which is a return code, a message and a Data payload.
 * Package code reads the payload through typed getters, each falling back to 0, false, an empty
 * string, an empty list or null when the payload is absent. List getters return a new ArrayList
 * built from the payload's list, so callers who change the returned list leave Data's list
 * untouched. The setters for status, price and suggested price write into the payload and do
 * nothing without it. Parcelling writes and reads the return code, the data and the message
 * through writeValue and readValue in that fixed order.
 */
package com.torlanix.data.model.salepagev2info;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torlanix.data.model.ecoupon.ECouponShopECoupon;
import com.torlanix.data.model.gson.TorlanixDate;
import com.torlanix.data.model.shoppingcart.v4.InstallmentList;
import com.torlanix.data.model.salepage.SKUPropertySet;
import com.torlanix.data.model.salepage.SalePageGift;
import com.torlanix.data.model.salepage.SalePageImage;
import com.torlanix.data.model.salepage.SalePageMajor;
import com.torlanix.data.model.salepage.SalePageShippingType;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品頁v2 資訊
 */
public class SalePageV2Info implements Parcelable {

    @Expose
    @SerializedName("ReturnCode")
    private String returnCode;

    @Expose
    @SerializedName("Data")
    private Data data;

    @Expose
    @SerializedName("Message")
    private String message;

    String getReturnCode() {
        return returnCode;
    }

    /**
     * No Parcel constructor is declared, so the object is built with the implicit no-argument
     * constructor and its fields are filled directly. Each value is read with readValue to match
     * the writeValue calls in writeToParcel.
     */
    public static final Creator<SalePageV2Info> CREATOR = new Creator<SalePageV2Info>() {
        @Override
        public SalePageV2Info createFromParcel(Parcel in) {
            SalePageV2Info info = new SalePageV2Info();
            info.returnCode = (String) in.readValue(String.class.getClassLoader());
            info.data = (Data) in.readValue(Data.class.getClassLoader());
            info.message = (String) in.readValue(String.class.getClassLoader());
            return info;
        }

        @Override
        public SalePageV2Info[] newArray(int size) {
            return new SalePageV2Info[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records each value's type along with it, so a null return code, payload or
        // message comes back as null after the round trip.
        dest.writeValue(returnCode);
        dest.writeValue(data);
        dest.writeValue(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    Double getPrice() {
        return data != null ? data.getPrice() : 0;
    }

    Double getSuggestPrice() {
        return data != null ? data.getSuggestPrice() : 0;
    }

    int getShopId() {
        return data != null ? data.getShopId() : 0;
    }

    int getShopCategoryId() {
        return data != null ? data.getShopCategoryId() : 0;
    }

    int getSalePageId() {
        return data != null ? data.getSalePageId() : 0;
    }

    String getTitle() {
        return data != null ? data.getTitle() : "";
    }

    ArrayList<SalePageImage> getImageList() {
        // Only the outer list is copied; the SalePageImage elements themselves are still shared
        // with the payload.
        return data != null ? new ArrayList<>(data.getImageList()) : new ArrayList<>();
    }

    String getPicURL() {
        return data != null ? data.getFirstImageUrl() : "";
    }

    String getShopName() {
        return data != null ? data.getShopName() : "";
    }

    String getSubDescript() {
        return data != null ? data.getSubDescript() : "";
    }

    boolean hasSKU() {
        return data != null ? data.getHasSKU() : false;
    }

    ArrayList<SalePageMajor> getMajorList() {
        return data != null ? new ArrayList<>(data.getMajorList()) : new ArrayList<>();
    }

    String getShopCategoryText() {
        // This getter and getShortDescription fall back to null rather than an empty string,
        // unlike getTitle and the other text getters.
        return data != null ? data.getCategoryText() : null;
    }

    String getShortDescription() {
        return data != null ? data.getShortDescription() : null;
    }

    ArrayList<SKUPropertySet> getSKUPropertySetList() {
        return data != null ? new ArrayList<>(data.getSKUPropertySetList()) : new ArrayList<>();
    }

    ArrayList<String> getPayProfileTypeDefList() {
        return data != null ? new ArrayList<>(data.getPayProfileTypeDefList()) : new ArrayList<>();
    }

    ArrayList<SalePageShippingType> getShippingTypeList() {
        return data != null ? new ArrayList<>(data.getShippingTypeList()) : new ArrayList<>();
    }

    ArrayList<InstallmentList> getInstallmentList() {
        return data != null ? new ArrayList<>(data.getInstallmentList()) : new ArrayList<>();
    }

    String getStatusDef() {
        return data != null ? data.getStatusDef() : "";
    }

    boolean isDisplayExcludeECouponDiscount() {
        return data != null ? data.getIsDisplayExcludeECouponDiscount() : false;
    }

    boolean isShowSoldQty() {
        return data != null ? data.getIsShowSoldQty() : false;
    }

    int getSoldQty() {
        return data != null ? data.getSoldQty() : 0;
    }

    boolean isShowTradesOrderList() {
        return data != null ? data.getIsShowTradesOrderList() : false;
    }

    String getTradesOrderListUri() {
        // Delegates to getBuyerListUrl, which returns the Path of the payload's trades-order-list
        // URI object, or an empty string when that object is missing.
        return data != null ? getBuyerListUrl() : "";
    }

    TorlanixDate getSellingStartDateTime() {
        return data != null ? data.getSellingStartDateTime() : null;
    }


    boolean isShareToBuy() {
        return data != null ? data.getIsShareToBuy() : false;
    }

    //促銷活動
    List<Promotion> getPromotions() {
        return data != null ? data.getPromotions() : new ArrayList<>();
    }

    //促銷贈品
    List<SalePageGift> getGifts() {
        // Goes through the private getSalePageGiftList helper, which repeats the payload check and
        // returns an empty list when there is no payload.
        return data != null ? getSalePageGiftList() : new ArrayList<>();
    }

    //商店優惠券
    List<ECouponShopECoupon> getECoupons() {
        return data != null ? data.getECoupons() : new ArrayList<>();
    }

    //免運
    String getFreeShippingTag() {
        // Returns null, not an empty string, when there is no payload.
        return data != null ? data.freeShippingTag() : null;
    }

    MainImageVideo getMainImageVideo() {
        return data != null ? data.getMainImageVideo() : null;
    }

    private List<SalePageGift> getSalePageGiftList() {
        return data != null ? data.getSalePageGiftList() : new ArrayList<>();
    }

    void setStatusDef(String statusDef) {
        // Without a payload the update is dropped silently; SalePageWrapper.syncWithRealTimeData
        // calls these setters.
        if (data != null) {
            data.setStatusDef(statusDef);
        }
    }

    void setPrice(Double price) {
        if (data != null) {
            data.setPrice(price);
        }
    }

    void setSuggestPrice(Double suggestPrice) {
        if (data != null) {
            data.setSuggestPrice(suggestPrice);
        }
    }

    private String getBuyerListUrl() {
        if (data != null && data.getTradesOrderListUri() != null) {
            return data.getTradesOrderListUri().Path;
        }
        return "";
    }
}
