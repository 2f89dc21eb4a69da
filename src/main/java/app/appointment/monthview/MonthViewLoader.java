/*
 * Connects a MonthViewParser to an XmlResponseHandler, so that parsed month-view XML turns into
 * Appointment objects that getAppointments returns.
 */
package app.appointment.monthview;

import app.xml.dialog.XmlResponseHandler;
import com.dsi.v2.bll.appointments.Appointment;

import java.util.ArrayList;

public class MonthViewLoader extends XmlResponseHandler
{
    public MonthViewParser parser;

    public MonthViewLoader()
    {
        this.parser = new MonthViewParser();
        this.listeners.add(parser);
    }

    public ArrayList<Appointment> getAppointments()
    {
        return this.parser.getAppointments();
    }
}
