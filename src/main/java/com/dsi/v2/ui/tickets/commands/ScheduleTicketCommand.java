/*
 * Bundles a ticket, a DsiDateList of dates and a send-notification flag for scheduling or
 * unscheduling the ticket, as a Parcelable. The two-argument constructor sets the flag to false.
 * writeToParcel writes the two nested parcelables and then the flag as a byte, and the Parcel
 * constructor reads them back in that order.
 */
package com.dsi.v2.ui.tickets.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.tickets.DsiDateList;
import com.dsi.v2.bll.tickets.Ticket;

/**
 * Parcelable object for parameters to schedule or unschedule a ticket
 */

public class ScheduleTicketCommand implements Parcelable {
    public Ticket ticket;
    public DsiDateList dates;
    public boolean sendNotification;

    public ScheduleTicketCommand(Ticket ticket, DsiDateList dates, boolean sendNotification) {
        this.ticket = ticket;
        this.dates = dates;
        this.sendNotification = sendNotification;
    }

    public ScheduleTicketCommand(Ticket ticket, DsiDateList dates) {
        this.ticket = ticket;
        this.dates = dates;

        this.sendNotification = false;
    }

    public DsiDateList getDates() {
        return dates;
    }

    public boolean getSendNotification() {
        return sendNotification;
    }

    public Ticket getTicket() {
        return ticket;
    }

    // region Parcelable
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel pc, int arg1) {
        // The flags go on unchanged to both nested parcelables. The boolean is stored as a byte, 1
        // for true and 0 for false, and any non-zero byte is read back as true.
        pc.writeParcelable(ticket, arg1);
        pc.writeParcelable(dates ,arg1);
        pc.writeByte((byte) (sendNotification ? 1 : 0));
    }

    public static final Parcelable.Creator<ScheduleTicketCommand> CREATOR = new Creator<ScheduleTicketCommand>() {
        @Override
        public ScheduleTicketCommand createFromParcel(Parcel parcel) {
            return new ScheduleTicketCommand(parcel);
        }

        @Override
        public ScheduleTicketCommand[] newArray(int size) {
            return new ScheduleTicketCommand[size];
        }
    };

    public ScheduleTicketCommand (Parcel parcel)
    {
        ticket = parcel.readParcelable(Ticket.class.getClassLoader());
        // DsiDateList is loaded with its own class loader, like the ticket above.
        dates = parcel.readParcelable(DsiDateList.class.getClassLoader());
        sendNotification = parcel.readByte() != 0;
    }
    // endregion
}
