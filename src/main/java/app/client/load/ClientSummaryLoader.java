/*
 * Reads an XML response through one AppointmentClientParser listener and returns the clients
 * paired with their appointment summaries.
 */
package app.client.load;

import app.xml.dialog.XmlResponseHandler;
import com.dsi.v2.bll.clients.ClientWithAppointmentSummary;

import java.util.ArrayList;

public class ClientSummaryLoader extends XmlResponseHandler
{
    public AppointmentClientParser summaryPart;

    public ClientSummaryLoader()
    {
        super();
        summaryPart = new AppointmentClientParser();
        listeners.add(summaryPart);
    }

    /**
     * Returns the parser's list directly.
     */
    public ArrayList<ClientWithAppointmentSummary> getAppointmentSummaries()
    {
        return summaryPart.getClientsWithAppointments();
    }

}
