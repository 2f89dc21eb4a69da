/*
 * Describes one QuickBooks payment account as an id and a display name, mapped by Gson from the
 * "Id" and "Name" JSON keys. It is Parcelable so that lists of accounts can travel inside
 * QuickbooksSettings.
 */
package com.dsi.v2.bll.quickbooks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuickbooksPaymentAccount implements Parcelable {
    public static final Parcelable.Creator<QuickbooksPaymentAccount> CREATOR = new Parcelable.Creator<QuickbooksPaymentAccount>() {
        public QuickbooksPaymentAccount createFromParcel(Parcel source) {
            return new QuickbooksPaymentAccount(source);
        }

        public QuickbooksPaymentAccount[] newArray(int size) {
            return new QuickbooksPaymentAccount[size];
        }
    };
    @Expose
    @SerializedName("Id")
    public String id;
    @Expose
    @SerializedName("Name")
    public String name;

    public QuickbooksPaymentAccount() {
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Name is written before id, and the Parcel constructor reads them in that same order.
     * Swapping either side would quietly exchange the two values, since both are strings.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.id);
    }

    public QuickbooksPaymentAccount(Parcel in) {
        this.name = in.readString();
        this.id = in.readString();
    }
}
