/*
 * Carries an employee id and a date-time as a Parcelable so a schedule deletion request can be
 * passed between Android components. The Parcel constructor and CREATOR rebuild it through
 * readFromParcel, which reads the fields back in the order writeToParcel wrote them.
 */
package com.dsi.v2.ui.employeeschedule.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.tickets.DsiDateTime;

public class DeleteEmployeeScheduleCommand implements Parcelable {
    public DsiDateTime dateTime;
    public int employeeId;

    public DeleteEmployeeScheduleCommand(int employeeId, DsiDateTime dateTime) {
        this.dateTime = dateTime;
        this.employeeId = employeeId;
    }

    public DsiDateTime getDateTime() {
        return dateTime;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    /**
     * Reads the int first and then the ISO string, matching writeToParcel. If building the
     * DsiDateTime throws, the exception is swallowed and dateTime stays null for an object built
     * from a parcel.
     */
    public void readFromParcel(Parcel in) {
        this.employeeId = ((Integer) in.readInt()).intValue();
        try {
            this.dateTime = new DsiDateTime(in.readString());
        } catch (Exception e) {
        }
    }

    public void writeToParcel(Parcel out, int arg1) {
        out.writeInt(this.employeeId);
        if (this.dateTime != null) {
            out.writeString(this.dateTime.toIsoString());
        }
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator CREATOR = new Creator() {
        public DeleteEmployeeScheduleCommand createFromParcel(Parcel in) {
            return new DeleteEmployeeScheduleCommand(in);
        }

        public DeleteEmployeeScheduleCommand[] newArray(int size) {
            return new DeleteEmployeeScheduleCommand[size];
        }
    };

    public DeleteEmployeeScheduleCommand(Parcel in) {
        readFromParcel(in);
    }

}
