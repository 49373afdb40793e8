/*
 * Category tree node that Gson builds from the shop's category JSON and that Android copies
 * through a Parcel. The Parcel constructor and writeToParcel must keep the same field order, or
 * every later value is read from the wrong bytes. childList nests through writeTypedList, which
 * writes each child with its own writeToParcel, so a whole subtree travels in one call. The
 * framework uses CREATOR to rebuild the nodes, including the children read back by
 * createTypedArrayList.
 */
package com.torlanix.data.model.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A shop category node: id, name, number of sale pages and the child categories (null for a
 * leaf). Parcelable, as promotion details carry their category lists through a Parcel.
 */
public class Category implements Parcelable {

    @SerializedName("CategoryId")
    private int categoryId;

    @SerializedName("Name")
    private String name;

    @SerializedName("Count")
    private int count;

    @SerializedName("IsParent")
    private boolean isParent;

    @SerializedName("ChildList")
    private ArrayList<Category> childList;

    public Category() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Category(Parcel in) {
        this.categoryId = in.readInt();
        this.name = in.readString();
        this.count = in.readInt();
        this.isParent = in.readByte() != 0;
        // createTypedArrayList gives null when writeTypedList wrote a null list, so a leaf comes
        // back as a leaf and not as an empty list.
        this.childList = in.createTypedArrayList(Category.CREATOR);
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isParent() {
        return isParent;
    }

    public ArrayList<Category> getChildList() {
        return childList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.categoryId);
        dest.writeString(this.name);
        dest.writeInt(this.count);
        // The flag goes as one byte, 1 for true and 0 for false, and the constructor turns it back
        // with its nonzero test.
        dest.writeByte(this.isParent ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.childList);
    }

    /**
     * newArray only allocates the array and leaves every slot null; createFromParcel reads one
     * node together with its subtree.
     */
    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
