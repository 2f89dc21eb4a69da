/*
 * Holds the location, walk-in flag, start time, duration and requested flag of an appointment to
 * be added, as a Parcelable. The Parcel constructor calls readFromParcel, which must read the five
 * values in the order writeToParcel writes them. The start time travels as an ISO string and is
 * rebuilt as a DsiDateTime.
 */
package com.dsi.v2.ui.tickets.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.tickets.DsiDateTime;

/**
 * Parcelable object for parameters to get an individual appointment template
 */

public class GetTicketForAddingCommand implements Parcelable {
    public GetTicketForAddingCommand(Parcel parcel){
        this.readFromParcel(parcel);
    }

    public int locationId;
    public boolean isWalkIn;
    public DsiDateTime startTime = new DsiDateTime();
    public int durationMinutes;
    public boolean isRequested;

    public void readFromParcel(Parcel in) {
        locationId = in.readInt();
        // writeValue boxes the boolean with a type tag, so readValue returns a Boolean that is
        // unboxed here; a null loader is enough for this built-in type.
        isWalkIn = (Boolean)in.readValue(null);
        startTime = new DsiDateTime(in.readString());
        durationMinutes = in.readInt();
        isRequested = (Boolean)in.readValue(null);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int arg1) {
        out.writeInt(locationId);
        out.writeValue(isWalkIn);
        out.writeString(startTime.toIsoString());
        out.writeInt(durationMinutes);
        out.writeValue(isRequested);
    }

    public static final Parcelable.Creator CREATOR
                = new Parcelable.Creator() {
        public GetTicketForAddingCommand createFromParcel(Parcel in) {
            return new GetTicketForAddingCommand(in);
        }

        public GetTicketForAddingCommand[] newArray(int size) {
            return new GetTicketForAddingCommand[size];
        }
    };


}
