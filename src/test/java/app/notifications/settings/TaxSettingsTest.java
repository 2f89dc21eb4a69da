package app.notifications.settings;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.appointment.LoggedInServer;
import app.resources.ViewIds;
import app.tabs.MoreFragment;

import com.dsi.v2.ui.home.FragmentContainerActivity;
import com.dsi.v2.ui.home.MainActivity;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

/**
 * Sales tax settings from the More tab: get_settings opens the sales tax screen
 * (TaxSettingsFragment), saving sends update_settings; a change of tax mode is confirmed through
 * the server's ok/cancel action dialog before it is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class TaxSettingsTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    private Map<String, String> serverSettings() {
        return api.server.store.business(api.server.store.login(Store.DEMO_EMAIL).businessId).settings;
    }

    /**
     * The More tab's sales tax row: the settings are loaded and the sales tax screen opens with
     * them.
     */
    private TaxSettingsFragment openTaxSettings() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.showTab(MainActivity.TAB_MORE);
        waitFor("the More tab", () -> MainActivity.findFragment(home.getSupportFragmentManager(), MoreFragment.class) != null);
        MoreFragment more = MainActivity.findFragment(home.getSupportFragmentManager(), MoreFragment.class);
        more.onClick(more.taxSettingsLayout);
        waitFor("the sales tax screen", () -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("sales_tax_settings", intent.getStringExtra("fragment_tag"));
        FragmentContainerActivity screen = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        return MainActivity.findFragment(screen.getSupportFragmentManager(), TaxSettingsFragment.class);
    }

    private static void save(TaxSettingsFragment form) {
        form.onOptionsItemSelected(new RoboMenuItem(ViewIds.menu_save));
    }

    private static AlertDialog okCancel(FragmentContainerActivity screen) {
        waitFor("the server's question", () -> {
            DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ActionDialogOkCancelDialogFragment");
            return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
        });
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ActionDialogOkCancelDialogFragment");
        return (AlertDialog) dialog.getDialog();
    }

    @Test
    public void savedTaxIsStoredAndShownAgain() {
        TaxSettingsFragment form = openTaxSettings();
        assertFalse(form.tax1Switch.isChecked());
        form.tax1Switch.setChecked(true);
        form.tax1NameText.setText("State");
        form.tax1ProductText.setText("7.5");
        form.tax1ServiceText.setText("5");
        FragmentContainerActivity screen = (FragmentContainerActivity) form.getActivity();

        save(form);

        waitFor("the saved settings", screen::isFinishing);
        assertEquals("State", serverSettings().get("sales_tax_1_name"));
        assertEquals("true", serverSettings().get("sales_tax_1_enabled"));
        assertEquals(7.5, Double.parseDouble(serverSettings().get("sales_tax_1_product_rate")), 0.001);

        TaxSettingsFragment again = openTaxSettings();
        assertTrue(again.tax1Switch.isChecked());
        assertEquals("State", again.tax1NameText.getText().toString());
        assertEquals("7.5", again.tax1ProductText.getText().toString());
    }

    @Test
    public void aRateLeftAsALoneSeparatorIsSavedAsZero() {
        TaxSettingsFragment form = openTaxSettings();
        form.tax1Switch.setChecked(true);
        form.tax1NameText.setText("State");
        form.tax1ProductText.setText("7.5");
        form.tax1ServiceText.setText(".");
        FragmentContainerActivity screen = (FragmentContainerActivity) form.getActivity();

        save(form);

        waitFor("the saved settings", screen::isFinishing);
        assertEquals(7.5, Double.parseDouble(serverSettings().get("sales_tax_1_product_rate")), 0.001);
        assertEquals(0.0, Double.parseDouble(serverSettings().get("sales_tax_1_service_rate")), 0.001);
    }

    @Test
    public void anEnabledTaxWithoutANameIsNotSent() {
        TaxSettingsFragment form = openTaxSettings();
        form.tax2Switch.setChecked(true);
        form.tax2NameText.setText("  ");
        form.tax2ProductText.setText("3");

        save(form);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(form.getActivity().isFinishing());
        assertNull(serverSettings().get("sales_tax_2_enabled"));
    }

    @Test
    public void aNewTaxModeIsSavedOnlyOnceTheServersQuestionIsConfirmed() {
        TaxSettingsFragment form = openTaxSettings();
        FragmentContainerActivity screen = (FragmentContainerActivity) form.getActivity();
        form.inclusiveRadio.setChecked(true);

        save(form);

        // The server asks first and saves nothing yet.
        AlertDialog question = okCancel(screen);
        assertTrue(((android.widget.TextView) question.findViewById(android.R.id.message)).getText().toString().startsWith("Prices will include sales tax"));
        assertNull(serverSettings().get("tax_settings"));
        // Cancel: the change stays unsaved and the screen stays open.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("the dialog to close", () -> !question.isShowing());
        assertNull(serverSettings().get("tax_settings"));
        assertFalse(screen.isFinishing());

        // Saving again and confirming sends the answer with the retried request, which saves.
        save(form);
        AlertDialog again = okCancel(screen);
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the saved settings", screen::isFinishing);
        assertEquals("1", serverSettings().get("tax_settings"));
    }
}
