/*
 * Reads an XML response through a single ClientImportParser listener and exposes the client import
 * records it collects.
 */
package app.client.load;

import app.xml.dialog.XmlResponseHandler;
import com.dsi.v2.bll.clients.ClientImport;

import java.util.ArrayList;

public class ClientImportLoader extends XmlResponseHandler
{
    public ClientImportParser clientImportPart;

    public ClientImportLoader()
    {
        super();
        clientImportPart = new ClientImportParser();
        listeners.add(clientImportPart);
    }

    /**
     * Passes through the parser's result.
     */
    public ArrayList<ClientImport> getClientImports()
    {
        return clientImportPart.getImports();
    }

}
