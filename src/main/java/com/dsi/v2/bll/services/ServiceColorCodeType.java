/*
 * Carries a value and display name pair, filled by Gson from ValueForSerialization and
 * DisplayNameForSerialization and passed between Android components as a Parcelable.
 */
package com.dsi.v2.bll.services;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceColorCodeType implements Parcelable {
    @Expose
    @SerializedName("ValueForSerialization")
    public String value;
    @Expose
    @SerializedName("DisplayNameForSerialization")
    public String displayName;

    public ServiceColorCodeType() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The value is written before the display name, and the Parcel constructor reads them back
        // in that order. Swapping the order on either side would swap the two strings.
        dest.writeString(this.value);
        dest.writeString(this.displayName);
    }

    public ServiceColorCodeType(Parcel in) {
        this.value = in.readString();
        this.displayName = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel.
     */
    public static final Creator<ServiceColorCodeType> CREATOR = new Creator<ServiceColorCodeType>() {
        @Override
        public ServiceColorCodeType createFromParcel(Parcel source) {
            return new ServiceColorCodeType(source);
        }

        @Override
        public ServiceColorCodeType[] newArray(int size) {
            return new ServiceColorCodeType[size];
        }
    };
}
