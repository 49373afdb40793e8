/*
 * Stores a layout entry in public fields and writes them to a Parcel, nesting the picture and the
 * target info as Parcelables of their own. writeToParcel and the protected constructor form a
 * pair: they must list the same fields in the same order. The nested types are rebuilt through the
 * class loaders passed to readParcelable.
 */
package com.torlanix.data.model.layout;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a layout template (a banner, ad picture, hot spot or themed product): its title,
 * picture, link or target, display style and, for products, price and sale page id. Parcelable,
 * as it is passed to screens in intents.
 */
public class LayoutTemplateData implements Parcelable {

    public String Title;

    public String Link;

    public Picture PicturePath;

    public int PicHeight;

    public int Order;

    /** "HighLight" shows the entry in the theme colour. */
    public String DisplayDef;

    public LayoutTargetInfo TargetInfo;

    public String SalePageId;

    /**
     * Boxed Double, so an entry without a price can stay null. That is why these two go through
     * writeValue and readValue: writeDouble would need unboxing and would throw on null.
     */
    public Double Price;

    public Double SuggestPrice;

    public LayoutTemplateData() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected LayoutTemplateData(Parcel in) {
        this.Title = in.readString();
        this.Link = in.readString();
        this.PicturePath = in.readParcelable(Picture.class.getClassLoader());
        this.PicHeight = in.readInt();
        this.Order = in.readInt();
        this.DisplayDef = in.readString();
        this.TargetInfo = in.readParcelable(LayoutTargetInfo.class.getClassLoader());
        this.SalePageId = in.readString();
        this.Price = (Double) in.readValue(Double.class.getClassLoader());
        this.SuggestPrice = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Title);
        dest.writeString(this.Link);
        // A null picture or target info is written as a null marker, and readParcelable then
        // returns null, so entries without them survive the round trip.
        dest.writeParcelable(this.PicturePath, flags);
        dest.writeInt(this.PicHeight);
        dest.writeInt(this.Order);
        dest.writeString(this.DisplayDef);
        dest.writeParcelable(this.TargetInfo, flags);
        dest.writeString(this.SalePageId);
        dest.writeValue(this.Price);
        dest.writeValue(this.SuggestPrice);
    }

    /**
     * Android looks up this public static field by name when rebuilding the object, so it must
     * stay named CREATOR.
     */
    public static final Parcelable.Creator<LayoutTemplateData> CREATOR = new Parcelable.Creator<LayoutTemplateData>() {
        @Override
        public LayoutTemplateData createFromParcel(Parcel source) {
            return new LayoutTemplateData(source);
        }

        @Override
        public LayoutTemplateData[] newArray(int size) {
            return new LayoutTemplateData[size];
        }
    };

    /**
     * A picture of the template; FullUrl has no scheme ("//host/path"), callers prefix "https:".
     */
    public static class Picture implements Parcelable {

        public String FullUrl;

        public Picture() {
        }

        /**
         * Reads back the one string that writeToParcel writes.
         */
        protected Picture(Parcel in) {
            this.FullUrl = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.FullUrl);
        }

        public static final Parcelable.Creator<Picture> CREATOR = new Parcelable.Creator<Picture>() {
            @Override
            public Picture createFromParcel(Parcel source) {
                return new Picture(source);
            }

            @Override
            public Picture[] newArray(int size) {
                return new Picture[size];
            }
        };
    }
}
