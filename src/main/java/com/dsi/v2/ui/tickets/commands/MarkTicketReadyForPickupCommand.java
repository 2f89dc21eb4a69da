/*
 * Pairs a ticket id with the ready-for-pickup flag to set, as a Parcelable. The id is written as
 * an int and the flag as a single byte: 1 for true, 0 for false.
 */
package com.dsi.v2.ui.tickets.commands;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable object for parameters to mark a ticket ready for pickup
 */

public class MarkTicketReadyForPickupCommand implements Parcelable {
    public int ticketId;
    public boolean readyForPickup;

    public MarkTicketReadyForPickupCommand(int ticketId, boolean readyForPickup) {
        this.ticketId = ticketId;
        this.readyForPickup = readyForPickup;
    }

    public int getTicketId() {
        return ticketId;
    }

    public boolean getReadyForPickup() {
        return readyForPickup;
    }

    // region Parcelable
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel pc, int arg1) {
        pc.writeInt(ticketId);
        pc.writeByte((byte) (readyForPickup ? 1 : 0));
    }

    public static final Creator<MarkTicketReadyForPickupCommand> CREATOR = new Creator<MarkTicketReadyForPickupCommand>() {
        @Override
        public MarkTicketReadyForPickupCommand createFromParcel(Parcel parcel) {
            return new MarkTicketReadyForPickupCommand(parcel);
        }

        @Override
        public MarkTicketReadyForPickupCommand[] newArray(int size) {
            return new MarkTicketReadyForPickupCommand[size];
        }
    };

    public MarkTicketReadyForPickupCommand(Parcel parcel)
    {
        ticketId = parcel.readInt();
        // Any non-zero byte reads as true, which matches the 1/0 encoding written by
        // writeToParcel.
        readyForPickup = parcel.readByte() != 0;
    }
    // endregion
}
