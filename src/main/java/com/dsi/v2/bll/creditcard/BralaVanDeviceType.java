/*
 * Stores a card device type as a Realm object keyed by an int typeId, with a name and an active
 * flag, and lets it travel as a Parcelable. All public getters and setters and the parcel code go
 * through the realmGet$/realmSet$ accessors, so overriding those in a proxy subclass changes where
 * the values come from. The parcel order is typeId as an int, then name as a string, then active
 * as one byte.
 */
package com.dsi.v2.bll.creditcard;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_dsi_v2_bll_creditcard_CardConnectDeviceTypeRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class BralaVanDeviceType extends RealmObject implements Parcelable, com_dsi_v2_bll_creditcard_CardConnectDeviceTypeRealmProxyInterface {

    /**
     * An int primary key that stays 0 until setTypeId is called.
     */
    @PrimaryKey
    public int typeId;
    public String name;
    public boolean active;

    public BralaVanDeviceType() {
        // Realm proxy instances need their object context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getName() {
        return realmGet$name();
    }
    public int getTypeId() {
        return realmGet$typeId();
    }

    public void setName(String name) {
        realmSet$name(name);
    }
    /**
     * The public accessors here only set active; it is read back through realmGet$active.
     */
    public void setActive(boolean active) {
        realmSet$active(active);
    }
    public void setTypeId(int typeId) {
        realmSet$typeId(typeId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(realmGet$typeId());
        dest.writeString(realmGet$name());
        // active is sent as 1 or 0 and restored as true for any non-zero byte.
        dest.writeByte(realmGet$active() ? (byte) 1 : (byte) 0);
    }

    public static final Creator<BralaVanDeviceType> CREATOR = new Creator<BralaVanDeviceType>() {
        @Override
        public BralaVanDeviceType createFromParcel(Parcel in) {
            return new BralaVanDeviceType(in);
        }

        @Override
        public BralaVanDeviceType[] newArray(int size) {
            return new BralaVanDeviceType[size];
        }
    };

    public BralaVanDeviceType(Parcel in) {
        // Realm proxy instances need their object context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Reads typeId, name and active in the same order that writeToParcel wrote them; changing
        // one side alone shifts every later value.
        realmSet$typeId(in.readInt());
        realmSet$name(in.readString());
        realmSet$active(in.readByte() != 0);
    }

    // region Accessors

    @Override
    public boolean realmGet$active() {
        return this.active;
    }

    @Override
    public int realmGet$typeId() {
        return this.typeId;
    }

    @Override
    public void realmSet$typeId(int typeId) {
        this.typeId = typeId;
    }

    @Override
    public void realmSet$active(boolean active) {
        this.active = active;
    }

    // endregion Accessors

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }
}
