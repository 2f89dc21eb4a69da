/*
 * Holds the ID and name of an expense's account, mapped from JSON "ID" and "Name". Parcels carry
 * it as an int followed by a string, and the Parcel constructor reads them back in that same
 * order.
 */
package com.dsi.v2.bll.expense;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExpenseAccount implements Parcelable {

    @Expose
    @SerializedName("ID")
    public int id;

    @Expose
    @SerializedName("Name")
    public String name;

    public ExpenseAccount() {}

    // Parcel constructor for ExpenseAccount
    public ExpenseAccount(Parcel in) {
        // Must read in the same order writeToParcel writes: id first, then name.
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Standard parcelable method for writing ExpenseAccount contents to a Parcel
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.id);
        out.writeString(this.name);
    }

    // Standard parcelable method for creating ExpenseAccount objects
    public static final Creator<ExpenseAccount> CREATOR = new Creator<ExpenseAccount>() {

        @Override
        public ExpenseAccount createFromParcel(Parcel in) {
            return new ExpenseAccount(in);
        }

        @Override
        public ExpenseAccount[] newArray(int size) {
            return new ExpenseAccount[size];
        }
    };

}
