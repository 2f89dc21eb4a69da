/*
 * Pairs a ticket with one of its ticket items for a request for available resources, and moves
 * both through a Parcel. Neither field carries Gson annotations. The item is written and read
 * before the ticket, the reverse of the constructor's argument order, and writing and reading must
 * keep to the same order.
 */
package com.dsi.v2.ui.resources.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.ticketitems.TicketItem;
import com.dsi.v2.bll.tickets.Ticket;

public class GetAvailableResourcesCommand implements Parcelable {

    public TicketItem ticketItem;
    public Ticket ticket;

    public GetAvailableResourcesCommand(Ticket ticket, TicketItem ticketItem) {
        this.ticket = ticket;
        this.ticketItem = ticketItem;
    }

    public Ticket getTicket() {
        return ticket;
    }

    public TicketItem getTicketItem() {
        return ticketItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Item first, then ticket; the Parcel constructor reads in this order. A null in either
        // field is written as null and read back as null.
        dest.writeParcelable(this.ticketItem, flags);
        dest.writeParcelable(this.ticket, flags);
    }

    public GetAvailableResourcesCommand(Parcel in) {
        this.ticketItem = in.readParcelable(TicketItem.class.getClassLoader());
        this.ticket = in.readParcelable(Ticket.class.getClassLoader());
    }

    public static final Creator<GetAvailableResourcesCommand> CREATOR = new Creator<GetAvailableResourcesCommand>() {
        @Override
        public GetAvailableResourcesCommand createFromParcel(Parcel source) {
            return new GetAvailableResourcesCommand(source);
        }

        @Override
        public GetAvailableResourcesCommand[] newArray(int size) {
            return new GetAvailableResourcesCommand[size];
        }
    };
}
