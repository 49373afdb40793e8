/*
 * Models one shop's shopping cart as the server's JSON returns it, and lets that cart be passed
 * between Android components as a Parcelable. Gson fills the fields by matching their
 * @SerializedName keys: item lists, checkout and payment choices, totals, discounts, promotions
 * and e-coupons. Callers read the result through getters, and the selected e-coupon id is the one
 * field with a setter. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order, because a Parcel stores values by position and has no field names.
 */
package com.torlanix.data.model.shoppingcart.v4;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torlanix.data.model.ecoupon.ECouponCouponDetail;
import com.torlanix.data.model.promotion.v2.PromotionTargetMemberTierList;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartData implements Parcelable {

    /**
     * Boxed numbers and Booleans stay null when the JSON key is missing, and writeValue/readValue
     * carry that null through the parcel.
     */
    @SerializedName("ShopId")
    @Expose
    private Integer ShopId;
    @SerializedName("ShopName")
    @Expose
    private String ShopName;
    /**
     * The empty-list initializer stays in place when Gson builds the object through the no-arg
     * constructor and the key is missing. An explicit JSON null still replaces it with null.
     */
    @SerializedName("SoldoutSalePageList")
    @Expose
    private List<SalePageList> SoldoutSalePageList = new ArrayList<>();
    @SerializedName("UnMappingCheckoutSalePageList")
    @Expose
    private List<SalePageList> UnMappingCheckoutSalePageList = new ArrayList<>();
    @SerializedName("SalePageGroupList")
    @Expose
    private List<SalePageGroupList> salePageGroupList = new ArrayList<>();
    @SerializedName("CheckoutType")
    @Expose
    private CheckoutType CheckoutType;
    @SerializedName("InstallmentList")
    @Expose
    private List<InstallmentList> installmentList = new ArrayList<>();
    @SerializedName("SelectedCheckoutPayTypeGroup")
    @Expose
    private DisplayPayTypeList SelectedCheckoutPayTypeGroup;
    @SerializedName("SelectedCheckoutShippingTypeGroup")
    @Expose
    private DisplayShippingTypeList SelectedCheckoutShippingTypeGroup;
    @SerializedName("PayShippingMappingList")
    @Expose
    private List<PayShippingMappingList> payShippingMappingList = new ArrayList<>();
    @SerializedName("TotalQty")
    @Expose
    private Integer TotalQty;
    @SerializedName("SalePageCount")
    @Expose
    private Integer SalePageCount;
    @SerializedName("TotalPrice")
    @Expose
    private Double TotalPrice;
    @SerializedName("TotalPayment")
    @Expose
    private Double TotalPayment;
    @SerializedName("TotalFee")
    @Expose
    private Double TotalFee;
    @SerializedName("SubTotalPayment")
    @Expose
    private Double subTotalPayment;
    /**
     * Has no initializer, so it is null whenever the response lacks this key. Callers must check
     * for null before iterating.
     */
    @SerializedName("ECouponList")
    @Expose
    private List<ECouponCouponDetail> mECouponCouponDetailList;
    @SerializedName("HasActiveEcouponCode")
    @Expose
    private Boolean hasActiveEcouponCode;
    @SerializedName("PromotionDiscount")
    @Expose
    private Double promotionDiscount;
    @SerializedName("ECouponDiscount")
    @Expose
    private Double eCouponDiscount;
    @SerializedName("ReachQtyPromotionDiscount")
    @Expose
    private Double reachQtyPromotionDiscount;
    /**
     * The one value callers can change after parsing. It is written to the parcel, so a selection
     * made on one screen survives being passed to another.
     */
    @SerializedName("SelectedECouponSlaveId")
    @Expose
    private Integer mSelectedECouponSlaveId;

    @SerializedName("PromotionList")
    @Expose
    private List<PromotionList> promotionList = new ArrayList<>();

    @SerializedName("ReachQtyPromotionList")
    @Expose
    private List<ReachQtyPromotionList> reachQtyPromotionList;

    /**
     * As a primitive, a missing key leaves this false rather than null. It crosses the parcel as a
     * single byte.
     */
    @SerializedName("IsEnableECouponSelect")
    @Expose
    private boolean isEnableECouponSelect;

    @SerializedName("HasCrmShopContract")
    @Expose
    private boolean hasCrmShopContract;

    @SerializedName("CrmMemberTier")
    @Expose
    private PromotionTargetMemberTierList crmMemberTier;

    @SerializedName("MemberTierPromotionDiscount")
    @Expose
    private Double memberTierPromotionDiscount;

    @SerializedName("TotalSalePageCount")
    @Expose
    private Integer totalSalePageCount;

    /**
     * Returns the primitive flag, so unlike the boxed getters it can never return null.
     */
    public boolean getEnableECouponSelect() {
        return isEnableECouponSelect;
    }

    public List<ReachQtyPromotionList> getReachQtyPromotionList() {
        return reachQtyPromotionList;
    }

    public void setSelectedECouponSlaveId(Integer mSelectedECouponSlaveId) {
        this.mSelectedECouponSlaveId = mSelectedECouponSlaveId;
    }

    public Integer getSelectedECouponSlaveId() {
        return this.mSelectedECouponSlaveId;
    }

    public String getShopName() {
        return ShopName;
    }

    public List<ECouponCouponDetail> getECouponCouponDetailList() {
        return mECouponCouponDetailList;
    }

    /**
     * Returns the field's own list, not a copy, so a caller that adds or removes items changes
     * this cart's state.
     */
    public List<SalePageList> getSoldoutSalePageList() {
        return SoldoutSalePageList;
    }

    public List<SalePageList> getUnMappingCheckoutSalePageList() {
        return UnMappingCheckoutSalePageList;
    }

    public List<SalePageGroupList> getSalePageGroupList() {
        return salePageGroupList;
    }

    public CheckoutType getCheckoutType() {
        return CheckoutType;
    }

    public DisplayPayTypeList getSelectedCheckoutPayTypeGroup() {
        return SelectedCheckoutPayTypeGroup;
    }

    public DisplayShippingTypeList getSelectedCheckoutShippingTypeGroup() {
        return SelectedCheckoutShippingTypeGroup;
    }

    public Integer getTotalQty() {
        return TotalQty;
    }

    public Integer getSalePageCount() {
        return SalePageCount;
    }

    public Double getTotalPrice() {
        return TotalPrice;
    }

    public Double getTotalPayment() {
        return TotalPayment;
    }

    public Double getTotalFee() {
        return TotalFee;
    }

    public Double getSubTotalPayment() {
        return subTotalPayment;
    }

    /**
     * Can return null. Unboxing the result straight into a boolean throws NullPointerException.
     */
    public Boolean getHasActiveEcouponCode() {
        return hasActiveEcouponCode;
    }

    public Double getPromotionDiscount() {
        return promotionDiscount;
    }

    public Double getECouponDiscount() {
        return eCouponDiscount;
    }

    public Double getReachQtyPromotionDiscount() {
        return reachQtyPromotionDiscount;
    }

    public List<PromotionList> getPromotionList() {
        return promotionList;
    }

    public boolean hasCrmShopContract() {
        return hasCrmShopContract;
    }

    public PromotionTargetMemberTierList getCrmMemberTier() {
        return crmMemberTier;
    }

    public Double getMemberTierPromotionDiscount() {
        return memberTierPromotionDiscount;
    }

    public Integer getTotalSalePageCount() {
        return totalSalePageCount;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every write here must be matched by a read in the same position in the Parcel
        // constructor. Inserting, removing or reordering one side alone makes every later field
        // read the wrong bytes.
        dest.writeValue(this.ShopId);
        dest.writeString(this.ShopName);
        // writeTypedList writes -1 for a null list, and createTypedArrayList turns that back into
        // null. A non-empty list is written as its size followed by each element.
        dest.writeTypedList(this.SoldoutSalePageList);
        dest.writeTypedList(this.UnMappingCheckoutSalePageList);
        dest.writeTypedList(this.salePageGroupList);
        // writeParcelable first writes the object's class name, or a null marker, so the reader
        // can find the matching CREATOR.
        dest.writeParcelable(this.CheckoutType, flags);
        dest.writeTypedList(this.installmentList);
        dest.writeParcelable(this.SelectedCheckoutPayTypeGroup, flags);
        dest.writeParcelable(this.SelectedCheckoutShippingTypeGroup, flags);
        dest.writeTypedList(this.payShippingMappingList);
        dest.writeValue(this.TotalQty);
        dest.writeValue(this.SalePageCount);
        dest.writeValue(this.TotalPrice);
        dest.writeValue(this.TotalPayment);
        dest.writeValue(this.TotalFee);
        dest.writeValue(this.subTotalPayment);
        dest.writeTypedList(this.mECouponCouponDetailList);
        dest.writeValue(this.hasActiveEcouponCode);
        dest.writeValue(this.promotionDiscount);
        dest.writeValue(this.eCouponDiscount);
        dest.writeValue(this.reachQtyPromotionDiscount);
        dest.writeValue(this.mSelectedECouponSlaveId);
        dest.writeTypedList(this.promotionList);
        dest.writeTypedList(this.reachQtyPromotionList);
        // The primitive booleans are encoded as 1 for true and 0 for false, one byte each.
        dest.writeByte(this.isEnableECouponSelect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasCrmShopContract ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.crmMemberTier, flags);
        dest.writeValue(this.memberTierPromotionDiscount);
        dest.writeValue(this.totalSalePageCount);
    }

    /**
     * Android looks up this static field by the exact name CREATOR when it rebuilds the object
     * from a Parcel.
     */
    public static final Creator<ShoppingCartData> CREATOR = new Creator<ShoppingCartData>() {
        @Override
        public ShoppingCartData createFromParcel(Parcel in) {
            return new ShoppingCartData(in);
        }

        @Override
        public ShoppingCartData[] newArray(int size) {
            return new ShoppingCartData[size];
        }
    };

    /**
     * Gives Gson a constructor to call, so the field initializers run before JSON values are
     * assigned.
     */
    public ShoppingCartData() {
    }

    /**
     * Reached only through CREATOR. Because it assigns every list directly, a null list that was
     * written comes back as null, replacing the empty-list initializers.
     */
    protected ShoppingCartData(Parcel in) {
        // readValue reads the type tag that writeValue stored, returns null for a null value, and
        // otherwise returns a boxed object that the cast narrows.
        this.ShopId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.ShopName = in.readString();
        this.SoldoutSalePageList = in.createTypedArrayList(SalePageList.CREATOR);
        this.UnMappingCheckoutSalePageList = in.createTypedArrayList(SalePageList.CREATOR);
        this.salePageGroupList = in.createTypedArrayList(SalePageGroupList.CREATOR);
        this.CheckoutType = in.readParcelable(CheckoutType.class.getClassLoader());
        this.installmentList = in.createTypedArrayList(InstallmentList.CREATOR);
        this.SelectedCheckoutPayTypeGroup = in.readParcelable(DisplayPayTypeList.class.getClassLoader());
        this.SelectedCheckoutShippingTypeGroup = in.readParcelable(DisplayShippingTypeList.class.getClassLoader());
        this.payShippingMappingList = in.createTypedArrayList(PayShippingMappingList.CREATOR);
        this.TotalQty = (Integer) in.readValue(Integer.class.getClassLoader());
        this.SalePageCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.TotalPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.TotalPayment = (Double) in.readValue(Double.class.getClassLoader());
        this.TotalFee = (Double) in.readValue(Double.class.getClassLoader());
        this.subTotalPayment = (Double) in.readValue(Double.class.getClassLoader());
        this.mECouponCouponDetailList = in.createTypedArrayList(ECouponCouponDetail.CREATOR);
        this.hasActiveEcouponCode = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.promotionDiscount = (Double) in.readValue(Double.class.getClassLoader());
        this.eCouponDiscount = (Double) in.readValue(Double.class.getClassLoader());
        this.reachQtyPromotionDiscount = (Double) in.readValue(Double.class.getClassLoader());
        this.mSelectedECouponSlaveId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.promotionList = in.createTypedArrayList(PromotionList.CREATOR);
        this.reachQtyPromotionList = in.createTypedArrayList(ReachQtyPromotionList.CREATOR);
        // Reverses the byte encoding, for example true is written as 1 and read back as 1 != 0,
        // which is true.
        this.isEnableECouponSelect = in.readByte() != 0;
        this.hasCrmShopContract = in.readByte() != 0;
        // The member tier is read with its own class's loader so that readParcelable can resolve
        // its CREATOR.
        this.crmMemberTier = in.readParcelable(PromotionTargetMemberTierList.class.getClassLoader());
        this.memberTierPromotionDiscount = (Double) in.readValue(Double.class.getClassLoader());
        this.totalSalePageCount = (Integer) in.readValue(Integer.class.getClassLoader());
    }
}
