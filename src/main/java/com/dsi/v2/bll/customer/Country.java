package com.dsi.v2.bll.customer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A country the business can pick for its contact information: display name, culture code
 * (e.g. "en-US") and two-letter country code. The country code identifies it.
 */
public class Country implements Parcelable {

    public String name;
    public String cultureCode;
    public String countryCode;

    public Country() {
    }

    // **********************************************************************
    // Accessors
    // **********************************************************************

    public String getName() {
        return name;
    }

    public String getCultureCode() {
        return cultureCode;
    }

    public String getCode() {
        return countryCode;
    }

    public String getId() {
        return countryCode;
    }

    // **********************************************************************
    // Mutators
    // **********************************************************************

    public void setName(String value) {
        this.name = value;
    }

    public void setCultureCode(String value) {
        this.cultureCode = value;
    }

    public void setCountryCode(String value) {
        this.countryCode = value;
    }

    // **********************************************************************
    // PARCELABLE SUPPORT
    // **********************************************************************
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(cultureCode);
        dest.writeString(countryCode);
    }

    public Country(Parcel in) {
        name = in.readString();
        cultureCode = in.readString();
        countryCode = in.readString();
    }

    public static final Parcelable.Creator<Country> CREATOR = new Parcelable.Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel source) {
            return new Country(source);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
