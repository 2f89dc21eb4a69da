/*
 * Holds three xweb setting strings and moves them through a Parcel. readFromParcel is shared by
 * the Parcel constructor, so the read order is defined once.
 */
package com.dsi.v2.bll.creditcard;

import android.os.Parcel;
import android.os.Parcelable;

public class CreditCardSettings implements Parcelable {

    public String xwebTerminalId;
    public String xwebId;
    public String xwebAuthKey;

    public CreditCardSettings() {

    }

    /**
     * Reads xwebId before xwebTerminalId, the same order writeToParcel uses, which differs from
     * the order the fields are declared in.
     */
    public void readFromParcel(Parcel in) {
        xwebId = in.readString();
        xwebTerminalId = in.readString();
        xwebAuthKey = in.readString();
    }

    /**
     * Raw Creator type; createFromParcel builds through the Parcel constructor and therefore
     * readFromParcel.
     */
    public static final Creator CREATOR = new Creator() {
        public CreditCardSettings createFromParcel(Parcel in) {
            return new CreditCardSettings(in);
        }

        public CreditCardSettings[] newArray(int size) {
            return new CreditCardSettings[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void setXwebTerminalId(String xwebTerminalId) {
        this.xwebTerminalId = xwebTerminalId;
    }

    public void setXwebId(String xwebId) {
        this.xwebId = xwebId;
    }

    public void setXwebAuthKey(String xwebAuthKey) {
        this.xwebAuthKey = xwebAuthKey;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(xwebId);
        dest.writeString(xwebTerminalId);
        dest.writeString(xwebAuthKey);
    }

    public CreditCardSettings(Parcel in) {
        readFromParcel(in);
    }
}
