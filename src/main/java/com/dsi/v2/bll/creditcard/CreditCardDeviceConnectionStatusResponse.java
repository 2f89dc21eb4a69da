/*
 * Carries a card reader's connection state as read from JSON (Connected, InUse, StatusCode,
 * StatusMessage), plus a ready flag that has no JSON mapping and is set only through setReady or
 * the Parcel. CreditCardDevice.updateConnectionStatus reads connected and inUse to choose the
 * reader's status. The Parcel constructor reads the five fields in writeToParcel's order.
 */
package com.dsi.v2.bll.creditcard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreditCardDeviceConnectionStatusResponse implements Parcelable {

    @Expose
    @SerializedName("Connected")
    public boolean connected;

    @Expose
    @SerializedName("InUse")
    public boolean inUse;

    @Expose
    @SerializedName("StatusCode")
    public int statusCode;

    @Expose
    @SerializedName("StatusMessage")
    public String statusMessage;

    /**
     * Has no Expose or SerializedName, so Gson builders that skip unexposed fields leave it false.
     */
    public boolean ready;

    public CreditCardDeviceConnectionStatusResponse() {
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isInUse() {
        return inUse;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /*
   * Parcelable Implementation
   */

    public CreditCardDeviceConnectionStatusResponse(Parcel in) {
        // Booleans travel as single bytes, 1 or 0. Both boolean flags come before the code, the
        // message comes after it, and ready is last, as in writeToParcel.
        connected = in.readByte() != 0;
        inUse = in.readByte() != 0;
        statusCode = in.readInt();
        statusMessage = in.readString();
        ready = in.readByte() != 0;
    }

    public static final Creator<CreditCardDeviceConnectionStatusResponse> CREATOR = new Creator<CreditCardDeviceConnectionStatusResponse>() {
        @Override
        public CreditCardDeviceConnectionStatusResponse createFromParcel(Parcel in) {
            return new CreditCardDeviceConnectionStatusResponse(in);
        }

        @Override
        public CreditCardDeviceConnectionStatusResponse[] newArray(int size) {
            return new CreditCardDeviceConnectionStatusResponse[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (connected ? 1 : 0));
        dest.writeByte((byte) (inUse ? 1 : 0));
        dest.writeInt(statusCode);
        dest.writeString(statusMessage);
        dest.writeByte((byte) (ready ? 1 : 0));
    }
}
