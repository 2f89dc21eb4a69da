/*
 * Carries the reply to a transaction request, read from JSON: a transaction key, its expiration
 * kept as a raw string, and a status code and message. getTransactionKey is the only accessor; the
 * other values are read as public fields. The Parcel constructor reads fields in writeToParcel's
 * order.
 */
package com.dsi.v2.bll.creditcard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProcessTransactionResponse implements Parcelable {
    /**
     * Filled from the JSON key TransactionKey by Gson, and returned by getTransactionKey.
     */
    @Expose
    @SerializedName("TransactionKey")
    public String transactionKey;

    /**
     * Kept as the raw JSON string; nothing here parses it as a date.
     */
    @Expose
    @SerializedName("TransactionExpiration")
    public String transactionExpiration;

    @Expose
    @SerializedName("StatusCode")
    public int statusCode;

    @Expose
    @SerializedName("StatusMessage")
    public String statusMessage;

    public ProcessTransactionResponse() {
    }

    public String getTransactionKey() {
        return transactionKey;
    }

    /*
    * Parcelable Implementation
    */

    public ProcessTransactionResponse(Parcel in) {
        // Strings and the int are read in exactly the order writeToParcel writes them: key,
        // expiration, code, message.
        transactionKey = in.readString();
        transactionExpiration = in.readString();
        statusCode = in.readInt();
        statusMessage = in.readString();
    }

    public static final Creator<ProcessTransactionResponse> CREATOR = new Creator<ProcessTransactionResponse>() {
        @Override
        public ProcessTransactionResponse createFromParcel(Parcel in) {
            return new ProcessTransactionResponse(in);
        }

        @Override
        public ProcessTransactionResponse[] newArray(int size) {
            return new ProcessTransactionResponse[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transactionKey);
        dest.writeString(transactionExpiration);
        dest.writeInt(statusCode);
        dest.writeString(statusMessage);
    }
}
