package app.packages.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.appointment.LoggedInServer;
import app.ticket.Tickets;
import app.resources.ViewIds;
import app.util.EntityKey;

import com.dsi.v2.bll.services.ServiceSimple;
import com.dsi.v2.ui.home.FragmentContainerActivity;
import com.dsi.v2.ui.home.MainActivity;
import com.dsi.v2.ui.tickets.TicketItemSearchActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import server.Xml;
import server.paths.PackagePaths;
import server.paths.ServicePaths;

/**
 * The package editor (FragmentContainerActivity "add_edit_package") as More -> Packages opens it:
 * the add button's blank package gets a service, a name and a price, is saved, then reopened from
 * its row and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class EditPackageTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    @Test
    public void buildsSavesAndDeletesAPackage() throws Exception {
        JsonObject cut = new JsonObject();
        cut.addProperty("Name", "Haircut");
        cut.addProperty("Price", 35.0);
        ServicePaths.store(api.table("service"), 1, cut);
        ServiceSimple picked = new ServiceSimple();
        picked.setId("1");
        picked.setName("Haircut");

        // More -> Packages, the add button: the blank package (PackageDefaultFragment) opens.
        MainActivity home = LoggedInServer.home();
        FragmentContainerActivity activity = (FragmentContainerActivity) openPackage(home, null);
        EditPackageFragment editor = (EditPackageFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_tag");

        // The service picker's answer, twice: one item with a quantity of 2.
        for (int i = 0; i < 2; i++) {
            Intent answer = new Intent().putExtra("service", picked);
            editor.onActivityResult(EntityKey.RequestCodes2.getValue(), Activity.RESULT_OK, answer);
            final int quantity = i + 1;
            LoggedInServer.waitFor("the item", () -> editor.packageContainer.getDsiPackage().getTotalQuantity() == quantity);
        }
        editor.descriptionText.setText("Cut Series");
        editor.addPriceText.setText("60.00");
        editor.save();
        LoggedInServer.waitFor("the saved package", activity::isFinishing);

        JsonObject saved = api.table("package").<JsonObject>list().get(0);
        assertEquals("Cut Series", saved.get("Name").getAsString());
        JsonObject item = saved.getAsJsonArray("PackageItems").get(0).getAsJsonObject();
        assertEquals("Haircut", item.get("PSName").getAsString());
        assertEquals(2, item.get("Quantity").getAsInt());

        // Its row in the list opens it again (GetPackageFragment); deleted through the confirmed
        // delete dialog.
        FragmentContainerActivity again = (FragmentContainerActivity) openPackage(home, "Cut Series");
        EditPackageFragment reopened = (EditPackageFragment) again.getSupportFragmentManager().findFragmentByTag("fragment_tag");
        reopened.favoriteListener.onFavoriteToggle();
        LoggedInServer.waitFor("the deleted package", () -> api.table("package").rows.isEmpty());
        // The editor closes and the list, searched again, no longer shows it.
        Tickets.returnTo(home, again);
        PackageListFragment list = MainActivity.findFragment(home.getSupportFragmentManager(), PackageListFragment.class);
        LoggedInServer.waitFor("the list without it", () -> list.packages.packageList.isEmpty());
    }

    /**
     * The editor's Service row opens the service picker (TicketItemSearchActivity), which stays
     * open; the service tapped there becomes the package's item.
     */
    @Test
    public void serviceRowPicksAnItem() {
        JsonObject cut = new JsonObject();
        cut.addProperty("Name", "Haircut");
        ServicePaths.store(api.table("service"), 1, cut);
        MainActivity home = LoggedInServer.home();
        FragmentContainerActivity activity = (FragmentContainerActivity) openPackage(home, null);
        LoggedInServer.tap(activity, "Service");
        Activity picker = LoggedInServer.next(activity);
        LoggedInServer.tap(picker, "Haircut");
        Tickets.returnTo(activity, picker);
        EditPackageFragment editor = (EditPackageFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_tag");
        LoggedInServer.waitFor("the item", () -> editor.packageContainer.getDsiPackage().getTotalQuantity() == 1);
    }

    /**
     * A package picked from the ticket's package list (TicketItemSearchActivity, package type) is
     * sold on the ticket at its price.
     */
    @Test
    public void sellsAPackageOnATicket() throws Exception {
        JsonObject series = new JsonObject();
        series.addProperty("Name", "Cut Series");
        series.addProperty("Price", 60.0);
        PackagePaths.store(api.table("package"), 5, series);
        Tickets.ticket(api, 80, LocalDate.now().atTime(11, 0), "35.00", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketItemSearchActivity.class)
                .putExtra("ticket_item_type", EntityKey.PACKAGE.getValue())
                .putExtra("ticket", Tickets.load(80));
        TicketItemSearchActivity screen = Robolectric.buildActivity(TicketItemSearchActivity.class, intent).setup().get();
        PackagePickerFragment list = (PackagePickerFragment) screen.fragment;
        list.fetchSearchResults();
        LoggedInServer.waitFor("the packages", () -> list.packages != null && !list.packages.packageList.isEmpty());

        list.onPackageSelected(list.packages.packageList.get(0));
        LoggedInServer.waitFor("the sale", screen::isFinishing);
        Xml sold = Tickets.stored(api, 80).child("ticket_item_list").children("ticket_item").get(1);
        assertEquals("K", sold.text("ticket_item_ps"));
        assertEquals("Cut Series", sold.text("ticket_item_description"));
        assertEquals("95.00", Tickets.stored(api, 80).text("ticket_total"));
    }

    /**
     * More -> Packages, then the named package's row, or the add button when name is null: the
     * package editor that the home screen starts.
     */
    private static Activity openPackage(MainActivity home, String name) {
        LoggedInServer.tap(home, "Clients");
        LoggedInServer.tap(home, "More");
        LoggedInServer.tap(home, "Packages");
        LoggedInServer.waitFor("the packages", () -> MainActivity.findFragment(home.getSupportFragmentManager(), PackageListFragment.class) != null);
        PackageListFragment list = MainActivity.findFragment(home.getSupportFragmentManager(), PackageListFragment.class);
        // Its own title in the bar, in place of More's (Clock In, no title).
        ActionBar bar = home.getSupportActionBar();
        assertEquals("Packages", (bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0 ? "More's bar" : String.valueOf(bar.getTitle()).trim());
        if (name == null) {
            list.addButton.performClick();
        } else {
            View[] row = new View[1];
            // The list searches live as one types; its menu's Filter -> Show All lists every package.
            com.dsi.v2.ui.products.ProductActivityTest.tapMenu(home, "Filter", "Show All");
            LoggedInServer.waitFor(name + " listed", () -> {
                for (int i = 0; i < list.recyclerView.getChildCount(); i++) {
                    row[0] = list.recyclerView.getChildAt(i);
                    if (name.equals(((TextView) row[0].findViewById(ViewIds.ListTopLeftText)).getText().toString())) {
                        return true;
                    }
                }
                return false;
            });
            row[0].findViewById(ViewIds.ListLayout).performClick();
        }
        Activity editor = LoggedInServer.next(home);
        assertEquals("add_edit_package", editor.getIntent().getStringExtra("fragment_tag"));
        return editor;
    }
}
