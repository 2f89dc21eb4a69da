/*
 * Represents a scanned short code: its string ID, the client and ticket it belongs to, and the
 * forms already filled in under it. Gson fills all of these from the response JSON, and the object
 * travels as a Parcel. GetRequiredFormsResponse nests it, and RequiredForm reads only its form
 * list.
 */
package com.dsi.v2.bll.forms;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShortCode implements Parcelable {
    @SerializedName("ID")
    @Expose
    public String codeId;

    @SerializedName("Client")
    @Expose
    public FormClient client;

    @SerializedName("Ticket")
    @Expose
    public FormTicket ticket;

    @SerializedName("ShortCodeFormList")
    @Expose
    public List<ShortCodeForm> shortCodeForms = null;

    public ShortCode() {}

    public List<ShortCodeForm> getShortCodeForms() {
        return shortCodeForms;
    }

    /* Begin Parcelable */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is ID, client, ticket, then form list, and the Parcel constructor reads in the
        // same order. A null client or ticket is written as null and read back as null.
        dest.writeString(codeId);
        dest.writeParcelable(this.client, flags);
        dest.writeParcelable(this.ticket, flags);
        dest.writeTypedList(this.shortCodeForms);
    }

    public ShortCode(Parcel in) {
        codeId = in.readString();
        // Nested Parcelables are read with a class loader that can find their class.
        this.client = in.readParcelable(FormClient.class.getClassLoader());
        this.ticket = in.readParcelable(FormTicket.class.getClassLoader());
        this.shortCodeForms = in.createTypedArrayList(ShortCodeForm.CREATOR);
    }

    public static final Creator<ShortCode> CREATOR = new Creator<ShortCode>() {
        @Override
        public ShortCode createFromParcel(Parcel in) {
            return new ShortCode(in);
        }

        @Override
        public ShortCode[] newArray(int size) {
            return new ShortCode[size];
        }
    };

    /* End Parcelable */
}
