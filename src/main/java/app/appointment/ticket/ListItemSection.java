/*
 * Wires a ListItemParser into the inherited listeners list so option list entries from a response
 * can be read back through getItems.
 */
package app.appointment.ticket;

import com.dsi.v2.bll.lists.DsiListItem;

import java.util.ArrayList;

import app.xml.dialog.XmlResponseHandler;

public class ListItemSection extends XmlResponseHandler {

    public ListItemParser listParser;

    public ListItemSection() {
        super();
        listParser = new ListItemParser();
        listeners.add(listParser);
    }

    public ArrayList<DsiListItem> getItems() {
        return listParser.getItems();
    }
}
