package app.notifications.settings;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.appointment.LoggedInServer;
import app.tabs.MoreFragment;
import app.util.AppPreferences;

import com.dsi.v2.bll.clients.ClientSimple;
import com.dsi.v2.bll.pets.PetSimple;
import com.dsi.v2.bll.products.ProductSimple;
import com.dsi.v2.bll.services.ServiceSimple;
import com.dsi.v2.ui.home.FragmentContainerActivity;
import com.dsi.v2.ui.home.MainActivity;

import com.google.gson.JsonObject;

import io.realm.Realm;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import server.Xml;
import server.paths.ServicePaths;

/**
 * Sync settings from the More tab (SyncSettingsFragment) and a full data sync (DataSyncFragment):
 * the business's clients, services, products and pets come into the local store.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncSettingsTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    private SyncSettingsFragment openSyncSettings() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.showTab(MainActivity.TAB_MORE);
        waitFor("the More tab", () -> MainActivity.findFragment(home.getSupportFragmentManager(), MoreFragment.class) != null);
        MoreFragment more = MainActivity.findFragment(home.getSupportFragmentManager(), MoreFragment.class);
        more.onClick(more.syncSettingsLayout);
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("sync_settings", intent.getStringExtra("fragment_tag"));
        FragmentContainerActivity screen = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        return MainActivity.findFragment(screen.getSupportFragmentManager(), SyncSettingsFragment.class);
    }

    private static <T extends io.realm.RealmModel> int count(Class<T> type) {
        return Realm.getDefaultInstance().where(type).findAll().size();
    }

    @Test
    public void syncNowBringsTheBusinessDataToTheDevice() {
        api.table("client").put(1, new Xml("client").add("client_id", 1).add("client_first_name", "Ann").add("client_last_name", "Lee")
                .add(new Xml("client_pet_list").add(new Xml("pet").add("pet_id", 1).add("pet_client_id", 1).add("pet_name", "Rex"))));
        api.table("client").put(2, new Xml("client").add("client_id", 2).add("client_first_name", "Bob").add("client_last_name", "Ray"));
        JsonObject cut = new JsonObject();
        cut.addProperty("Name", "Haircut");
        cut.addProperty("Price", 35.0);
        cut.addProperty("Dur", 30);
        ServicePaths.store(api.table("service"), 1, cut);
        api.table("product").add(new Xml("product").add("product_id", "P1").add("product_name", "Shampoo").add("product_retail", "9.99"));
        SyncSettingsFragment settings = openSyncSettings();

        settings.syncNowButton.performClick();

        waitFor("the finished sync", () -> !settings.host.isSyncInProgress()
                && settings.progressLayout.getVisibility() == View.GONE);
        assertEquals(2, count(ClientSimple.class));
        assertEquals(1, count(ServiceSimple.class));
        assertEquals(1, count(ProductSimple.class));
        assertEquals(1, count(PetSimple.class));
        java.util.Set<String> names = new java.util.TreeSet<>();
        for (ClientSimple client : Realm.getDefaultInstance().where(ClientSimple.class).findAll()) {
            names.add(client.getFirstName() + " " + client.getLastName());
        }
        assertEquals("[Ann Lee, Bob Ray]", names.toString());
        assertFalse(AppPreferences.isSyncingDisabled(settings.host));
        assertTrue(settings.storeDataSwitch.isChecked());
        assertFalse(settings.lastSyncText.getText().toString().equals("No syncs completed"));
    }

    @Test
    public void turningStorageOffClearsTheRecordedFailure() {
        AppPreferences.setFailedSyncDateTime(new com.dsi.v2.bll.tickets.DsiDateTime());
        SyncSettingsFragment settings = openSyncSettings();
        assertEquals(View.VISIBLE, settings.syncFailedText.getVisibility());

        // A tap on the switch (pressed), not a restored state.
        settings.storeDataSwitch.setPressed(true);
        settings.storeDataSwitch.setChecked(false);

        assertTrue(AppPreferences.isSyncingDisabled(settings.host));
        assertFalse(settings.liveSearchSwitch.isChecked());
        assertEquals(View.GONE, settings.syncFailedText.getVisibility());
        assertEquals(null, AppPreferences.getFailedSyncDateTime());
    }
}
