/*
 * Bundles a ticket item together with its ticket into one Parcelable so both can pass between
 * Android components. writeToParcel writes the item and then the ticket. Unmarshalling goes from
 * CREATOR to the Parcel constructor to readFromParcel, which reads the two back in that same
 * order.
 */
package com.dsi.v2.ui.ticketitems.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.ticketitems.TicketItem;
import com.dsi.v2.bll.tickets.Ticket;

public class UpdateTicketItemCommand implements Parcelable
{
    public TicketItem ticketItem;
    public Ticket ticket;

    public UpdateTicketItemCommand(TicketItem ticketItem, Ticket ticket)
    {
        this.ticketItem = ticketItem;
        this.ticket = ticket;
    }

    public Ticket getTicket()
    {
        return ticket;
    }

    public TicketItem getTicketItem()
    {
        return ticketItem;
    }

    public void readFromParcel(Parcel source)
    {
        // Order must mirror writeToParcel: item first, then ticket. Each uses its own class's
        // loader so the nested parcelables can be rebuilt.
        ticketItem = source.readParcelable(TicketItem.class.getClassLoader());
        ticket = source.readParcelable(Ticket.class.getClassLoader());
    }
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeParcelable(ticketItem, flags);
        dest.writeParcelable(ticket, flags);
    }

    public UpdateTicketItemCommand(Parcel in)
    {
        readFromParcel(in);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The framework uses createFromParcel to rebuild instances from a Parcel and newArray to
     * allocate typed arrays.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
        @Override
        public UpdateTicketItemCommand createFromParcel(Parcel source)
        {
            return new UpdateTicketItemCommand(source);
        }
        @Override
        public UpdateTicketItemCommand[] newArray(int size)
        {
            return new UpdateTicketItemCommand[size];
        }
    };
}
