package app.clients.ui;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.appointment.LoggedInServer;
import app.resources.ViewIds;
import app.sync.ClientMergeState;
import app.ui.dialogs.ItemPickerDialog;
import app.util.AppState;

import com.dsi.v2.bll.clients.ClientSimple;

import com.dsi.v2.ui.home.FragmentContainerActivity;
import com.dsi.v2.ui.home.MainActivity;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Xml;

/**
 * Merging duplicates from the home screen (ClientListFragment -> ClientSearchFragment merge mode ->
 * ClientIdFragment -> MergeClientFragment in FragmentContainerActivity, "merging_clients_tag")
 * against the stand-in web API: two records of one client become one.
 */
@RunWith(RobolectricTestRunner.class)
public class MergeClientFragmentTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    /**
     * A client the server keeps (saved earlier, so with its guid).
     */
    private void stored(int id, String email) {
        api.table("client").put(id, new Xml("client").add("client_id", id).add("client_guid", "client-guid-" + id)
                .add("client_first_name", "Ann").add("client_last_name", "Lee").add("client_e_mail", email));
    }

    /**
     * Home screen, Clients tab, Merge (client search screen), Merge again (merge mode), both rows
     * of "All Clients" picked, the bar's merge button: the picked clients are read (getClient) and
     * the merge screen is started.
     */
    private FragmentContainerActivity mergeScreenFromHome(MainActivity home) {
        home.showTab(MainActivity.TAB_CLIENTS);
        waitFor("the clients tab", () -> MainActivity.findFragment(home.getSupportFragmentManager(), ClientListFragment.class) != null);
        home.syncIfConnected();
        waitFor("the sync", () -> !home.syncInProgress);
        shadowOf(home).clickMenuItem(ViewIds.merge);
        waitFor("the client search", () -> MainActivity.findFragment(home.getSupportFragmentManager(), ClientSearchFragment.class) != null);
        ClientSearchFragment search = MainActivity.findFragment(home.getSupportFragmentManager(), ClientSearchFragment.class);
        shadowOf(home).clickMenuItem(ViewIds.merge);
        assertTrue(ClientMergeState.CLIPBOARD.isMerging());

        RecyclerView rows = search.allClients.getView().findViewById(com.dsi.v2.R.id.SwipeRecyclerView);
        assertEquals(2, rows.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            // Each pick redraws the list (the merge bar's label), so the rows are laid out again.
            rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 480, 800);
            rows.findViewHolderForAdapterPosition(i).itemView.findViewById(com.dsi.v2.R.id.ListWithPictureRow).performClick();
        }
        assertEquals(View.VISIBLE, search.mergingMergeButton.getVisibility());
        search.mergingMergeButton.performClick();

        waitFor("the merge screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("merging_clients_tag", intent.getStringExtra("fragment_tag"));
        return Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
    }

    @Test
    public void duplicatesAreMergedWithThePickedEmail() {
        ClientMergeState.CLIPBOARD.reset();
        // The device keeps its clients from one login of the business to the next (so do the
        // static cache and the in-memory database here): those an earlier test left are dropped.
        Realm device = Realm.getDefaultInstance();
        device.executeTransaction(realm -> realm.delete(ClientSimple.class));
        AppState.setClients(new ArrayList<>());
        stored(8, "ann@example.com");
        stored(9, "ann.lee@example.com");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentContainerActivity screen = mergeScreenFromHome(home);
        MergeClientFragment merge = screen.mergeClientFragment;

        merge.emailField.performClick();
        waitFor("the e-mail picker", () -> screen.getSupportFragmentManager().findFragmentByTag("SelectFromListDialogFragment") != null);
        ItemPickerDialog picker = (ItemPickerDialog) screen.getSupportFragmentManager().findFragmentByTag("SelectFromListDialogFragment");
        ListView choices = ((AlertDialog) picker.getDialog()).getListView();
        int index = Arrays.asList(picker.getArguments().getStringArray("items")).indexOf("ann.lee@example.com");
        choices.performItemClick(choices.getAdapter().getView(index, null, choices), index, index);
        assertEquals("ann.lee@example.com", merge.emailField.getText().toString());

        shadowOf(screen).clickMenuItem(ViewIds.menu_save);
        waitFor("the merge", screen::isFinishing);
        int kept = api.table("client").has(8) ? 8 : 9;
        assertNull(api.record("client", 17 - kept));
        assertEquals("ann.lee@example.com", api.record("client", kept).text("client_e_mail"));

        // Back on the home screen, merge mode ends.
        shadowOf(home).receiveResult(screen.getIntent(), Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertFalse(ClientMergeState.CLIPBOARD.isMerging());
    }
}
