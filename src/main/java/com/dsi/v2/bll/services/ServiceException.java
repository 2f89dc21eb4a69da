/*
 * Holds a numeric value tied to an employee and an item, filled by Gson from Value, EmployeeID and
 * ItemID. It also holds an enabled flag that has no JSON name, and all four values are carried
 * through a Parcel.
 */
package com.dsi.v2.bll.services;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceException implements Parcelable {
    @Expose
    @SerializedName("Value")
    public double value;
    @Expose
    @SerializedName("EmployeeID")
    public int employeeId;
    @Expose
    @SerializedName("ItemID")
    public String itemId;
    public boolean enabled;

    public ServiceException(){}
    public int getEmployeeId() {
        return employeeId;
    }

    public double getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is value, employee id, item id, then enabled. The Parcel constructor must read
        // them in the same order.
        dest.writeDouble(this.value);
        dest.writeInt(this.employeeId);
        dest.writeString(this.itemId);
        // The flag is stored as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
    }

    public ServiceException(Parcel in) {
        this.value = in.readDouble();
        this.employeeId = in.readInt();
        this.itemId = in.readString();
        this.enabled = in.readByte() != 0;
    }

    public static final Creator<ServiceException> CREATOR = new Creator<ServiceException>() {
        @Override
        public ServiceException createFromParcel(Parcel source) {
            return new ServiceException(source);
        }

        @Override
        public ServiceException[] newArray(int size) {
            return new ServiceException[size];
        }
    };
}
