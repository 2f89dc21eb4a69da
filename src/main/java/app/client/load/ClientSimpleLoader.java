/*
 * Reads a paged client list response with two listeners, one building simple client records plus
 * sync status and one gathering deleted client ids.
 */
package app.client.load;

import app.util.ListItemBase;
import app.xml.dialog.XmlResponseHandler;
import com.dsi.v2.bll.clients.ClientSimple;

import java.util.ArrayList;

public class ClientSimpleLoader extends XmlResponseHandler
{
    public ClientParser clientSimplePart = new ClientParser();
    public DeletedClientIdReader deletedClientIdPart = new DeletedClientIdReader();

    public ClientSimpleLoader()
    {
        super();
        listeners.add(clientSimplePart);
        listeners.add(deletedClientIdPart);
    }

    public ArrayList<ClientSimple> getClients()
    {
        return clientSimplePart.getClients();
    }

    public ArrayList<Integer> getDeletedClientIds()
    {
        return deletedClientIdPart.getDeletedClientIds();
    }

    /**
     * The paging information is the client parser's sync status, returned as its ListItemBase
     * type.
     */
    public ListItemBase getPaging()
    {
        return clientSimplePart.getSyncStatus();
    }

}
