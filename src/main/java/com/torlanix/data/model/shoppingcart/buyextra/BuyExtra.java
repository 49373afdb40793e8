/*
 * Carries a response made of a return code, a BuyExtraData payload and a message between Android
 * components as a Parcelable. writeToParcel and createFromParcel must keep the same field order,
 * ReturnCode, Data, Message, or each value lands in the wrong field.
 */
package com.torlanix.data.model.shoppingcart.buyextra;

import android.os.Parcel;
import android.os.Parcelable;

public class BuyExtra implements Parcelable {

    @SuppressWarnings("unused")

    private String ReturnCode;

    @SuppressWarnings("unused")

    private BuyExtraData Data;
    private String Message;

    /**
     * Gets the return code
     */
    public String getReturnCode() {
        return ReturnCode;
    }

    /**
     * Gets the data
     */
    public BuyExtraData getData() {
        return Data;
    }

    private BuyExtra() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so nulls survive the round trip and Data,
        // being a Parcelable, is stored with its class name for readValue to resolve.
        dest.writeValue(ReturnCode);
        dest.writeValue(Data);
        dest.writeValue(Message);
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<BuyExtra> CREATOR = new Creator<BuyExtra>() {

        public BuyExtra createFromParcel(Parcel in) {
            BuyExtra instance = new BuyExtra();
            instance.ReturnCode = ((String) in.readValue((String.class.getClassLoader())));
            instance.Data = ((BuyExtraData) in.readValue((BuyExtraData.class.getClassLoader())));
            instance.Message = ((String) in.readValue((String.class.getClassLoader())));
            return instance;
        }

        public BuyExtra[] newArray(int size) {
            return (new BuyExtra[size]);
        }

    };

}
