/*
 * Names the device and merchant whose remote transaction is to be cancelled, in two forms. Gson
 * writes the exposed fields as BusinessMerchantID and DeviceSerialNumber, and the Parcelable
 * methods carry the same two strings between components.
 */
package com.dsi.v2.ui.creditcard.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelBralaVanRemoteDeviceTransactionCommand implements Parcelable {
    @Expose
    @SerializedName("BusinessMerchantID")
    public String merchantId;
    @Expose
    @SerializedName("DeviceSerialNumber")
    public String serialNumber;

    /**
     * The argument order is serial number then merchant ID, the reverse of the field order; both
     * are Strings, so swapped arguments still compile.
     */
    public CancelBralaVanRemoteDeviceTransactionCommand(String serialNumber, String merchantID) {
        this.serialNumber = serialNumber;
        this.merchantId = merchantID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The Parcel holds the serial number before the merchant id, and the Parcel constructor
        // reads them in that same order.
        parcel.writeString(this.serialNumber);
        parcel.writeString(this.merchantId);
    }

    public CancelBralaVanRemoteDeviceTransactionCommand(Parcel parcel) {
        this.serialNumber = parcel.readString();
        this.merchantId = parcel.readString();
    }

    public static final Creator<CancelBralaVanRemoteDeviceTransactionCommand> CREATOR = new Creator<CancelBralaVanRemoteDeviceTransactionCommand>() {
        @Override
        public CancelBralaVanRemoteDeviceTransactionCommand createFromParcel(Parcel in) {
            return new CancelBralaVanRemoteDeviceTransactionCommand(in);
        }

        @Override
        public CancelBralaVanRemoteDeviceTransactionCommand[] newArray(int size) {
            return new CancelBralaVanRemoteDeviceTransactionCommand[size];
        }
    };
}
