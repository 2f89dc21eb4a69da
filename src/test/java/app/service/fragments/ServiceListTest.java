package app.service.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.appointment.LoggedInServer;
import app.data.DataAccess;

import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.services.ServiceSimple;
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
     * Items -> Services, pulled to refresh: the services the server holds (get service list)
     * reach the list, inactive ones left out.
     */
    @Test
    public void servicesPageListsTheActiveServicesOfTheServer() throws Exception {
        service("Haircut", false);
        service("Hair Color", true);
        service("Manicure", false);
        MainActivity home = LoggedInServer.home();
        LoggedInServer.tap(home, "Items");
        LoggedInServer.waitFor("the services page", () -> MainActivity.findFragment(home.getSupportFragmentManager(), app.service.exception.ServiceListFragment.class) != null);
        app.service.exception.ServiceListFragment list = MainActivity.findFragment(home.getSupportFragmentManager(), app.service.exception.ServiceListFragment.class);

        // the pull: what the swipe layout calls when it is pulled down
        java.lang.reflect.Field pulled = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) pulled.get(list.swipeLayout)).onRefresh();
        LoggedInServer.waitFor("the services", () -> list.adapter != null && list.adapter.getItemCount() == 2);
        ArrayList<String> names = new ArrayList<>();
        for (ServiceSimple service : list.adapter.services) {
            names.add(service.getName());
        }
        java.util.Collections.sort(names);
        assertEquals("[Haircut, Manicure]", names.toString());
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
