/*
 * Passes the device and its name between Android components as a Parcelable, written device first
 * and then name, and read back by the Parcel constructor in that order. Both values are stored as
 * given.
 */
package com.dsi.v2.ui.creditcard.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.creditcard.BralaVanDevice;

/**
 * Carries a BralaVan device and the name to save it under.
 */
public class SaveBralaVanDeviceCommand implements Parcelable {
    public BralaVanDevice device;
    public String name;

    public BralaVanDevice getDevice() {
        return device;
    }

    public String getName() {
        return name;
    }

    public SaveBralaVanDeviceCommand(BralaVanDevice device, String name) {
        this.device = device;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeParcelable records the device's class name before its data; a null device reads
        // back as null.
        parcel.writeParcelable(this.device, i);
        parcel.writeString(this.name);
    }

    public SaveBralaVanDeviceCommand(Parcel parcel) {
        // The class loader must be able to reach BralaVanDevice for readParcelable to rebuild
        // it.
        this.device = parcel.readParcelable((BralaVanDevice.class.getClassLoader()));
        // The name comes after the device in the Parcel, so it must be read second.
        this.name = parcel.readString();
    }

    /**
     * Android looks this field up by name to rebuild the command; newArray only allocates an empty
     * array.
     */
    public static final Creator<SaveBralaVanDeviceCommand> CREATOR = new Creator<SaveBralaVanDeviceCommand>() {
        @Override
        public SaveBralaVanDeviceCommand createFromParcel(Parcel in) {
            return new SaveBralaVanDeviceCommand(in);
        }

        @Override
        public SaveBralaVanDeviceCommand[] newArray(int size) {
            return new SaveBralaVanDeviceCommand[size];
        }
    };
}
