package com.dsi.v2.ui.clients;

import static app.appointment.LoggedInServer.alertMessage;
import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import app.appointment.LoggedInServer;
import app.clients.ui.AddClientFragment;
import app.clients.ui.ClientFragment;
import app.clients.ui.EditClientFragment;
import app.sync.ClientCommands;
import app.clients.ui.ClientListFragment;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.ui.clients.commands.GetClientForViewingCommand;
import com.dsi.v2.ui.home.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Xml;

/**
 * The client screens as the home screen's Clients tab opens them (ClientListFragment ->
 * ClientActivity), against the stand-in web API: finding, adding, editing and deleting a client.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientActivityTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    /**
     * The home screen's Clients tab, and the screen it starts (the intent it sends), run.
     */
    private static ClientActivity started(MainActivity home) {
        waitFor("the client screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ClientActivity.class, intent).setup().get();
    }

    private static ClientListFragment clientsTab(MainActivity home) {
        home.showTab(MainActivity.TAB_CLIENTS);
        waitFor("the clients tab", () -> MainActivity.findFragment(home.getSupportFragmentManager(), ClientListFragment.class) != null);
        return MainActivity.findFragment(home.getSupportFragmentManager(), ClientListFragment.class);
    }

    /**
     * A client the server keeps (saved earlier, so with its guid).
     */
    private Xml client(int id, String first, String last) {
        Xml client = new Xml("client").add("client_id", id).add("client_guid", "client-guid-" + id)
                .add("client_first_name", first).add("client_last_name", last).add("client_cell_phone", "5550100");
        api.table("client").put(id, client);
        return client;
    }

    @Test
    public void clientIsSearchedAndOpened() {
        client(8, "Ann", "Lee");
        client(9, "Bob", "Ray");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ClientListFragment list = clientsTab(home);
        home.syncIfConnected();
        waitFor("the sync", () -> !home.syncInProgress);

        list.getSearchState().setText("lee");
        list.fetchSearchResults();
        waitFor("the found client", () -> list.adapter != null && list.adapter.getItemCount() == 1);
        list.onClientClick(list.adapter.clients.get(0));

        ClientActivity screen = started(home);
        assertEquals("Ann Lee", screen.client.getFullName());
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("view") instanceof ClientFragment);
    }

    @Test
    public void clientIsAddedOnlyWithAName() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        clientsTab(home).onAddClicked();
        ClientActivity screen = started(home);
        AddClientFragment add = (AddClientFragment) screen.getSupportFragmentManager().findFragmentByTag("add");

        add.saveButton.performClick();
        waitFor("the refusal", () -> alertMessage(screen) != null);
        assertTrue(alertMessage(screen).contains("name is required"));
        assertTrue(api.table("client").rows.isEmpty());

        add.firstNameEditText.setText("Cy");
        add.lastNameEditText.setText("Stone");
        add.saveButton.performClick();
        waitFor("the new client", screen::isFinishing);
        Xml saved = api.table("client").<Xml>list().get(0);
        assertEquals("Stone", saved.text("client_last_name"));
        Client result = shadowOf(screen).getResultIntent().getParcelableExtra("client");
        assertEquals(saved.intValue("client_id", 0), result.getClientId());
    }

    /**
     * The client screen as the list opens it, on the server's client (get_client_for_viewing).
     */
    private ClientActivity open(int id) throws Exception {
        Client client = (Client) ClientCommands.getClientForViewing(new GetClientForViewingCommand(id), null).getResult(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientActivity.class).putExtra("client", client);
        return Robolectric.buildActivity(ClientActivity.class, intent).setup().get();
    }

    /**
     * The view screen's edit button: the client for modifying, in the edit screen.
     */
    private static EditClientFragment edit(ClientActivity screen) {
        ClientFragment view = (ClientFragment) screen.getSupportFragmentManager().findFragmentByTag("view");
        view.editButton.performClick();
        waitFor("the edit screen", () -> screen.getSupportFragmentManager().findFragmentByTag("edit") != null
                && screen.getSupportFragmentManager().findFragmentByTag("edit").isResumed());
        return (EditClientFragment) screen.getSupportFragmentManager().findFragmentByTag("edit");
    }

    @Test
    public void editedClientIsSavedAndShown() throws Exception {
        client(8, "Ann", "Lee");
        ClientActivity screen = open(8);
        EditClientFragment edit = edit(screen);

        edit.lastNameEdit.setText("Leigh");
        edit.saveButton.performClick();

        waitFor("the view screen again", () -> screen.getSupportFragmentManager().findFragmentByTag("edit") == null);
        assertEquals("Leigh", api.record("client", 8).text("client_last_name"));
        ClientFragment view = (ClientFragment) screen.getSupportFragmentManager().findFragmentByTag("view");
        assertEquals("Ann Leigh", view.getClient().getFullName());
    }

    @Test
    public void deletedClientIsGoneFromTheServer() throws Exception {
        client(8, "Ann", "Lee");
        ClientActivity screen = open(8);
        EditClientFragment edit = edit(screen);

        edit.deleteImage.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor("the deletion", screen::isFinishing);
        assertNull(api.table("client").get(8));
    }
}
