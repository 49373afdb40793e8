/*
 * Carries a promotion's detail reply to other screens. JSON fills the three public fields. The
 * Parcelable methods write and read them in the same fixed order: the nested Promotion through its
 * own Parcelable code, the target pages as a generic list, and the category sections through
 * ShopCategorySalePageListData.CREATOR.
 */
package com.torlanix.data.model.promotion;

import android.os.Parcel;
import android.os.Parcelable;

import com.torlanix.data.model.salepage.SalePageShort;

import java.util.ArrayList;

/**
 * Response of a promotion's detail (first API): the promotion itself, the sale pages it targets
 * (one page of them) and, for shop-wide promotions, the sale pages by category. Public fields
 * named as the JSON keys.
 */
public class PromotionDetail implements Parcelable {

    public Promotion PromotionDetail;
    public ArrayList<SalePageShort> TargetSalePageList;
    public ArrayList<ShopCategorySalePageListData> ShopCategorySalePageList;

    public PromotionDetail() {
    }

    protected PromotionDetail(Parcel in) {
        // readParcelable pairs with writeParcelable, which records the class name, so a null
        // PromotionDetail comes back as null.
        this.PromotionDetail = in.readParcelable(Promotion.class.getClassLoader());
        // readArrayList pairs with writeList: the sale pages must be Parcelable or Serializable.
        this.TargetSalePageList = in.readArrayList(SalePageShort.class.getClassLoader());
        // Paired with writeTypedList; each section is rebuilt by its own CREATOR in list order.
        this.ShopCategorySalePageList = in.createTypedArrayList(ShopCategorySalePageListData.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passing flags through lets the nested promotion see the same write flags.
        dest.writeParcelable(this.PromotionDetail, flags);
        dest.writeList(this.TargetSalePageList);
        dest.writeTypedList(this.ShopCategorySalePageList);
    }

    public static final Parcelable.Creator<PromotionDetail> CREATOR = new Parcelable.Creator<PromotionDetail>() {
        @Override
        public PromotionDetail createFromParcel(Parcel source) {
            return new PromotionDetail(source);
        }

        @Override
        public PromotionDetail[] newArray(int size) {
            return new PromotionDetail[size];
        }
    };
}
