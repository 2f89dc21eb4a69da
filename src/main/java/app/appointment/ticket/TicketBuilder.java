/*
 * Gathers a full ticket from one XML response by registering six parsers as listeners, one each
 * for the ticket, its items, BralaVan profiles, BralaVan transactions, membership payment and
 * client memberships. buildTicket then joins their results into a single Ticket, adding pet breed
 * and weight to items from the pets held in AppState. applyTicket is what sets those AppState pets
 * from a ticket's own pet list.
 */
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
    public TicketItemXmlHandler ticketItemParser;
    public BralaVanProfileParser bralaVanProfileParser;
    public BralaVanTransactionParser bralaVanTransactionParser;
    public ClientMembershipPaymentHandler membershipPaymentParser;
    public ClientMembershipParser clientMembershipParser;

    public TicketBuilder() {
        super();
        ticketParser = new TicketLoader();
        ticketItemParser = new TicketItemXmlHandler();
        bralaVanProfileParser = new BralaVanProfileParser();
        bralaVanTransactionParser = new BralaVanTransactionParser();
        membershipPaymentParser = new ClientMembershipPaymentHandler();
        clientMembershipParser = new ClientMembershipParser();

        listeners.add(ticketParser);
        listeners.add(ticketItemParser);
        listeners.add(bralaVanProfileParser);
        listeners.add(bralaVanTransactionParser);
        listeners.add(membershipPaymentParser);
        listeners.add(clientMembershipParser);
    }

    public Ticket buildTicket() {
        Ticket ticket = ticketParser.buildTicket();
        ticket.setItems(ticketItemParser.getItems());
        for (TicketItem item : ticket.getItems()) {
            // Update each ticket item with the pets breed and weight
            for (Pet pet : AppState.getPets()) {
                // A pet id of 0 is skipped so items without a pet are never matched; for example
                // an item with pet id 12 takes breed and weight from pet 12, and if two pets share
                // an id the later one wins.
                if (item.getPetId() != 0 && item.getPetId() == pet.getId()) {
                    item.setModel(pet.getBreed());
                    item.setWeight(pet.getWeight());
                }
            }
        }

        ticket.setBralaVanProfiles(bralaVanProfileParser.getProfiles());
        ticket.setBralaVanTransactions(bralaVanTransactionParser.getTransactions());
        ticket.setClientMemberships(clientMembershipParser.getTicketMemberships());
        ticket.setActiveClientMembership(clientMembershipParser.getActiveMembership());

        ticket.setClientMembershipPayment(membershipPaymentParser.getPayment());
        return ticket;

    }

    public void applyTicket() {
        Ticket ticket = ticketParser.buildTicket();
        // Replaces the whole pet list in AppState with this ticket's pets, which buildTicket later
        // reads for item breed and weight.
        AppState.setPets(ticket.getPets());
    }
}
