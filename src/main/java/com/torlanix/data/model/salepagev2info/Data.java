/*
 * Parsed model of a sale page's full details, filled by Gson through the SerializedName keys. List
 * fields start empty, and their getters hand back an empty list in place of null, so callers can
 * loop without checks. Scalar and object getters return the parsed value as is, including null.
 * Getters and the three setters are package-private, so only classes in this package read or
 * change it. Parcelling writes the object as one JSON string and rebuilds it by parsing that
 * string, so the Parcel carries exactly what Gson serializes.
 */
package com.torlanix.data.model.salepagev2info;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.torlanix.data.ApiUrls;
import com.torlanix.data.model.ecoupon.ECouponShopECoupon;
import com.torlanix.data.model.gson.TorlanixDate;
import com.torlanix.data.model.salepage.SKUPropertySet;
import com.torlanix.data.model.salepage.SalePageGift;
import com.torlanix.data.model.salepage.SalePageImage;
import com.torlanix.data.model.salepage.SalePageMajor;
import com.torlanix.data.model.salepage.SalePageShippingType;
import com.torlanix.data.model.shoppingcart.v4.InstallmentList;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of the sale page v2 reply: the sale page with its pictures, SKUs, pay and shipping
 * options, installments, promotions, gifts and shop e-coupons. It crosses a Parcel as its JSON
 * text (written and read with ApiUrls.gson), so the nested models need not be Parcelable.
 */
public class Data implements Parcelable {

    /**
     * Primitive fields such as this stay 0 or false when the reply lacks the key; only boxed and
     * object fields can be null.
     */
    @SerializedName("SalePageId")
    private int salePageId;
    @SerializedName("ShopId")
    private int shopId;
    @SerializedName("ShopName")
    private String shopName;
    @SerializedName("ShopCategoryId")
    private int shopCategoryId;
    @SerializedName("CategoryText")
    private String categoryText;
    @SerializedName("Title")
    private String title;
    @SerializedName("SubDescript")
    private String subDescript;
    @SerializedName("ShortDescription")
    private String shortDescription;
    /**
     * Boxed, so it stays null when the reply has no Price; unboxing it without a check throws.
     */
    @SerializedName("Price")
    private Double price;
    @SerializedName("SuggestPrice")
    private Double suggestPrice;
    @SerializedName("StatusDef")
    private String statusDef;
    @SerializedName("HasSKU")
    private boolean hasSKU;
    /**
     * The empty default holds only when the key is missing; an explicit null in the reply
     * overwrites it, which is why each list getter checks for null.
     */
    @SerializedName("ImageList")
    private List<SalePageImage> imageList = new ArrayList<>();
    @SerializedName("MajorList")
    private List<SalePageMajor> majorList = new ArrayList<>();
    @SerializedName("SKUPropertySetList")
    private List<SKUPropertySet> skuPropertySetList = new ArrayList<>();
    @SerializedName("PayProfileTypeDefList")
    private List<String> payProfileTypeDefList = new ArrayList<>();
    @SerializedName("ShippingTypeList")
    private List<SalePageShippingType> shippingTypeList = new ArrayList<>();
    @SerializedName("InstallmentList")
    private List<InstallmentList> installmentList = new ArrayList<>();
    @SerializedName("IsDisplayExcludeECouponDiscount")
    private boolean isDisplayExcludeECouponDiscount;
    @SerializedName("IsShowSoldQty")
    private boolean isShowSoldQty;
    @SerializedName("SoldQty")
    private int soldQty;
    @SerializedName("IsShowTradesOrderList")
    private boolean isShowTradesOrderList;
    @SerializedName("TradesOrderListUri")
    private TradesOrderListUri tradesOrderListUri;
    @SerializedName("SellingStartDateTime")
    private TorlanixDate sellingStartDateTime;
    @SerializedName("IsShareToBuy")
    private boolean isShareToBuy;
    @SerializedName("Promotions")
    private List<Promotion> promotions = new ArrayList<>();
    @SerializedName("SalePageGiftList")
    private List<SalePageGift> salePageGiftList = new ArrayList<>();
    @SerializedName("ECoupons")
    private List<ECouponShopECoupon> eCoupons = new ArrayList<>();
    @SerializedName("FreeShippingTag")
    private String freeShippingTag;
    @SerializedName("MainImageVideo")
    private MainImageVideo mainImageVideo;

    public Data() {
    }

    int getSalePageId() {
        return salePageId;
    }

    int getShopId() {
        return shopId;
    }

    String getShopName() {
        return shopName;
    }

    int getShopCategoryId() {
        return shopCategoryId;
    }

    String getCategoryText() {
        return categoryText;
    }

    String getTitle() {
        return title;
    }

    String getSubDescript() {
        return subDescript;
    }

    String getShortDescription() {
        return shortDescription;
    }

    Double getPrice() {
        return price;
    }

    /**
     * Price, suggested price and status are the only fields that can change after parsing; a
     * change made here is what writeToParcel will carry.
     */
    void setPrice(Double price) {
        this.price = price;
    }

    Double getSuggestPrice() {
        return suggestPrice;
    }

    void setSuggestPrice(Double suggestPrice) {
        this.suggestPrice = suggestPrice;
    }

    String getStatusDef() {
        return statusDef;
    }

    void setStatusDef(String statusDef) {
        this.statusDef = statusDef;
    }

    boolean getHasSKU() {
        return hasSKU;
    }

    /**
     * Returns the stored list itself, so changes to it stay in this object; when the field is null
     * each call hands out a new empty list, and changes to that are lost.
     */
    List<SalePageImage> getImageList() {
        return imageList != null ? imageList : new ArrayList<SalePageImage>();
    }

    /**
     * The first picture's URL, or an empty string when the page has no picture.
     */
    String getFirstImageUrl() {
        // Checks null and empty before get(0), so an empty list never throws; the first image's
        // PicUrl is returned without a check of its own.
        return imageList != null && !imageList.isEmpty() ? imageList.get(0).PicUrl : "";
    }

    List<SalePageMajor> getMajorList() {
        return majorList != null ? majorList : new ArrayList<SalePageMajor>();
    }

    List<SKUPropertySet> getSKUPropertySetList() {
        return skuPropertySetList != null ? skuPropertySetList : new ArrayList<SKUPropertySet>();
    }

    List<String> getPayProfileTypeDefList() {
        return payProfileTypeDefList != null ? payProfileTypeDefList : new ArrayList<String>();
    }

    List<SalePageShippingType> getShippingTypeList() {
        return shippingTypeList != null ? shippingTypeList : new ArrayList<SalePageShippingType>();
    }

    List<InstallmentList> getInstallmentList() {
        return installmentList != null ? installmentList : new ArrayList<InstallmentList>();
    }

    boolean getIsDisplayExcludeECouponDiscount() {
        return isDisplayExcludeECouponDiscount;
    }

    boolean getIsShowSoldQty() {
        return isShowSoldQty;
    }

    int getSoldQty() {
        return soldQty;
    }

    boolean getIsShowTradesOrderList() {
        return isShowTradesOrderList;
    }

    /**
     * No default is set, so this and the other object-typed getters return null when the reply
     * lacks the key.
     */
    TradesOrderListUri getTradesOrderListUri() {
        return tradesOrderListUri;
    }

    TorlanixDate getSellingStartDateTime() {
        return sellingStartDateTime;
    }

    boolean getIsShareToBuy() {
        return isShareToBuy;
    }

    List<Promotion> getPromotions() {
        return promotions != null ? promotions : new ArrayList<Promotion>();
    }

    List<SalePageGift> getSalePageGiftList() {
        return salePageGiftList != null ? salePageGiftList : new ArrayList<SalePageGift>();
    }

    List<ECouponShopECoupon> getECoupons() {
        return eCoupons != null ? eCoupons : new ArrayList<ECouponShopECoupon>();
    }

    String freeShippingTag() {
        return freeShippingTag;
    }

    MainImageVideo getMainImageVideo() {
        return mainImageVideo;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, hence 0.
        return 0;
    }

    /**
     * Writes one string and nothing else, so the reader must consume exactly one string to keep
     * any following Parcel data aligned; flags are ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ApiUrls.gson.toJson(this));
    }

    public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
        @Override
        public Data createFromParcel(Parcel source) {
            // Parses the string back through Gson, which builds a new Data with its no-arg
            // constructor; fields absent from the JSON keep their initial values.
            return ApiUrls.gson.fromJson(source.readString(), Data.class);
        }

        @Override
        public Data[] newArray(int size) {
            return new Data[size];
        }
    };

    /**
     * Where the buyers' trade order list of the page is; callers read its Path.
     */
    public static class TradesOrderListUri {

        /**
         * Plain string filled from the Path key; null if the reply has none.
         */
        public String Path;
    }
}
