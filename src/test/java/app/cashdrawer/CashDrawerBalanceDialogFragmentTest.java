package app.cashdrawer;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;

import app.appointment.LoggedInServer;

import com.dsi.v2.ui.home.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The cash drawer's opening balance is saved through the settings update (updateSettings).
 */
@RunWith(RobolectricTestRunner.class)
public class CashDrawerBalanceDialogFragmentTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    @Test
    public void openingBalanceIsSaved() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        CashDrawerBalanceDialogFragment dialog = CashDrawerBalanceDialogFragment.newInstance(home);
        dialog.show(home.getSupportFragmentManager(), "cash_drawer");
        ShadowLooper.idleMainLooper();

        // digits are typed as cents: 12500 reads $125.00
        dialog.balanceEdit.setText("12500");
        dialog.saveButton.performClick();

        waitFor("the saved balance", () -> api.table("json_settings").has(1)
                && ((JsonObject) api.table("json_settings").get(1)).has("OpeningCashDrawerBalance"));
        JsonObject settings = api.table("json_settings").get(1);
        assertEquals(125.0, settings.get("OpeningCashDrawerBalance").getAsDouble(), 0.001);
    }
}
