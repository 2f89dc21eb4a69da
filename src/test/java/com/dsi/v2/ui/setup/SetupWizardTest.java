package com.dsi.v2.ui.setup;

import static app.appointment.LoggedInServer.waitFor;
import static com.dsi.v2.ui.login.AccountServer.dialog;
import static com.dsi.v2.ui.login.AccountServer.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.appointment.LoggedInServer;
import app.data.results.ApiConfig;

import com.dsi.v2.ui.home.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Store;
import server.Xml;

/**
 * The first-run set-up wizard of a new business, as the welcome screen starts it: contacts
 * (skipped), business hours (get_business_hours, update_business_hours), default services
 * (skipped), sales tax (get_settings, update_settings) and the card step, after which the owner is
 * logged in and the home screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupWizardTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    @Test
    public void hoursAndTaxesAreSavedThenTheHomeScreenOpens() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SetupWizardActivity.class).putExtra("with_contacts", true);
        SetupWizardActivity wizard = Robolectric.buildActivity(SetupWizardActivity.class, start).setup().get();
        waitFor("the contacts step", () -> wizard.contactsFragment.isVisible());

        wizard.skipButton.performClick();
        waitFor("the hours step", () -> wizard.hoursFragment.isVisible() && wizard.hoursFragment.mondayToggle != null);
        wizard.hoursFragment.mondayToggle.setChecked(true);
        wizard.saveButton.performClick();

        waitFor("the services step", () -> wizard.servicesFragment.isVisible());
        Xml hours = (Xml) api.table("business_hours").list().get(0);
        assertEquals("true", hours.find("hours").text("hours_monday_open"));

        wizard.skipButton.performClick();
        waitFor("the tax step", () -> wizard.taxesFragment.isVisible());
        // Prices that include the tax: the server asks before it changes how sales tax is applied
        // (the new business adds it on top).
        wizard.taxesFragment.inclusiveRadio.setChecked(true);
        wizard.saveButton.performClick();
        DialogFragment question = dialog(wizard, "ActionDialogOkCancelDialogFragment");
        ((AlertDialog) question.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // In the US the card step comes last; its button finishes and logs the owner in.
        waitFor("the card step", () -> wizard.creditCardFragment.isVisible());
        assertEquals("Sales Tax", api.server.store.business(api.server.store.login(Store.DEMO_EMAIL).businessId).settings.get("sales_tax_1_name"));
        assertEquals("1", api.server.store.business(api.server.store.login(Store.DEMO_EMAIL).businessId).settings.get("tax_settings"));
        wizard.saveButton.performClick();

        assertNotNull(started(wizard, MainActivity.class));
        assertNotNull(api.server.store.session(ApiConfig.getCurrentSessionKey()));
    }

    @Test
    public void aTurnedWizardStaysOnItsStepAndSkipGoesOn() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SetupWizardActivity.class).putExtra("with_contacts", true);
        ActivityController<SetupWizardActivity> controller = Robolectric.buildActivity(SetupWizardActivity.class, start).setup();
        waitFor("the contacts step", () -> controller.get().contactsFragment.isVisible());
        controller.get().skipButton.performClick();
        waitFor("the hours step", () -> controller.get().hoursFragment.isVisible());

        SetupWizardActivity wizard = controller.recreate().get();
        waitFor("the hours step again", () -> wizard.hoursFragment.isVisible());
        assertFalse(wizard.contactsFragment.isVisible());
        wizard.skipButton.performClick();
        waitFor("the services step", () -> wizard.servicesFragment.isVisible());
    }
}
