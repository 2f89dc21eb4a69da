/*
 * Holds the key of a BralaVan transaction whose status is requested. Gson writes it as
 * TransactionKey, and the Parcelable methods carry it as a single string.
 */
package com.dsi.v2.ui.creditcard.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetBralaVanTransactionStatusCommand implements Parcelable {
    @Expose
    @SerializedName("TransactionKey")
    public String transactionKey;

    /**
     * Stores the key as given with no check, so a null key is written to the Parcel as null and
     * read back as null.
     */
    public GetBralaVanTransactionStatusCommand(String transactionKey) {
        this.transactionKey = transactionKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(transactionKey);
    }

    /**
     * Reads the single string that writeToParcel wrote.
     */
    public GetBralaVanTransactionStatusCommand(Parcel parcel) {
        transactionKey = parcel.readString();
    }

    public static final Creator<GetBralaVanTransactionStatusCommand> CREATOR = new Creator<GetBralaVanTransactionStatusCommand>() {
        @Override
        public GetBralaVanTransactionStatusCommand createFromParcel(Parcel in) {
            return new GetBralaVanTransactionStatusCommand(in);
        }

        @Override
        public GetBralaVanTransactionStatusCommand[] newArray(int size) {
            return new GetBralaVanTransactionStatusCommand[size];
        }
    };
}
