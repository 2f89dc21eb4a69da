/*
 * Packages a DsiService with its color code id for a save request. Gson names the fields Service,
 * ColorCodeID and UpdateServicePriceOnTickets.
 */
package com.dsi.v2.ui.services.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.services.DsiService;

public class ServiceCommand implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    public ServiceCommand(DsiService service) {
        this.service = service;
        // colorCodeId is read from the service once, so later changes to the service's color code
        // do not update it.
        this.colorCodeId = service.getColorCodeId();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(service, flags);
        dest.writeInt(colorCodeId);
    }

    @Expose
    @SerializedName("Service")
    public DsiService service;

    @Expose
    @SerializedName("ColorCodeID")
    public int colorCodeId;


    /**
     * Defaults to true and is not written to the parcel. A command rebuilt from a Parcel therefore
     * gets true again whatever value it had before.
     */
    @Expose
    @SerializedName("UpdateServicePriceOnTickets")
    public boolean updateServicePriceOnTickets = true;

    public ServiceCommand(Parcel in) {
        // Reads in writeToParcel's order, the service first and then colorCodeId.
        service = in.readParcelable(DsiService.class.getClassLoader());
        colorCodeId = in.readInt();
    }

    public static final Creator<ServiceCommand> CREATOR = new Creator<ServiceCommand>() {
        @Override
        public ServiceCommand createFromParcel(Parcel source) {
            return new ServiceCommand(source);
        }

        @Override
        public ServiceCommand[] newArray(int size) {
            return new ServiceCommand[size];
        }
    };
}
