/*
 * Maps a remote transaction result received as JSON onto Java fields through Gson annotations, and
 * passes it between Android components as a Parcelable. Each @SerializedName gives the exact JSON
 * key, for example CCAmount for ccAmount. @Expose marks the fields that Gson includes when it is
 * set to skip unannotated fields. The parcel holds ten values in declaration order: strings for
 * the text fields, doubles for ccAmount and tender, and an int for tenderEntry.
 */
package com.dsi.v2.bll.creditcard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BralaVanRemoteTransactionResponse implements Parcelable {

    @Expose
    @SerializedName("PaymentType")
    public String paymentType;
    /**
     * As a primitive double, this field keeps 0.0 when the CCAmount key is absent, rather than
     * becoming null; tender and tenderEntry behave the same way.
     */
    @Expose
    @SerializedName("CCAmount")
    public double ccAmount;
    @Expose
    @SerializedName("CCExpiration")
    public String ccExpiration;
    @Expose
    @SerializedName("CCNumber")
    public String ccNumber;
    @Expose
    @SerializedName("CCStatus")
    public String ccStatus;
    @Expose
    @SerializedName("CCTransactionRefNumber")
    public String ccTransactionRefNumber;
    @Expose
    @SerializedName("CCType")
    public String ccType;
    @Expose
    @SerializedName("Tender")
    public double tender;
    @Expose
    @SerializedName("TenderEntry")
    public int tenderEntry;
    @Expose
    @SerializedName("Signature")
    public String signature;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor exactly, with the doubles at positions two
     * and eight and the int at position nine.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.paymentType);
        dest.writeDouble(this.ccAmount);
        dest.writeString(this.ccExpiration);
        dest.writeString(this.ccNumber);
        dest.writeString(this.ccStatus);
        dest.writeString(this.ccTransactionRefNumber);
        dest.writeString(this.ccType);
        dest.writeDouble(this.tender);
        dest.writeInt(this.tenderEntry);
        dest.writeString(this.signature);
    }

    /**
     * Gives Gson a no-argument constructor to call before it fills the fields from JSON.
     */
    public BralaVanRemoteTransactionResponse() {
    }

    public BralaVanRemoteTransactionResponse(Parcel in) {
        this.paymentType = in.readString();
        this.ccAmount = in.readDouble();
        this.ccExpiration = in.readString();
        this.ccNumber = in.readString();
        this.ccStatus = in.readString();
        this.ccTransactionRefNumber = in.readString();
        this.ccType = in.readString();
        this.tender = in.readDouble();
        this.tenderEntry = in.readInt();
        this.signature = in.readString();
    }

    public static final Parcelable.Creator<BralaVanRemoteTransactionResponse> CREATOR = new Parcelable.Creator<BralaVanRemoteTransactionResponse>() {
        @Override
        public BralaVanRemoteTransactionResponse createFromParcel(Parcel source) {
            return new BralaVanRemoteTransactionResponse(source);
        }

        @Override
        public BralaVanRemoteTransactionResponse[] newArray(int size) {
            return new BralaVanRemoteTransactionResponse[size];
        }
    };
}
