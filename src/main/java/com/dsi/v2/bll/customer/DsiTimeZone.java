/*
 * Carries a time zone's id, name, display name, abbreviation and DST flag between Android
 * components as a Parcelable, with plain accessors and mutators around public fields.
 * writeToParcel and readFromParcel must keep the same field order, and the Parcel constructor
 * reached through CREATOR simply calls readFromParcel.
 */
package com.dsi.v2.bll.customer;

import android.os.Parcel;
import android.os.Parcelable;

public class DsiTimeZone implements Parcelable {

    public String zoneId;
    public String abbreviation;
    public String displayName;
    public String name;
    public boolean observesDst;

    public DsiTimeZone() {
    }

    // **********************************************************************
    // Accessors
    // **********************************************************************

    public String getZoneId() {
        return zoneId;
    }

    public String getDisplayName() {
        return displayName;
    }

    // **********************************************************************
    // PARCELABLE SUPPORT
    // **********************************************************************
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the order writeToParcel writes them: zoneId, name, displayName, abbreviation, then
     * the DST flag.
     */
    public void readFromParcel(Parcel in) {
        zoneId = in.readString();
        name = in.readString();
        displayName = in.readString();
        abbreviation = in.readString();
        // The DST flag is stored inverted. A zone with observesDst true is written as 0, so
        // comparing with 0 restores true; false is written as 1 and reads back false.
        observesDst = in.readInt() == 0;
    }

    // **********************************************************************
    // Mutators
    // **********************************************************************

    public void setName(String value) {
        this.name = value;
    }

    public void setZoneId(String value) {
        this.zoneId = value;
    }

    public void setDisplayName(String value) {
        this.displayName = value;
    }

    public void setAbbreviation(String value) {
        this.abbreviation = value;
    }

    public void setObservesDst(boolean value) {
        this.observesDst = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(zoneId);
        dest.writeString(name);
        dest.writeString(displayName);
        dest.writeString(abbreviation);
        // Writes 0 for true and 1 for false, which the == 0 test in readFromParcel reverses.
        dest.writeInt(!observesDst ? 1 : 0);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public DsiTimeZone createFromParcel(Parcel source) {
            return new DsiTimeZone(source);
        }

        @Override
        public DsiTimeZone[] newArray(int size) {
            return new DsiTimeZone[size];
        }
    };

    public DsiTimeZone(Parcel in) {
        readFromParcel(in);
    }
}
