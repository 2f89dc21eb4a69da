package app.report.results;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.appointment.LoggedInServer;
import app.data.DataAccess;
import app.photos.ui.ReportCategoryAdapter;
import app.reports.FavoriteReportItem;
import app.resources.ViewIds;
import app.ui.reports.fetch.ReportDataFragment;
import app.ui.reports.fetch.ReportDetailFragment;
import app.util.AppState;

import com.dsi.v2.bll.reports.DashboardWidgetList;
import com.dsi.v2.bll.reports.Report;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.home.MainActivity;
import com.dsi.v2.ui.reports.ReportActivity;
import com.github.mikephil.charting.charts.BarChart;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import server.Store;
import server.Xml;
import server.paths.ReportPaths;

/**
 * The reports of the More tab against the stand-in web API: the report list the login stores
 * (get_report_list), running a report (get_report) into ReportActivity, its CSV, favourites
 * (add_favorite_report), the dashboard (get_report_widget_list) and the options the server asks.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    @Before
    public void freshReportScreens() {
        AppState.setReportStartDate(null);
        AppState.setReportEndDate(null);
        AppState.setSelectedReportsTab(0);
        Environment.getExternalStorageDirectory().mkdirs();
        LoggedInServer.forgetFileProviderRoots();
    }

    /**
     * A ticket closed today with a service by the owner (10:00-11:00) and a product, paid in full.
     */
    public static Xml closedTicket(LoggedInServer api, int id, double service, double product, String referral,
                                   String payType, double tender, double change) {
        LocalDateTime start = LocalDate.now().atTime(10, 0);
        Xml items = new Xml("ticket_item_list")
                .add(new Xml("ticket_item").add("ticket_item_id", id + "-1").add("ticket_item_description", "Haircut")
                        .add("ticket_item_ps", "S").add("ticket_item_price", service).add("ticket_item_quantity", 1)
                        .add("ticket_item_employee_id", api.ownerId())
                        .add("ticket_item_start_time", Store.format(start))
                        .add("ticket_item_end_time", Store.format(start.plusHours(1))))
                .add(new Xml("ticket_item").add("ticket_item_id", id + "-2").add("ticket_item_description", "Shampoo")
                        .add("ticket_item_ps", "P").add("ticket_item_price", product).add("ticket_item_quantity", 1)
                        .add("ticket_item_employee_id", api.ownerId()));
        Xml ticket = new Xml("ticket").add("ticket_id", id).add("ticket_client_id", 7)
                .add("ticket_date_scheduled", Store.format(start.toLocalDate().atStartOfDay()))
                .add("ticket_is_closed", true).add("ticket_date_closed", Store.format(start.plusHours(1)))
                .add("ticket_total", service + product).add("ticket_referral", referral)
                .add("ticket_pay_type1", payType).add("ticket_tender1", tender).add("ticket_change", change)
                .add(items);
        api.table("ticket").put(id, ticket);
        return ticket;
    }

    /**
     * The home screen after a login; the report list is stored as Login does it (ReportDataFragment).
     */
    private static MainActivity openHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(ReportDataFragment.newInstance(), "ReportDataFragment").commitNow();
        waitFor("the report list", () -> DataAccess.getFavoriteItemList().size() == ReportPaths.REPORTS.size());
        return home;
    }

    private static ReportsTabsFragment openReports(MainActivity home) {
        home.navigateTo("reports_list");
        home.getSupportFragmentManager().executePendingTransactions();
        return (ReportsTabsFragment) home.getSupportFragmentManager().findFragmentByTag("reports_list");
    }

    private static FavoriteReportItem item(int reportId) {
        for (FavoriteReportItem item : DataAccess.getFavoriteItemList()) {
            if (item.getTypeId() == reportId) {
                return item;
            }
        }
        return null;
    }

    /**
     * The report the app opened ReportActivity with, once it has arrived.
     */
    private static Report openedReport(Activity home) {
        Intent[] opened = new Intent[1];
        waitFor("the report screen", () -> (opened[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(ReportActivity.class.getName(), opened[0].getComponent().getClassName());
        return opened[0].getParcelableExtra("report");
    }

    private static ReportResultsFragment showResults(Report report) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra(ReportActivity.SCREEN_TYPE_KEY, ReportActivity.RESULTS_TAG).putExtra("report", report);
        ActivityController<ReportActivity> controller = Robolectric.buildActivity(ReportActivity.class, intent).setup();
        return (ReportResultsFragment) controller.get().getSupportFragmentManager().findFragmentByTag(ReportActivity.RESULTS_TAG);
    }

    private static String cell(ReportResultsFragment results, int row, int column) {
        // row 0 of the rows table is the hidden copy of the headers
        return ((TextView) ((TableRow) results.rowsTable.getChildAt(row + 1)).getChildAt(column)).getText().toString();
    }

    /**
     * With two-way texting on: More -> Reports (there then) -> All Reports lists every report the
     * login brought under its category.
     */
    @Test
    public void favouritesAndAllReportsComeFromTheStoredList() {
        api.table("cloud_messaging_account").put(1, new Xml("company_information").add("company_information_name", "Demo Salon"));
        MainActivity home = LoggedInServer.home();
        // With texting the home's third tab is the inbox, and Staff keeps its tab.
        assertEquals("Messages", home.bottomNavigation.getMenu().getItem(2).getTitle().toString());
        LoggedInServer.tap(home, "Staff");
        waitFor("the staff tab", () -> MainActivity.findFragment(home.getSupportFragmentManager(), app.tabs.ScheduleTabsFragment.class) != null);
        LoggedInServer.tap(home, "More");
        LoggedInServer.tap(home, "Reports");
        LoggedInServer.tap(home, "All Reports");
        ReportsTabsFragment tabs = home.getReportsTabs();
        AllReportsFragment all = tabs.allReportsFragment;
        waitFor("all reports", () -> all.recyclerView.getAdapter() instanceof ReportCategoryAdapter);
        assertEquals(ReportPaths.REPORTS.size(), all.categoryAdapter.getItemCount());
        assertEquals(4, all.categoryAdapter.getCategoryCounts().size());
        assertEquals(0, tabs.favoriteReportsFragment.reportAdapter.getItemCount());

        // The star of Client List, confirmed: add_favorite_report, the lists are read again.
        all.onFavoriteToggled(item(ReportPaths.CLIENT_LIST));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the favourite", () -> item(ReportPaths.CLIENT_LIST).isFavoriteValue());

        assertEquals(1, api.table("favorite_report").list().size());
        assertEquals(1, tabs.favoriteReportsFragment.reportAdapter.getItemCount());
        assertEquals("Client List", DataAccess.getFavoriteItems().get(0).getDisplayTitle());
        // The Favorite Reports tab no longer shows its empty state.
        android.view.ViewGroup empty = tabs.favoriteReportsFragment.emptyLayout;
        for (int i = 0; i < empty.getChildCount(); i++) {
            assertFalse(empty.getChildAt(i) instanceof ListViewEmptyState);
        }
    }

    /**
     * Without texting, home -> Reports tab (ReportsFragment): Cash Drawer Balance Report opens the
     * drawer's screen; More Reports lists the reports, and Client List runs; Performance Dashboard
     * opens the dashboard. Every label of the bottom bar reads against the bar.
     */
    @Test
    public void reportsTabOpensTheDrawerBalanceAndRunsMoreReports() {
        MainActivity home = LoggedInServer.home();
        int bar = ((android.graphics.drawable.ColorDrawable) home.bottomNavigation.getBackground()).getColor();
        java.util.List<TextView> labels = new java.util.ArrayList<>();
        shownTexts(home.bottomNavigation, labels);
        assertEquals(MainActivity.TAB_TITLES.length, labels.size());
        for (TextView label : labels) {
            assertTrue(label.getText() + " readable", androidx.core.graphics.ColorUtils.calculateContrast(label.getCurrentTextColor(), bar) >= 4.5);
        }

        LoggedInServer.tap(home, "Reports");
        LoggedInServer.tap(home, "Cash Drawer Balance Report");
        Activity drawer = LoggedInServer.next(home);
        assertTrue(((com.dsi.v2.ui.home.FragmentContainerActivity) drawer).getSupportFragmentManager()
                .findFragmentByTag("fragment_tag") instanceof app.ui.reports.cashdrawer.CashDrawerBalanceFragment);

        LoggedInServer.tap(home, "More Reports");
        ReportActivity list = (ReportActivity) LoggedInServer.next(home);
        LoggedInServer.tap(list, "Client List");
        waitFor("the report's results", () -> list.getSupportFragmentManager().findFragmentByTag(ReportActivity.RESULTS_TAG) instanceof ReportResultsFragment
                && ((ReportResultsFragment) list.getSupportFragmentManager().findFragmentByTag(ReportActivity.RESULTS_TAG)).rowsTable != null);
        assertEquals("Client List", ((ReportResultsFragment) list.getSupportFragmentManager().findFragmentByTag(ReportActivity.RESULTS_TAG)).report.getTitle());

        // Performance Dashboard: today's widgets open on the dashboard screen.
        LoggedInServer.tap(home, "Performance Dashboard");
        assertNotNull(((ReportActivity) LoggedInServer.next(home)).dashboardFragment.widgetList);
    }

    /**
     * Home -> Reports tab with Client List a favourite: its row, long-pressed and unfavourited, is
     * gone at once, and the section shows the hint of no favourites.
     */
    @Test
    public void anUnfavouritedReportLeavesTheReportsTabAtOnce() {
        api.table("favorite_report").add(new Xml("favorite_report").add("report_id", ReportPaths.CLIENT_LIST));
        MainActivity home = LoggedInServer.home();
        LoggedInServer.tap(home, "Reports");
        ReportsFragment reports = MainActivity.findFragment(home.getSupportFragmentManager(), ReportsFragment.class);
        assertTrue(texts(reports.favoriteReportsLayout).contains("Client List"));

        reports.favoriteReportsLayout.getChildAt(0).performLongClick();
        waitFor("the confirmation", () -> home.getSupportFragmentManager().findFragmentByTag("yes_no") != null);
        AlertDialog confirm = (AlertDialog) ((androidx.fragment.app.DialogFragment) home.getSupportFragmentManager().findFragmentByTag("yes_no")).getDialog();
        assertEquals("UnFavorite", confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the row gone", () -> !texts(reports.favoriteReportsLayout).contains("Client List"));
        assertTrue(api.table("favorite_report").list().isEmpty());
        assertEquals(java.util.Arrays.asList("No Favorite Reports Found", "You can add reports to your favorites from the All Reports screen"),
                texts(reports.favoriteReportsLayout));
    }

    private static java.util.List<String> texts(View view) {
        java.util.List<TextView> shown = new java.util.ArrayList<>();
        shownTexts(view, shown);
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (TextView text : shown) {
            texts.add(text.getText().toString());
        }
        return texts;
    }

    private static void shownTexts(View view, java.util.List<TextView> found) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            found.add((TextView) view);
        } else if (view.getVisibility() == View.VISIBLE && view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                shownTexts(((android.view.ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void aReportRunsIntoTheResultsScreenAndSharesAsCsv() throws Exception {
        api.table("client").put(1, new Xml("client").add("client_id", 1).add("client_first_name", "Zoe")
                .add("client_last_name", "Brown").add("client_e_mail", "zoe@example.com").add("client_inactive", true));
        api.table("client").put(2, new Xml("client").add("client_id", 2).add("client_first_name", "Ann")
                .add("client_last_name", "Lee").add("client_cell_phone", "555-0100"));
        MainActivity home = openHome();
        home.startTaskFragment(ReportDetailFragment.newInstance(ReportPaths.CLIENT_LIST));

        Report report = openedReport(home);
        assertEquals("Client List", report.getTitle());
        ReportResultsFragment results = showResults(report);
        assertEquals("Ann Lee", cell(results, 0, 0));
        assertEquals("555-0100", cell(results, 0, 2));
        assertEquals("Yes", cell(results, 0, 3));
        assertEquals("No", cell(results, 1, 3));

        // Share: the table goes to a CSV file handed to the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        results.onOptionsItemSelected(new RoboMenuItem(ViewIds.report_results_share));
        Intent chooser = shadowOf(results.getActivity()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/csv", send.getType());
        assertNotNull((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
        File csv = new File(Environment.getExternalStorageDirectory(), "Clients.csv");
        assertEquals("\"Client\",\"Email\",\"Cell Phone\",\"Active\"\n\"Ann Lee\",\"\",\"555-0100\",\"True\"\n\"Zoe Brown\",\"zoe@example.com\",\"\",\"False\"",
                new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * A client whose name holds a quoted nickname keeps its columns in the shared CSV: the quotes
     * are doubled inside the quoted field.
     */
    @Test
    public void aNameWithQuotesKeepsItsColumnsInTheCsv() throws Exception {
        api.table("client").put(1, new Xml("client").add("client_id", 1).add("client_first_name", "Ann \"Annie\"")
                .add("client_last_name", "Lee").add("client_cell_phone", "555-0100"));
        MainActivity home = openHome();
        home.startTaskFragment(ReportDetailFragment.newInstance(ReportPaths.CLIENT_LIST));
        ReportResultsFragment results = showResults(openedReport(home));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        results.onOptionsItemSelected(new RoboMenuItem(ViewIds.report_results_share));
        File csv = new File(Environment.getExternalStorageDirectory(), "Clients.csv");
        assertEquals("\"Client\",\"Email\",\"Cell Phone\",\"Active\"\n\"Ann \"\"Annie\"\" Lee\",\"\",\"555-0100\",\"True\"",
                new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void dashboardShowsTodaysWidgets() {
        closedTicket(api, 60, 40, 10, "Friend", "Cash", 50, 0);
        closedTicket(api, 61, 30, 0, "", "Visa", 30, 0);
        MainActivity home = openHome();
        ReportsTabsFragment tabs = openReports(home);
        ReportDashboardFragment dashboard = tabs.getDashboardFragment();
        waitFor("the widgets", () -> dashboard.widgetList.getAppointments().getCount() == 2);

        DashboardWidgetList widgets = dashboard.widgetList;
        assertEquals(70.0, widgets.getSalesOverview().getServices(), 0.001);
        assertEquals(10.0, widgets.getSalesOverview().getProducts(), 0.001);
        assertEquals(80.0, widgets.getSalesOverview().getTotal(), 0.001);
        // Referrals, largest first; a ticket without one counts as "(none)".
        assertEquals("Friend", widgets.getReferrals().getReferralCounts().get(0).getLabel());
        assertEquals("(none)", widgets.getReferrals().getReferralCounts().get(1).getLabel());
        assertEquals(35.0, widgets.getBenchmarks().getAverageServiceSales(), 0.001);
        assertEquals(5.0, widgets.getBenchmarks().getAverageRetailPerTicket(), 0.001);
        assertEquals(75.0, widgets.getProductivity().getTarget(), 0.001);

        FrameLayout salesBody = dashboard.rootView.findViewById(ViewIds.ReportWidgetSales).findViewById(ViewIds.ReportWidgetBodyView);
        BarChart chart = (BarChart) salesBody.getChildAt(0);
        assertEquals(70f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.001f);
        assertEquals(View.VISIBLE, dashboard.rootView.findViewById(ViewIds.ReportWidgetReferrals).getVisibility());
        assertEquals(View.GONE, dashboard.rootView.findViewById(ViewIds.ReportWidgetNoReferrals).getVisibility());
    }

    @Test
    public void dashboardArrowsMoveTheRangeBySameSpan() {
        DashboardWidgetList today = new DashboardWidgetList();
        today.setStartDate(new DsiDateTime());
        today.setEndDate(new DsiDateTime());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra(ReportActivity.SCREEN_TYPE_KEY, ReportActivity.DASHBOARD_TYPE).putExtra("widget_list", today);
        ReportActivity screen = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        ReportDashboardFragment dashboard = screen.dashboardFragment;
        LocalDate now = LocalDate.now();

        dashboard.onClick(dashboard.goForward);
        waitFor("tomorrow's widgets", () -> dashboard.widgetList.getStartDate().getDayOfMonth() == now.plusDays(1).getDayOfMonth());
        dashboard.onClick(dashboard.goBack);
        waitFor("today's widgets", () -> dashboard.widgetList.getStartDate().getDayOfMonth() == now.getDayOfMonth());
        dashboard.onClick(dashboard.goBack);
        waitFor("yesterday's widgets", () -> dashboard.widgetList.getEndDate().getDayOfMonth() == now.minusDays(1).getDayOfMonth());
        assertTrue(dashboard.widgetList.getStartDate().isSameDay(dashboard.widgetList.getEndDate()));
    }

    @Test
    public void salesTotalsAsksItsOptionsThenRuns() {
        closedTicket(api, 62, 40, 10, "", "Cash", 50, 0);
        MainActivity home = openHome();
        home.startTaskFragment(ReportDetailFragment.newInstance(ReportPaths.SALES_TOTALS));

        TotalsOptionsDialog[] options = new TotalsOptionsDialog[1];
        waitFor("the options", () -> (options[0] = (TotalsOptionsDialog) home.getSupportFragmentManager().findFragmentByTag("TotalsReportOptions")) != null
                && options[0].runButton != null);
        assertEquals("All", options[0].employeeText.getText().toString());
        options[0].runButton.performClick();

        Report report = openedReport(home);
        ReportResultsFragment results = showResults(report);
        assertEquals("Grand Total", cell(results, 1, 0));
        assertEquals("1", cell(results, 0, 1));
        assertEquals("$40.00", cell(results, 0, 2));
        assertEquals("$50.00", cell(results, 1, 6));
    }

    @Test
    public void employeePerformanceRunsForTheChosenEmployee() {
        closedTicket(api, 63, 40, 10, "", "Cash", 50, 0);
        MainActivity home = openHome();
        home.startTaskFragment(ReportDetailFragment.newInstance(ReportPaths.EMPLOYEE_PERFORMANCE));

        Fragment[] options = new Fragment[1];
        waitFor("the options", () -> (options[0] = home.getSupportFragmentManager().findFragmentByTag("DateRangeAndEmployeeReportOptionsDialogFragment")) != null
                && ((EmployeePerformanceDialog) options[0]).getDialog() != null);
        EmployeePerformanceDialog dialog = (EmployeePerformanceDialog) options[0];
        assertEquals(api.ownerId(), dialog.dateRange.getEmployeeId());
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ReportResultsFragment results = showResults(openedReport(home));
        assertEquals("Haircut", cell(results, 0, 0));
        assertEquals("Shampoo", cell(results, 1, 0));
        assertEquals("$50.00", cell(results, 2, 3));
    }

    @Test
    public void aReportTheServerRefusesShowsItsMessage() {
        MainActivity home = openHome();
        home.startTaskFragment(ReportDetailFragment.newInstance(999));

        waitFor("the message", () -> LoggedInServer.alertMessage(home) != null);
        assertEquals(ReportPaths.NOT_AVAILABLE, LoggedInServer.alertMessage(home));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void anEmptyReportShowsTheEmptyStateAndNoShare() {
        MainActivity home = openHome();
        home.startTaskFragment(ReportDetailFragment.newInstance(ReportPaths.EXPENSES));
        ReportResultsFragment results = showResults(openedReport(home));

        assertTrue(results.emptyStateContainer.getChildAt(results.emptyStateContainer.getChildCount() - 1) instanceof ListViewEmptyState);
        assertEquals(0, results.rowsTable.getChildCount());
        results.onOptionsItemSelected(new RoboMenuItem(ViewIds.report_results_share));
        waitFor("the message", () -> LoggedInServer.alertMessage(results.getActivity()) != null);
        assertEquals("There isn't any data in this report to share.", LoggedInServer.alertMessage(results.getActivity()));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Expenses.csv").exists());
    }
}
