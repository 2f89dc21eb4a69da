package app.forms.shortcode;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.appointment.LoggedInServer;

import com.dsi.v2.bll.forms.FormTemplate;
import com.dsi.v2.ui.forms.commands.GenerateShortCodeRequest;
import com.dsi.v2.ui.home.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Intake forms sent to a client: generateShortCode makes the code that links the client, the
 * ticket and the pending forms; a client without an e-mail address or phone number gets none.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortCodeTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    private GenerateShortCodeRequest request(String email, String phone) {
        JsonObject template = new JsonObject();
        template.addProperty("Ulid", "01HV0FORM0INTAKE");
        template.addProperty("Title", "Pet Intake");
        JsonArray services = new JsonArray();
        services.add("svc-1");
        template.add("ServiceIDs", services);
        api.table("form_template").add(template);

        FormTemplate pending = new FormTemplate();
        pending.ulid = "01HV0FORM0INTAKE";
        pending.title = "Pet Intake";
        GenerateShortCodeRequest request = new GenerateShortCodeRequest();
        request.clientId = 7;
        request.ticketId = 42;
        request.email = email;
        request.phoneNumber = phone;
        request.formTemplates = new ArrayList<>();
        request.formTemplates.add(pending);
        return request;
    }

    @Test
    public void theShortCodeLinksClientTicketAndForms() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        home.startTaskFragment(GenerateShortCodeFragment.newInstance(request("ann@example.com", "5551230000")));

        waitFor("the short code", () -> !api.table("short_code").list().isEmpty());
        JsonObject code = (JsonObject) api.table("short_code").list().get(0);
        assertEquals(8, code.get("ID").getAsString().length());
        assertEquals(7, code.getAsJsonObject("Client").get("ID").getAsInt());
        assertEquals(42, code.getAsJsonObject("Ticket").get("ID").getAsInt());
        assertEquals("Pet Intake", code.getAsJsonArray("ShortCodeFormList").get(0).getAsJsonObject()
                .getAsJsonObject("FormTemplate").get("Title").getAsString());
    }

    @Test
    public void aClientWithoutEmailOrPhoneGetsNoCode() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        home.startTaskFragment(GenerateShortCodeFragment.newInstance(request("", "")));

        waitFor("the refusal", () -> LoggedInServer.alertMessage(home) != null);
        assertTrue(LoggedInServer.alertMessage(home).contains("no e-mail address or phone number"));
        assertTrue(api.table("short_code").list().isEmpty());
    }
}
