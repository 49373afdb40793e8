/*
 * Bundles three PresentStatus values so they can travel through a Parcel as one object.
 * writeToParcel and the Parcel constructor must keep the same first, second, third order, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.torlanix.memberzone.v2.viewholder;

import android.os.Parcel;
import android.os.Parcelable;

import com.torlanix.data.model.memberzone.PresentStatus;

public class PresentStatusWrapper implements Parcelable {
    public PresentStatus firstStatus;
    public PresentStatus secondStatus;
    public PresentStatus thirdStatus;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.firstStatus, flags);
        dest.writeParcelable(this.secondStatus, flags);
        dest.writeParcelable(this.thirdStatus, flags);
    }

    public PresentStatusWrapper() {
    }

    /**
     * Reads the fields in write order, using the PresentStatus class loader so the nested
     * parcelables can be instantiated.
     */
    protected PresentStatusWrapper(Parcel in) {
        this.firstStatus = in.readParcelable(PresentStatus.class.getClassLoader());
        this.secondStatus = in.readParcelable(PresentStatus.class.getClassLoader());
        this.thirdStatus = in.readParcelable(PresentStatus.class.getClassLoader());
    }

    public static final Creator<PresentStatusWrapper> CREATOR = new Creator<PresentStatusWrapper>() {
        @Override
        public PresentStatusWrapper createFromParcel(Parcel source) {
            return new PresentStatusWrapper(source);
        }

        @Override
        public PresentStatusWrapper[] newArray(int size) {
            return new PresentStatusWrapper[size];
        }
    };
}
