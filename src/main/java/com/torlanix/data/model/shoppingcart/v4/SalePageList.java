/*
 * Models one cart line as the cart API returns it and lets it travel between Android components as
 * a Parcelable. Gson fills the private fields by their JSON keys. Only Qty has a setter, so after
 * setQty the totals, discount and average payment still reflect the old quantity. Nested gift and
 * promotion entries are parcelled through their own CREATORs in the same call, and writeToParcel
 * and the Parcel constructor share one fixed field order.
 */
package com.torlanix.data.model.shoppingcart.v4;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One cart line: a sale page in one SKU with its quantity, payment and discount, the gifts and
 * promotions that come with it, and how it ships. A line is identified by SalePageId,
 * SaleProductSKUId and SalePageGroupSeq.
 */
public class SalePageList implements Parcelable {

    /**
     * The ids are boxed, so an id absent from the JSON is null, and comparing lines by SalePageId,
     * SaleProductSKUId and SalePageGroupSeq needs null-aware equality.
     */
    @SerializedName("SalePageId")
    @Expose
    private Integer SalePageId;
    @SerializedName("SaleProductSKUId")
    @Expose
    private Integer SaleProductSKUId;
    @SerializedName("SalePageGroupSeq")
    @Expose
    private Integer SalePageGroupSeq;
    @SerializedName("SourceShopCategoryId")
    @Expose
    private Integer SourceShopCategoryId;
    @SerializedName("Title")
    @Expose
    private String Title;
    @SerializedName("PicUrl")
    @Expose
    private String PicUrl;
    @SerializedName("SKUPropertyDisplay")
    @Expose
    private String SKUPropertyDisplay;
    /**
     * Boxed Integer: using a null Qty in arithmetic throws NullPointerException on unboxing.
     */
    @SerializedName("Qty")
    @Expose
    private Integer Qty;
    @SerializedName("QtyLimit")
    @Expose
    private Integer QtyLimit;
    @SerializedName("TotalPayment")
    @Expose
    private Double TotalPayment;
    @SerializedName("TotalDiscount")
    @Expose
    private Double TotalDiscount;
    /**
     * TotalPayment divided by Qty.
     */
    @SerializedName("AveragePayment")
    @Expose
    private Double AveragePayment;
    /**
     * Boxed, so null (absent) and false stay distinct, and writeValue keeps that difference
     * through a Parcel.
     */
    @SerializedName("IsExcludeECouponDiscount")
    @Expose
    private Boolean IsExcludeECouponDiscount;
    /**
     * A SaleProductShippingTypeDef name.
     */
    @SerializedName("SaleProductShippingTypeDef")
    @Expose
    private String SaleProductShippingTypeDef;
    /**
     * Both lists start empty, so a line built here, or parsed without these keys, has a list
     * rather than null.
     */
    @SerializedName("SalePageGiftList")
    @Expose
    private List<SalePageGiftList> salePageGiftList = new ArrayList<>();
    @SerializedName("PromotionList")
    @Expose
    private List<SalePagePromotionList> promotionList = new ArrayList<>();

    public Integer getSalePageId() {
        return SalePageId;
    }

    public Integer getSaleProductSKUId() {
        return SaleProductSKUId;
    }

    public Integer getSalePageGroupSeq() {
        return SalePageGroupSeq;
    }

    public Integer getSourceShopCategoryId() {
        return SourceShopCategoryId;
    }

    public String getTitle() {
        return Title;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public String getSKUPropertyDisplay() {
        return SKUPropertyDisplay;
    }

    public Integer getQty() {
        return Qty;
    }

    /**
     * The quantity can change on the client before the cart is sent again.
     */
    public void setQty(Integer Qty) {
        // Nothing here checks the value against QtyLimit or rejects null or negative values;
        // callers must keep the quantity in range.
        this.Qty = Qty;
    }

    public Integer getQtyLimit() {
        return QtyLimit;
    }

    public Double getTotalPayment() {
        return TotalPayment;
    }

    public Double getTotalDiscount() {
        return TotalDiscount;
    }

    /**
     * Returns the stored value and nothing recomputes it: after setQty(3) on a line with Qty 2 and
     * TotalPayment 200, it still returns 100.
     */
    public Double getAveragePayment() {
        return AveragePayment;
    }

    public Boolean getIsExcludeECouponDiscount() {
        return IsExcludeECouponDiscount;
    }

    public String getSaleProductShippingTypeDef() {
        return SaleProductShippingTypeDef;
    }

    public List<SalePageGiftList> getSalePageGiftList() {
        return salePageGiftList;
    }

    public List<SalePagePromotionList> getPromotionList() {
        return promotionList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Boxed values go through writeValue so nulls survive; the constructor reads in this order.
        dest.writeValue(this.SalePageId);
        dest.writeValue(this.SaleProductSKUId);
        dest.writeValue(this.SalePageGroupSeq);
        dest.writeValue(this.SourceShopCategoryId);
        dest.writeString(this.Title);
        dest.writeString(this.PicUrl);
        dest.writeString(this.SKUPropertyDisplay);
        dest.writeValue(this.Qty);
        dest.writeValue(this.QtyLimit);
        dest.writeValue(this.TotalPayment);
        dest.writeValue(this.TotalDiscount);
        dest.writeValue(this.AveragePayment);
        dest.writeValue(this.IsExcludeECouponDiscount);
        dest.writeString(this.SaleProductShippingTypeDef);
        // Each list is written as a count followed by each element's own writeToParcel, so
        // SalePageGiftList and SalePagePromotionList must stay Parcelable.
        dest.writeTypedList(this.salePageGiftList);
        dest.writeTypedList(this.promotionList);
    }

    public SalePageList() {
    }

    protected SalePageList(Parcel in) {
        // Reads in exactly the write order. Adding a field to one method but not the other shifts
        // every later value, and the casts then throw ClassCastException or give wrong data.
        this.SalePageId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.SaleProductSKUId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.SalePageGroupSeq = (Integer) in.readValue(Integer.class.getClassLoader());
        this.SourceShopCategoryId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.Title = in.readString();
        this.PicUrl = in.readString();
        this.SKUPropertyDisplay = in.readString();
        this.Qty = (Integer) in.readValue(Integer.class.getClassLoader());
        this.QtyLimit = (Integer) in.readValue(Integer.class.getClassLoader());
        this.TotalPayment = (Double) in.readValue(Double.class.getClassLoader());
        this.TotalDiscount = (Double) in.readValue(Double.class.getClassLoader());
        this.AveragePayment = (Double) in.readValue(Double.class.getClassLoader());
        // readValue returns null for a Boolean written as null, so the flag stays unknown rather
        // than becoming false.
        this.IsExcludeECouponDiscount = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.SaleProductShippingTypeDef = in.readString();
        // createTypedArrayList builds new list instances, so the rebuilt line never shares its
        // lists with the one that was written.
        this.salePageGiftList = in.createTypedArrayList(SalePageGiftList.CREATOR);
        this.promotionList = in.createTypedArrayList(SalePagePromotionList.CREATOR);
    }

    public static final Parcelable.Creator<SalePageList> CREATOR = new Parcelable.Creator<SalePageList>() {
        @Override
        public SalePageList createFromParcel(Parcel source) {
            return new SalePageList(source);
        }

        @Override
        public SalePageList[] newArray(int size) {
            return new SalePageList[size];
        }
    };
}
