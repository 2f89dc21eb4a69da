/*
 * Carries one tip to add, as a Gson-serialized payload with the field names given in
 * @SerializedName and as a Parcelable for passing between components. It is built from a Tip, and
 * the claimed date is stored as an ISO string.
 */
package com.dsi.v2.ui.creditcard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.tips.Tip;

import java.math.BigDecimal;

public class TipsToAdd implements Parcelable {
    @Expose
    @SerializedName("EmployeeID")
    public int employeeId;

    @Expose
    @SerializedName("DateTime")
    public String dateTime;

    @Expose
    @SerializedName("Amount")
    public BigDecimal amount;

    @Expose
    @SerializedName("TipType")
    public int tipType;

    public TipsToAdd(Tip tip) {
        this.employeeId = tip.getEmployeeId();
        this.amount = tip.getAmount();
        this.tipType = tip.getTipType();
        if (tip.getClaimedDate() != null) {
            // dateTime stays null when the tip has no claimed date.
            this.dateTime = tip.getClaimedDate().toIsoString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (int, string, serializable, int) must match the reads in the Parcel
        // constructor, or the fields are restored into the wrong members.
        dest.writeInt(employeeId);
        dest.writeString(dateTime);
        // BigDecimal has no dedicated Parcel method, so it is written as a Serializable and cast
        // back when read.
        dest.writeSerializable(amount);
        dest.writeInt(tipType);
    }

    public TipsToAdd(Parcel in) {
        employeeId = in.readInt();
        dateTime = in.readString();
        amount = (BigDecimal) in.readSerializable();
        tipType = in.readInt();
    }

    public static final Creator<TipsToAdd> CREATOR = new Creator<TipsToAdd>() {
        @Override
        public TipsToAdd createFromParcel(Parcel source) {
            return new TipsToAdd(source);
        }

        @Override
        public TipsToAdd[] newArray(int size) {
            return new TipsToAdd[size];
        }
    };
}
