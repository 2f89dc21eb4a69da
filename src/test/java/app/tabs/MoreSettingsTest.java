package app.tabs;

import static app.appointment.LoggedInServer.tap;
import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.appointment.LoggedInServer;
import app.util.AppPreferences;

import com.dsi.v2.ui.home.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The More tab at phone size, reached by taps from the home screen: each row it shows opens its
 * screen (an activity, a screen or a dialog); More -> Settings has the map view switch in reach.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreSettingsTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    @Test
    public void eachShownRowOpensItsScreen() {
        MainActivity home = LoggedInServer.home();
        tap(home, "More");
        List<String> rows = shownRows(home);
        assertTrue(rows.toString(), rows.contains("Settings") && !rows.contains("Tax Settings"));
        for (String row : rows) {
            List<Fragment> before = screens(home.getSupportFragmentManager());
            tap(home, row);
            waitFor("the screen of " + row, () -> Shadows.shadowOf(home).peekNextStartedActivity() != null
                    || !before.containsAll(screens(home.getSupportFragmentManager())));
            Shadows.shadowOf(home).getNextStartedActivity();
            for (Fragment shown : screens(home.getSupportFragmentManager())) {
                if (shown instanceof DialogFragment) {
                    ((DialogFragment) shown).dismissAllowingStateLoss();
                }
            }
            home.getSupportFragmentManager().popBackStackImmediate();
            tap(home, "More");
        }

        // More -> Settings: the map view switch is laid out and a tap turns the map page on.
        tap(home, "Settings");
        MoreSettingsFragment settings = MainActivity.findFragment(home.getSupportFragmentManager(), MoreSettingsFragment.class);
        assertTrue(settings.routingOptionSwitch.isShown() && settings.routingOptionSwitch.getHeight() > 0);
        tap(home, "Map View");
        assertTrue(AppPreferences.isUseMapView());
    }

    /**
     * With the paid online booking subscription (test code alone sets it), More -> Scheduling ->
     * Business Hours and More -> Settings -> Loyalty Points open their screens.
     */
    @Test
    public void onlineBookingRowsOpenTheirScreens() {
        api.server.store.business(api.server.store.login(server.Store.DEMO_EMAIL).businessId).onlineBookingActive = true;
        MainActivity home = LoggedInServer.home();
        tap(home, "More");
        tap(home, "Scheduling");
        tap(home, "Business Hours");
        assertTrue(shown(LoggedInServer.next(home)) instanceof app.settings.ui.BusinessHoursFragment);
        tap(home, "More");
        tap(home, "Settings");
        tap(home, "Loyalty Points");
        assertTrue(shown(LoggedInServer.next(home)) instanceof app.loyalty.rewards.LoyaltyPointsSetupFragment);
    }

    /** The tablet's More -> Online Requests, shown with the online booking subscription. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1280dp-h800dp-land")
    public void onlineRequestsRowOpensTheListOnATablet() {
        api.server.store.business(api.server.store.login(server.Store.DEMO_EMAIL).businessId).onlineBookingActive = true;
        MainActivity home = LoggedInServer.home();
        tap(home, "More");
        tap(home, "Online Requests");
        waitFor("the online requests", () -> home.getSupportFragmentManager().findFragmentByTag("online_requests") != null);
    }

    private static Fragment shown(android.app.Activity screen) {
        return ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("fragment_tag");
    }

    /** The labels of the More tab's rows shown on screen. */
    private static List<String> shownRows(MainActivity home) {
        MoreFragment more = MainActivity.findFragment(home.getSupportFragmentManager(), MoreFragment.class);
        List<String> rows = new ArrayList<>();
        collect(more.root, rows);
        return rows;
    }

    private static void collect(View view, List<String> rows) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() != View.NO_ID && view instanceof ViewGroup && ((ViewGroup) view).getChildAt(0) instanceof TextView
                && view.getResources().getResourceEntryName(view.getId()).endsWith("Layout")) {
            assertTrue(view.getResources().getResourceEntryName(view.getId()) + " is shown but dead", view.hasOnClickListeners());
            rows.add(String.valueOf(((TextView) ((ViewGroup) view).getChildAt(0)).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }

    /** The fragments that show something (a view or a dialog), nested ones included. */
    private static List<Fragment> screens(FragmentManager manager) {
        List<Fragment> screens = new ArrayList<>();
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.isAdded() && (fragment.getView() != null || fragment instanceof DialogFragment)) {
                screens.add(fragment);
                screens.addAll(screens(fragment.getChildFragmentManager()));
            }
        }
        return screens;
    }

    /**
     * More -> Settings -> Employee Price Levels -> +: the typed name is the new level's.
     */
    @Test
    public void aPriceLevelIsAddedByItsTypedName() {
        MainActivity home = LoggedInServer.home();
        tap(home, "More");
        tap(home, "Settings");
        tap(home, "Employee Price Levels");
        com.dsi.v2.ui.home.FragmentContainerActivity screen = (com.dsi.v2.ui.home.FragmentContainerActivity) LoggedInServer.next(home);
        app.employee.view.EmployeePriceLevelFragment levels = (app.employee.view.EmployeePriceLevelFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment_tag");
        waitFor("the levels", () -> levels.levels != null && levels.enabledSwitch != null);
        if (!levels.enabledSwitch.isChecked()) {
            levels.enabledSwitch.performClick();
        }
        levels.addButton.performClick();
        app.employee.view.EditPriceLevelDialogFragment add = com.dsi.v2.ui.login.AccountServer.dialog(screen, "EditEmployeePriceLevelDialogFragment");
        ((android.widget.EditText) add.nameEditText).setText("Senior");
        add.saveButton.performClick();
        assertTrue(levels.levels.stream().anyMatch(level -> "Senior".equals(level.getName())));
    }
}
