/*
 * Wraps a single service id for a fetch request, named "ServiceID" for Gson. The parcel form holds
 * only that string, so the Parcel constructor reads exactly one string.
 */
package com.dsi.v2.ui.services.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetServiceCommand implements Parcelable {

    /**
     * Leaves serviceId null until the field is set directly.
     */
    public GetServiceCommand() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Expose
    @SerializedName("ServiceID")
    public String serviceId;
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serviceId);
    }

    public GetServiceCommand(String serviceId) {
        this.serviceId = serviceId;
    }

    public GetServiceCommand(Parcel in) {
        this.serviceId = in.readString();
    }

    public static final Creator<GetServiceCommand> CREATOR = new Creator<GetServiceCommand>() {
        @Override
        public GetServiceCommand createFromParcel(Parcel source) {
            return new GetServiceCommand(source);
        }

        @Override
        public GetServiceCommand[] newArray(int size) {
            return new GetServiceCommand[size];
        }
    };
}
