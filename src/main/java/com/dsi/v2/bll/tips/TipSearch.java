/*
 * Holds the filter for a tip list: a type from the TYPE_ constants, a start and end date, an
 * employee, an employee-only flag and a page number. The setters carry side effects the
 * constructors rely on. Switching to employee-only clears both dates, and choosing any type but
 * TYPE_ALL sets page back to 0. describeType turns the type into a two-line label from string
 * resources, and the object is passed on as a Parcel in the order writeToParcel writes.
 */
package com.dsi.v2.bll.tips;

import io.realm.Realm;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.resources.StringResources;
import app.data.DataAccess;
import app.appointment.status.AppointmentStatus;

import com.dsi.v2.bll.employees.Employee;
import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.tickets.DsiDateTime;


public class TipSearch implements Parcelable {
    /**
     * TYPE_ALL has no initializer, so as a static int it is 0 unless assigned elsewhere; the other
     * types are 1 to 4.
     */
    public static int TYPE_ALL;

    public static int TYPE_UNSETTLED   = 1;
    public static int TYPE_SETTLED     = 2;
    public static int TYPE_WITHHELD_ALL = 3;
    public static int TYPE_DIRECT      = 4;

    public DsiDateTime startDate;
    public DsiDateTime endDate;
    public EmployeeSimple employee;
    public int type;
    public boolean employeeOnly;
    public int page;

    public EmployeeSimple getEmployee() { return employee; }
    public DsiDateTime getEndDate() { return endDate; }
    public DsiDateTime getStartDate() { return startDate; }
    public int getType() { return type; }
    /**
     * Builds the label from two resource strings joined by a newline; a type other than the five
     * constants gives an empty string.
     */
    public String describeType(Context context) {
        if (this.type == TYPE_ALL) {
            return context.getString(StringResources.tip_list_type_all) + "\n" +
                    context.getString(StringResources.tip_list_type_suffix);
        } else if (this.type == TYPE_WITHHELD_ALL) {
            return context.getString(StringResources.tip_list_type_withheld) + "\n" +
                    context.getString(StringResources.tip_list_type_all);
        } else if (this.type == TYPE_SETTLED) {
            return context.getString(StringResources.tip_list_type_withheld) + "\n" +
                    context.getString(StringResources.tip_list_type_settled);
        } else if (this.type == TYPE_UNSETTLED) {
            return context.getString(StringResources.tip_list_type_withheld) + "\n" +
                    context.getString(StringResources.tip_list_type_unsettled);
        } else if(this.type == TYPE_DIRECT) {
            return context.getString(StringResources.tip_list_type_direct) + "\n" +
                    context.getString(StringResources.tip_list_type_suffix);
        }

        return "";
    }

    public boolean isEmployeeOnly() { return employeeOnly; }
    /**
     * Setting the flag to true drops both dates, so an employee-only search has no date range;
     * setting it to false leaves the dates alone.
     */
    public void setEmployeeOnly(boolean empOnly) { employeeOnly = empOnly;

        if(employeeOnly) {
            startDate = null;
            endDate = null;
        }
    }

    public TipSearch(int type, DsiDateTime startdate, DsiDateTime enddate, EmployeeSimple employee, Realm realm) {
        // Dates are set before the flag is decided: if either date is null the search becomes
        // employee-only and both dates are cleared, so a start date with a null end date leaves
        // start and end both null.
        setEmployeeOnly(false);
        setType(type);
        setStartDate(startdate);
        setEndDate(enddate);
        setEmployee(employee);

        if(startdate != null && enddate != null) {
            setEmployeeOnly(false);
        } else {
            setEmployeeOnly(true);
        }
    }

    public TipSearch(Realm realm) {
        // Defaults to the id of AppointmentStatus.ALL, both dates set to new DsiDateTime values,
        // and the logged-in employee or, when none is found, a placeholder with id 0 named All.
        setType(AppointmentStatus.ALL.getId());

        setStartDate(new DsiDateTime());
        setEndDate(new DsiDateTime());

        Employee employee = DataAccess.getLoggedInEmployee(realm);
        if(employee != null) {
            setEmployee(new EmployeeSimple(employee));
        } else {
            setEmployee(new EmployeeSimple(0, "All"));
        }
    }

    /**
     * Writes employeeOnly and type directly rather than through their setters, so the dates are
     * not cleared and page is not reset.
     */
    public void selectEmployee(Employee employee) {
        employeeOnly = true;
        type = TYPE_ALL;
        setEmployee(new EmployeeSimple(employee));
    }

    public void setEmployee(EmployeeSimple employee) { this.employee = employee; }
    public void setEndDate(DsiDateTime enddate) { this.endDate = enddate; }
    public void setStartDate(DsiDateTime startdate) { this.startDate = startdate; }
    /**
     * Keeps the page for TYPE_ALL only; on page 3, setType(TYPE_SETTLED) sets page to 0.
     */
    public void setType(int type) { this.type = type;

        if(type != TYPE_ALL) {
            page = 0;
        }
    }

    @Override
    public int describeContents() {
    return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(type);
        parcel.writeParcelable(startDate, i);
        parcel.writeParcelable(endDate, i);
        parcel.writeParcelable(employee, i);
        // The boolean goes out as one byte, 1 or 0, which TipSearch(Parcel) reads back as true for
        // any non-zero byte.
        parcel.writeByte((byte) (employeeOnly ? 1 : 0));
        parcel.writeInt(page);
    }

    public static final Parcelable.Creator<TipSearch> CREATOR =
            new Parcelable.Creator<TipSearch>() {
                @Override
                public TipSearch createFromParcel(Parcel parcel) {
                    return new TipSearch(parcel);
                }

                @Override
                public TipSearch[] newArray(int i) {
                    return new TipSearch[i];
                }
            };

    public TipSearch(Parcel in) {
        type = in.readInt();
        startDate = in.readParcelable(DsiDateTime.class.getClassLoader());
        endDate = in.readParcelable(DsiDateTime.class.getClassLoader());
        employee = in.readParcelable(EmployeeSimple.class.getClassLoader());
        employeeOnly = in.readByte()!=0;
        page = in.readInt();
    }
}
