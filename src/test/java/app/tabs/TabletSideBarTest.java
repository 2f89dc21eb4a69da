package app.tabs;

import static app.appointment.LoggedInServer.next;
import static app.appointment.LoggedInServer.tap;
import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import app.appointment.LoggedInServer;
import app.clients.search.TwoWayTabletMessagesFragment;
import app.employee.view.EmployeeViewFragment;
import app.expense.ui.EditExpenseFragment;
import app.report.results.ReportResultsFragment;
import app.resources.ViewIds;
import app.texting.AmplifyHelper;
import app.ticket.Tickets;
import app.util.AppPreferences;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import server.Store;
import server.Xml;
import server.paths.ServicePaths;
import server.paths.TextingPaths;

/**
 * The tablet home's side bar, from the start by taps: Retail, Admin, and with two-way texting
 * Reports and Messages on their own buttons; Profile marked alone; the Messages and More badges
 * from the start.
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

    /** Retail left on Gift Cards for the book, then reopened: the gift cards' search bar, not the book's date bar. */
    @Test
    public void retailReopenedOnGiftCardsShowsTheirBar() {
        MainActivity home = LoggedInServer.home();
        tap(home, "Retail");
        tap(home, "Gift Cards");
        tap(home, "Appointment Book");
        tap(home, "Retail");
        ResultTabsFragment retail = shown(home, ResultTabsFragment.class);
        waitFor("the gift cards page", () -> retail.giftCardsFragment.isResumed());
        TextView search = home.getSupportActionBar().getCustomView().findViewById(ViewIds.SearchEditText);
        assertEquals("Search Gift Cards", search == null ? "another screen's bar" : String.valueOf(search.getHint()));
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

    /** Profile opens the user's own employee screen and is marked alone. */
    @Test
    public void profileIsMarkedAlone() {
        MainActivity home = LoggedInServer.home();
        tap(home, "Profile");
        shown(home, EmployeeViewFragment.class);
        assertTrue(home.sideBar.findViewById(ViewIds.SideBarProfileButton).isSelected());
        for (int[] section : MainActivity.SIDE_BAR_SECTIONS) {
            assertFalse(home.sideBar.findViewById(section[0]).isSelected());
        }
    }

    /**
     * Two unread texts (two-way texting on) and the demo business's setup steps left (nothing set
     * up): Messages and More show their counts from the home's start, neither section opened.
     */
    @Test
    public void badgesShowTheirCountsFromTheStart() {
        twoUnreadTexts();
        MainActivity home = LoggedInServer.home();
        waitFor("Messages' count", () -> badge(home, ViewIds.SideBarMessagesNotificationText).equals("2"));
        // 13 steps left, less card processing (no license) and the first four.
        waitFor("More's count", () -> badge(home, ViewIds.SideBarMoreSetupNotificationText).equals("8"));
    }

    /** Two-way texting on, with two unread texts on the server and the texting client pointed at it. */
    private void twoUnreadTexts() {
        api.table("cloud_messaging_account").put(1, new Xml("company_information").add("company_information_name", "Demo Salon"));
        synchronized (api.server.store) {
            Store.Business business = api.server.store.business(api.server.store.login(Store.DEMO_EMAIL).businessId);
            TextingPaths.addMessage(business, "(555) 123-4567", "Can I come in Friday?", 0, 0);
            TextingPaths.addMessage(business, "(555) 765-4321", "Running late", 0, 0);
        }
        AppPreferences.setAppSyncUrl("http://127.0.0.1:" + api.server.getPort() + "/v1/graphql");
        AmplifyHelper.initialize(RuntimeEnvironment.getApplication());
    }

    /** An unread thread opened from Messages drops the Messages count, Messages not tapped again. */
    @Test
    public void openingAnUnreadThreadDropsTheMessagesCount() {
        twoUnreadTexts();
        MainActivity home = LoggedInServer.home();
        waitFor("Messages' count", () -> badge(home, ViewIds.SideBarMessagesNotificationText).equals("2"));
        tap(home, "Messages");
        tap(home, "Running late");
        waitFor("Messages' count after the read", () -> badge(home, ViewIds.SideBarMessagesNotificationText).equals("1"));
    }

    /** The badge's count, or "" while it is hidden. */
    private static String badge(MainActivity home, int id) {
        TextView badge = home.sideBar.findViewById(id);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }
}
