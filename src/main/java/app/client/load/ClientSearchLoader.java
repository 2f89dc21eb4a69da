/*
 * Wraps a ClientSearchReader as the only listener on an XML response and returns the search string
 * it captured.
 */
package app.client.load;

import app.xml.dialog.XmlResponseHandler;

public class ClientSearchLoader extends XmlResponseHandler
{
    public ClientSearchReader searchPart;

    public ClientSearchLoader()
    {
        super();
        searchPart = new ClientSearchReader();
        listeners.add(searchPart);
    }

    public String getSearchString()
    {
        return searchPart.getSearchString();
    }

}
