package app.forms.online;

import static app.appointment.LoggedInServer.waitFor;
import static c.g.u.a.clipboard.ClipboardSendState.CLIPBOARD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import app.appointment.LoggedInServer;
import app.resources.ViewIds;
import app.ticket.Tickets;
import app.tickets.ui.EditTicketFragment;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.ticketitems.TicketItem;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.bll.timeblocks.TimeBlock;
import com.dsi.v2.ui.tickets.EditTicketActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.realm.Realm;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Intake forms on the ticket screen: the forms the ticket's services need (getRequiredForms) are
 * offered, and sending them to the client's e-mail address makes their short code
 * (generateShortCode).
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineFormTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    private void addTemplate(String serviceId) {
        JsonObject template = new JsonObject();
        template.addProperty("Ulid", "01HV0FORM0INTAKE");
        template.addProperty("Title", "Pet Intake");
        JsonArray services = new JsonArray();
        services.add(serviceId);
        template.add("ServiceIDs", services);
        api.table("form_template").add(template);
    }

    /**
     * The dialog's e-mail button sends the form's short code; a new appointment has no id yet, so
     * the forms are kept and sent once it is booked, for the booked ticket.
     */
    private void sendByEmail(EditTicketActivity screen) {
        waitFor("the forms dialog", () -> screen.getSupportFragmentManager().findFragmentByTag("online_forms_dialog") != null);
        Dialog dialog = ((OnlineFormDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("online_forms_dialog")).getDialog();
        ((EditText) dialog.findViewById(ViewIds.OnlineFormDialogEmailEditText)).setText("ann@example.com");
        dialog.findViewById(ViewIds.OnlineFormDialogEmailButton).performClick();
    }

    @Test
    public void formsOfANewAppointmentAreSentOnceItIsBooked() {
        CLIPBOARD.reset();
        addTemplate("3");
        Tickets.service(api, 3, "Color", 75.0, 90);
        Ticket ticket = new Ticket(new DsiDateTime(), true, Realm.getDefaultInstance());
        Client client = new Client();
        client.setClientId(7);
        client.setFirstName("Ann");
        client.setLastName("Lee");
        ticket.setClient(client);
        TicketItem item = new TicketItem();
        item.setId("3");
        item.setTypeCode("S");
        item.setEmployeeId(api.ownerId());
        item.setFromService(true);
        item.setGuid(UUID.randomUUID().toString());
        ticket.setItems(new ArrayList<>(Collections.singletonList(item)));
        EditTicketActivity screen = Robolectric.buildActivity(EditTicketActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditTicketActivity.class)
                .putExtra("ticket_type", "new").putExtra("ticket", ticket)
                .putExtra("time_block", new TimeBlock(ticket.getDateScheduled(), api.ownerId(), Realm.getDefaultInstance()))).setup().get();
        waitFor("the required form", () -> CLIPBOARD.getForm() != null);

        screen.onSendForms();
        sendByEmail(screen);
        assertTrue(CLIPBOARD.shouldSendAfterScheduling());
        assertTrue(api.table("short_code").list().isEmpty());

        screen.findViewById(ViewIds.AddTicketBookButtonLayout).performClick();
        waitFor("the short code", () -> !api.table("short_code").list().isEmpty());
        Ticket booked = shadowOf(screen).getResultIntent().getParcelableExtra("ticket");
        JsonObject code = (JsonObject) api.table("short_code").list().get(0);
        assertEquals(booked.getId(), code.getAsJsonObject("Ticket").get("ID").getAsInt());
        assertEquals("ann@example.com", code.get("Email").getAsString());
    }

    @Test
    public void theTicketsRequiredFormIsSentToTheClient() throws Exception {
        CLIPBOARD.reset();
        addTemplate("1");
        Tickets.ticket(api, 42, LocalDate.now().atTime(10, 0), "30.00", false).find("ticket_item").add("IsServiceType", true);

        EditTicketActivity screen = Tickets.open(Tickets.load(42), "edit");
        EditTicketFragment editor = screen.getTicketEditor();
        waitFor("the forms row", () -> "Send Now".contentEquals(editor.formSendText.getText()));

        editor.formSendText.performClick();
        sendByEmail(screen);

        waitFor("the short code", () -> !api.table("short_code").list().isEmpty());
        JsonObject code = (JsonObject) api.table("short_code").list().get(0);
        assertEquals(42, code.getAsJsonObject("Ticket").get("ID").getAsInt());
        assertEquals(7, code.getAsJsonObject("Client").get("ID").getAsInt());
        assertEquals("ann@example.com", code.get("Email").getAsString());
        waitFor("the sent status", () -> "An email has been sent to the client.".contentEquals(editor.formStatusText.getText()));
    }

    /**
     * The ticket's pending form is sent from its checkout, opened from the book, by its Send Now.
     */
    @Test
    public void theRequiredFormIsSentFromTheCheckout() throws Exception {
        CLIPBOARD.reset();
        addTemplate("1");
        Tickets.ticket(api, 42, LocalDate.now().atTime(10, 0), "30.00", false).find("ticket_item").add("IsServiceType", true);
        EditTicketActivity screen = Tickets.fromBook(42);
        waitFor("the required form", () -> CLIPBOARD.getForm() != null);
        LoggedInServer.tap(screen, "Check Out");

        LoggedInServer.tap(screen, "Send Now");
        sendByEmail(screen);
        waitFor("the short code", () -> !api.table("short_code").list().isEmpty());
        assertEquals(42, ((JsonObject) api.table("short_code").list().get(0)).getAsJsonObject("Ticket").get("ID").getAsInt());
    }
}
