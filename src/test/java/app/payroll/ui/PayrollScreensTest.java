package app.payroll.ui;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import app.appointment.LoggedInServer;
import app.payroll.screens.RunPayrollFragment;
import app.util.AppUtils;

import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.home.FragmentContainerActivity;
import com.dsi.v2.ui.home.MainActivity;
import com.dsi.v2.ui.payroll.commands.RunPayrollCommand;

import java.io.InputStream;
import java.time.LocalDate;
import java.util.zip.ZipInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Store;
import server.Xml;

/**
 * Payroll from the home screen: the list of runs, running payroll (next period, run dialog), the
 * report with its employee overview and commission, export, recalculation and deletion, against
 * the stand-in web API.
 */
@RunWith(RobolectricTestRunner.class)
public class PayrollScreensTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    private MainActivity home;

    private static DsiDateTime at(LocalDate day) {
        return new DsiDateTime(day.atStartOfDay().toString() + ":00");
    }

    /**
     * The owner earns 20 an hour and 40% on services; on the day: 8 hours on the clock, a closed
     * ticket with a 50.00 service and a 5.00 tip withheld.
     */
    private Xml work(LocalDate day, int ticketId) {
        Xml owner = api.record("employee", api.ownerId());
        owner.set("employee_hourly_rate", "20");
        owner.set("employee_service_commission_percent", "40");
        api.table("timeclock").put(ticketId, new Xml("timeclock")
                .add("timeclock_id", ticketId)
                .add("timeclock_employee_id", api.ownerId())
                .add("timeclock_time_in", Store.format(day.atTime(9, 0)))
                .add("timeclock_time_out", Store.format(day.atTime(17, 0))));
        Xml ticket = api.addTicket(ticketId, day.atTime(10, 0), 30, true);
        ticket.set("ticket_date_closed", Store.format(day.atTime(11, 0)));
        Xml item = ticket.child("ticket_item_list").child("ticket_item");
        item.set("ticket_item_price", "50.00");
        item.set("ticket_item_quantity", "1");
        ticket.add(new Xml("ticket_tip_list").add(new Xml("tip")
                .add("tip_id", ticketId)
                .add("tip_ticket_id", ticketId)
                .add("tip_employee_id", api.ownerId())
                .add("tip_amount", "5.00")
                .add("tip_type", 0)
                .add("tip_settle_type", 0)
                .add("tip_date_claimed", Store.format(day.atTime(11, 0)))));
        return ticket;
    }

    private PayrollListFragment openList() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onPayrollClicked();
        waitFor("the payroll list", () -> list() != null && list().items != null);
        return list();
    }

    private PayrollListFragment list() {
        return MainActivity.findFragment(home.getSupportFragmentManager(), PayrollListFragment.class);
    }

    /**
     * The report the home screen opened in FragmentContainerActivity ("payroll_list").
     */
    private FragmentContainerActivity openedReport() {
        waitFor("the payroll report", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("payroll_list", intent.getStringExtra("fragment_tag"));
        return Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
    }

    @Test
    public void payrollIsRunAndItsReportShowsWagesCommissionAndTips() {
        work(LocalDate.now().minusDays(1), 60);
        PayrollListFragment list = openList();
        assertEquals(0, list.items.size());

        // getNextPayrollDateRange, then the run dialog (first run: the start can be chosen).
        list.onAddClicked();
        waitFor("the run dialog", () -> home.getSupportFragmentManager().findFragmentByTag("RunPayrollDialogFragment") != null);
        RunPayrollDialogFragment dialog = (RunPayrollDialogFragment) home.getSupportFragmentManager().findFragmentByTag("RunPayrollDialogFragment");
        assertTrue(dialog.isFirstRun);
        dialog.runButton.performClick();

        // calculatePayroll: the run joins the list and its report opens.
        FragmentContainerActivity screen = openedReport();
        assertEquals(1, list.items.size());
        ViewPayrollReportFragment report = screen.viewPayrollFragment;
        // The greater of 8 h x 20 and 40% of 50 is paid, with the 5 withheld.
        assertEquals(AppUtils.formatCurrency(165.0), report.totalText.getText().toString());

        // The employee's overview, then the commission tab with the ticket's line.
        screen.onEmployeeSelected(report.report.getRows().get(0));
        screen.getSupportFragmentManager().executePendingTransactions();
        PayrollOverviewFragment overview = (PayrollOverviewFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment_tag");
        assertEquals(AppUtils.formatCurrency(160.0), overview.wageView.getText().toString());
        assertEquals(AppUtils.formatCurrency(0.0), overview.commissionView.getText().toString());
        // Details: the hours, and why no commission was paid.
        overview.viewDetailsLayout.performClick();
        screen.getSupportFragmentManager().executePendingTransactions();
        PayrollDetailsFragment details = (PayrollDetailsFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment_tag");
        assertEquals("8.0", details.regularHoursView.getText().toString());
        assertTrue(details.commissionDifferenceView.getText().toString().startsWith("No commission was paid"));
        screen.getSupportFragmentManager().popBackStackImmediate();
        overview = (PayrollOverviewFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment_tag");
        overview.viewCommissionLayout.performClick();
        screen.getSupportFragmentManager().executePendingTransactions();
        PayrollCommissionFragment commission = (PayrollCommissionFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment_tag");
        assertEquals(1, commission.details.getServiceCommissions().size());
        assertEquals(60, commission.details.getServiceCommissions().get(0).getTicketNumber());
    }

    @Test
    public void runIsListedExportedRecalculatedAndDeleted() throws Exception {
        LocalDate day = LocalDate.now().minusDays(1);
        work(day, 61);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.startTaskFragment(RunPayrollFragment.newInstance(new RunPayrollCommand(at(day.minusDays(6)), at(day), at(day.plusDays(1)))));
        FragmentContainerActivity screen = openedReport();
        ViewPayrollReportFragment report = screen.viewPayrollFragment;

        // The list of runs (getPayrollList).
        assertEquals(1, openList().items.size());

        // Export: the spreadsheet is saved under the public Documents folder (wherever the host
        // puts it) and shared through the FileProvider.
        java.io.File storage = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOCUMENTS);
        report.exportReport();
        waitFor("the share", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", share.getType());
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.dsi.v2.provider", file.getAuthority());
        java.io.File saved = java.nio.file.Files.walk(storage.toPath()).filter(p -> p.toString().endsWith(".xlsx")).findFirst().get().toFile();
        try (InputStream in = new java.io.FileInputStream(saved)) {
            assertNotNull(new ZipInputStream(in).getNextEntry());
        }

        // Recalculated after another closed ticket of the period: the commission (40% of 450) now
        // exceeds the wages and is paid instead.
        Xml later = api.addTicket(62, day.atTime(14, 0), 30, true);
        later.set("ticket_date_closed", Store.format(day.atTime(15, 0)));
        later.child("ticket_item_list").child("ticket_item").set("ticket_item_price", "400.00");
        report.recalculateCallback.onFavoriteToggle();
        waitFor("the recalculated report", () -> AppUtils.formatCurrency(185.0).equals(report.totalText.getText().toString()));
        assertEquals(1, api.table("payroll").rows.size());

        // Delete (the latest run).
        report.deleteCallback.onFavoriteToggle();
        waitFor("the deleted run", screen::isFinishing);
        assertTrue(api.table("payroll").rows.isEmpty());
    }

    @Test
    public void aPickedPayDateIsKeptWhenTheRunDialogIsRecreated() {
        LocalDate day = LocalDate.now().minusDays(1);
        work(day, 63);
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
        RunPayrollDialogFragment dialog = RunPayrollDialogFragment.newInstance(at(day.minusDays(6)), at(day), false);
        home.showGiftCardDialog(dialog, "RunPayrollDialogFragment");
        home.getSupportFragmentManager().executePendingTransactions();
        LocalDate payDay = day.plusDays(3);
        dialog.onActivityResult(RunPayrollDialogFragment.REQUEST_PAY_DATE, android.app.Activity.RESULT_OK,
                new Intent().putExtra("date_selected", payDay.atStartOfDay() + ":00"));

        home = controller.recreate().get();
        home.getSupportFragmentManager().executePendingTransactions();
        RunPayrollDialogFragment restored = (RunPayrollDialogFragment) home.getSupportFragmentManager().findFragmentByTag("RunPayrollDialogFragment");
        restored.runButton.performClick();

        waitFor("the run", () -> !api.table("payroll").rows.isEmpty());
        com.google.gson.JsonObject run = api.table("payroll").<com.google.gson.JsonObject>list().get(0);
        assertEquals(payDay.toString(), run.get("PayDate").getAsString().substring(0, 10));
    }

    @Test
    public void runDialogRefusesAnEndOrPayDateNotAfterTheStart() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalDate start = LocalDate.now().minusDays(14);
        RunPayrollDialogFragment dialog = RunPayrollDialogFragment.newInstance(at(start), at(start), false);
        home.showGiftCardDialog(dialog, "RunPayrollDialogFragment");
        home.getSupportFragmentManager().executePendingTransactions();

        dialog.runButton.performClick();
        waitFor("the end date alert", () -> LoggedInServer.alertMessage(home) != null);
        assertEquals("End date must be after start date", LoggedInServer.alertMessage(home));

        home.getSupportFragmentManager().beginTransaction()
                .remove(home.getSupportFragmentManager().findFragmentByTag("Alert")).commitNow();
        dialog.endDate = at(start.plusDays(13));
        dialog.payDate = at(start);
        dialog.runButton.performClick();
        waitFor("the pay date alert", () -> LoggedInServer.alertMessage(home) != null);
        assertEquals("Pay date must be after start date", LoggedInServer.alertMessage(home));
        assertTrue(api.table("payroll").rows.isEmpty());
    }
}
