package com.dsi.v2.ui.appointments.commands;

import android.os.Parcel;
import android.os.Parcelable;

import c.k.b.y.a;
import c.k.b.y.c_2;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.ArrayList;
import java.util.List;

import l.d.a.b_2;

/**
 * Request for appointments in a date range for a set of employees. roles stays null and
 * includeResources true unless set directly.
 */
public class GetAppointmentsCommand implements Parcelable {

    @c_2("Roles")
    @a
    public List<String> roles = null;
    @c_2("EmployeeIDs")
    @a
    public List<Integer> employeeIds = null;
    @c_2("IncludeResources")
    @a
    public boolean includeResources = true;
    @c_2("StartDate")
    @a
    public String startDate;
    @c_2("EndDate")
    @a
    public String endDate;

    public List<Integer> getEmployeeIds() {
        return employeeIds;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public GetAppointmentsCommand() {
    }

    /**
     * Both dates use the pattern "yyyy-MM-dd'T'HH:mm:ss", with no zone suffix. The end date is
     * derived from the start value shifted by days.
     */
    public GetAppointmentsCommand(DsiDateTime startDate, int days, ArrayList<EmployeeSimple> employees) {
        b_2 f = new b_2(startDate.getCalendar().getTime()).w();
        this.startDate = f.k("yyyy-MM-dd'T'HH:mm:ss");

        b_2 end = f.q(days);
        end.w();
        this.endDate = end.v(0, 0, 0, 0).k("yyyy-MM-dd'T'HH:mm:ss");

        // One id per employee, in list order, duplicates kept. An empty list gives an empty id
        // list. A null list throws here.
        employeeIds = new ArrayList<>();
        for(EmployeeSimple e : employees) employeeIds.add(e.getId());
    }

    /**
     * Same date handling as the list constructor, with exactly one employee id.
     */
    public GetAppointmentsCommand(DsiDateTime startDate, int days, int employeeId) {
        b_2 f = new b_2(startDate.getCalendar().getTime()).w();
        this.startDate = f.k("yyyy-MM-dd'T'HH:mm:ss");

        b_2 end = f.q(days);
        end.w();
        this.endDate = end.v(0, 0, 0, 0).k("yyyy-MM-dd'T'HH:mm:ss");

        employeeIds = new ArrayList<>();
        employeeIds.add(employeeId);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly. includeResources goes as a
     * single byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.startDate);
        parcel.writeString(this.endDate);
        parcel.writeStringList(roles);
        parcel.writeList(employeeIds);
        parcel.writeByte(this.includeResources ? (byte) 1 : 0);
    }

    public GetAppointmentsCommand(Parcel in) {
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.roles = in.createStringArrayList();
        // readList fills this fresh list, so employeeIds is never null after unparceling, even
        // when roles is.
        this.employeeIds = new ArrayList<Integer>();
        in.readList(this.employeeIds, Integer.class.getClassLoader());
        this.includeResources = in.readByte() != 0;
    }

    public static final Parcelable.Creator<GetAppointmentsCommand> CREATOR = new Parcelable.Creator<GetAppointmentsCommand>() {
        @Override
        public GetAppointmentsCommand createFromParcel(Parcel source) {
            return new GetAppointmentsCommand(source);
        }

        @Override
        public GetAppointmentsCommand[] newArray(int size) {
            return new GetAppointmentsCommand[size];
        }
    };
}
