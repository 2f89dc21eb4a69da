/*
 * Identifies a ticket by id together with an action string, as a Parcelable. The one-argument
 * constructor defaults the action to "edit". The id and the action are written and read back in
 * that order.
 */
package com.dsi.v2.ui.tickets.commands;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable object for parameters to get a ticket
 */

public class GetTicketCommand implements Parcelable {
    public int ticketId;
    public String action;

    public GetTicketCommand(int ticketId, String action) {
        this.ticketId = ticketId;
        // A null action is not replaced here, so the field stays null; only the one-argument
        // constructor supplies "edit".
        if(action != null) {
            this.action = action;
        }
    }

    public GetTicketCommand(int ticketId) {
        this.ticketId = ticketId;
        action = "edit";
    }

    public int getTicketId() {
        return ticketId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    // region Parcelable
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel pc, int arg1) {
        pc.writeInt(ticketId);
        // action may be null; writeString and readString preserve that.
        pc.writeString(action);
    }

    public static final Parcelable.Creator<GetTicketCommand> CREATOR = new Creator<GetTicketCommand>() {
        @Override
        public GetTicketCommand createFromParcel(Parcel parcel) {
            return new GetTicketCommand(parcel);
        }

        @Override
        public GetTicketCommand[] newArray(int size) {
            return new GetTicketCommand[size];
        }
    };

    public GetTicketCommand(Parcel parcel)
    {
        ticketId = parcel.readInt();
        action = parcel.readString();
    }
    // endregion
}
