/*
 * Wraps a single appointment id so it can travel in a Parcel; that int is the only state, written
 * by writeToParcel and read back by the Parcel constructor.
 */
package com.dsi.v2.ui.tickets.commands;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable object for parameters to check in an appointment
 */

public class CheckInAppointmentCommand implements Parcelable {
    public int appointmentId;

    public CheckInAppointmentCommand(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    public int getAppointmentId() {
        return appointmentId;
    }

    // region Parcelable
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel pc, int arg1) {
        // The single int is the whole wire form, so the Parcel constructor reads exactly one int.
        pc.writeInt(appointmentId);
    }

    public static final Creator<CheckInAppointmentCommand> CREATOR = new Creator<CheckInAppointmentCommand>() {
        @Override
        public CheckInAppointmentCommand createFromParcel(Parcel parcel) {
            return new CheckInAppointmentCommand(parcel);
        }

        @Override
        public CheckInAppointmentCommand[] newArray(int size) {
            return new CheckInAppointmentCommand[size];
        }
    };

    public CheckInAppointmentCommand(Parcel parcel)
    {
        appointmentId = parcel.readInt();
    }
    // endregion
}
