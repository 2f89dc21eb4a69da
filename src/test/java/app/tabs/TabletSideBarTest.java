package app.tabs;

import static app.appointment.LoggedInServer.next;
import static app.appointment.LoggedInServer.tap;
import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;

import app.appointment.LoggedInServer;
import app.clients.search.TwoWayTabletMessagesFragment;
import app.expense.ui.EditExpenseFragment;
import app.report.results.ReportResultsFragment;
import app.resources.ViewIds;
import app.ticket.Tickets;

import com.dsi.v2.bll.expense.ExpenseCategory;
import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.ui.home.FragmentContainerActivity;
import com.dsi.v2.ui.home.MainActivity;
import com.dsi.v2.ui.products.ProductActivity;
import com.dsi.v2.ui.reports.ReportActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import server.Xml;
import server.paths.ServicePaths;

/**
 * The tablet home's side bar, from the start by taps: Retail, Admin, and with two-way texting
 * Reports and Messages on their own buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class TabletSideBarTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    private static <T extends androidx.fragment.app.Fragment> T shown(MainActivity home, Class<T> type) {
        waitFor(type.getSimpleName(), () -> MainActivity.findFragment(home.getSupportFragmentManager(), type) != null);
        return MainActivity.findFragment(home.getSupportFragmentManager(), type);
    }

    /** Retail: Services lists a service; a product added on Products is found by search; Gift Cards lists a card; Packages opens. */
    @Test
    public void retailPagesListAddAndFind() {
        JsonObject service = new JsonObject();
        service.addProperty("Name", "Haircut");
        service.addProperty("Price", 20.0);
        service.addProperty("Dur", 30);
        ServicePaths.store(api.table("service"), api.table("service").newId(), service);
        Xml card = new Xml("gift_card").add("gift_card_gift_card_id", "GC100").add("gift_card_balance", "50.00");
        card.add("gift_card_pk", api.table("gift_card").add(card));
        MainActivity home = LoggedInServer.home();
        tap(home, "Retail");
        ResultTabsFragment retail = shown(home, ResultTabsFragment.class);
        tap(home, "Services");
        waitFor("the service", () -> retail.servicesFragment.adapter != null && retail.servicesFragment.adapter.getItemCount() == 1);

        tap(home, "Products");
        retail.productsFragment.addButton.performClick();
        ProductActivity adding = (ProductActivity) next(home);
        adding.editFragment.descriptionInput.setText("Hair Oil");
        adding.editFragment.idInput.setText("HO-1");
        adding.editFragment.retailPriceInput.setText("12.50");
        adding.editFragment.onClick(adding.editFragment.saveButton);
        Tickets.returnTo(home, adding);
        org.robolectric.Shadows.shadowOf(home).clickMenuItem(ViewIds.search);
        retail.productsFragment.searchField.setText("oil");
        retail.productsFragment.searchField.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitFor("Hair Oil found", () -> retail.productsFragment.adapter.getItemCount() == 1);

        tap(home, "Gift Cards");
        waitFor("the card", () -> retail.giftCardsFragment.adapter != null && retail.giftCardsFragment.adapter.getItemCount() == 1);
        tap(home, "Packages");
        waitFor("the packages page", () -> retail.packagesFragment.isResumed() && retail.viewPager.getCurrentItem() == 2);
    }

    /** Admin: Payroll opens, Marketing shows with the text marketing subscription, an expense is added on Expenses. */
    @Test
    public void adminPagesOpenAndAddAnExpense() {
        api.server.store.business(api.server.store.login(server.Store.DEMO_EMAIL).businessId).textMarketingActive = true;
        JsonObject rent = new JsonObject();
        rent.addProperty("ID", 1);
        rent.addProperty("Name", "Rent");
        api.table("expense_category").put(1, rent);
        MainActivity home = LoggedInServer.home();
        tap(home, "Admin");
        BusinessTabsFragment admin = shown(home, BusinessTabsFragment.class);
        tap(home, "Payroll");
        waitFor("the payroll page", () -> admin.payrollFragment.isResumed());
        tap(home, "Marketing");
        waitFor("the marketing page", () -> admin.marketingFragment.isResumed());

        tap(home, "Expenses");
        waitFor("the expenses page", () -> admin.expensesFragment.addButton != null && admin.expensesFragment.isResumed());
        admin.expensesFragment.addButton.performClick();
        FragmentContainerActivity adding = (FragmentContainerActivity) next(home);
        EditExpenseFragment editor = (EditExpenseFragment) adding.getSupportFragmentManager().findFragmentByTag("fragment_tag");
        DsiListItem picked = new DsiListItem();
        picked.setName("Rent");
        picked.setGuid("1");
        editor.expense.getItems().get(0).setCategory(new ExpenseCategory(picked));
        editor.amountEdit.setText("1200");
        editor.onOptionsItemSelected(new RoboMenuItem(ViewIds.menu_save));
        Tickets.returnTo(home, adding);
        waitFor("the listed expense", () -> admin.expensesFragment.adapter.getItemCount() == 1);
    }

    /** With two-way texting, Reports runs a report and Messages opens the inbox. */
    @Test
    public void reportsAndMessagesHaveTheirOwnButtons() {
        api.table("cloud_messaging_account").put(1, new Xml("company_information").add("company_information_name", "Demo Salon"));
        MainActivity home = LoggedInServer.home();
        tap(home, "Reports");
        tap(home, "More Reports");
        ReportActivity list = (ReportActivity) next(home);
        tap(list, "Client List");
        waitFor("the report's results", () -> list.getSupportFragmentManager().findFragmentByTag(ReportActivity.RESULTS_TAG) instanceof ReportResultsFragment);
        assertEquals("Client List", ((ReportResultsFragment) list.getSupportFragmentManager().findFragmentByTag(ReportActivity.RESULTS_TAG)).report.getTitle());

        tap(home, "Messages");
        shown(home, TwoWayTabletMessagesFragment.class);
    }
}
