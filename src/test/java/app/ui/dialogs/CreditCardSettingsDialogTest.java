package app.ui.dialogs;

import static app.appointment.LoggedInServer.alertMessage;
import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.appointment.LoggedInServer;
import app.creditcard.ui.BralaVanPromoFragment;
import app.resources.ViewIds;
import app.tabs.MoreFragment;
import app.tabs.MoreSettingsFragment;

import com.dsi.v2.ui.home.FragmentContainerActivity;
import com.dsi.v2.ui.home.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Xml;

/**
 * Card settings from More > Settings > Credit Card: the settings come from the server
 * (get_credit_card_settings), the merchant id is tested (validate_card_connect_settings) and
 * saved with processing on (save_credit_card_settings).
 */
@RunWith(RobolectricTestRunner.class)
public class CreditCardSettingsDialogTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    private CreditCardSettingsDialog settingsDialog() {
        FragmentContainerActivity screen = promoScreen();
        MainActivity.findFragment(screen.getSupportFragmentManager(), BralaVanPromoFragment.class).enableButton.performClick();
        waitFor("the settings dialog", () -> screen.getSupportFragmentManager().findFragmentByTag("CCSettings") != null);
        return (CreditCardSettingsDialog) screen.getSupportFragmentManager().findFragmentByTag("CCSettings");
    }

    private MainActivity home;

    /**
     * More > Settings > Credit Card from the home screen (the More tab's own Credit Card row shows
     * the upgrade prompt to this account: AppConfig.needsUpgrade).
     */
    private void openCreditCard() {
        home = LoggedInServer.home();
        LoggedInServer.tap(home, "More");
        MainActivity.findFragment(home.getSupportFragmentManager(), MoreFragment.class).moreSettingsLayout.performClick();
        waitFor("the settings", () -> MainActivity.findFragment(home.getSupportFragmentManager(), MoreSettingsFragment.class) != null);
        MainActivity.findFragment(home.getSupportFragmentManager(), MoreSettingsFragment.class).creditCardLayout.performClick();
    }

    private FragmentContainerActivity promoScreen() {
        openCreditCard();
        // the loaded settings (processing off) open the promo screen with its enable button
        return (FragmentContainerActivity) LoggedInServer.next(home);
    }

    private static void test(CreditCardSettingsDialog dialog, String merchantId) {
        ((EditText) dialog.getDialog().findViewById(ViewIds.CreditCardSettingsMerchantIdEditText)).setText(merchantId);
        dialog.getDialog().findViewById(ViewIds.CreditCardSettingsTestButton).performClick();
    }

    @Test
    public void merchantIdIsTestedAndProcessingTurnedOn() {
        CreditCardSettingsDialog dialog = settingsDialog();
        Activity screen = dialog.getActivity();

        test(dialog, "M100");
        waitFor("the test result", () -> alertMessage(dialog.requireActivity()) != null);
        assertTrue(alertMessage(dialog.requireActivity()).contains("validated successfully"));

        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the saved settings", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        Xml saved = api.table("credit_card_settings").get(1);
        assertEquals("M100", saved.text("credit_card_bralavan_merchant_id"));
        assertTrue(saved.bool("credit_card_processing_enabled"));
        assertEquals("2", saved.text("credit_card_method"));

        // the home screen reads the saved settings back: processing is on on the device too
        Shadows.shadowOf(home).receiveResult(screen.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(screen).getResultIntent());
        assertTrue(home.getBralaVanSettings().isActivated());
        assertEquals("Settings saved successfully.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * With processing on, More > Credit Card opens the settings on the home screen; Disable turns
     * it off on the server and on the device.
     */
    @Test
    public void processingOnOpensTheSettingsWhereItIsDisabled() {
        api.table("credit_card_settings").put(1, new Xml("credit_card_settings")
                .add("credit_card_bralavan_merchant_id", "M100")
                .add("credit_card_bralavan_enabled", true)
                .add("credit_card_processing_enabled", true)
                .add("credit_card_method", 2));
        openCreditCard();
        waitFor("the settings dialog", () -> home.getSupportFragmentManager().findFragmentByTag("CCSettings") != null);
        assertTrue(home.getBralaVanSettings().isActivated());
        CreditCardSettingsDialog dialog = (CreditCardSettingsDialog) home.getSupportFragmentManager().findFragmentByTag("CCSettings");
        dialog.getDialog().findViewById(ViewIds.CreditCardSettingsDialogDisableButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor("the settings saved", () -> home.getSupportFragmentManager().findFragmentByTag("CCSettings") == null);
        assertFalse(api.table("credit_card_settings").<Xml>get(1).bool("credit_card_processing_enabled"));
        assertFalse(home.getBralaVanSettings().isActivated());
        assertEquals("Settings saved successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownOrMissingMerchantIdIsRefused() {
        CreditCardSettingsDialog dialog = settingsDialog();

        test(dialog, "M 100!");
        waitFor("the refusal", () -> alertMessage(dialog.requireActivity()) != null);
        assertTrue(alertMessage(dialog.requireActivity()), alertMessage(dialog.requireActivity()).contains("not recognized"));

        ((EditText) dialog.getDialog().findViewById(ViewIds.CreditCardSettingsMerchantIdEditText)).setText("");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter a Merchant ID.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, api.table("credit_card_settings").get(1));
    }

    @Test
    public void signUpOpensTheProcessorsApplication() {
        FragmentContainerActivity screen = promoScreen();
        MainActivity.findFragment(screen.getSupportFragmentManager(), BralaVanPromoFragment.class).topSignUpButton.performClick();
        Intent[] page = new Intent[1];
        // Other screens started for a result (the promo screen itself, from home) are passed over.
        waitFor("the application page", () -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next;
            while (page[0] == null && (next = Shadows.shadowOf(screen).getNextStartedActivityForResult()) != null) {
                if (next.intent.getComponent() != null && com.dsi.v2.ui.application.WebViewActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                    page[0] = next.intent;
                }
            }
            return page[0] != null;
        });
        assertEquals(api.table("card_connect_application").<Xml>get(1).text("card_connect_application_url"), page[0].getStringExtra("url"));
        assertTrue(app.util.AppPreferences.isBralaVanSignUpRecent(screen));
    }
}
