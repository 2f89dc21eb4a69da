/*
 * Names a ticket, its new start time and the employee for rebooking it, as a Parcelable. Both ints
 * are written first and the start time last, as an ISO string. readFromParcel, called by the
 * Parcel constructor, reads them in that order and rebuilds the DsiDateTime.
 */
package com.dsi.v2.ui.tickets.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.tickets.DsiDateTime;

/**
 * Parcelable object for parameters to rebook a ticket
 */

public class RebookTicketCommand implements Parcelable {
    public RebookTicketCommand(int ticketId, DsiDateTime newStartTime, int employeeId){
        this.ticketId = ticketId;
        this.newStartTime = newStartTime;
        this.employeeId = employeeId;
    }

    public int ticketId;
    public DsiDateTime newStartTime;
    public int employeeId;

    public DsiDateTime getNewStartTime() {
        return newStartTime;
    }

    public int getEmployeeId(){return employeeId;}

    public int getTicketId() {
        return ticketId;
    }

    /**
     * The field order here (ticket id, employee id, start time) differs from the constructor's
     * argument order and must match writeToParcel, not the constructor.
     */
    public void readFromParcel(Parcel in) {
        ticketId = in.readInt();
        employeeId = in.readInt();
        newStartTime = new DsiDateTime(in.readString());
    }

    public void writeToParcel(Parcel out, int arg1) {
        out.writeInt(ticketId);
        out.writeInt(employeeId);
        // newStartTime is dereferenced here, so it has to be set before the command is parcelled.
        out.writeString(newStartTime.toIsoString());
    }

    public static final Parcelable.Creator CREATOR
                = new Parcelable.Creator() {
        public RebookTicketCommand createFromParcel(Parcel in) {
            return new RebookTicketCommand(in);
        }

        public RebookTicketCommand[] newArray(int size) {
            return new RebookTicketCommand[size];
        }
    };

    public RebookTicketCommand(Parcel in) {
        readFromParcel(in);
    }

    public int describeContents() {
        return 0;
    }
}
