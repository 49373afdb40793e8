/*
 * Public fields in the API's capitalised naming hold one message. The class is Parcelable so a
 * message can travel in an Intent or Bundle. The parcel constructor and writeToParcel must handle
 * the same fields in the same order, so a new field goes at the same position in both.
 */
package com.torlanix.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torlanix.data.model.gson.TorlanixDate;

import java.util.HashMap;

/**
 * A notification: an entry of the notification centre list from the API, or a push message, deep
 * link or geofence event turned into one. TargetType names a NotifyTargetType and CustomField1/2
 * carry its arguments (e.g. the sale page id).
 */
public class NotifyMessage implements Parcelable {

    /** A NotifyMessageType name. */
    public String Type;

    public String Title;

    public String Content;

    public TorlanixDate DateTime;

    public String TargetType;

    public String CustomField1;

    public String CustomField2;

    /** Tracking code of the push ("r"). */
    public String TraceFR;

    /** Extra key/value data of the push ("cbd"). */
    public HashMap<String, String> Cbd;

    /**
     * Leaves every field null, for code that fills the fields after creation.
     */
    public NotifyMessage() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    @SuppressWarnings("unchecked")
    protected NotifyMessage(Parcel in) {
        this.Type = in.readString();
        this.Title = in.readString();
        this.Content = in.readString();
        // writeValue and readValue carry a null date as well as a set one; the class loader is
        // needed to rebuild the date's concrete class.
        this.DateTime = (TorlanixDate) in.readValue(TorlanixDate.class.getClassLoader());
        this.TargetType = in.readString();
        this.CustomField1 = in.readString();
        this.CustomField2 = in.readString();
        this.TraceFR = in.readString();
        // readSerializable returns the HashMap written by writeSerializable, or null; the cast is
        // unchecked, hence the suppression.
        this.Cbd = (HashMap<String, String>) in.readSerializable();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Type);
        dest.writeString(this.Title);
        dest.writeString(this.Content);
        dest.writeValue(this.DateTime);
        dest.writeString(this.TargetType);
        dest.writeString(this.CustomField1);
        dest.writeString(this.CustomField2);
        dest.writeString(this.TraceFR);
        dest.writeSerializable(this.Cbd);
    }

    /**
     * CREATOR is the static field that Android looks up by name to rebuild instances from a
     * parcel.
     */
    public static final Parcelable.Creator<NotifyMessage> CREATOR = new Parcelable.Creator<NotifyMessage>() {
        @Override
        public NotifyMessage createFromParcel(Parcel source) {
            return new NotifyMessage(source);
        }

        @Override
        public NotifyMessage[] newArray(int size) {
            return new NotifyMessage[size];
        }
    };
}
