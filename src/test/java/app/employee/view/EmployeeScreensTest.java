package app.employee.view;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.appointment.LoggedInServer;
import app.data.DataAccess;

import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.services.EmployeeLevel;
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
import org.robolectric.shadows.ShadowDialog;

import server.Xml;

/**
 * The employee screens of the home screen (list, view, editor), the employee categories and the
 * price levels, against the stand-in web API.
 */
@RunWith(RobolectricTestRunner.class)
public class EmployeeScreensTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    private MainActivity home;

    private <T extends androidx.fragment.app.Fragment> T find(Class<T> type) {
        return MainActivity.findFragment(home.getSupportFragmentManager(), type);
    }

    private EmployeeListFragment openList() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.navigateTo("employee_list");
        waitFor("the employee list", () -> find(EmployeeListFragment.class) != null && find(EmployeeListFragment.class).adapter != null);
        return find(EmployeeListFragment.class);
    }

    /**
     * Staff -> Employees: a pull to refresh fetches the employees the server holds
     * (get_employee_list) into the list; inactive ones only when asked.
     */
    @Test
    public void pullToRefreshBringsTheServersEmployees() throws Exception {
        home = LoggedInServer.home();
        api.addEmployee("Ann", "Lee");
        api.record("employee", api.addEmployee("Bob", "Ray")).set("employee_active", false);
        LoggedInServer.tap(home, "Staff");
        LoggedInServer.tap(home, "Employees");
        waitFor("the employee list", () -> find(EmployeeListFragment.class) != null && find(EmployeeListFragment.class).adapter != null);
        EmployeeListFragment list = find(EmployeeListFragment.class);
        assertEquals(1, list.adapter.getItemCount());

        // the pull: what the swipe layout calls when it is pulled down
        java.lang.reflect.Field pulled = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) pulled.get(list.swipeRefresh)).onRefresh();
        waitFor("the synced employees", () -> list.adapter.getItemCount() == 2);
        assertEquals(3, DataAccess.getEmployeesWithAll(false, Realm.getDefaultInstance()).size());

        list.includeInactive = true;
        list.refreshAdapter();
        assertEquals(3, list.adapter.getItemCount());
    }

    @Test
    public void viewedEmployeeIsEditedWithAPriceLevelAndSaved() {
        JsonObject level = new JsonObject();
        level.addProperty("ID", 4);
        level.addProperty("Name", "Senior");
        level.addProperty("Order", 1);
        api.table("employee_level").put(4, level);
        EmployeeLevel senior = new EmployeeLevel();
        senior.levelId = 4;
        senior.setName("Senior");
        ArrayList<EmployeeLevel> levels = new ArrayList<>();
        levels.add(senior);
        DataAccess.saveEmployeeLevels(levels, Realm.getDefaultInstance());
        EmployeeListFragment list = openList();

        // get_employee_for_viewing
        list.onEmployeeSelected(DataAccess.getActiveEmployees(Realm.getDefaultInstance()).get(0));
        waitFor("the employee view", () -> find(EmployeeViewFragment.class) != null && find(EmployeeViewFragment.class).isResumed());
        EmployeeViewFragment view = find(EmployeeViewFragment.class);
        assertEquals("Demo Owner", view.headerNameText.getText().toString());

        // Edit: get_employee_for_modifying opens the editor.
        home.onEditRequested(view.employee.getEmployeeId());
        waitFor("the editor", () -> find(EditEmployeeFragment.class) != null && find(EditEmployeeFragment.class).isResumed());
        EditEmployeeFragment editor = find(EditEmployeeFragment.class);
        editor.firstNameEditText.setText("Dana");
        editor.commentEditText.setText("mornings only");
        home.onPriceLevelSelected(senior);
        editor.onClick(editor.saveButton);

        // update_employee, then the view shows the saved employee again.
        Xml stored = api.record("employee", api.ownerId());
        waitFor("the saved employee", () -> "Dana".equals(stored.text("employee_first_name")));
        assertEquals("mornings only", stored.text("employee_comment"));
        assertEquals("4", stored.text("employee_level_id"));
        waitFor("the view of the saved employee", () -> find(EmployeeViewFragment.class) != null
                && find(EmployeeViewFragment.class).employee.getFirstName().equals("Dana"));
    }

    /**
     * The one person of an independent-contractor account, logged in as an employee, edits their own
     * profile, which shows the size "Just Me!", and saves without opening the size menu: the size
     * goes out unchanged.
     */
    @Test
    public void ownProfileSavedKeepsTheShownJustMeSize() {
        EmployeeListFragment list = openList();
        // an employee login (session_information user_is_admin false) of such an account
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.where(com.dsi.v2.bll.employees.Employee.class).equalTo("currentlyLoggedIn", true)
                .findFirst().setHiddenFromCustomers(false));
        realm.close();
        app.util.AppState.setIndependentContractor(true);
        try {
            list.onEmployeeSelected(DataAccess.getActiveEmployees(Realm.getDefaultInstance()).get(0));
            waitFor("the employee view", () -> find(EmployeeViewFragment.class) != null && find(EmployeeViewFragment.class).isResumed());
            home.onEditRequested(find(EmployeeViewFragment.class).employee.getEmployeeId());
            waitFor("the editor", () -> find(EditEmployeeFragment.class) != null && find(EditEmployeeFragment.class).isResumed());
            EditEmployeeFragment editor = find(EditEmployeeFragment.class);
            assertEquals("Just Me!", editor.sizeEditText.getText().toString());
            editor.firstNameEditText.setText("Dana");
            editor.onClick(editor.saveButton);

            waitFor("the saved employee", () -> "Dana".equals(api.record("employee", api.ownerId()).text("employee_first_name")));
            JsonObject flag = api.table("customer_flag").get(0);
            assertTrue(flag.get("IndependentContractor").getAsBoolean());
        } finally {
            app.util.AppState.setIndependentContractor(false);
        }
    }

    /**
     * Staff -> Employees -> Bea -> Edit -> Display Name -> Save: the server keeps the display name.
     */
    @Test
    public void displayNameIsSaved() {
        int bea = api.addEmployee("Bea", "Moss");
        home = LoggedInServer.home();
        LoggedInServer.tap(home, "Staff");
        LoggedInServer.tap(home, "Employees");
        // Bea's row, by her category: the Schedule page beside it also reads "Bea Moss"
        LoggedInServer.tap(home, "Stylist");
        LoggedInServer.tap(home, "Edit");
        waitFor("the editor", () -> find(EditEmployeeFragment.class) != null && find(EditEmployeeFragment.class).isResumed());
        ((android.widget.EditText) home.findViewById(app.resources.ViewIds.EditEmployeeDisplayNamEditText)).setText("Bea Star");
        LoggedInServer.tap(home, "Save");

        waitFor("the saved display name", () -> "Bea Star".equals(api.record("employee", bea).text("employee_ab_name")));
    }

    /**
     * Staff -> Employees -> +: Zoe Nail saved with Active and Show On Appointment Book on, Yan Bell
     * left inactive. Zoe has her column in the book and is picked in a new appointment's service
     * Employee list (the booked item is hers on the server); Yan is not listed.
     */
    @Test
    public void employeeAddedActiveIsBookedAndOneLeftInactiveIsNot() {
        app.ticket.Tickets.service(api, 3, "Color", 75.0, 90);
        app.ticket.Tickets.client(api, 7, "Ann", "Lee");
        api.record("client", 7).add(new Xml("client_pet_list").add(new Xml("pet").add("pet_id", 4).add("pet_client_id", 7).add("pet_name", "Rex")));
        home = LoggedInServer.home();
        LoggedInServer.tap(home, "Staff");
        LoggedInServer.tap(home, "Employees");
        add("Zoe", "Nail", true);
        add("Yan", "Bell", false);
        int zoe = api.table("employee").<Xml>list().stream().filter(e -> "Zoe".equals(e.text("employee_first_name"))).findFirst().get().intValue("employee_id", 0);

        LoggedInServer.tap(home, "Appointments");
        waitFor("the book", () -> home.getAppointmentBook() != null && home.getAppointmentBook().getCurrentPageFragment() != null);
        org.robolectric.Shadows.shadowOf(home).clickMenuItem(app.resources.ViewIds.appointmentbook_menu_options);
        waitFor("the options drawer", () -> { home.drawerLayout.computeScroll(); return home.drawerLayout.isDrawerOpen(android.view.Gravity.END); });
        LoggedInServer.tap(home, "All Employees");
        LoggedInServer.tap(home, "Display Options");
        waitFor("Zoe's column", () -> { home.drawerLayout.computeScroll(); return home.getAppointmentBook().getCurrentPageFragment().columns.stream().anyMatch(c -> c.getEmployee().getId() == zoe); });

        home.getAppointmentBook().getCurrentPageFragment().addButton.performClick();
        com.dsi.v2.ui.tickets.EditTicketActivity screen = (com.dsi.v2.ui.tickets.EditTicketActivity) LoggedInServer.next(home);
        LoggedInServer.tap(screen, "Select Existing Pet");
        android.app.Activity pets = LoggedInServer.next(screen);
        LoggedInServer.tap(pets, "Rex");
        app.ticket.Tickets.returnTo(screen, pets);
        LoggedInServer.tap(screen, "Add Service");
        android.app.Activity search = LoggedInServer.next(screen);
        LoggedInServer.tap(search, "Color");
        app.ticket.Tickets.returnTo(screen, search);
        LoggedInServer.tap(screen, "Color");
        android.app.Activity item = LoggedInServer.next(screen);
        LoggedInServer.tap(item, "Employee");
        android.widget.ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        java.util.List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((com.dsi.v2.bll.employees.EmployeeSimple) list.getItemAtPosition(i)).getFullName());
        }
        assertTrue(names.toString(), names.contains("Zoe Nail") && !names.contains("Yan Bell"));
        list.performItemClick(null, names.indexOf("Zoe Nail"), 0);
        org.robolectric.Shadows.shadowOf(item).clickMenuItem(app.resources.ViewIds.menu_save);
        app.ticket.Tickets.returnTo(screen, item);
        screen.findViewById(app.resources.ViewIds.AddTicketBookButtonLayout).performClick();

        waitFor("the booking", screen::isFinishing);
        assertEquals(String.valueOf(zoe), api.table("ticket").<Xml>list().get(0).find("ticket_item").text("ticket_item_employee_id"));
    }

    /** The list's +: the new employee's names (Active and Show On Appointment Book on if so), Save. */
    private void add(String first, String last, boolean active) {
        waitFor("the employee list", () -> find(EmployeeListFragment.class) != null && find(EmployeeListFragment.class).isResumed());
        find(EmployeeListFragment.class).addButton.performClick();
        waitFor("the editor", () -> find(EditEmployeeFragment.class) != null && find(EditEmployeeFragment.class).isResumed());
        EditEmployeeFragment editor = find(EditEmployeeFragment.class);
        editor.firstNameEditText.setText(first);
        editor.lastNameEditText.setText(last);
        if (active) {
            LoggedInServer.tap(home, "Active");
            LoggedInServer.tap(home, "Show On Appointment Book");
        }
        LoggedInServer.tap(home, "Save");
        waitFor("the saved employee", () -> find(EditEmployeeFragment.class) == null && api.table("employee").<Xml>list().stream()
                .anyMatch(e -> first.equals(e.text("employee_first_name"))));
    }

    @Test
    public void employeeWithoutANameIsNotSent() {
        openList();
        home.onEmployeeForEditingLoaded(DataAccess.getLoggedInEmployee(Realm.getDefaultInstance()));
        waitFor("the editor", () -> find(EditEmployeeFragment.class) != null && find(EditEmployeeFragment.class).isResumed());
        EditEmployeeFragment editor = find(EditEmployeeFragment.class);
        editor.firstNameEditText.setText("");
        editor.lastNameEditText.setText("");

        editor.onClick(editor.saveButton);

        waitFor("the name alert", () -> LoggedInServer.alertMessage(home) != null);
        assertEquals("Demo", api.record("employee", api.ownerId()).text("employee_first_name"));
    }

    @Test
    public void categoriesAndPriceLevelsAreSaved() {
        // Employee categories: the option list screen, type 14 (updateEmployeeRoleList).
        ArrayList<DsiListItem> categories = new ArrayList<>();
        categories.add(item("Stylist", 0));
        categories.add(item("Assistant", 1));
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = DsiListItem.createIntent(home, OptionListActivity.class, categories, 14);
        OptionListActivity lists = Robolectric.buildActivity(OptionListActivity.class, intent).setup().get();
        lists.onSaveRequested(categories);
        waitFor("the saved categories", () -> api.table("employee_role").rows.size() == 2);
        waitFor("the categories on the device", () -> DataAccess.getResourceCategoryItems(Realm.getDefaultInstance()).size() == 2);

        // Price levels (updateEmployeeLevels): a level added and the list saved.
        Intent levels = new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class);
        levels.putExtra("fragment_tag", "employee_levels");
        FragmentContainerActivity screen = Robolectric.buildActivity(FragmentContainerActivity.class, levels).setup().get();
        EmployeePriceLevelFragment form = (EmployeePriceLevelFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment_tag");
        form.levelsEnabled = true;
        EmployeeLevel level = new EmployeeLevel(true);
        level.setName("Master");
        form.saveLevel(level);
        // The save button of the screen's action bar.
        screen.getSupportActionBar().getCustomView().findViewById(app.resources.ViewIds.PriceLevelsSaveButton).performClick();

        waitFor("the saved level", () -> api.table("employee_level").rows.size() == 1);
        JsonObject saved = (JsonObject) api.table("employee_level").list().get(0);
        assertEquals("Master", saved.get("Name").getAsString());
        assertTrue(saved.get("ID").getAsInt() > 0);
        waitFor("the level on the device", () -> DataAccess.getEmployeeLevels(Realm.getDefaultInstance()).size() == 1);
    }

    /**
     * On a tablet, More -> Price Levels, switched on: the + is on screen, the added levels are
     * listed (not the empty state) and, once saved, the screen reopens enabled with them.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1280dp-h800dp-land")
    public void addedPriceLevelsAreListedAndStayEnabled() {
        home = LoggedInServer.home();
        LoggedInServer.tap(home, "More");
        LoggedInServer.tap(home, "Price Levels");
        FragmentContainerActivity screen = (FragmentContainerActivity) LoggedInServer.next(home);
        EmployeePriceLevelFragment form = (EmployeePriceLevelFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment_tag");
        LoggedInServer.tap(screen, "Enabled");
        waitFor("the + on screen", () -> onScreen(screen, form.addButton));
        for (String name : new String[]{"Junior", "Senior"}) {
            form.addButton.performClick();
            waitFor("the level dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(app.resources.ViewIds.EditEmployeePriceLevelEditText)).setText(name);
            ShadowDialog.getLatestDialog().findViewById(app.resources.ViewIds.EditEmployeePriceLevelSaveButton).performClick();
        }
        waitFor("the levels listed", () -> form.recyclerView.getChildCount() == 2 && form.recyclerView.getHeight() > 0 && form.container.getChildCount() == 0);
        assertTrue(onScreen(screen, form.addButton));

        LoggedInServer.tap(screen, "Save");
        waitFor("the saved levels", screen::isFinishing);
        LoggedInServer.tap(home, "Price Levels");
        FragmentContainerActivity again = (FragmentContainerActivity) LoggedInServer.next(home);
        EmployeePriceLevelFragment reopened = (EmployeePriceLevelFragment) again.getSupportFragmentManager().findFragmentByTag("fragment_tag");
        assertTrue(reopened.enabledSwitch.isChecked());
        waitFor("the levels listed again", () -> reopened.recyclerView.getChildCount() == 2 && reopened.container.getChildCount() == 0);
    }

    /**
     * The view is shown and laid out inside the screen's window.
     */
    private static boolean onScreen(android.app.Activity screen, android.view.View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        android.view.View window = screen.getWindow().getDecorView();
        return view.isShown() && view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= window.getHeight();
    }

    private static DsiListItem item(String name, int order) {
        DsiListItem item = new DsiListItem();
        item.setName(name);
        item.setOrder(order);
        return item;
    }
}
