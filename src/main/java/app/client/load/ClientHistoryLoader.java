/*
 * Reads one XML response through two listeners, one producing a client's ticket history and one
 * its prepaid services, and getHistory() joins the second onto the first.
 */
package app.client.load;

import app.xml.dialog.XmlResponseHandler;
import com.dsi.v2.bll.clients.ClientHistory;

public class ClientHistoryLoader extends XmlResponseHandler
{
    public TicketDetailsParser clientHistoryPart = new TicketDetailsParser();
    public PrepaidServiceListParser prepaidServicePart = new PrepaidServiceListParser();

    public ClientHistoryLoader()
    {
        super();
        listeners.add(clientHistoryPart);
        listeners.add(prepaidServicePart);
    }

    /**
     * Returns null when no history was parsed; otherwise it sets the services on the history at
     * every call.
     */
    public ClientHistory getHistory()
    {
        ClientHistory history = clientHistoryPart.getClientHistory();
        if (history != null) {
            history.setPrepaidServices(prepaidServicePart.getServices());
        }
        return history;
    }

}
