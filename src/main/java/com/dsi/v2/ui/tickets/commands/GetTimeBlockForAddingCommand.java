/*
 * Carries a start time and a duration in minutes for a time block, as a Parcelable. The start time
 * is written as an ISO string and parsed back into a DsiDateTime by readFromParcel, which the
 * Parcel constructor calls; the int duration follows it.
 */
package com.dsi.v2.ui.tickets.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.tickets.DsiDateTime;

/**
 * Parcelable object for parameters to get a time block
 */

public class GetTimeBlockForAddingCommand implements Parcelable {
    public GetTimeBlockForAddingCommand(Parcel parcel){
        this.readFromParcel(parcel);
    }

    public DsiDateTime startTime = new DsiDateTime();
    public int durationMinutes;

    public void readFromParcel(Parcel in) {
        // Replaces the default startTime built by the field initializer.
        startTime = new DsiDateTime(in.readString());
        durationMinutes = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int arg1) {
        out.writeString(startTime.toIsoString());
        out.writeInt(durationMinutes);
    }

    public static final Parcelable.Creator CREATOR
                = new Parcelable.Creator() {
        public GetTimeBlockForAddingCommand createFromParcel(Parcel in) {
            return new GetTimeBlockForAddingCommand(in);
        }

        public GetTimeBlockForAddingCommand[] newArray(int size) {
            return new GetTimeBlockForAddingCommand[size];
        }
    };


}
