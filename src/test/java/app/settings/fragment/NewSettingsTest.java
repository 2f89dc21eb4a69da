package app.settings.fragment;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import app.appointment.LoggedInServer;
import app.cashdrawer.CashDrawerBalanceDialogFragment;
import app.data.DataAccess;
import app.tabs.MoreFragment;

import com.dsi.v2.bll.settings.NewSettings;
import com.dsi.v2.ui.home.MainActivity;

import com.google.gson.JsonObject;

import io.realm.Realm;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;

/**
 * The JSON settings: loaded into the device's store when a session starts (NewSettingsFragment,
 * getSettings) and changed through UpdateNewSettingsFragment (updateSettings), here by the More
 * tab's cash drawer settings.
 */
@RunWith(RobolectricTestRunner.class)
public class NewSettingsTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    private static NewSettings local() {
        return DataAccess.getNewSettings(Realm.getDefaultInstance());
    }

    @Test
    public void settingsComeWithANewSessionAndAChangedOneIsSavedOnBothSides() {
        // The sales tax the server holds is one of the JSON settings too.
        api.server.store.business(api.server.store.login(Store.DEMO_EMAIL).businessId).settings.put("sales_tax_1_name", "State");
        Intent fresh = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("justLoggedIn", true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, fresh).setup().get();
        waitFor("the settings", () -> local() != null && "State".equals(local().taxName1));

        home.showTab(MainActivity.TAB_MORE);
        waitFor("the More tab", () -> MainActivity.findFragment(home.getSupportFragmentManager(), MoreFragment.class) != null);
        MoreFragment more = MainActivity.findFragment(home.getSupportFragmentManager(), MoreFragment.class);
        more.onClick(more.cashDrawerSettingsLayout);
        waitFor("the cash drawer settings", () -> {
            CashDrawerBalanceDialogFragment dialog = MainActivity.findFragment(home.getSupportFragmentManager(), CashDrawerBalanceDialogFragment.class);
            return dialog != null && dialog.saveButton != null;
        });
        CashDrawerBalanceDialogFragment dialog = MainActivity.findFragment(home.getSupportFragmentManager(), CashDrawerBalanceDialogFragment.class);
        EditText balance = dialog.balanceEdit;
        balance.setText("");
        balance.setText("5000");
        dialog.onClick(dialog.saveButton);

        waitFor("the saved balance", () -> local() != null && local().getOpeningCashDrawerBalance() != null
                && Double.parseDouble(local().getOpeningCashDrawerBalance()) > 0);
        JsonObject stored = api.table("json_settings").get(1);
        assertEquals(Double.parseDouble(local().getOpeningCashDrawerBalance()), stored.get("OpeningCashDrawerBalance").getAsDouble(), 0.001);
        assertEquals("State", local().taxName1);
    }
}
