/*
 * Holds three public strings and flattens them into an Android Parcel in a fixed order, so the
 * target can travel between components. The protected constructor reads them back in that same
 * order.
 */
package com.torlanix.data.model.layout;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a layout template entry leads: a target type (an InfoModuleType name such as "SalePage"
 * or "Article"), the target id as text, and an optional property string whose third character is
 * the category sort and seventh the list mode (e.g. "o=n&m=b").
 */
public class LayoutTargetInfo implements Parcelable {

    public String TargetType;

    public String TargetId;

    public String TargetProperty;

    public LayoutTargetInfo() {
    }

    /**
     * Must read TargetType, TargetId and TargetProperty in the order writeToParcel writes them, or
     * each field would take its neighbour's value; a null string written reads back as null.
     */
    protected LayoutTargetInfo(Parcel in) {
        this.TargetType = in.readString();
        this.TargetId = in.readString();
        this.TargetProperty = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.TargetType);
        dest.writeString(this.TargetId);
        dest.writeString(this.TargetProperty);
    }

    public static final Parcelable.Creator<LayoutTargetInfo> CREATOR = new Parcelable.Creator<LayoutTargetInfo>() {
        @Override
        public LayoutTargetInfo createFromParcel(Parcel source) {
            return new LayoutTargetInfo(source);
        }

        @Override
        public LayoutTargetInfo[] newArray(int size) {
            return new LayoutTargetInfo[size];
        }
    };
}
