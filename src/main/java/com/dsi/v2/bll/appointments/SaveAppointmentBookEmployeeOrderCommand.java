/*
 * Wraps an ordered list of EmployeeSimple entries so it can be passed as a Parcelable. The list
 * order survives parceling because entries are written and read in sequence.
 */
package com.dsi.v2.bll.appointments;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.employees.EmployeeSimple;

import java.util.ArrayList;

public class SaveAppointmentBookEmployeeOrderCommand implements Parcelable {

    public ArrayList<EmployeeSimple> employees;

    public SaveAppointmentBookEmployeeOrderCommand(ArrayList<EmployeeSimple> employees) {
        this.employees = employees;
    }

    /**
     * Returns the held list itself, so a caller's changes also alter this command.
     */
    public ArrayList<EmployeeSimple> getEmployees() {
        return employees;
    }

    public void readFromParcel(Parcel in) {
        // Starts from a fresh list so entries already held are discarded rather than merged.
        // readTypedList fills it with EmployeeSimple.CREATOR, which mirrors the writeTypedList
        // call in writeToParcel.
        employees = new ArrayList<>();
        in.readTypedList(employees,EmployeeSimple.CREATOR);
    }

    /**
     * This creator is declared with the raw Creator type, but each method returns this command
     * type through the Parcel constructor.
     */
    public static final Creator CREATOR = new Creator() {
        public SaveAppointmentBookEmployeeOrderCommand createFromParcel(Parcel in) {
            return new SaveAppointmentBookEmployeeOrderCommand(in);
        }

        public SaveAppointmentBookEmployeeOrderCommand[] newArray(int size) {
            return new SaveAppointmentBookEmployeeOrderCommand[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(employees);
    }


    public SaveAppointmentBookEmployeeOrderCommand(Parcel in) {
        this.readFromParcel(in);
    }
}
