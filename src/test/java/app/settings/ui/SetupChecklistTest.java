package app.settings.ui;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.appointment.LoggedInServer;
import app.data.DataAccess;
import app.resources.ViewIds;
import app.settings.FeatureCode;
import app.settings.ProductFeature;

import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.home.FragmentContainerActivity;
import com.dsi.v2.ui.home.MainActivity;

import com.google.gson.JsonObject;

import io.realm.Realm;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;

import server.Xml;

/**
 * The setup guide (SetupChecklistFragment in FragmentContainerActivity, opened from the More tab):
 * its progress from fetchApiRequest, the business hours it leads to (get_business_hours, the hours
 * editor, update_business_hours), and the promo screens' "contact me" (requestSalesContact).
 */
@RunWith(RobolectricTestRunner.class)
public class SetupChecklistTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    /**
     * The More tab's setup row: the guide opens in FragmentContainerActivity and fetches the
     * progress.
     */
    private SetupChecklistFragment openChecklist() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onSetupClicked();
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("setup_checklist", intent.getStringExtra("fragment_tag"));
        FragmentContainerActivity screen = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        waitFor("the setup progress", () -> !DataAccess.getSettingsList(Realm.getDefaultInstance()).isEmpty()
                && screen.getSupportFragmentManager().findFragmentByTag("getsetup") != null
                && !screen.setupChecklistFragment.progressText.getText().toString().isEmpty());
        return screen.setupChecklistFragment;
    }

    private static boolean isDone(ProductFeature feature) {
        return DataAccess.getSettingFlag(feature, Realm.getDefaultInstance());
    }

    private static BusinessHoursFragment openHours(SetupChecklistFragment checklist) {
        FragmentContainerActivity screen = (FragmentContainerActivity) checklist.getActivity();
        checklist.onClick(checklist.businessHoursLayout);
        waitFor("the hours editor", () -> MainActivity.findFragment(screen.getSupportFragmentManager(), BusinessHoursFragment.class) != null);
        return MainActivity.findFragment(screen.getSupportFragmentManager(), BusinessHoursFragment.class);
    }

    @Test
    public void savedBusinessHoursAreStoredAndTickTheirStep() {
        SetupChecklistFragment checklist = openChecklist();
        assertFalse(isDone(ProductFeature.BusinessHours));
        BusinessHoursFragment hours = openHours(checklist);
        assertFalse(hours.mondayToggle.isChecked());

        hours.mondayToggle.setChecked(true);
        hours.onOptionsItemSelected(new RoboMenuItem(ViewIds.menu_save));

        waitFor("the saved hours", () -> api.table("business_hours").get(1) != null);
        Xml saved = api.table("business_hours").get(1);
        assertTrue(saved.bool("hours_monday_open"));
        assertFalse(saved.bool("hours_tuesday_open"));
        assertEquals("09:00", saved.text("hours_monday_start").substring(11, 16));
        // Back on the guide, which fetches the progress again: the hours step is done.
        waitFor("the guide again", () -> checklist.isResumed() && isDone(ProductFeature.BusinessHours));

        // The editor opens on the saved hours.
        BusinessHoursFragment again = openHours(checklist);
        assertTrue(again.mondayToggle.isChecked());
        assertFalse(again.sundayToggle.isChecked());
    }

    @Test
    public void hoursThatCloseBeforeTheyOpenAreRefused() {
        BusinessHoursFragment hours = openHours(openChecklist());
        hours.mondayToggle.setChecked(true);
        DsiDateTime eight = new DsiDateTime();
        eight.setHourAndMinute(8, 0);
        // What the closing-time picker does.
        hours.setTime(2, false, eight);

        hours.onOptionsItemSelected(new RoboMenuItem(ViewIds.menu_save));

        waitFor("the refusal", () -> LoggedInServer.alertMessage(hours.getActivity()) != null);
        assertTrue(LoggedInServer.alertMessage(hours.getActivity()).contains("Monday"));
        assertTrue(api.table("business_hours").rows.isEmpty());
        assertTrue(hours.isResumed());
    }

    @Test
    public void progressCountsWhatTheBusinessHasSetUp() {
        // A service and a sales tax already on the server.
        JsonObject cut = new JsonObject();
        cut.addProperty("Name", "Haircut");
        server.paths.ServicePaths.store(api.table("service"), 1, cut);
        api.server.store.business(api.server.store.login(server.Store.DEMO_EMAIL).businessId).settings.put("sales_tax_1_enabled", "true");

        SetupChecklistFragment checklist = openChecklist();

        assertTrue(isDone(ProductFeature.Services));
        assertTrue(isDone(ProductFeature.SalesTaxes));
        assertFalse(isDone(ProductFeature.Payroll));
        String progress = checklist.progressText.getText().toString();
        assertTrue(progress, progress.matches("\\d+/\\d+ Completed"));
    }

    /**
     * The More tab's reputation row, on an account without the reputation subscription, opens the
     * promo; its button asks, and "Contact Me" sends the request.
     */
    @Test
    public void aPromosContactMeIsSentAsASalesContactRequest() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.showTab(MainActivity.TAB_MORE);
        waitFor("the More tab", () -> MainActivity.findFragment(home.getSupportFragmentManager(), app.tabs.MoreFragment.class) != null);
        app.tabs.MoreFragment more = MainActivity.findFragment(home.getSupportFragmentManager(), app.tabs.MoreFragment.class);
        more.onClick(more.reputationManagementLayout);
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("reputation_management_promo", intent.getStringExtra("fragment_tag"));
        FragmentContainerActivity screen = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        ReputationPromoFragment promo = MainActivity.findFragment(screen.getSupportFragmentManager(), ReputationPromoFragment.class);

        promo.onClick(promo.topButton);
        waitFor("the question", () -> screen.getSupportFragmentManager().findFragmentByTag("yesno") != null);
        app.ui.dialogs.YesNoDialog question = (app.ui.dialogs.YesNoDialog) screen.getSupportFragmentManager().findFragmentByTag("yesno");
        waitFor("the question's buttons", () -> question.yesButton != null);
        question.onClick(question.yesButton);

        waitFor("the answer", () -> LoggedInServer.alertMessage(screen) != null);
        assertEquals("A member of our team will contact you as soon as possible.", LoggedInServer.alertMessage(screen));
        assertEquals(1, api.table("sales_contact").rows.size());
        JsonObject request = api.table("sales_contact").get(1);
        assertEquals(FeatureCode.ReputationManagement.getValue(), request.get("Feature").getAsInt());
        assertEquals(api.ownerId(), request.get("EmployeeId").getAsInt());
    }

    /**
     * More -> Finish Setup: each step's status badge is drawn inside its own row.
     */
    @Test
    public void eachStepsBadgeSitsInItsRow() {
        MainActivity home = LoggedInServer.home();
        LoggedInServer.tap(home, "More");
        LoggedInServer.tap(home, "Finish Setup");
        FragmentContainerActivity screen = (FragmentContainerActivity) LoggedInServer.next(home);
        waitFor("the setup progress", () -> screen.setupChecklistFragment != null && screen.setupChecklistFragment.progressText != null
                && !screen.setupChecklistFragment.progressText.getText().toString().isEmpty());
        SetupChecklistFragment c = screen.setupChecklistFragment;
        android.widget.TextView[] badges = {c.businessHoursText, c.servicesText, c.taxesText, c.payrollText};
        android.view.View[] rows = {c.businessHoursLayout, c.servicesLayout, c.taxesLayout, c.payrollLayout};
        for (int i = 0; i < rows.length; i++) {
            int[] badge = new int[2];
            int[] row = new int[2];
            badges[i].getLocationInWindow(badge);
            rows[i].getLocationInWindow(row);
            assertTrue("step " + i, badges[i].getCompoundDrawables()[2] != null && badges[i].getHeight() > 0
                    && badge[1] >= row[1] && badge[1] + badges[i].getHeight() <= row[1] + rows[i].getHeight());
        }
    }
}
