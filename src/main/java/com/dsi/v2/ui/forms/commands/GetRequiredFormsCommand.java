/*
 * Builds the request that asks which forms are required for a client's services, either from a
 * ticket or from a list of appointments. Each constructor sets the client and ticket IDs and
 * gathers one FormService per service it finds. Gson writes the fields as TicketID, ClientID and
 * ServiceList, with TicketID going through IgnoreZeroIntTypeAdapter, and the Parcel methods copy
 * the same three values.
 */
package com.dsi.v2.ui.forms.commands;

import android.os.Parcel;
import android.os.Parcelable;

import app.common.StringUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.api.IgnoreZeroIntTypeAdapter;
import com.dsi.v2.bll.appointments.Appointment;
import com.dsi.v2.bll.ticketitems.TicketItem;
import com.dsi.v2.bll.tickets.Ticket;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class GetRequiredFormsCommand implements Parcelable {

    @SerializedName("TicketID")
    @Expose
    @JsonAdapter(IgnoreZeroIntTypeAdapter.class)
    public int ticketId;

    @SerializedName("ClientID")
    @Expose
    public int clientId;

    @SerializedName("ServiceList")
    @Expose
    public List<FormService> services = null;

    public GetRequiredFormsCommand(Ticket ticket) {
        // services is always a list here, even when the ticket has no items, so an empty ticket
        // yields an empty ServiceList.
        services = new ArrayList<>();

        clientId = ticket.getClientId();

        // ticketId is taken only when the ticket has a non-empty GUID; otherwise it stays 0.
        if (!StringUtils.isEmpty(ticket.getGuid())) {
            ticketId = ticket.getTicketId();
        }

        // get any ticket items that are services
        if (ticket.getTicketItems() != null) {
            for (TicketItem ticketItem : ticket.getTicketItems()) {
                // Only items that report isFromService are sent; other ticket items are skipped.
                if (ticketItem.isFromService()) {
                    services.add(new FormService(ticketItem));
                }
            }
        }
    }

    public GetRequiredFormsCommand(ArrayList<Appointment> appointments) {
        // When AppUtils.isEmptyArrayList reports the list empty, nothing is set: services stays
        // null and both IDs stay 0.
        if (!AppUtils.isEmptyArrayList(appointments)) {
            services = new ArrayList<>();

            // Client and ticket IDs come from the first appointment only, and the appointment ID
            // is used as the ticket ID.
            Appointment appt = appointments.get(0);
            clientId = appt.getClientId();
            ticketId = appt.getAppointmentId();

            for (Appointment appointment : appointments) {
                // Appointments without a ticket item ID are skipped; for example three
                // appointments where two have one give a list of two services.
                if (!StringUtils.isEmpty(appointment.getTicketItemId())) {
                    FormService service = new FormService(appointment);
                    services.add(service);
                }
            }
        }
    }

    public int getTicketId() {
        return ticketId;
    }

    public int getClientId() {
        return clientId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ticketId);
        dest.writeInt(this.clientId);
        // writeList stores each FormService with its class, and readList below needs FormService's
        // class loader to rebuild it.
        dest.writeList(this.services);
    }

    public GetRequiredFormsCommand(Parcel in) {
        this.ticketId = in.readInt();
        this.clientId = in.readInt();
        // A fresh list is made before reading, so a null services list that was written comes back
        // as an empty list, not null.
        this.services = new ArrayList<FormService>();
        in.readList(this.services, FormService.class.getClassLoader());
    }

    public static final Parcelable.Creator<GetRequiredFormsCommand> CREATOR = new Parcelable.Creator<GetRequiredFormsCommand>() {
        @Override
        public GetRequiredFormsCommand createFromParcel(Parcel source) {
            return new GetRequiredFormsCommand(source);
        }

        @Override
        public GetRequiredFormsCommand[] newArray(int size) {
            return new GetRequiredFormsCommand[size];
        }
    };
}
