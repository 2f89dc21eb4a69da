package app.employee.task;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.appointment.LoggedInServer;
import app.employee.view.EditTimeClockEntryFragment;

import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.timeclock.TimeClockEntry;
import com.dsi.v2.ui.employees.commands.ClockInEmployeeCommand;
import com.dsi.v2.ui.employees.commands.GetTimeClockStatusCommand;
import com.dsi.v2.ui.home.FragmentContainerActivity;
import com.dsi.v2.ui.home.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Xml;

/**
 * Clocking in and out: the time clock status (get_timeclock_status, whose yes/no question clocks
 * a clocked-out employee in), the clock-out screen (employee_clock_out) and employee_clock_in.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeClockTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    /**
     * The clock button's call: the owner's status, answered yes when the server asks to clock in;
     * the status screen it opens (FragmentContainerActivity, "time_clock_entry").
     */
    private Intent clockInThroughStatus(MainActivity home) {
        home.startTaskFragment(TimeClockStatusFragment.newInstance(new GetTimeClockStatusCommand(api.ownerId(), new DsiDateTime())));
        waitFor("the clock in question", () -> home.getSupportFragmentManager().findFragmentByTag("ActionDialogYesNoCancelDialogFragment") != null);
        DialogFragment question = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ActionDialogYesNoCancelDialogFragment");
        ((AlertDialog) question.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the time clock entry", () -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void statusClocksInThenTheEntryClocksOut() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent status = clockInThroughStatus(home);

        assertEquals(FragmentContainerActivity.class.getName(), status.getComponent().getClassName());
        assertEquals("time_clock_entry", status.getStringExtra("fragment_tag"));
        TimeClockEntry entry = status.getParcelableExtra("parcel");
        assertEquals(api.ownerId(), entry.getEmployeeId());
        assertNotNull(entry.getClockIn());
        Xml open = (Xml) api.table("timeclock").list().get(0);
        assertNull(open.text("timeclock_time_out"));

        FragmentContainerActivity screen = Robolectric.buildActivity(FragmentContainerActivity.class, status).setup().get();
        EditTimeClockEntryFragment form = (EditTimeClockEntryFragment) screen.getSupportFragmentManager().getFragments().get(0);
        form.commentEdit.setText("closing up");
        form.clockOutButton.performClick();

        waitFor("the clock out", () -> open.text("timeclock_time_out") != null);
        assertEquals("closing up", open.text("timeclock_comment"));
    }

    @Test
    public void clockingInTwiceIsRefused() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        clockInThroughStatus(home);

        home.startTaskFragment(ClockInFragment.newInstance(new ClockInEmployeeCommand(api.ownerId(), new DsiDateTime())));

        waitFor("the refusal", () -> LoggedInServer.alertMessage(home) != null);
        assertTrue(LoggedInServer.alertMessage(home).contains("already clocked in"));
        assertEquals(1, api.table("timeclock").list().size());
    }

    @Test
    public void answeringNoLeavesTheEmployeeClockedOut() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.startTaskFragment(TimeClockStatusFragment.newInstance(new GetTimeClockStatusCommand(api.ownerId(), new DsiDateTime())));
        waitFor("the clock in question", () -> home.getSupportFragmentManager().findFragmentByTag("ActionDialogYesNoCancelDialogFragment") != null);
        DialogFragment question = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ActionDialogYesNoCancelDialogFragment");

        ((AlertDialog) question.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        waitFor("the server's answer", () -> LoggedInServer.alertMessage(home) != null);
        assertTrue(LoggedInServer.alertMessage(home).contains("not clocked in"));
        assertTrue(api.table("timeclock").list().isEmpty());
        assertFalse(shadowOf(home).peekNextStartedActivity() != null);
    }
}
