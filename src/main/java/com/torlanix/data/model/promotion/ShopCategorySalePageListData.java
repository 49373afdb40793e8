/*
 * Holds one category section of a promotion's sale pages. Gson fills the private fields from the
 * keys named in the annotations, and getters expose them read-only. The Parcelable methods copy
 * them in the fixed order name, parent category id, list mode, sale pages, so the section can
 * travel inside PromotionDetail.
 */
package com.torlanix.data.model.promotion;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.torlanix.data.model.salepage.SalePageShort;

import java.util.ArrayList;
import java.util.List;

/**
 * One category section of a promotion's sale pages: the category's name, id and list mode (an
 * AdParams name), and its sale pages in Data.
 */
public class ShopCategorySalePageListData implements Parcelable {

    @SerializedName("Name")
    private String name;
    @SerializedName("ParentCategoryId")
    private int parentCategoryId;
    @SerializedName("Listmode")
    private String listmode;
    @SerializedName("Data")
    private List<SalePageShort> data = new ArrayList<>();

    public String getName() {
        return name;
    }

    public int getParentCategoryId() {
        return parentCategoryId;
    }

    public String getListmode() {
        return listmode;
    }

    public List<SalePageShort> getData() {
        return data;
    }

    /**
     * No-arg constructor for JSON parsing and plain use; the empty-list initializer runs here.
     */
    public ShopCategorySalePageListData() {
    }

    protected ShopCategorySalePageListData(Parcel in) {
        this.name = in.readString();
        this.parentCategoryId = in.readInt();
        this.listmode = in.readString();
        // readArrayList pairs with writeList: the sale pages must be Parcelable or Serializable.
        this.data = in.readArrayList(SalePageShort.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.parentCategoryId);
        dest.writeString(this.listmode);
        // writeList writes each sale page by value, so SalePageShort must be a type Parcel can
        // write; null data reads back as null through readArrayList.
        dest.writeList(this.data);
    }

    public static final Parcelable.Creator<ShopCategorySalePageListData> CREATOR =
            new Parcelable.Creator<ShopCategorySalePageListData>() {
                @Override
                public ShopCategorySalePageListData createFromParcel(Parcel source) {
                    return new ShopCategorySalePageListData(source);
                }

                @Override
                public ShopCategorySalePageListData[] newArray(int size) {
                    return new ShopCategorySalePageListData[size];
                }
            };
}
