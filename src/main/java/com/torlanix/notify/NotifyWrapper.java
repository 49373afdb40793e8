/*
 * Pairs the shop introduction with the fetched message list, so that NotifyFragment's combined
 * request can pass both on as one item, and makes the pair parcelable.
 */
package com.torlanix.notify;

import android.os.Parcel;
import android.os.Parcelable;

import com.torlanix.data.model.NotifyMessage;
import com.torlanix.data.model.shopinfo.ShopIntroduction;

import java.util.ArrayList;

public class NotifyWrapper implements Parcelable {

    public ShopIntroduction getShopIntroduction() {
        return shopIntroduction;
    }

    private final ShopIntroduction shopIntroduction;

    public ArrayList<NotifyMessage> getMessages() {
        return messages;
    }

    private final ArrayList<NotifyMessage> messages;

    public NotifyWrapper(ShopIntroduction shopIntroduction, ArrayList<NotifyMessage> messages){
        this.shopIntroduction = shopIntroduction;
        this.messages = messages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: the introduction first, then the
        // typed list of messages.
        dest.writeParcelable(this.shopIntroduction, flags);
        dest.writeTypedList(this.messages);
    }

    protected NotifyWrapper(Parcel in) {
        this.shopIntroduction = in.readParcelable(ShopIntroduction.class.getClassLoader());
        // Reads the fields back in the order they were written. If a null list was written,
        // createTypedArrayList returns null here.
        this.messages = in.createTypedArrayList(NotifyMessage.CREATOR);
    }

    public static final Parcelable.Creator<NotifyWrapper> CREATOR = new Parcelable.Creator<NotifyWrapper>() {
        @Override
        public NotifyWrapper createFromParcel(Parcel source) {
            return new NotifyWrapper(source);
        }

        @Override
        public NotifyWrapper[] newArray(int size) {
            return new NotifyWrapper[size];
        }
    };
}
