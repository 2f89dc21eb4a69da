/*
 * Carries one service identifier for a delete request. It is a Parcelable for passing between
 * Android components and a Gson object in which serviceId is named "ID".
 */
package com.dsi.v2.ui.services.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteServiceCommand implements Parcelable {

    /**
     * Leaves serviceId null, and writeString and readString carry a null string through a parcel
     * unchanged.
     */
    public DeleteServiceCommand() {
    }

    public String getServiceId() {
        return serviceId;
    }

    @Expose
    @SerializedName("ID")
    public String serviceId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serviceId);
    }

    public DeleteServiceCommand(String id) {
        serviceId = id;
    }

    public DeleteServiceCommand(Parcel in) {
        serviceId = in.readString();
    }

    public static final Creator<DeleteServiceCommand> CREATOR =
            new Creator<DeleteServiceCommand>() {
                @Override
                public DeleteServiceCommand createFromParcel(Parcel source) {
                    return new DeleteServiceCommand(source);
                }

                @Override
                public DeleteServiceCommand[] newArray(int size) {
                    return new DeleteServiceCommand[size];
                }
            };
}
