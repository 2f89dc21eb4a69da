/*
 * Builds Appointment objects from month-view XML by way of ElementStack callbacks. pushElement
 * starts a new Appointment at each appointment_month_view tag, popElement copies the text of each
 * child tag into it, and the closing appointment_month_view tag appends it to the list. reset must
 * run before parsing, because it creates the list that popElement adds to and getAppointments
 * returns. Tags are matched without regard to case.
 */
package app.appointment.monthview;

import app.xml.dialog.ElementStack;
import com.dsi.v2.bll.appointments.Appointment;
import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.ArrayList;

public class MonthViewParser extends ElementStack
{
    public ArrayList<Appointment> appointments;
    public Appointment current;

    @Override
    public void finish()
    {
        // nothing to finish
    }

    @Override
    public void popElement(String tag, String value)
    {
        if(tag.equalsIgnoreCase("appointment_month_view"))
        {
            appointments.add(current);
        }
        else if(tag.equalsIgnoreCase("appointment_month_view_client_name"))
        {
            current.setFirstName(value);
        }
        else if(tag.equalsIgnoreCase("appointment_month_view_description"))
        {
            current.setTitle(value);
        }
        else if(tag.equalsIgnoreCase("appointment_month_view_employee_id"))
        {
            // A non-numeric employee id makes Integer.parseInt throw NumberFormatException, which
            // is not caught here and leaves popElement.
            current.setResourceId(Integer.parseInt(value));
        }
        else if(tag.equalsIgnoreCase("appointment_month_view_ticket_id"))
        {
            // If the ticket id fails to parse, the exception is swallowed and setAppointmentId is
            // not called.
            try {
                current.setAppointmentId(Integer.parseInt(value));
            } catch (Exception ignored) {}
        }
        else if(tag.equalsIgnoreCase("appointment_month_view_start_date_time"))
        {
            // The same value fills both the booked start and the start time, each with its own
            // DsiDateTime.
            current.setBookedStart(new DsiDateTime(value));
            current.setStartTime(new DsiDateTime(value));
        }
        else if(tag.equalsIgnoreCase("appointment_month_view_end_date_time"))
        {
            current.setBookedEnd(new DsiDateTime(value));
            current.setEndTime(new DsiDateTime(value));
        }
        else if(tag.equalsIgnoreCase("appointment_month_view_status"))
        {
            Appointment.withStatusFromName(current, value);
        }
        else if(tag.equalsIgnoreCase("appointment_month_view_background_color"))
        {
            current.setBaseColor(value);
        }
        else if(tag.equalsIgnoreCase("appointment_month_view_border_color"))
        {
            current.setBorderColor(value);
        }
        else if(tag.equalsIgnoreCase("appointment_month_view_text_color"))
        {
            current.setTextColor(value);
        }
        else if(tag.equalsIgnoreCase("appointment_month_view_business_off_schedule"))
        {
            // Boolean.valueOf returns true only for "true" in any case. Any other text, and null,
            // gives false.
            current.setSeated(Boolean.valueOf(value));
        }
    }

    @Override
    public void pushElement(String tag, String value)
    {
        if(tag.equalsIgnoreCase("appointment_month_view"))
            current = new Appointment();
    }

    @Override
    public void reset()
    {
        // Replaces the list rather than clearing it, so a list returned earlier by getAppointments
        // keeps its contents.
        appointments = new ArrayList<>();
    }

    public ArrayList<Appointment> getAppointments()
    {
        return appointments;
    }
}
