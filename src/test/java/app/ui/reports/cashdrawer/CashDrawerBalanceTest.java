package app.ui.reports.cashdrawer;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.appointment.LoggedInServer;
import app.cashdrawer.CashDrawerBalanceDialogFragment;
import app.report.results.ReportsTest;
import app.resources.ViewIds;
import app.tabs.MoreFragment;
import app.util.AppState;

import com.dsi.v2.bll.reports.cashdrawer.CashDrawerBalanceReport;
import com.dsi.v2.ui.home.FragmentContainerActivity;
import com.dsi.v2.ui.home.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The day's cash drawer from the More tab (getCashDrawerBalanceReport) on its screen in
 * FragmentContainerActivity, and a new opening balance reloading it.
 */
@RunWith(RobolectricTestRunner.class)
public class CashDrawerBalanceTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    /**
     * The More tab's cash drawer row; the loaded report opens its screen.
     */
    private CashDrawerBalanceFragment openDrawer() {
        // The book opens on the page last chosen in this process (AppState); a test run earlier
        // may have left it on the ticket list, which would load this test's tickets too.
        AppState.setCurrentPage(0);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.showTab(MainActivity.TAB_MORE);
        home.getSupportFragmentManager().executePendingTransactions();
        MoreFragment more = (MoreFragment) home.getSupportFragmentManager().findFragmentByTag("tab_" + MainActivity.TAB_MORE);
        more.onClick(more.moreCashDrawerBalanceReportLayout);

        Intent[] opened = new Intent[1];
        waitFor("the report screen", () -> (opened[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals("cash_drawer_balance_report", opened[0].getStringExtra("fragment_tag"));
        FragmentContainerActivity screen = Robolectric.buildActivity(FragmentContainerActivity.class, opened[0]).setup().get();
        return (CashDrawerBalanceFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment_tag");
    }

    @Test
    public void theDaysDrawerOpensFromTheMoreTab() {
        JsonObject settings = new JsonObject();
        settings.addProperty("OpeningCashDrawerBalance", "100");
        api.table("json_settings").put(1, settings);
        ReportsTest.closedTicket(api, 60, 40, 20, "", "Cash", 70, 10);
        ReportsTest.closedTicket(api, 61, 25, 0, "", "Visa", 25, 0);

        CashDrawerBalanceFragment drawer = openDrawer();
        CashDrawerBalanceReport report = drawer.report;
        assertEquals(70.0, report.getCashBalance().getMoneyIn(), 0.001);
        assertEquals(10.0, report.getCashBalance().getChange(), 0.001);
        assertEquals("$100.00", drawer.openingBalanceText.getText().toString());
        assertEquals("$160.00", drawer.totalText.getText().toString());
        assertEquals(1, drawer.otherPaymentTypesLayout.getChildCount());
        assertEquals("Visa", ((TextView) drawer.otherPaymentTypesLayout.getChildAt(0)
                .findViewById(ViewIds.CashDrawerBalanceReportOtherPaymentRowTypeTextView)).getText().toString());
    }

    @Test
    public void aNewOpeningBalanceReloadsTheDrawer() {
        CashDrawerBalanceFragment drawer = openDrawer();
        assertEquals("$0.00", drawer.totalText.getText().toString());

        drawer.onClick(drawer.openingBalanceLayout);
        drawer.getActivity().getSupportFragmentManager().executePendingTransactions();
        CashDrawerBalanceDialogFragment dialog = (CashDrawerBalanceDialogFragment) drawer.getActivity()
                .getSupportFragmentManager().findFragmentByTag("cash_drawer_balance_dialog");
        dialog.balanceEdit.setText("12500");
        dialog.saveButton.performClick();

        waitFor("the reloaded drawer", () -> "$125.00".equals(drawer.totalText.getText().toString()));
        assertEquals("$125.00", drawer.openingBalanceText.getText().toString());
    }
}
