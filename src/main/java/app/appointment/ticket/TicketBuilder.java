package app.appointment.ticket;

import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.bll.ticketitems.TicketItem;
import com.dsi.v2.bll.tickets.Ticket;

import app.bralavan.response.BralaVanProfileParser;
import app.bralavan.response.BralaVanTransactionParser;
import app.membership.purchase.ClientMembershipParser;
import app.membership.purchase.ClientMembershipPaymentHandler;
import app.ticket.view.parse.TicketItemXmlHandler;
import app.util.AppState;
import app.xml.dialog.XmlResponseHandler;

public class TicketBuilder extends XmlResponseHandler {

    public TicketLoader ticketParser;
    public TicketItemXmlHandler ticketOptionsParser;
    public BralaVanProfileParser ticketFieldsParser;
    public BralaVanTransactionParser ticketReferralParser;
    public ClientMembershipPaymentHandler ticketTimeBlockParser;
    public ClientMembershipParser ticketSuggestionParser;

    public TicketBuilder() {
        super();
        ticketParser = new TicketLoader();
        ticketOptionsParser = new TicketItemXmlHandler();
        ticketFieldsParser = new BralaVanProfileParser();
        ticketReferralParser = new BralaVanTransactionParser();
        ticketTimeBlockParser = new ClientMembershipPaymentHandler();
        ticketSuggestionParser = new ClientMembershipParser();

        listeners.add(ticketParser);
        listeners.add(ticketOptionsParser);
        listeners.add(ticketFieldsParser);
        listeners.add(ticketReferralParser);
        listeners.add(ticketTimeBlockParser);
        listeners.add(ticketSuggestionParser);
    }

    public Ticket buildTicket() {
        Ticket ticket = ticketParser.buildTicket();
        // Items are created from the item parser first, so the pet loop below sees every item.
        ticket.setItems(ticketOptionsParser.getItems());
        for (TicketItem item : ticket.getItems()) {
            // Update each ticket item with the pets breed and weight
            for (Pet pet : AppState.getPets()) {
                // Items with pet id 0 are skipped even if a pet has id 0. If two pets share an id,
                // the later one's breed and weight win.
                if (item.getPetId() != 0 && item.getPetId() == pet.getId()) {
                    item.setModel(pet.getBreed());
                    item.setWeight(pet.getWeight());
                }
            }
        }

        ticket.setBralaVanProfiles(ticketFieldsParser.getProfiles());
        ticket.setBralaVanTransactions(ticketReferralParser.getTransactions());
        ticket.setClientMemberships(ticketSuggestionParser.getTicketMemberships());
        ticket.setActiveClientMembership(ticketSuggestionParser.getActiveMembership());

        ticket.setClientMembershipPayment(ticketTimeBlockParser.getPayment());
        return ticket;

    }

    /**
     * This replaces the pets in AppState, which buildTicket reads. Calling it first makes this
     * ticket's pets the ones that buildTicket matches item pet ids against.
     */
    public void applyTicket() {
        Ticket ticket = ticketParser.buildTicket();
        AppState.setPets(ticket.getPets());
    }
}
