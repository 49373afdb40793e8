/*
 * Describes one sale page entry, with ids, a title, prices, dates and a picture URL, and makes it
 * Parcelable so BuyExtraData can carry a list of them. All eight fields are written with
 * writeValue and read with readValue in one fixed order, Id through UpdatedDateTime, so a new
 * field must be added at the same position on both sides. ShopId, SellingStartDateTime and
 * UpdatedDateTime have no getters but still travel through the parcel.
 */
package com.torlanix.data.model.shoppingcart.buyextra;

import android.os.Parcel;
import android.os.Parcelable;

public class SalePage implements Parcelable {

    @SuppressWarnings("unused")

    private Integer Id;

    @SuppressWarnings("unused")

    private Integer ShopId;

    @SuppressWarnings("unused")

    private String Title;

    @SuppressWarnings("unused")

    private Double Price;

    @SuppressWarnings("unused")

    private String SellingStartDateTime;

    @SuppressWarnings("unused")

    private String PicUrl;

    @SuppressWarnings("unused")

    private Double SuggestPrice;

    @SuppressWarnings("unused")

    private String UpdatedDateTime;

    /**
     * Gets the page id
     */
    public Integer getId() {
        return Id;
    }

    /**
     * Gets the page title
     */
    public String getTitle() {
        return Title;
    }

    /**
     * Gets the page price
     */
    public Double getPrice() {
        return Price;
    }

    /**
     * Gets the page picture URL
     */
    public String getPicUrl() {
        return PicUrl;
    }

    /**
     * Gets the page suggest price
     */
    public Double getSuggestPrice() {
        return SuggestPrice;
    }


    private SalePage() {
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Each boxed value is written with a type tag, so a null Integer, Double or String comes
        // back as null rather than as zero or an empty string.
        dest.writeValue(Id);
        dest.writeValue(ShopId);
        dest.writeValue(Title);
        dest.writeValue(Price);
        dest.writeValue(SellingStartDateTime);
        dest.writeValue(PicUrl);
        dest.writeValue(SuggestPrice);
        dest.writeValue(UpdatedDateTime);
    }

    public int describeContents() {
        return 0;
    }


    public static final Parcelable.Creator<SalePage> CREATOR = new Parcelable.Creator<SalePage>() {

        public SalePage createFromParcel(Parcel in) {
            SalePage instance = new SalePage();
            // readValue returns the type that was written at this position, so each cast must
            // match the write at the same position; a reorder that puts a different type here
            // makes the cast throw ClassCastException.
            instance.Id = ((Integer) in.readValue((Integer.class.getClassLoader())));
            instance.ShopId = ((Integer) in.readValue((Integer.class.getClassLoader())));
            instance.Title = ((String) in.readValue((String.class.getClassLoader())));
            instance.Price = ((Double) in.readValue((Double.class.getClassLoader())));
            instance.SellingStartDateTime = ((String) in.readValue((String.class.getClassLoader())));
            instance.PicUrl = ((String) in.readValue((String.class.getClassLoader())));
            instance.SuggestPrice = ((Double) in.readValue((Double.class.getClassLoader())));
            instance.UpdatedDateTime = ((String) in.readValue((String.class.getClassLoader())));
            return instance;
        }

        public SalePage[] newArray(int size) {
            return (new SalePage[size]);
        }

    };

}
