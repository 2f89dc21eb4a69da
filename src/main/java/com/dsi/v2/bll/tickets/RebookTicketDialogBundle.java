/*
 * Carries one ticket together with a flag saying whether a rebook was asked for, packed into an
 * Android Parcel so the pair can move between components as one value. The Parcel constructor
 * reads the flag byte first and then the ticket, the same order writeToParcel writes them, so the
 * two must change together.
 */
package com.dsi.v2.bll.tickets;

import android.os.Parcel;
import android.os.Parcelable;

public class RebookTicketDialogBundle implements Parcelable{
    public static final Creator<RebookTicketDialogBundle> CREATOR =
        new Creator<RebookTicketDialogBundle>() {
            @Override
            public RebookTicketDialogBundle createFromParcel(Parcel in) {
                return new RebookTicketDialogBundle(in);
            }

            @Override
            public RebookTicketDialogBundle[] newArray(int size) {
                return new RebookTicketDialogBundle[size];
            }
        };
    public Ticket ticket;
    public boolean rebookRequested;

    public RebookTicketDialogBundle(Ticket ticket, boolean rebookRequested) {
        this.ticket = ticket;
        this.rebookRequested = rebookRequested;
    }

    public RebookTicketDialogBundle(Parcel in) {
        // writeToParcel stores the flag as 1 or 0, and any nonzero byte reads back as true.
        rebookRequested = in.readByte() != 0;
        ticket = in.readParcelable(Ticket.class.getClassLoader());
    }

    public boolean isRebookRequested() {
        return rebookRequested;
    }

    public Ticket getTicket() {
        return ticket;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (rebookRequested ? 1 : 0));
        // The flags argument passes through unchanged to the ticket's own parcel write.
        parcel.writeParcelable(ticket, i);
    }
}
