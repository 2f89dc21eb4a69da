/*
 * Describes the latest status of a transaction, read from JSON through Gson field names, and
 * classifies its status code. isCompleted accepts only code 9, isTerminalFailure accepts codes 6,
 * 7, 8 and 10, and any other code is neither, so a caller polling this response keeps waiting on
 * it. isUpdateStale reports whether the last update is too old. The Parcel constructor must read
 * fields in the order writeToParcel writes them.
 */
package com.dsi.v2.bll.creditcard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Represents the latest status of a transaction
 */
public class BralaVanTransactionStatusResponse implements Parcelable {

    //  Transaction status codes
    public static final int STATUS_DECLINED = 6;
    //  Cancelled
    public static final int STATUS_CANCELLED = 7;
    //  Timed Out
    public static final int STATUS_TIMED_OUT = 8;
    /**
     * The only code isCompleted accepts; getStatusText returns an empty string for it.
     */
    public static final int STATUS_COMPLETED = 9;
    //  Transaction Failed
    public static final int STATUS_FAILED = 10;
    /**
     * Expose marks each field for Gson builders that skip unmarked fields, and SerializedName
     * binds it to the capitalised JSON key, such as Status here.
     */
    @Expose
    @SerializedName("Status")
    public int status;
    @Expose
    @SerializedName("Message")
    public String message;
    @Expose
    @SerializedName("ReferenceNumber")
    public String referenceNumber;
    @Expose
    @SerializedName("Connected")
    public boolean connected;
    @Expose
    @SerializedName("SecondsSinceLastUpdate")
    public int secondsSinceLastUpdate;
    @Expose
    @SerializedName("StatusCode")
    public int statusCode;
    @Expose
    @SerializedName("StatusMessage")
    public String statusMessage;

    public BralaVanTransactionStatusResponse() {
    }

    /**
     * Covers exactly the four terminal failure codes. Completed and unknown codes fall through to
     * an empty string, so a status of 9 or 3 both give "".
     */
    public String getStatusText() {
        if (status == STATUS_CANCELLED) {
            return "Transaction canceled";
        } else if (status == STATUS_TIMED_OUT) {
            return "Request timed out";
        } else if (status == STATUS_DECLINED) {
            return "Transaction declined";
        } else if (status == STATUS_FAILED) {
            return "Transaction failed";
        }

        return "";
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    /**
     * The check is inclusive: 124 seconds is fresh and 125 seconds is stale.
     */
    public boolean isUpdateStale() {
        final int MAX_SECONDS_TIL_STALE = 125;

        return secondsSinceLastUpdate >= MAX_SECONDS_TIL_STALE;
    }

    /**
     * The same four codes that get a message in getStatusText, so any terminal failure has
     * non-empty text to show.
     */
    public boolean isTerminalFailure() {
        return status == STATUS_TIMED_OUT ||
                status == STATUS_CANCELLED ||
                status == STATUS_DECLINED ||
                status == STATUS_FAILED;
    }

    public boolean isCompleted() {
        return status == STATUS_COMPLETED;
    }

    /*
    * Parcelable Implementation
    */

    public BralaVanTransactionStatusResponse(Parcel in) {
        // Same order as writeToParcel; connected travels as a 1 or 0 byte.
        status = in.readInt();
        message = in.readString();
        referenceNumber = in.readString();
        connected = in.readByte() != 0;
        secondsSinceLastUpdate = in.readInt();
        statusCode = in.readInt();
        statusMessage = in.readString();
    }

    public static final Creator<BralaVanTransactionStatusResponse> CREATOR = new Creator<BralaVanTransactionStatusResponse>() {
        @Override
        public BralaVanTransactionStatusResponse createFromParcel(Parcel in) {
            return new BralaVanTransactionStatusResponse(in);
        }

        @Override
        public BralaVanTransactionStatusResponse[] newArray(int size) {
            return new BralaVanTransactionStatusResponse[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeString(referenceNumber);
        dest.writeByte((byte) (connected ? 1 : 0));
        dest.writeInt(secondsSinceLastUpdate);
        dest.writeInt(statusCode);
        dest.writeString(statusMessage);
    }
}
