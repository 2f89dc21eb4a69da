/*
 * Holds the numeric ticket ID that Gson fills from the "ID" key of a ticket object, and carries it
 * through a Parcel as one int. ShortCode embeds it under "Ticket".
 */
package com.dsi.v2.bll.forms;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FormTicket implements Parcelable {
    @SerializedName("ID")
    @Expose
    public int ticketId;

    public FormTicket() {}

    /* Begin Parcelable */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ticketId);
    }

    /**
     * The Parcel argument is named ticketId; it holds the single int that writeToParcel writes.
     */
    public FormTicket(Parcel ticketId) {
        this.ticketId = ticketId.readInt();
    }

    public static final Creator<FormTicket> CREATOR = new Creator<FormTicket>() {
        @Override
        public FormTicket createFromParcel(Parcel in) {
            return new FormTicket(in);
        }

        @Override
        public FormTicket[] newArray(int size) {
            return new FormTicket[size];
        }
    };

    /* End Parcelable */
}
