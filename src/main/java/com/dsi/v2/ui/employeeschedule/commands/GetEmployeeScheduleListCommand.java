/*
 * Packs a list of employee ids and a day, with its time cleared, into a Parcelable request for
 * schedule lists. Each public constructor builds the id list, either from one id or from each
 * EmployeeSimple's getId, then stores the date and calls clearTime on it. The Parcel constructor
 * restores the list and the date in the order they were written.
 */
package com.dsi.v2.ui.employeeschedule.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.ArrayList;

public class GetEmployeeScheduleListCommand implements Parcelable {

    public DsiDateTime dateTime;

    public ArrayList<Integer> employeeIds;

    public GetEmployeeScheduleListCommand(int employeeId, DsiDateTime dateTime) {
        if (this.employeeIds == null) {
            this.employeeIds = new ArrayList();
        }
        this.employeeIds.clear();
        this.employeeIds.add(Integer.valueOf(employeeId));
        this.dateTime = dateTime;
        // clearTime runs on the very object the caller passed, not on a copy, and a null dateTime
        // throws NullPointerException here.
        this.dateTime.clearTime();
    }

    public DsiDateTime getDateTime() {
        return this.dateTime;
    }

    public ArrayList<Integer> getEmployeeIds() {
        return this.employeeIds;
    }

    public void readFromParcel(Parcel in) {
        this.employeeIds = new ArrayList();
        // The list is read before the date string, the same order writeToParcel uses.
        in.readList(this.employeeIds, null);
        try {
            this.dateTime = new DsiDateTime(in.readString());
        } catch (Exception e) {
        }
    }

    public void writeToParcel(Parcel out, int arg1) {
        out.writeList(this.employeeIds);
        if (this.dateTime != null) {
            out.writeString(this.dateTime.toIsoString());
        }
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator CREATOR = new Creator() {
        public GetEmployeeScheduleListCommand createFromParcel(Parcel in) {
            return new GetEmployeeScheduleListCommand(in);
        }

        public GetEmployeeScheduleListCommand[] newArray(int size) {
            return new GetEmployeeScheduleListCommand[size];
        }
    };



    public GetEmployeeScheduleListCommand(ArrayList<EmployeeSimple> employeeList
            , DsiDateTime dateTime) {
        if (this.employeeIds == null) {
            this.employeeIds = new ArrayList();
        }
        this.employeeIds.clear();

        // Ids keep the order of employeeList; an empty list gives an empty id list, and duplicates
        // are kept.
        for (EmployeeSimple emp : employeeList) {
            this.employeeIds.add(emp.getId());
        }
        this.dateTime = dateTime;
        this.dateTime.clearTime();
    }



    public GetEmployeeScheduleListCommand(Parcel in) {
        readFromParcel(in);
    }
}
