/*
 * Wraps a service together with a status code, a status message and a color code id as they come
 * from JSON, and moves all four through a Parcel.
 */
package com.dsi.v2.bll.services;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceContainer implements Parcelable {

    @Expose
    @SerializedName("Service")
    public DsiService service;
    @SerializedName("StatusCode")
    public int statusCode;
    @SerializedName("StatusMessage")
    public String statusMessage;
    @Expose
    @SerializedName("ColorCodeID")
    public String colorCodeId;

    /**
     * Reads the service, code, message and id in the same order that writeToParcel writes them.
     */
    public ServiceContainer(final Parcel source) {
        // DsiService's class loader lets the Parcel find its CREATOR. A null service written by
        // writeParcelable comes back as null.
        this.service = source.readParcelable(DsiService.class.getClassLoader());
        this.statusCode = source.readInt();
        this.statusMessage = source.readString();
        this.colorCodeId = source.readString();
    }

    public String getColorCodeId() {
        return colorCodeId;
    }

    public DsiService getService() {
        return service;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.service, flags);
        dest.writeInt(this.statusCode);
        dest.writeString(this.statusMessage);
        dest.writeString(this.colorCodeId);
    }

    public static final Creator<ServiceContainer> CREATOR = new Creator<ServiceContainer>() {
        @Override
        public ServiceContainer createFromParcel(Parcel source) {
            return new ServiceContainer(source);
        }

        @Override
        public ServiceContainer[] newArray(int size) {
            return new ServiceContainer[size];
        }
    };
}
