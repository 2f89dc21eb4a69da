/*
 * Registers a SuggestedTicketItemParser as a listener of this response handler and exposes the
 * suggested ticket items it gathered through getSuggestedItems.
 */
package app.appointment.ticket;

import com.dsi.v2.bll.tickets.SuggestedTicketItem;

import java.util.ArrayList;

import app.xml.dialog.XmlResponseHandler;

public class SuggestedTicketSection extends XmlResponseHandler {

    public SuggestedTicketItemParser suggestedParser;

    public SuggestedTicketSection() {
        super();
        suggestedParser = new SuggestedTicketItemParser();
        listeners.add(suggestedParser);
    }

    public ArrayList<SuggestedTicketItem> getSuggestedItems() {
        return suggestedParser.getItems();
    }
}
