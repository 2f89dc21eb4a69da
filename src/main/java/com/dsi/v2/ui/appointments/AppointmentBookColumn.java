/*
 * Holds the state of one employee-and-date column in the day grid: the date, a copy of the
 * employee, the number of columns on screen, and the lists of shown and hidden appointments.
 * getAppointmentCountText turns the shown appointments into a header label whose wording shortens
 * when more than two columns are displayed. setLayoutParameters makes the column vertical and
 * fixes its width inside a FrameLayout parent.
 */
package com.dsi.v2.ui.appointments;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.util.AppUtils;

import com.dsi.v2.bll.appointments.Appointment;
import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A column displayed on the calendar grid, holding the appointments of one employee on one date.
 */
public class AppointmentBookColumn extends LinearLayout
{
    // the date of the column
    public DsiDateTime dateTime;

    // the employee shown in this column
    public EmployeeSimple employee;

    // number of columns on the screen
    public int columnCount;

    /**
     * Read by getAppointmentCountText, which treats null the same as an empty list.
     */
    public ArrayList<Appointment> appointments;

    public ArrayList<Appointment> hiddenAppointments;

    /**
     * Stores the result of employee.copy() rather than the passed object; a null employee leaves
     * the field null.
     */
    public AppointmentBookColumn(final Context context, final EmployeeSimple employee, final DsiDateTime dateTime, int columnCount)
    {
        super(context);
        this.columnCount = columnCount;

        if(employee != null)
            this.employee = employee.copy();

        this.dateTime = dateTime;
    }

    /**
     * Generates text for "# appointments"
     */
    public String getAppointmentCountText()
    {
        // put the appointmentIds in a hashset to prevent duplicates
        HashSet<Object> appointmentIds = new HashSet<>();

        // Statuses 2 and 3 are left out and each id is counted once. With more than two columns,
        // two entries sharing one id give "1 appt" and no entries give "No appts".
        if(!AppUtils.isEmptyArrayList(appointments))
            for (Appointment appt : appointments)
                if(appt.getStatus() != 3 && appt.getStatus() != 2)
                    appointmentIds.add(appt.getAppointmentId());

        String apptString = "appointment";

        if(columnCount > 2)
            apptString = "appt";

        if(appointmentIds.size() ==  0)
            return "No " + apptString + "s";

        if (appointmentIds.size() == 1)
            return "1 " + apptString;

        return appointmentIds.size() + " " + apptString + "s";
    }

    public ArrayList<Appointment> getAppointments()
    {
        return appointments;
    }

    public DsiDateTime getDateTime()
    {
        return dateTime;
    }

    public EmployeeSimple getEmployee()
    {
        return employee;
    }

    public ArrayList<Appointment> getHiddenAppointments()
    {
        return hiddenAppointments;
    }

    public void setDateTime(DsiDateTime dateTime)
    {
        this.dateTime = dateTime;
    }

    public void setEmployeeWithoutAccount(boolean status)
    {

    }

    public void setLayoutParameters(int colWidth)
    {
        setOrientation(VERTICAL);
        // Width is colWidth pixels and height fills the parent; the params are FrameLayout ones
        // with horizontal centering.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(colWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);
        setLayoutParams(params);
    }

    public void setNoSchedule(boolean noSchedule)
    {
        employee.isLoaded();
    }
}
