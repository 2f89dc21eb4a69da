/*
 * Stores one card reader device as a Realm object keyed by deviceId, and lets it travel as a
 * Parcelable and be turned into an XML record. The getters, the setters, the parcel code and
 * isComplete all go through the realmGet$/realmSet$ accessors rather than the fields. As a result,
 * a proxy subclass that overrides those accessors supplies the values in place of the plain
 * fields. Both writeToParcel and the Parcel constructor use the order deviceId, deviceTypeName,
 * deviceTypeValue, name, serialNumber.
 */
package com.dsi.v2.bll.creditcard;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import app.xml.XmlElement;
import app.xml.XmlNode;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_dsi_v2_bll_creditcard_CardConnectDeviceRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class BralaVanDevice extends RealmObject implements Parcelable, com_dsi_v2_bll_creditcard_CardConnectDeviceRealmProxyInterface {

    /**
     * As the Realm primary key, no two stored devices can share this id. It is carried in the
     * parcel but is not written by toRecord.
     */
    @PrimaryKey
    public String deviceId;
    public String name;
    public String deviceTypeName;
    public String deviceTypeValue;
    public String serialNumber;

    public BralaVanDevice() {
        // Realm proxy instances need their object context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getName() {
        return realmGet$name();
    }
    public String getDeviceTypeName() {
        return realmGet$deviceTypeName();
    }
    public String getDeviceTypeValue() {
        return realmGet$deviceTypeValue();
    }
    public String getSerialNumber() {
        return realmGet$serialNumber();
    }

    /**
     * Builds a card_connect_device element with four string children in this order: type name,
     * type value, name and serial number. deviceId is left out.
     */
    public XmlNode toRecord() {
        XmlElement xmlNode = new XmlElement("card_connect_device");

        xmlNode.addString("card_connect_device_device_type_name", getDeviceTypeName());
        xmlNode.addString("card_connect_device_device_type_value", getDeviceTypeValue());
        xmlNode.addString("card_connect_device_name", getName());
        xmlNode.addString("card_connect_device_serial_number", getSerialNumber());

        return xmlNode;
    }

    /**
     * A device counts as complete only when both the name and the serial number are not blank
     * according to AppUtils.isBlank; the two type fields are not checked. For example, a name with
     * an empty serial number gives false, while a name plus a serial number gives true even when
     * no type is set.
     */
    public boolean isComplete() {
        if (AppUtils.isBlank(realmGet$name())) {
            return false;
        }
        if (AppUtils.isBlank(realmGet$serialNumber())) {
            return false;
        }

        return true;
    }

    /**
     * Tests the same serial number condition that isComplete uses, without looking at the name.
     */
    public boolean isSerialNumberBlank() {
        return AppUtils.isBlank(realmGet$serialNumber());
    }

    public void setDeviceId(String deviceId) {
        realmSet$deviceId(deviceId);
    }
    public void setName(String name) {
        realmSet$name(name);

    }
    public void setDeviceTypeName(String deviceTypeName) {
        realmSet$deviceTypeName(deviceTypeName);
    }
    public void setDeviceTypeValue(String deviceTypeValue) {
        realmSet$deviceTypeValue(deviceTypeValue);
    }
    public void setSerialNumber(String serialNumber) {
        realmSet$serialNumber(serialNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes five strings, which the Parcel constructor must read back in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realmGet$deviceId());
        dest.writeString(realmGet$deviceTypeName());
        dest.writeString(realmGet$deviceTypeValue());
        dest.writeString(realmGet$name());
        dest.writeString(realmGet$serialNumber());
    }

    public static final Parcelable.Creator<BralaVanDevice> CREATOR = new Parcelable.Creator<BralaVanDevice>() {
        @Override
        public BralaVanDevice createFromParcel(Parcel in) {
            return new BralaVanDevice(in);
        }

        @Override
        public BralaVanDevice[] newArray(int size) {
            return new BralaVanDevice[size];
        }
    };

    /**
     * Builds the device from a parcel after the same context step as the no-argument constructor,
     * setting each value through its realmSet$ accessor.
     */
    public BralaVanDevice(Parcel in) {
        // Realm proxy instances need their object context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$deviceId(in.readString());
        realmSet$deviceTypeName(in.readString());
        realmSet$deviceTypeValue(in.readString());
        realmSet$name(in.readString());
        realmSet$serialNumber(in.readString());
    }

    /**
     * These realmGet$ and realmSet$ methods implement the interface by reading or writing the
     * plain field directly.
     */
    @Override
    public String realmGet$serialNumber() {
        return serialNumber;
    }

    @Override
    public void realmSet$deviceTypeValue(String deviceTypeValue) {
        this.deviceTypeValue = deviceTypeValue;
    }

    @Override
    public String realmGet$deviceTypeName() {
        return deviceTypeName;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$deviceId() {
        return deviceId;
    }

    @Override
    public void realmSet$deviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void realmSet$serialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public String realmGet$deviceTypeValue() {
        return deviceTypeValue;
    }

    @Override
    public void realmSet$deviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }
}
