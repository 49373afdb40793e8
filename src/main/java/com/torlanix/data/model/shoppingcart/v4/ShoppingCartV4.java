/*
 * Wraps the cart API's response envelope: a return code, a message and the cart payload under the
 * "Data" key. Gson fills it from JSON, and it can be passed between Android components as a
 * Parcelable, writing the nested cart through that cart's own parcel format.
 */
package com.torlanix.data.model.shoppingcart.v4;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShoppingCartV4 implements Parcelable {

    @SerializedName("ReturnCode")
    @Expose
    private String ReturnCode;
    @SerializedName("Data")
    @Expose
    private ShoppingCartData ShoppingCartData;
    @SerializedName("Message")
    @Expose
    private String Message;

    public String getReturnCode() {
        return ReturnCode;
    }

    public ShoppingCartData getShoppingCartData() {
        return ShoppingCartData;
    }

    public String getMessage() {
        return Message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ReturnCode);
        // A null cart is written as a null marker, and readParcelable returns null for it.
        dest.writeParcelable(this.ShoppingCartData, flags);
        dest.writeString(this.Message);
    }

    public ShoppingCartV4() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them: code, cart, then message.
     */
    protected ShoppingCartV4(Parcel in) {
        this.ReturnCode = in.readString();
        this.ShoppingCartData = in.readParcelable(ShoppingCartData.class.getClassLoader());
        this.Message = in.readString();
    }

    public static final Creator<ShoppingCartV4> CREATOR = new Creator<ShoppingCartV4>() {
        @Override
        public ShoppingCartV4 createFromParcel(Parcel source) {
            return new ShoppingCartV4(source);
        }

        @Override
        public ShoppingCartV4[] newArray(int size) {
            return new ShoppingCartV4[size];
        }
    };
}
