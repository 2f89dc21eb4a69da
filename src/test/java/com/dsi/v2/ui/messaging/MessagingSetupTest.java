package com.dsi.v2.ui.messaging;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.appointment.LoggedInServer;
import app.messaging.ui.BusinessInfoFragment;
import app.messaging.ui.MessagingSettingsFragment;

import com.dsi.v2.bll.messaging.InitiateCloudMessagingResponse;
import com.dsi.v2.ui.home.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Xml;

/**
 * Appointment reminders setup from the home screen: initiate_cloud_messaging opens the setup
 * screens, the business information goes to save_cloud_messaging_account, and the reminder
 * settings are read (get_cloud_message_settings) and saved (save_cloud_message_settings).
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingSetupTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    private MainActivity home;
    private android.app.Activity checklist;

    /**
     * From the home screen, More -> Finish Setup -> Setup Messaging, up to the business information
     * form.
     */
    private MessagingSetupActivity openBusinessInfo() {
        home = LoggedInServer.home();
        LoggedInServer.tap(home, "More");
        LoggedInServer.tap(home, "Finish Setup");
        checklist = LoggedInServer.next(home);
        LoggedInServer.tap(checklist, "Setup Messaging");
        MessagingSetupActivity setup = (MessagingSetupActivity) LoggedInServer.next(checklist);
        setup.promoFragment.promoButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return setup;
    }

    @Test
    public void businessInfoAndReminderSettingsAreSaved() {
        MessagingSetupActivity setup = openBusinessInfo();
        InitiateCloudMessagingResponse offer = setup.initiateResponse;
        assertEquals(100, offer.getStatus());
        assertEquals(500, offer.getStatusDetail());
        assertEquals("Demo Salon", setup.infoFragment.businessNameEdit.getText().toString());
        saveBusinessInfo(setup);

        waitFor("the account saved", () -> api.table("cloud_messaging_account").has(1));
        Xml account = api.record("cloud_messaging_account", 1);
        assertEquals("1 Main Street", account.text("company_information_address_1"));
        assertEquals("Central Standard Time", account.text("company_information_time_zone_id"));

        waitFor("the reminder settings", () -> setup.settingsFragment != null && setup.settingsFragment.isAdded());
        MessagingSettingsFragment settings = setup.settingsFragment;
        assertFalse(settings.apptTextRemindersSwitch.isChecked());
        settings.apptTextRemindersSwitch.setChecked(true);
        settings.saveSettings();

        waitFor("the settings saved", () -> api.table("cloud_messaging_settings").has(1));
        assertTrue(api.record("cloud_messaging_settings", 1).bool("cloud_messaging_enabled_settings_send_text_reminders"));
        waitFor("the setup complete screen", () -> setup.completeFragment != null && setup.completeFragment.rootView != null);
        java.util.ArrayList<android.view.View> done = new java.util.ArrayList<>();
        setup.completeFragment.rootView.findViewsWithText(done, "Setup Complete", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertFalse(done.isEmpty());
    }

    /** The business details filled in, the terms ticked, and Save. */
    private static void saveBusinessInfo(MessagingSetupActivity setup) {
        BusinessInfoFragment info = setup.infoFragment;
        info.phoneEdit.setText("5551230000");
        info.address1Edit.setText("1 Main Street");
        info.cityEdit.setText("Springfield");
        info.stateEdit.setText("IL");
        info.postalCodeEdit.setText("62701");
        info.timeZoneEdit.performClick();
        setup.onItemSelected2(1);
        info.termsCheckBox.setChecked(true);
        info.saveButton.performClick();
    }

    /**
     * After the setup from Finish Setup, back to the home: Settings -> Messaging -> Update
     * Business Info opens the business information form, not the setup again.
     */
    @Test
    public void updateBusinessInfoAfterTheSetupOpensTheForm() {
        // Settings shows Messaging with the online booking subscription (test code alone sets it).
        api.server.store.business(api.server.store.login(server.Store.DEMO_EMAIL).businessId).onlineBookingActive = true;
        MessagingSetupActivity setup = openBusinessInfo();
        saveBusinessInfo(setup);
        waitFor("the reminder settings", () -> setup.settingsFragment != null && setup.settingsFragment.isAdded());
        setup.settingsFragment.saveSettings();
        waitFor("the setup complete screen", () -> setup.completeFragment != null && setup.completeFragment.rootView != null);
        setup.onBackPressed();
        shadowOf(checklist).receiveResult(setup.getIntent(), shadowOf(setup).getResultCode(), shadowOf(setup).getResultIntent());
        checklist.onBackPressed();
        shadowOf(home).receiveResult(checklist.getIntent(), shadowOf(checklist).getResultCode(), shadowOf(checklist).getResultIntent());

        LoggedInServer.tap(home, "More");
        LoggedInServer.tap(home, "Settings");
        LoggedInServer.tap(home, "Messaging");
        LoggedInServer.tap(home, "Update Business Info");
        android.app.Activity opened = LoggedInServer.next(home);
        assertEquals("business_info", opened.getIntent().getStringExtra("fragment_tag"));
    }

    @Test
    public void missingBusinessInfoIsNotSent() {
        MessagingSetupActivity setup = openBusinessInfo();
        BusinessInfoFragment info = setup.infoFragment;
        info.termsCheckBox.setChecked(true);

        info.saveButton.performClick();

        waitFor("the missing fields alert", () -> LoggedInServer.alertMessage(setup) != null);
        assertTrue(LoggedInServer.alertMessage(setup).contains("Primary Phone"));
        assertNotNull(setup.infoFragment);
        assertFalse(api.table("cloud_messaging_account").has(1));
    }
}
