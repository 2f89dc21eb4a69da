/*
 * Carries a ticket, the ticket item to add, a quantity and an optional note between Android
 * components as a Parcelable. Either normal constructor fills the fields. writeToParcel and the
 * Parcel constructor must handle the four fields in the same order (ticket, item, quantity, note),
 * because a Parcel is read back by position.
 */
package com.dsi.v2.ui.tickets.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.ticketitems.TicketItem;
import com.dsi.v2.bll.tickets.Ticket;

/**
 * Parcelable object for parameters to add items to a ticket
 */

public class AddItemToTicketCommand implements Parcelable {
    public Ticket ticket;
    public TicketItem ticketItem;
    public int quantity;
    public String note;

    public AddItemToTicketCommand(Ticket ticket, TicketItem ticketItem, int quantity, String note) {
        this.ticket = ticket;
        this.ticketItem = ticketItem;
        this.quantity = quantity;
        this.note = note;
    }

    /**
     * Leaves note null; writeString and readString carry that null through a parcel round trip.
     */
    public AddItemToTicketCommand(Ticket ticket, TicketItem ticketItem, int quantity) {
         this.ticket = ticket;
        this.ticketItem = ticketItem;
        this.quantity = quantity;

    }

    public int getQuantity() {
        return quantity;
    }

    public String getNote() {
        return note;
    }

    public Ticket getTicket() {
        return ticket;
    }

    public TicketItem getTicketItem() {
        return ticketItem;
    }

    // region Parcelable
    public int describeContents() {
        return 0;
    }

    /**
     * The nested Ticket and TicketItem are written with writeParcelable, passing the flags through
     * unchanged; this order must match the Parcel constructor.
     */
    public void writeToParcel(Parcel pc, int arg1) {
        pc.writeParcelable(ticket, arg1);
        pc.writeParcelable(ticketItem ,arg1);
        pc.writeInt(quantity);
        pc.writeString(note);
    }

    public static final Parcelable.Creator<AddItemToTicketCommand> CREATOR = new Creator<AddItemToTicketCommand>() {
        @Override
        public AddItemToTicketCommand createFromParcel(Parcel parcel) {
            return new AddItemToTicketCommand(parcel);
        }

        @Override
        public AddItemToTicketCommand[] newArray(int size) {
            return new AddItemToTicketCommand[size];
        }
    };

    public AddItemToTicketCommand (Parcel parcel)
    {
        // Each nested parcelable is read with its own class's loader so that its Creator can be
        // found.
        ticket = parcel.readParcelable(Ticket.class.getClassLoader());
        ticketItem = parcel.readParcelable(TicketItem.class.getClassLoader());
        quantity = parcel.readInt();
        note = parcel.readString();
    }
    // endregion
}
