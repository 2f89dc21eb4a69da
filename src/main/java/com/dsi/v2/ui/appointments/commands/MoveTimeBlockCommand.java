/*
 * Records a time block's appointment id, resource id and booked start, read from an Appointment
 * when the command is made. Parcel transfer writes the two ints and then the start time as an ISO
 * string. The Parcel constructor rebuilds the DsiDateTime from that string through readFromParcel.
 */
package com.dsi.v2.ui.appointments.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.appointments.Appointment;
import com.dsi.v2.bll.tickets.DsiDateTime;

public class MoveTimeBlockCommand implements Parcelable {
    public int appointmentId;
    public int resourceId;
    public DsiDateTime startTime;

    public MoveTimeBlockCommand(Appointment appointment) {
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
        public MoveTimeBlockCommand createFromParcel(Parcel in) {
            return new MoveTimeBlockCommand(in);
        }

        public MoveTimeBlockCommand[] newArray(int size) {
            return new MoveTimeBlockCommand[size];
        }
    };

    public void readFromParcel(Parcel in) {
        appointmentId = in.readInt();
        resourceId = in.readInt();
        startTime = new DsiDateTime(in.readString());
    }

    /**
     * Delegates to readFromParcel, so that method alone defines the read order: appointment id,
     * resource id, start string. This order must match writeToParcel below.
     */
    public MoveTimeBlockCommand(Parcel in) {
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
        dest.writeString(startTime.toIsoString());
    }
}
