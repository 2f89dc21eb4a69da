package app.clients.ui;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.appointment.LoggedInServer;
import app.data.results.ApiResponse;
import app.resources.ViewIds;
import app.ui.dialogs.ItemPickerDialog;

import call.adapter.ResponseHandler;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.clients.DsiClient;
import com.dsi.v2.bll.clients.MergedClient;
import com.dsi.v2.ui.clients.apiresponses.GetClientResponse;
import com.dsi.v2.ui.clients.commands.ClientIdCommand;
import com.dsi.v2.ui.home.FragmentContainerActivity;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Xml;

/**
 * The merge screen (MergeClientFragment in FragmentContainerActivity, "merging_clients_tag")
 * against the stand-in web API: two records of one client become one.
 */
@RunWith(RobolectricTestRunner.class)
public class MergeClientFragmentTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    /**
     * A client the server keeps, as the app reads it for merging (getClient).
     */
    private DsiClient stored(int id, String email) throws Exception {
        api.table("client").put(id, new Xml("client").add("client_id", id).add("client_guid", "client-guid-" + id)
                .add("client_first_name", "Ann").add("client_last_name", "Lee").add("client_e_mail", email));
        ApiRequest.AppService service = ApiRequest.buildSessionRetrofit().create(ApiRequest.AppService.class);
        ApiResponse got = ResponseHandler.fetchActionDialogs(service.getClient(new ClientIdCommand(id)));
        return new Gson().fromJson(got.getBody(), GetClientResponse.class).getClient();
    }

    @Test
    public void duplicatesAreMergedWithThePickedEmail() throws Exception {
        MergedClient merged = new MergedClient(new HashSet<>(Arrays.asList(stored(8, "ann@example.com"), stored(9, "ann.lee@example.com"))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class)
                .putExtra("fragment_tag", "merging_clients_tag").putExtra("parcel", merged);
        FragmentContainerActivity screen = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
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
    }
}
