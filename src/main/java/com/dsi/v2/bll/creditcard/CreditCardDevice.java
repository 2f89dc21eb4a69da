/*
 * Describes one card reader: its id, name, connection status, enabled, ready and in-use flags, and
 * a status message. An instance is built from a BralaVanDevice, set to fixed defaults, or updated
 * from a connection status response. Every change made through setConnectionStatus also clears the
 * status message. copy makes an independent duplicate by writing the object to a Parcel and
 * reading it back through CREATOR.
 */
package com.dsi.v2.bll.creditcard;

import android.os.Parcel;
import android.os.Parcelable;

import app.bralavan.CardReaderStatus;

public class CreditCardDevice implements Parcelable {
    public String deviceId;
    public String deviceName;
    /**
     * Starts as UNKNOWN. It can still become null when the Parcel constructor reads -1, since
     * writeToParcel writes -1 for a null status.
     */
    public CardReaderStatus connectionStatus = CardReaderStatus.UNKNOWN;
    public boolean enabled;
    public boolean ready;
    public boolean inUse;
    public String statusMessage;

    public CreditCardDevice() {
    }

    public CardReaderStatus getConnectionStatus() {
        return connectionStatus;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * The status is set through setConnectionStatus rather than directly, so statusMessage is
     * cleared as well. isCardPointeReader recognises the id set here.
     */
    public void useCardPointeDefaults() {
        this.deviceId = "cardpointe_reader";
        this.deviceName = "CardPointe Device";
        setConnectionStatus(CardReaderStatus.TAP_TO_CONNECT);
    }

    public boolean isCardPointeReader() {
        // A null id returns false instead of throwing, and letter case is ignored in the
        // comparison.
        return deviceId != null && deviceId.equalsIgnoreCase("cardpointe_reader");
    }

    public boolean isInUse() {
        return inUse;
    }

    public boolean isReady() {
        return this.ready;
    }

    /**
     * writeValue records the class along with the fields, and readValue uses that record with the
     * class loader to find CREATOR. setDataPosition(0) rewinds the Parcel so reading starts at the
     * first field, and recycle returns the Parcel to the pool after the read.
     */
    public CreditCardDevice copy() {
        Parcel p = Parcel.obtain();
        p.writeValue(this);
        p.setDataPosition(0);
        CreditCardDevice copy = (CreditCardDevice) p.readValue(CreditCardDevice.class.getClassLoader());
        p.recycle();
        return copy;
    }

    public void setInUse(boolean inUse) {
        this.inUse = inUse;
    }

    /**
     * Mapping: a null response gives UNKNOWN, connected and in use gives CONNECTED_IN_USE,
     * connected alone gives CONNECTED, and not connected gives NOT_CONNECTED.
     */
    public void updateConnectionStatus(CreditCardDeviceConnectionStatusResponse deviceConnectionStatusResponse) {
        if (deviceConnectionStatusResponse == null) {
            setConnectionStatus(CardReaderStatus.UNKNOWN);
        } else if (deviceConnectionStatusResponse.isConnected()) {
            if (deviceConnectionStatusResponse.isInUse()) {
                setConnectionStatus(CardReaderStatus.CONNECTED_IN_USE);
            } else {
                setConnectionStatus(CardReaderStatus.CONNECTED);
            }
        } else if (!deviceConnectionStatusResponse.isConnected()) {
            setConnectionStatus(CardReaderStatus.NOT_CONNECTED);
        } else if (deviceConnectionStatusResponse.isReady()) {
            setConnectionStatus(CardReaderStatus.ERROR_CONNECTING);
        }
    }

    /**
     * Clearing the message on every status change keeps a message from an earlier status from
     * showing beside a new one.
     */
    public void setConnectionStatus(CardReaderStatus connectionStatus) {
        this.statusMessage = "";
        this.connectionStatus = connectionStatus;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /*
       * Parcelable Implementation
       */

    public CreditCardDevice(Parcel in) {
        deviceId = in.readString();
        deviceName = in.readString();
        // The status travels as its enum ordinal, so ordinal 2 reads back as values()[2].
        // Reordering CardReaderStatus changes which value a stored ordinal maps to.
        int tmpConnectionStatus = in.readInt();
        connectionStatus = tmpConnectionStatus == -1 ? null : CardReaderStatus.values()[tmpConnectionStatus];
        enabled = in.readByte() != 0;
        ready = in.readByte() != 0;
        inUse = in.readByte() != 0;
        statusMessage = in.readString();
    }

    public static final Creator<CreditCardDevice> CREATOR = new Creator<CreditCardDevice>() {
        @Override
        public CreditCardDevice createFromParcel(Parcel in) {
            return new CreditCardDevice(in);
        }

        @Override
        public CreditCardDevice[] newArray(int size) {
            return new CreditCardDevice[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(deviceName);
        dest.writeInt(connectionStatus == null ? -1 : connectionStatus.ordinal());
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (ready ? 1 : 0));
        dest.writeByte((byte) (inUse ? 1 : 0));
        dest.writeString(statusMessage);
    }

    /**
     * The serial number becomes the device id, and the reader starts ready and WAITING_TO_CONNECT.
     * statusMessage stays null because the setter is not used.
     */
    public CreditCardDevice(BralaVanDevice bralaVanDevice) {
        this.deviceId = bralaVanDevice.getSerialNumber();
        this.deviceName = bralaVanDevice.getName();
        this.ready = true;
        this.connectionStatus = CardReaderStatus.WAITING_TO_CONNECT;
    }
}
