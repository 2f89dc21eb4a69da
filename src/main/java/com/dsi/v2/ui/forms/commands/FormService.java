/*
 * Holds the ID of one service for a required-forms request, taken from a ticket item or an
 * appointment. Gson writes it as the JSON field "ID" because of Expose and SerializedName, and the
 * Parcel form is that single string.
 */
package com.dsi.v2.ui.forms.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.appointments.Appointment;
import com.dsi.v2.bll.ticketitems.TicketItem;

public class FormService implements Parcelable {

    @SerializedName("ID")
    @Expose
    public String serviceId;

    public FormService(TicketItem item) {
        // For a ticket item the ID is the item's own ID; for an appointment it is the ID of the
        // appointment's ticket item, so both give the same kind of key.
        this.serviceId = item.getId();
    }

    public FormService(Appointment appointment) {
        this.serviceId = appointment.getTicketItemId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serviceId);
    }

    public FormService(Parcel in) {
        // Reads the one string writeToParcel wrote, so a null serviceId comes back as null.
        this.serviceId = in.readString();
    }

    public static final Parcelable.Creator<FormService> CREATOR = new Parcelable.Creator<FormService>() {
        @Override
        public FormService createFromParcel(Parcel source) {
            return new FormService(source);
        }

        @Override
        public FormService[] newArray(int size) {
            return new FormService[size];
        }
    };
}
