package app.tabs;

import static app.appointment.LoggedInServer.tap;
import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.ActionBar;

import app.appointment.LoggedInServer;
import app.resources.ViewIds;
import app.util.AppState;

import com.dsi.v2.ui.home.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The paged sections of the home screen at phone size: the shared bar shows the shown page's
 * title, on the section's first show and after each page tap, not a page built beside it.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionTitlesTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    private static String title(MainActivity home) {
        ActionBar bar = home.getSupportActionBar();
        return (bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0 ? "custom" : String.valueOf(bar.getTitle()).trim();
    }

    private static void shows(MainActivity home, String tab, String title) {
        tap(home, tab);
        waitFor(tab + "'s title (" + title(home) + ")", () -> title.equals(title(home)));
    }

    @Test
    public void clientsAndStaffPagesTitleTheBar() {
        AppState.setScheduleTabPosition(0);
        MainActivity home = LoggedInServer.home();
        shows(home, "Clients", "Clients List");
        shows(home, "Pets", "Pet List");
        shows(home, "Clients", "Clients List");

        shows(home, "Staff", "custom");
        assertTrue(home.getSupportActionBar().getCustomView().findViewById(ViewIds.EmployeeScheduleDates).isShown());
        shows(home, "Employees", "Employees");
        shows(home, "Resources", "Resources");
        shows(home, "Tips", "Tips List");
        shows(home, "Schedule", "custom");
        assertEquals(0, AppState.getScheduleTabPosition());
    }
}
