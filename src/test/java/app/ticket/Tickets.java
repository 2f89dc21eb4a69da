package app.ticket;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import app.appointment.LoggedInServer;
import app.appointment.status.TicketRequests;
import app.data.results.ApiResponse;

import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.tickets.EditTicketActivity;
import com.dsi.v2.ui.tickets.commands.GetTicketCommand;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.UUID;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.Store;
import server.Xml;

/**
 * Records for the ticket tests, put straight into the stand-in server's store the way the app's
 * own saves leave them, and the app's own load of a ticket.
 */
public final class Tickets {

    private Tickets() {
    }

    /**
     * A ticket of client 7 (Ann Lee) with one service of the owner at start, price and minutes
     * given; open, or closed and paid.
     */
    public static Xml ticket(LoggedInServer api, int id, LocalDateTime start, String price, boolean closed) {
        Xml ticket = new Xml("ticket")
                .add("ticket_id", id)
                .add("ticket_guid", "guid-" + id)
                .add("ticket_status", closed ? "Closed" : "Open")
                .add("ticket_is_open", !closed)
                .add("ticket_is_closed", closed)
                .add("ticket_client_id", 7)
                .add("ticket_client_first_name", "Ann")
                .add("ticket_client_last_name", "Lee")
                .add("ticket_client_name", "Ann Lee")
                .add("ticket_date_scheduled", Store.format(start))
                .add("ticket_tender1", closed ? price : "0.00")
                .add("ticket_pay_type1", closed ? "Cash" : null)
                .add(new Xml("ticket_item_list").add(new Xml("ticket_item")
                        .add("ticket_item_id", "1")
                        .add("ticket_item_description", "Haircut")
                        .add("ticket_item_ps", "S")
                        .add("ticket_item_price", price)
                        .add("ticket_item_quantity", 1)
                        .add("ticket_item_employee_id", api.ownerId())
                        .add("ticket_item_guid", UUID.randomUUID().toString())
                        .add("ticket_item_start_time", Store.format(start))
                        .add("ticket_item_end_time", Store.format(start.plusMinutes(45)))));
        api.table("ticket").put(id, ticket);
        return ticket;
    }

    /**
     * A service as the service paths keep it (DsiService JSON).
     */
    public static void service(LoggedInServer api, int id, String name, double price, int minutes) {
        JsonObject service = new JsonObject();
        service.addProperty("ID", String.valueOf(id));
        service.addProperty("PK", id);
        service.addProperty("Name", name);
        service.addProperty("Price", price);
        service.addProperty("Dur", minutes);
        api.table("service").put(id, service);
    }

    public static void product(LoggedInServer api, String productId, String name, String retail) {
        api.table("product").add(new Xml("product")
                .add("product_id", productId)
                .add("product_name", name)
                .add("product_retail", retail));
    }

    public static void client(LoggedInServer api, int id, String first, String last) {
        api.table("client").put(id, new Xml("client")
                .add("client_id", id)
                .add("client_first_name", first)
                .add("client_last_name", last)
                .add("client_cell_phone", "5550100"));
    }

    /**
     * The ticket as the app loads it for editing (get_ticket_for_modifying).
     */
    public static Ticket load(int id) throws Exception {
        ApiResponse response = TicketRequests.getTicketForModifying(new GetTicketCommand(id), null);
        assertFalse("load ticket " + id, response.isFailed());
        return response.getResult(0);
    }

    /**
     * The ticket screen as the home screen opens it (MainActivity2.editTicket).
     */
    public static EditTicketActivity open(Ticket ticket, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditTicketActivity.class);
        intent.putExtra("ticket_type", type);
        intent.putExtra("ticket", ticket);
        return Robolectric.buildActivity(EditTicketActivity.class, intent).setup().get();
    }

    /**
     * The home screen from the start, on today's day page of the book, with the ticket's booking
     * tapped: its ticket screen opens.
     */
    public static EditTicketActivity fromBook(int ticketId) {
        app.util.AppState.setCurrentPage(0);
        app.util.AppState.setSelectedDate(new com.dsi.v2.bll.tickets.DsiDateTime());
        com.dsi.v2.ui.home.MainActivity home = LoggedInServer.home();
        android.view.View[] booking = new android.view.View[1];
        LoggedInServer.waitFor("booking " + ticketId + " on the book", () -> (booking[0] = home.getWindow().getDecorView().findViewWithTag(ticketId)) != null);
        booking[0].performClick();
        return (EditTicketActivity) LoggedInServer.next(home);
    }

    /**
     * The screen the caller started for a result finished: its result reaches the caller.
     */
    public static void returnTo(android.app.Activity caller, android.app.Activity finished) {
        LoggedInServer.waitFor(finished.getClass().getSimpleName() + " finishing", finished::isFinishing);
        org.robolectric.Shadows.shadowOf(caller).receiveResult(finished.getIntent(),
                org.robolectric.Shadows.shadowOf(finished).getResultCode(), org.robolectric.Shadows.shadowOf(finished).getResultIntent());
    }

    public static Xml stored(LoggedInServer api, int id) {
        return api.table("ticket").get(id);
    }
}
