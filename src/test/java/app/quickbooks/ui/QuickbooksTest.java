package app.quickbooks.ui;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.appointment.LoggedInServer;
import app.report.results.ReportsTest;
import app.resources.ViewIds;
import app.tabs.MoreFragment;

import com.dsi.v2.ui.application.WebViewActivity;
import com.dsi.v2.ui.home.FragmentContainerActivity;
import com.dsi.v2.ui.home.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import server.paths.ReportPaths;

/**
 * QuickBooks from the More tab against the stand-in web API: the status picks the promo or the
 * settings (getQuickBooksStatus), connecting goes through the account page (connectQuickBooks),
 * then the payment account (saveQuickBooksPaymentAccount), an import (syncQuickBooksByDateRange)
 * and disconnecting (disconnectQuickBooks).
 */
@RunWith(RobolectricTestRunner.class)
public class QuickbooksTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    private static Intent nextStarted(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor("the next screen", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private static Fragment shown(FragmentContainerActivity screen) {
        return screen.getSupportFragmentManager().findFragmentByTag("fragment_tag");
    }

    private JsonObject link() {
        return api.table("quickbooks").get(1);
    }

    /**
     * A company linked before, with its accounts (and the default one when given).
     */
    private void linked(String defaultAccountId) {
        JsonObject link = JsonParser.parseString("{\"Status\":true,\"PaymentAccounts\":[{\"Id\":\"1\",\"Name\":\"Undeposited Funds\"},{\"Id\":\"2\",\"Name\":\"Checking\"}]}").getAsJsonObject();
        if (defaultAccountId != null) {
            link.addProperty("DefaultPaymentAccountID", defaultAccountId);
        }
        api.table("quickbooks").put(1, link);
    }

    /**
     * The More tab's QuickBooks row: the status decides the screen opened in FragmentContainerActivity.
     */
    private FragmentContainerActivity openFromMoreTab(String expectedScreen) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.showTab(MainActivity.TAB_MORE);
        home.getSupportFragmentManager().executePendingTransactions();
        MoreFragment more = (MoreFragment) home.getSupportFragmentManager().findFragmentByTag("tab_" + MainActivity.TAB_MORE);
        more.onClick(more.quickbooksLayout);
        Intent screen = nextStarted(home);
        assertEquals(expectedScreen, screen.getStringExtra("fragment_tag"));
        return Robolectric.buildActivity(FragmentContainerActivity.class, screen).setup().get();
    }

    @Test
    public void connectingLinksTheCompanyThenSavesThePaymentAccount() throws Exception {
        FragmentContainerActivity screen = openFromMoreTab("quickbooks_promo");
        QuickbooksPromoFragment promo = (QuickbooksPromoFragment) shown(screen);
        promo.onClick(promo.connectButtonImage);

        Intent page = nextStarted(screen);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The user goes through the account page, then comes back.
        HttpURLConnection connection = (HttpURLConnection) new URL(page.getStringExtra("url")).openConnection();
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
        shadowOf(screen).receiveResult(page, Activity.RESULT_OK, null);

        waitFor("the settings", () -> shown(screen) instanceof QuickbooksSettingsFragment && shown(screen).getView() != null);
        QuickbooksSettingsFragment settings = (QuickbooksSettingsFragment) shown(screen);
        assertEquals(View.VISIBLE, settings.importButton.getVisibility());
        settings.onMenuItemClick(new RoboMenuItem(2));
        assertEquals("Checking", settings.accountEditText.getText().toString());
        settings.onOptionsItemSelected(new RoboMenuItem(ViewIds.menu_save));

        waitFor("the save", screen::isFinishing);
        assertEquals("2", link().get("DefaultPaymentAccountID").getAsString());
    }

    @Test
    public void importThenDisconnect() {
        linked("1");
        ReportsTest.closedTicket(api, 70, 40, 0, "", "Cash", 40, 0);
        FragmentContainerActivity screen = openFromMoreTab("quickbooks_settings");
        QuickbooksSettingsFragment settings = (QuickbooksSettingsFragment) shown(screen);
        assertEquals("Undeposited Funds", settings.accountEditText.getText().toString());

        settings.onClick(settings.importButton);
        screen.getSupportFragmentManager().executePendingTransactions();
        QuickbooksImportDialogFragment dates = (QuickbooksImportDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("quickbooks_import_tag");
        dates.importButton.performClick();
        waitFor("the import", () -> "In Progress".equals(settings.previousTransactionsEditText.getText().toString()));
        assertEquals(1, link().get("ImportedTicketCount").getAsInt());

        settings.onClick(settings.disconnectButton);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the disconnect", screen::isFinishing);
        assertFalse(link().get("Status").getAsBoolean());
    }

    @Test
    public void anImportWithoutPaymentAccountIsRefused() {
        linked(null);
        FragmentContainerActivity screen = openFromMoreTab("quickbooks_settings");
        QuickbooksSettingsFragment settings = (QuickbooksSettingsFragment) shown(screen);
        settings.onClick(settings.importButton);
        screen.getSupportFragmentManager().executePendingTransactions();
        ((QuickbooksImportDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("quickbooks_import_tag")).importButton.performClick();

        waitFor("the message", () -> LoggedInServer.alertMessage(screen) != null);
        assertEquals(ReportPaths.NO_PAYMENT_ACCOUNT, LoggedInServer.alertMessage(screen));
        assertNotEquals("In Progress", settings.previousTransactionsEditText.getText().toString());
        assertFalse(link().has("ImportedDate"));
    }

    /**
     * More -> Settings -> QuickBooks: the promo shows its connect image and its sub-text.
     */
    @Test
    public void thePromoShowsItsConnectImageAndSubText() {
        MainActivity home = LoggedInServer.home();
        LoggedInServer.tap(home, "More");
        LoggedInServer.tap(home, "Settings");
        LoggedInServer.tap(home, "QuickBooks");
        FragmentContainerActivity screen = (FragmentContainerActivity) LoggedInServer.next(home);
        waitFor("the promo", () -> shown(screen) instanceof QuickbooksPromoFragment && shown(screen).getView() != null);
        QuickbooksPromoFragment promo = (QuickbooksPromoFragment) shown(screen);
        assertNotEquals(null, promo.connectButtonImage.getDrawable());
        String sub = promo.subText.getText().toString();
        assertTrue(sub, sub.contains("QuickBooks") && !sub.contains(app.util.AppUtils.PROGRAM_NAME_TOKEN));
        LoggedInServer.tap(screen, "Connect to QuickBooks");
        assertEquals(WebViewActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }
}
