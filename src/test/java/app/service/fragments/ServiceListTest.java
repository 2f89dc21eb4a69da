package app.service.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.appointment.LoggedInServer;
import app.data.DataAccess;

import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.ui.home.FragmentContainerActivity;
import com.dsi.v2.ui.home.MainActivity;
import com.dsi.v2.ui.lists.OptionListActivity;
import com.google.gson.JsonObject;

import io.realm.Realm;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.paths.ServicePaths;

/**
 * The service list, colour choices and categories that the app loads from the stand-in web API
 * into its local lists, through the task fragments its screens start.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceListTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    /**
     * More -> Services, searched by name with syncing off: the services of the server that match
     * (get service list) reach the list, inactive ones left out.
     */
    @Test
    public void servicesPageFindsTheServersServicesByName() {
        service("Haircut", false);
        service("Hair Color", true);
        service("Manicure", false);
        // syncing turned off (the sync settings): the services are searched on the server
        app.util.AppPreferences.setSyncingDisabled(RuntimeEnvironment.getApplication(), true);
        // Services shows on the More tab with the point-of-sale subscription set up.
        api.server.store.business(api.server.store.login(server.Store.DEMO_EMAIL).businessId).posSubscriptionSetup = true;
        MainActivity home = LoggedInServer.home();
        LoggedInServer.tap(home, "More");
        LoggedInServer.tap(home, "Services");
        LoggedInServer.waitFor("the services page", () -> MainActivity.findFragment(home.getSupportFragmentManager(), app.service.exception.ServiceListFragment.class) != null);
        app.service.exception.ServiceListFragment list = MainActivity.findFragment(home.getSupportFragmentManager(), app.service.exception.ServiceListFragment.class);

        // the search button, "hair" typed, the keyboard's search key
        org.robolectric.Shadows.shadowOf(home).clickMenuItem(app.resources.ViewIds.search);
        list.searchField.setText("hair");
        list.searchField.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        LoggedInServer.waitFor("the found service", () -> list.adapter != null && list.adapter.getItemCount() == 1);
        assertEquals("Haircut", list.adapter.services.get(0).getName());
    }

    @Test
    public void colourChoicesAndSavedCategoriesReachTheDevice() {
        FragmentContainerActivity host = host();
        host.replaceTagFragment(ColorCodeFragment.newInstance(), "color_codes");
        LoggedInServer.waitFor("the colours", () -> DataAccess.getServiceColorCodes(Realm.getDefaultInstance()).size()
                == ServicePaths.COLOR_CODES.length);

        // The category list edited in the option list screen (type 11) and saved.
        ArrayList<DsiListItem> categories = new ArrayList<>();
        categories.add(item("Hair", 0));
        categories.add(item("Nails", 1));
        Intent intent = DsiListItem.createIntent(host, OptionListActivity.class, categories, 11);
        OptionListActivity lists = Robolectric.buildActivity(OptionListActivity.class, intent).setup().get();
        lists.onSaveRequested(categories);
        LoggedInServer.waitFor("the saved categories", () -> api.table("service_category").rows.size() == 2);

        host.replaceTagFragment(ServiceCategoryFragment.newInstance(), "service_categories");
        LoggedInServer.waitFor("the categories on the device", () -> DataAccess.getServiceCategoryItems(Realm.getDefaultInstance()).size() == 2);
        assertEquals("Hair", DataAccess.getServiceCategoryItems(Realm.getDefaultInstance()).get(0).getName());
    }

    private FragmentContainerActivity host() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class);
        intent.putExtra("fragment_tag", "none");
        return Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
    }

    /**
     * A service as an earlier addService stored it.
     */
    private void service(String name, boolean inactive) {
        JsonObject service = new JsonObject();
        service.addProperty("Name", name);
        service.addProperty("Price", 20.0);
        service.addProperty("Dur", 30);
        service.addProperty("Inactive", inactive);
        ServicePaths.store(api.table("service"), api.table("service").newId(), service);
    }

    private static DsiListItem item(String name, int order) {
        DsiListItem item = new DsiListItem();
        item.setName(name);
        item.setOrder(order);
        return item;
    }
}
