/*
 * Asks for the connection status of a card device identified by serial number. Both non-Parcel
 * constructors fill serialNumber and keep the device as a CreditCardDevice: the BralaVanDevice
 * form wraps it and takes the serial from getSerialNumber, and the CreditCardDevice form takes it
 * from getDeviceId. Only serialNumber is exposed to Gson, as DeviceSerialNumber. The device
 * travels in the Parcel after the serial number.
 */
package com.dsi.v2.ui.creditcard.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.creditcard.BralaVanDevice;
import com.dsi.v2.bll.creditcard.CreditCardDevice;

public class GetBralaVanDeviceConnectionStatusCommand implements Parcelable {
    @Expose
    @SerializedName("DeviceSerialNumber")
    public String serialNumber;

    public CreditCardDevice getDevice() {
        return device;
    }

    public CreditCardDevice device;

    /**
     * Wraps the BralaVanDevice in a new CreditCardDevice, so both constructors leave the same
     * field type.
     */
    public GetBralaVanDeviceConnectionStatusCommand(BralaVanDevice device) {
        this.serialNumber = device.getSerialNumber();
        this.device = new CreditCardDevice(device);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.serialNumber);
        parcel.writeParcelable(this.device, i);
    }

    public GetBralaVanDeviceConnectionStatusCommand(CreditCardDevice device) {
        // Here the device id becomes the serial number, so the two constructors fill serialNumber
        // from different getters.
        this.serialNumber = device.getDeviceId();
        this.device = device;
    }
    public GetBralaVanDeviceConnectionStatusCommand(Parcel parcel) {
        this.serialNumber = parcel.readString();
        // Reads with CreditCardDevice's loader, matching the type this field always holds.
        this.device = parcel.readParcelable(CreditCardDevice.class.getClassLoader());
    }

    public static final Creator<GetBralaVanDeviceConnectionStatusCommand> CREATOR = new Creator<GetBralaVanDeviceConnectionStatusCommand>() {
        @Override
        public GetBralaVanDeviceConnectionStatusCommand createFromParcel(Parcel in) {
            return new GetBralaVanDeviceConnectionStatusCommand(in);
        }

        @Override
        public GetBralaVanDeviceConnectionStatusCommand[] newArray(int size) {
            return new GetBralaVanDeviceConnectionStatusCommand[size];
        }
    };
}
