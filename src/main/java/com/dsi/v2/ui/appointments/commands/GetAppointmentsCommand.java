/*
 * Builds the request for fetching appointments: the date constructors turn a start day and a day
 * count into midnight-aligned start and end timestamps and fill the employee id list. Gson maps
 * the exposed fields to the JSON keys in their annotations. The same fields also pass between
 * Android components through the Parcel methods, which must write and read them in one fixed
 * order.
 */
package com.dsi.v2.ui.appointments.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class GetAppointmentsCommand implements Parcelable {

    /**
     * Neither constructor sets this, so it stays null unless a caller assigns it.
     */
    @SerializedName("Roles")
    @Expose
    public List<String> roles = null;
    @SerializedName("EmployeeIDs")
    @Expose
    public List<Integer> employeeIds = null;
    /**
     * Defaults to true, and the constructors leave it as is.
     */
    @SerializedName("IncludeResources")
    @Expose
    public boolean includeResources = true;
    @SerializedName("StartDate")
    @Expose
    public String startDate;
    @SerializedName("EndDate")
    @Expose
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
     * Truncates the start to local midnight and formats it without a zone, then sets the end to
     * midnight `days` days later. With days set to 7 and a start in mid-afternoon, the range runs
     * from that day's 00:00:00 to 00:00:00 seven days on. Each employee's id is copied in list
     * order.
     */
    public GetAppointmentsCommand(DsiDateTime startDate, int days, ArrayList<EmployeeSimple> employees) {
        DateTime f = new DateTime(startDate.getCalendar().getTime()).withTimeAtStartOfDay();
        this.startDate = f.toString("yyyy-MM-dd'T'HH:mm:ss");

        DateTime end = f.plusDays(days);
        end.withTimeAtStartOfDay();
        // withTime returns a new value with the clock at zero, and that value is what gets
        // formatted.
        this.endDate = end.withTime(0, 0, 0, 0).toString("yyyy-MM-dd'T'HH:mm:ss");

        employeeIds = new ArrayList<>();
        for(EmployeeSimple e : employees) employeeIds.add(e.getId());
    }

    /**
     * Uses the same range calculation as the list constructor, but for exactly one employee id.
     */
    public GetAppointmentsCommand(DsiDateTime startDate, int days, int employeeId) {
        DateTime f = new DateTime(startDate.getCalendar().getTime()).withTimeAtStartOfDay();
        this.startDate = f.toString("yyyy-MM-dd'T'HH:mm:ss");

        DateTime end = f.plusDays(days);
        end.withTimeAtStartOfDay();
        this.endDate = end.withTime(0, 0, 0, 0).toString("yyyy-MM-dd'T'HH:mm:ss");

        employeeIds = new ArrayList<>();
        employeeIds.add(employeeId);
    }
    @Override
    public int describeContents() {
        return 0;
    }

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
        this.employeeIds = new ArrayList<Integer>();
        in.readList(this.employeeIds, Integer.class.getClassLoader());
        // Any nonzero byte reads back as true, which matches the 1 written for true.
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
