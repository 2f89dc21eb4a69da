package app.creditcard.ui;

import static app.appointment.LoggedInServer.alertMessage;
import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.appointment.LoggedInServer;
import app.resources.ViewIds;
import app.tabs.MoreFragment;
import app.tabs.MoreSettingsFragment;
import app.ticket.Tickets;

import com.dsi.v2.bll.creditcard.BralaVanDevice;
import com.dsi.v2.ui.actiondialogs.ActionDialogMembershipPurchased;
import com.dsi.v2.ui.home.FragmentContainerActivity;
import com.dsi.v2.ui.home.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.Xml;

/**
 * Card terminals (DeviceListFragment, EditBralaVanDeviceDialog) and cards on file
 * (AddCardOnFileDialog) against the stand-in web API.
 */
@RunWith(RobolectricTestRunner.class)
public class CardScreensTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    /**
     * Card processing on (the login brings it to the device, which then offers Manage Devices).
     */
    private MainActivity home() throws Exception {
        api.table("credit_card_settings").put(1, new Xml("credit_card_settings")
                .add("credit_card_bralavan_merchant_id", "M100")
                .add("credit_card_bralavan_enabled", true)
                .add("credit_card_processing_enabled", true)
                .add("credit_card_method", 2));
        api.logIn();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private DeviceListFragment deviceList() throws Exception {
        MainActivity home = home();
        home.showTab(MainActivity.TAB_MORE);
        waitFor("the More tab", () -> MainActivity.findFragment(home.getSupportFragmentManager(), MoreFragment.class) != null);
        MainActivity.findFragment(home.getSupportFragmentManager(), MoreFragment.class).moreSettingsLayout.performClick();
        waitFor("the settings", () -> MainActivity.findFragment(home.getSupportFragmentManager(), MoreSettingsFragment.class) != null);
        MoreSettingsFragment settings = MainActivity.findFragment(home.getSupportFragmentManager(), MoreSettingsFragment.class);
        assertEquals(View.VISIBLE, settings.manageDevicesLayout.getVisibility());
        settings.manageDevicesLayout.performClick();
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        while (!"manages_devices".equals(intent.getStringExtra("fragment_tag"))) {
            intent = Shadows.shadowOf(home).getNextStartedActivity();
        }
        FragmentContainerActivity screen = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        return MainActivity.findFragment(screen.getSupportFragmentManager(), DeviceListFragment.class);
    }

    private static EditBralaVanDeviceDialog deviceDialog(FragmentActivity screen) {
        waitFor("the device dialog", () -> screen.getSupportFragmentManager().findFragmentByTag("EditBralaVanDeviceDialogFragment") != null);
        return (EditBralaVanDeviceDialog) screen.getSupportFragmentManager().findFragmentByTag("EditBralaVanDeviceDialogFragment");
    }

    private Xml device(String serial) {
        for (Xml device : api.table("card_connect_device").<Xml>list()) {
            if (serial.equals(device.text("card_connect_device_serial_number"))) {
                return device;
            }
        }
        return null;
    }

    private static String names(DeviceListFragment list) {
        StringBuilder names = new StringBuilder();
        for (BralaVanDevice device : list.devices) {
            names.append(device.getName()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void terminalIsAddedRenamedAndRemoved() throws Exception {
        DeviceListFragment list = deviceList();
        FragmentActivity screen = list.getActivity();
        waitFor("the empty list", () -> list.devices != null && list.devices.isEmpty());

        list.rootView.findViewById(ViewIds.BaseRecyclerAddButton).performClick();
        EditBralaVanDeviceDialog add = deviceDialog(screen);
        assertEquals(View.GONE, add.removeText.getVisibility());
        add.nameEdit.setText("Front desk");
        add.serialEdit.setText("SN-1");
        add.typeSpinner.setSelection(1);
        add.saveButton.performClick();
        waitFor("the added terminal", () -> "Front desk".equals(names(list)));
        assertEquals("Handheld Terminal", device("SN-1").text("card_connect_device_device_type_name"));

        list.onDeviceSelected(list.devices.get(0));
        EditBralaVanDeviceDialog edit = deviceDialog(screen);
        assertEquals("SN-1", edit.serialEdit.getText().toString());
        assertEquals(1, edit.typeSpinner.getSelectedItemPosition());
        edit.nameEdit.setText("Patio");
        edit.serialEdit.setText("SN-2");
        edit.saveButton.performClick();
        waitFor("the renamed terminal", () -> "Patio".equals(names(list)));
        assertEquals(1, api.table("card_connect_device").<Xml>list().size());
        assertEquals("Patio", device("SN-2").text("card_connect_device_name"));

        list.onDeviceSelected(list.devices.get(0));
        deviceDialog(screen).removeText.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the removed terminal", () -> list.devices.isEmpty());
        assertTrue(api.table("card_connect_device").rows.isEmpty());
    }

    @Test
    public void incompleteOrDuplicateTerminalIsNotSaved() throws Exception {
        api.table("card_connect_device").put(1, new Xml("card_connect_device").add("card_connect_device_id", 1)
                .add("card_connect_device_name", "Front desk").add("card_connect_device_serial_number", "SN-1")
                .add("card_connect_device_device_type_value", "1").add("card_connect_device_device_type_name", "Countertop Terminal"));
        DeviceListFragment list = deviceList();
        FragmentActivity screen = list.getActivity();
        waitFor("the stored terminal", () -> "Front desk".equals(names(list)));

        list.rootView.findViewById(ViewIds.BaseRecyclerAddButton).performClick();
        EditBralaVanDeviceDialog add = deviceDialog(screen);
        add.serialEdit.setText("SN-1");
        add.saveButton.performClick();
        assertEquals("All fields are required", ShadowToast.getTextOfLatestToast());

        add.nameEdit.setText("Patio");
        add.saveButton.performClick();
        waitFor("the refusal", () -> alertMessage(screen) != null);
        assertTrue(alertMessage(screen), alertMessage(screen).contains("already exists"));
        assertEquals(1, api.table("card_connect_device").<Xml>list().size());
    }

    /**
     * Client 7 (profile P7, no cards yet) has bought a membership; the card-on-file dialog opens
     * as after the purchase confirmation.
     */
    private AddCardOnFileDialog addCardDialog(MainActivity home) {
        Tickets.client(api, 7, "Ann", "Lee");
        api.record("client", 7).add("client_card_connect_profile_id", "P7");
        ActionDialogMembershipPurchased purchase = new ActionDialogMembershipPurchased();
        purchase.setBralaVanProfileId("P7");
        purchase.setPurchaseCount(7);
        home.onPurchaseConfirmed(purchase);
        waitFor("the card dialog", () -> home.getSupportFragmentManager().findFragmentByTag("AddCardOnFileDialogFragment") != null);
        return (AddCardOnFileDialog) home.getSupportFragmentManager().findFragmentByTag("AddCardOnFileDialogFragment");
    }

    private static void enterCard(AddCardOnFileDialog dialog, String number) {
        dialog.cardNumberInput.setText(number);
        dialog.expirationInput.setText("1230");
        dialog.cvvInput.setText("123");
        dialog.postalCodeInput.setText("62701");
        dialog.saveButton.performClick();
    }

    @Test
    public void cardOnFileIsTokenizedAndKept() throws Exception {
        MainActivity home = home();
        AddCardOnFileDialog dialog = addCardDialog(home);
        enterCard(dialog, "4111111111111111");
        waitFor("the kept card", () -> !api.table("card_profile_account").rows.isEmpty()
                && home.getSupportFragmentManager().findFragmentByTag("AddCardOnFileDialogFragment") == null);
        Xml card = api.table("card_profile_account").<Xml>list().get(0);
        assertEquals("P7", card.text("card_connect_profile_account_profile_id"));
        // the tokenizer's token, not the number, reaches the server
        assertEquals("9666666666661111", card.text("card_connect_profile_account_token"));
        assertEquals("1230", card.text("card_connect_profile_account_expire_date"));
        // kept with the 4-digit year that the card lists read
        assertEquals("2030", card.text("card_connect_profile_account_expire_year"));
    }

    @Test
    public void expiryMonthTypedOverIsKept() throws Exception {
        AddCardOnFileDialog dialog = addCardDialog(home());
        dialog.expirationInput.setText("12");
        // the month's second digit is selected and typed over, then the year follows
        dialog.expirationInput.getText().replace(1, 2, "1");
        dialog.expirationInput.getText().append("30");
        assertEquals("11/30", dialog.expirationInput.getText().toString());
        assertEquals("1130", dialog.expirationInput.getExpirationDate());
    }

    @Test
    public void numberFailingTheChecksumIsNotSent() throws Exception {
        MainActivity home = home();
        AddCardOnFileDialog dialog = addCardDialog(home);
        enterCard(dialog, "4111111111111112");
        assertEquals("Invalid Card Number", String.valueOf(dialog.cardNumberInput.getError()));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(api.table("card_profile_account").rows.isEmpty());
        assertTrue(dialog.isAdded());
    }
}
