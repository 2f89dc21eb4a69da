/*
 * Captures which appointment to move, with its resource id and booked start, all taken from an
 * Appointment at construction. For Parcel transfer the two ids go first and the start time follows
 * as an ISO string from toIsoString. That string is rebuilt with the DsiDateTime string
 * constructor.
 */
package com.dsi.v2.ui.appointments.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.appointments.Appointment;
import com.dsi.v2.bll.tickets.DsiDateTime;

public class MoveAppointmentCommand implements Parcelable {
    public int appointmentId;
    public int resourceId;
    public DsiDateTime startTime;

    public MoveAppointmentCommand(Appointment appointment) {
        this.appointmentId = appointment.getAppointmentId();
        this.resourceId = appointment.getResourceId();
        this.startTime = appointment.getBookedStart();
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getAppointmentId() {
        return appointmentId;
    }

    public DsiDateTime getStartTime() {
        return startTime;
    }

    public static final Creator CREATOR = new Creator() {
        public MoveAppointmentCommand createFromParcel(Parcel in) {
            return new MoveAppointmentCommand(in);
        }

        public MoveAppointmentCommand[] newArray(int size) {
            return new MoveAppointmentCommand[size];
        }
    };

    /**
     * Reads the appointment id, the resource id and then the start string, mirroring
     * writeToParcel. Changing one order without the other shifts every value read.
     */
    public void readFromParcel(Parcel in) {
        appointmentId = in.readInt();
        resourceId = in.readInt();
        startTime = new DsiDateTime(in.readString());
    }

    public MoveAppointmentCommand(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(appointmentId);
        dest.writeInt(resourceId);
        // startTime must be set here, since it is converted to text before writing.
        dest.writeString(startTime.toIsoString());
    }
}
