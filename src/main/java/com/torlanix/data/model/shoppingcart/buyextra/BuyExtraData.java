/*
 * Holds a title and a list of SalePage entries, parcelled as the Data part of BuyExtra. The title
 * is written first and the list second, and createFromParcel reads them back in that same order.
 */
package com.torlanix.data.model.shoppingcart.buyextra;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BuyExtraData implements Parcelable {

    @SuppressWarnings("unused")

    private String Title;

    @SuppressWarnings("unused")

    private List<SalePage> SalePageList = null;

    /**
     * Gets the title
     * 
     * @return
     *     The Title
     */
    public String getTitle() {
        return Title;
    }

    /**
     * Gets the sale page list
     * 
     * @return
     *     The SalePageList
     */
    public List<SalePage> getSalePageList() {
        return SalePageList;
    }

    /**
     * Private, so outside code gets instances only through CREATOR.
     */
    private BuyExtraData() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(Title);
        // writeList stores the size and then each SalePage through writeValue; a null list is
        // stored with a negative size and is read back as an empty list, not null.
        dest.writeList(SalePageList);

    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<BuyExtraData> CREATOR = new Creator<BuyExtraData>() {

        public BuyExtraData createFromParcel(Parcel in) {
            BuyExtraData instance = new BuyExtraData();
            instance.Title = ((String) in.readValue((String.class.getClassLoader())));
            // readList appends into the given list, so SalePageList is created before it is filled.
            instance.SalePageList = new ArrayList<SalePage>();
            in.readList(instance.SalePageList, (SalePage.class.getClassLoader()));
            return instance;
        }

        public BuyExtraData[] newArray(int size) {
            return (new BuyExtraData[size]);
        }

    };

}
