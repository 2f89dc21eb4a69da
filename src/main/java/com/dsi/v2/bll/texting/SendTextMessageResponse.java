/*
 * Holds the reply to a text-message send, with Gson filling guid, category, message and phone from
 * the JSON names in the annotations. The reply crosses Android components as a Parcel, and getGuid
 * is its only accessor.
 */
package com.dsi.v2.bll.texting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendTextMessageResponse implements Parcelable {

    @Expose
    @SerializedName("Guid")
    public String guid;
    @Expose
    @SerializedName("Category")
    public String category;
    @Expose
    @SerializedName("Message")
    public String message;
    @Expose
    @SerializedName("Phone")
    public String phone;

    public SendTextMessageResponse() {

    }

    public String getGuid() {
        return this.guid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Plain writeString calls carry no type tags, so the Parcel constructor must read the four
        // strings in exactly this order: guid, category, message, phone. A null string survives
        // the round trip as null.
        parcel.writeString(this.guid);
        parcel.writeString(this.category);
        parcel.writeString(this.message);
        parcel.writeString(this.phone);
    }

    public SendTextMessageResponse(Parcel parcel) {
        this.guid = parcel.readString();
        this.category = parcel.readString();
        this.message = parcel.readString();
        this.phone = parcel.readString();
    }

    public static final Creator<SendTextMessageResponse> CREATOR = new Creator<SendTextMessageResponse>() {
        @Override
        public SendTextMessageResponse createFromParcel(Parcel parcel) {
            return new SendTextMessageResponse(parcel);
        }

        @Override
        public SendTextMessageResponse[] newArray(int i) {
            return new SendTextMessageResponse[i];
        }
    };
}
