package com.dsi.v2.ui.clients.notes;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.appointment.LoggedInServer;
import app.clients.ui.ClientFragment;
import app.resources.ViewIds;
import app.sync.ClientCommands;

import c.g.u.b.d.noteui.NotesFragment;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.ui.clients.ClientActivity;
import com.dsi.v2.ui.clients.commands.GetClientForViewingCommand;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Xml;

/**
 * The client's notes screen as the client screen opens it, against the stand-in web API: a note
 * is added, edited and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientNoteListActivityTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    private List<Xml> storedNotes() {
        Xml list = api.record("client", 8).child("client_note_list");
        return list == null ? new ArrayList<>() : list.children("client_note");
    }

    /**
     * The note dialog's text typed and saved.
     */
    private static void typeNote(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, "AddNoteTextField", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        ((EditText) found.get(0)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void noteIsAddedEditedAndDeleted() throws Exception {
        api.table("client").put(8, new Xml("client").add("client_id", 8).add("client_guid", "client-guid-8")
                .add("client_first_name", "Ann").add("client_last_name", "Lee"));
        Client client = (Client) ClientCommands.getClientForViewing(new GetClientForViewingCommand(8), null).getResult(0);
        ClientActivity clientScreen = Robolectric.buildActivity(ClientActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClientActivity.class).putExtra("client", client)).setup().get();
        ((ClientFragment) clientScreen.getSupportFragmentManager().findFragmentByTag("view")).notesLayout.performClick();
        Intent intent = shadowOf(clientScreen).getNextStartedActivity();
        ClientNoteListActivity screen = Robolectric.buildActivity(ClientNoteListActivity.class, intent).setup().get();
        NotesFragment notes = screen.notesFragment;

        notes.rootView.findViewById(ViewIds.BaseRecyclerAddButton).performClick();
        typeNote("Likes tea");
        waitFor("the new note", () -> notes.adapter.getItemCount() == 1);
        assertEquals("Likes tea", storedNotes().get(0).text("client_note_note"));

        notes.onEdit(screen.client.getClientNotes().get(0));
        typeNote("Likes coffee");
        waitFor("the edited note", () -> "Likes coffee".equals(storedNotes().get(0).text("client_note_note")));
        waitFor("the edited note shown", () -> "Likes coffee".equals(screen.client.getClientNotes().get(0).getNote()));

        notes.onDelete(screen.client.getClientNotes().get(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the deletion", () -> notes.adapter.getItemCount() == 0);
        assertTrue(storedNotes().isEmpty());
    }
}
