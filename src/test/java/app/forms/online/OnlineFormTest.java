package app.forms.online;

import static app.appointment.LoggedInServer.waitFor;
import static c.g.u.a.clipboard.ClipboardSendState.CLIPBOARD;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import app.appointment.LoggedInServer;
import app.resources.ViewIds;
import app.ticket.Tickets;
import app.tickets.ui.EditTicketFragment;

import com.dsi.v2.ui.tickets.EditTicketActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Intake forms on the ticket screen: the forms the ticket's services need (getRequiredForms) are
 * offered, and sending them to the client's e-mail address makes their short code
 * (generateShortCode).
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineFormTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    @Test
    public void theTicketsRequiredFormIsSentToTheClient() throws Exception {
        CLIPBOARD.reset();
        JsonObject template = new JsonObject();
        template.addProperty("Ulid", "01HV0FORM0INTAKE");
        template.addProperty("Title", "Pet Intake");
        JsonArray services = new JsonArray();
        services.add("1");
        template.add("ServiceIDs", services);
        api.table("form_template").add(template);
        Tickets.ticket(api, 42, LocalDate.now().atTime(10, 0), "30.00", false).find("ticket_item").add("IsServiceType", true);

        EditTicketActivity screen = Tickets.open(Tickets.load(42), "edit");
        EditTicketFragment editor = screen.getTicketEditor();
        try { waitFor("x", () -> false); } catch (AssertionError e) {
            System.out.println("DEBUG form=" + CLIPBOARD.getForm() + " " + (CLIPBOARD.getForm() == null ? "" : CLIPBOARD.getForm().getFormTemplates() + " pending=" + CLIPBOARD.getForm().countPending()) + " text=" + editor.formSendText.getText() + " frags=" + screen.getSupportFragmentManager().getFragments());
        }
        waitFor("the forms row", () -> "Send Now".contentEquals(editor.formSendText.getText()));

        editor.formSendText.performClick();
        waitFor("the forms dialog", () -> screen.getSupportFragmentManager().findFragmentByTag("online_forms_dialog") != null);
        Dialog dialog = ((OnlineFormDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("online_forms_dialog")).getDialog();
        ((EditText) dialog.findViewById(ViewIds.OnlineFormDialogEmailEditText)).setText("ann@example.com");
        dialog.findViewById(ViewIds.OnlineFormDialogEmailButton).performClick();

        waitFor("the short code", () -> !api.table("short_code").list().isEmpty());
        JsonObject code = (JsonObject) api.table("short_code").list().get(0);
        assertEquals(42, code.getAsJsonObject("Ticket").get("ID").getAsInt());
        assertEquals(7, code.getAsJsonObject("Client").get("ID").getAsInt());
        assertEquals("ann@example.com", code.get("Email").getAsString());
        waitFor("the sent status", () -> "An email has been sent to the client.".contentEquals(editor.formStatusText.getText()));
    }
}
