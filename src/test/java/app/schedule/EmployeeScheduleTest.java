package app.schedule;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.appointment.LoggedInServer;

import c.g.u.a.schedule.EmployeeScheduleRequests;

import com.dsi.v2.bll.employeeschedule.EmployeeScheduleEntry;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.employeeschedule.EmployeeScheduleActivity;
import com.dsi.v2.ui.employeeschedule.commands.SaveEmployeeScheduleCommand;
import com.dsi.v2.ui.home.MainActivity;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Xml;

/**
 * The weekly staff schedule (Staff tab, EmployeeScheduleFragment) and editing one day
 * (EmployeeScheduleActivity with EditEmployeeScheduleFragment) against the stand-in web API.
 */
@RunWith(RobolectricTestRunner.class)
public class EmployeeScheduleTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    private static DsiDateTime at(LocalDate day, int hour) {
        return new DsiDateTime(day.atTime(hour, 0).toString() + ":00");
    }

    /** Saves the employee's day as worked from 10 to 18, as Edit Employee Schedule's Save does. */
    private static void saveHours(int employee, LocalDate day) throws Exception {
        EmployeeScheduleEntry saved = new EmployeeScheduleEntry();
        saved.setEmployeeId(employee);
        saved.setScheduleDate(at(day, 0));
        saved.setType(0);
        saved.setStartTimes(new ArrayList<>(Arrays.asList(at(day, 10))));
        saved.setEndTimes(new ArrayList<>(Arrays.asList(at(day, 18))));
        assertFalse(EmployeeScheduleRequests.saveSchedule(new SaveEmployeeScheduleCommand(saved, null), null).isFailed());
    }

    private static EmployeeScheduleFragment openSchedule() {
        // The session's state as a login leaves it (the Staff page and employee picked before).
        app.util.AppState.clearAll();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.showTab(MainActivity.TAB_STAFF);
        waitFor("the week's schedule", () -> MainActivity.findFragment(home.getSupportFragmentManager(), EmployeeScheduleFragment.class) != null
                && MainActivity.findFragment(home.getSupportFragmentManager(), EmployeeScheduleFragment.class).scheduleData != null);
        return MainActivity.findFragment(home.getSupportFragmentManager(), EmployeeScheduleFragment.class);
    }

    /** A day of the week the schedule opens on (it starts on the week's first day). */
    private static LocalDate thirdDayOfThisWeek() {
        DsiDateTime week = new DsiDateTime();
        week.startOfWeek();
        return LocalDate.of(week.getYear(), week.getCalendar().get(java.util.Calendar.MONTH) + 1,
                week.getCalendar().get(java.util.Calendar.DAY_OF_MONTH)).plusDays(2);
    }

    private static EmployeeScheduleEntry dayOf(EmployeeScheduleFragment schedule, LocalDate day) {
        for (EmployeeScheduleEntry entry : schedule.scheduleData.getScheduleEntries()) {
            if (entry.getScheduleDate().getYear() == day.getYear()
                    && entry.getScheduleDate().getCalendar().get(java.util.Calendar.DAY_OF_YEAR) == day.getDayOfYear()) {
                return entry;
            }
        }
        return null;
    }

    private static EmployeeScheduleActivity edit(EmployeeScheduleEntry entry) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmployeeScheduleActivity.class);
        intent.putExtra("employee_schedule", entry);
        return Robolectric.buildActivity(EmployeeScheduleActivity.class, intent).setup().get();
    }

    /**
     * Home -> Staff on a phone: the bar is the week's date selector (not the Employees page's
     * title) in one row of back arrow, the week on one line and forward arrow, with its buttons'
     * words on one line; the forward arrow loads the next week and the back arrow this one again.
     */
    @Test
    public void staffTabShowsTheWeekSelectorInOneRowAndItsArrowsMoveTheWeek() {
        app.util.AppState.setScheduleTabPosition(0);
        MainActivity home = LoggedInServer.home();
        LoggedInServer.tap(home, "Staff");
        waitFor("the week's schedule", () -> MainActivity.findFragment(home.getSupportFragmentManager(), EmployeeScheduleFragment.class) != null
                && MainActivity.findFragment(home.getSupportFragmentManager(), EmployeeScheduleFragment.class).scheduleData != null);
        EmployeeScheduleFragment schedule = MainActivity.findFragment(home.getSupportFragmentManager(), EmployeeScheduleFragment.class);
        waitFor("the bar drawn", () -> schedule.dateRangeText.isShown() && schedule.dateRangeText.getLayout() != null);
        // The bar's shown views left to right, each on the screen, centred on one line.
        android.view.ViewGroup bar = (android.view.ViewGroup) home.getSupportActionBar().getCustomView();
        assertTrue(bar.getChildAt(0) == schedule.backButton && bar.getChildAt(1) == schedule.dateRangeText && bar.getChildAt(2) == schedule.forwardButton);
        int previousRight = 0;
        int[] first = new int[2];
        schedule.backButton.getLocationOnScreen(first);
        for (int i = 0; i < bar.getChildCount(); i++) {
            android.view.View view = bar.getChildAt(i);
            if (!view.isShown()) {
                continue;
            }
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            String where = i + " at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight() + " after " + previousRight;
            assertTrue(where, view.getWidth() > 0 && at[0] >= previousRight && at[0] + view.getWidth() <= home.getWindow().getDecorView().getWidth());
            assertTrue(where, Math.abs(at[1] + view.getHeight() / 2 - first[1] - schedule.backButton.getHeight() / 2) <= 2);
            if (view instanceof android.widget.TextView) {
                android.text.Layout text = ((android.widget.TextView) view).getLayout();
                assertTrue(where + " text in " + text.getLineCount() + " lines, " + text.getLineWidth(0) + " wide",
                        text.getLineCount() == 1 && text.getLineWidth(0) <= view.getWidth() - view.getPaddingLeft() - view.getPaddingRight());
            }
            previousRight = at[0] + view.getWidth();
        }

        DsiDateTime week = new DsiDateTime();
        week.startOfWeek();
        DsiDateTime next = DsiDateTime.plusDays(week, 7);
        LoggedInServer.tap(home, "Forward");
        waitFor("the next week", () -> schedule.scheduleData.getScheduleEntries().get(0).getScheduleDate().isSameDay(next));
        assertEquals(next.formatShortMonthDay() + " - " + DsiDateTime.plusDays(next, 6).formatShortMonthDay(), schedule.dateRangeText.getText().toString());
        LoggedInServer.tap(home, "Back");
        waitFor("this week again", () -> schedule.scheduleData.getScheduleEntries().get(0).getScheduleDate().isSameDay(week));
    }

    /**
     * Staff -> Employees shown once, then More -> Scheduling opens the week's schedule outside the
     * Staff tab's pager: it shows its date bar and, with an employee picked, that employee's week.
     */
    @Test
    public void scheduleFromMoreAfterTheEmployeesPageLoadsThePickedEmployeesWeek() throws Exception {
        DsiDateTime week = new DsiDateTime();
        week.startOfWeek();
        LocalDate day = thirdDayOfThisWeek();
        int bea = api.addEmployee("Bea", "Lane");
        saveHours(bea, day);
        MainActivity home = LoggedInServer.home();
        LoggedInServer.tap(home, "Staff");
        LoggedInServer.tap(home, "Employees");
        LoggedInServer.tap(home, "More");
        LoggedInServer.tap(home, "Scheduling");
        LoggedInServer.tap(home, "Employee Schedule");
        waitFor("the week's schedule", () -> MainActivity.findFragment(home.getSupportFragmentManager(), EmployeeScheduleFragment.class) != null
                && MainActivity.findFragment(home.getSupportFragmentManager(), EmployeeScheduleFragment.class).scheduleData != null);
        EmployeeScheduleFragment schedule = MainActivity.findFragment(home.getSupportFragmentManager(), EmployeeScheduleFragment.class);
        String range = week.formatShortMonthDay() + " - " + DsiDateTime.plusDays(week, 6).formatShortMonthDay();
        waitFor("the date bar", () -> schedule.dateRangeText.isShown() && range.equals(schedule.dateRangeText.getText().toString()));

        org.robolectric.Shadows.shadowOf(home).clickMenuItem(app.resources.ViewIds.employee_schedule_menu_employee);
        android.widget.ListView names = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < names.getCount(); i++) {
            if (((com.dsi.v2.bll.employees.EmployeeSimple) names.getItemAtPosition(i)).getId() == bea) {
                names.performItemClick(null, i, i);
            }
        }
        waitFor("Bea's week", () -> schedule.scheduleData.getEmployeeCount() == 1
                && schedule.scheduleData.getScheduleEntries().get(0).getEmployeeId() == bea && schedule.recyclerView.getChildCount() == 7);
        String hours = dayOf(schedule, day).getDisplayText();
        assertTrue(hours, hours.contains(at(day, 10).formatTime()) && hours.contains(at(day, 18).formatTime()));
        boolean shown = false;
        for (int i = 0; i < schedule.recyclerView.getChildCount(); i++) {
            android.widget.TextView time = schedule.recyclerView.getChildAt(i).findViewById(app.resources.ViewIds.EmployeeScheduleTimeText);
            shown |= time.isShown() && hours.equals(time.getText().toString());
        }
        assertTrue("Bea's hours on screen", shown);
        assertEquals(range, schedule.dateRangeText.getText().toString());
    }

    @Test
    public void weekShowsEachDayWithItsSavedHours() throws Exception {
        LocalDate day = thirdDayOfThisWeek();
        saveHours(api.ownerId(), day);

        EmployeeScheduleFragment schedule = openSchedule();

        assertEquals(7, schedule.scheduleData.getScheduleEntries().size());
        EmployeeScheduleEntry shown = dayOf(schedule, day);
        assertTrue(shown.isCustom());
        assertFalse(shown.isBusinessSchedule());
        assertEquals(10, shown.getStartTimes().get(0).getHour());
        assertEquals(18, shown.getEndTimes().get(0).getHour());
        // A day without saved hours follows the business (which has no hours yet).
        assertTrue(dayOf(schedule, day.plusDays(1)).isBusinessSchedule());
    }

    @Test
    public void editedDayIsSavedAndHandedBack() {
        EmployeeScheduleFragment schedule = openSchedule();
        LocalDate today = LocalDate.now();
        schedule.onEntryClick(dayOf(schedule, today));
        EmployeeScheduleActivity screen = (EmployeeScheduleActivity) LoggedInServer.next(schedule.getActivity());
        EditEmployeeScheduleFragment form = screen.editFragment;
        assertEquals("Modify Schedule", ((android.widget.TextView) screen.getSupportActionBar().getCustomView().findViewById(app.resources.ViewIds.activity_title)).getText().toString());
        // One tap on each field opens its time picker.
        pickHour(form.startTimeEdit, 9);
        pickHour(form.endTimeEdit, 15);

        form.onClick(form.saveButton);

        waitFor("the saved day", screen::isFinishing);
        Xml stored = (Xml) api.table("schedule").list().get(0);
        assertEquals(today.atTime(9, 0), LocalDateTime.parse(stored.text("schedule_start_time_1")));
        assertEquals(today.atTime(15, 0), LocalDateTime.parse(stored.text("schedule_end_time_1")));
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(screen).getResultCode());
        EmployeeScheduleEntry handedBack = org.robolectric.Shadows.shadowOf(screen).getResultIntent().getParcelableExtra("employee_schedule");
        assertEquals(9, handedBack.getStartTimes().get(0).getHour());
    }

    private static void pickHour(android.widget.EditText field, int hour) {
        com.dsi.v2.ui.pets.PetActivityTest.touch(field, 1);
        waitFor("the time picker", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.TimePickerDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateTime(hour, 0);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void deletedDayIsRemovedAndDeletingNothingIsRefused() throws Exception {
        LocalDate today = LocalDate.now();
        EmployeeScheduleEntry saved = new EmployeeScheduleEntry();
        saved.setEmployeeId(api.ownerId());
        saved.setScheduleDate(at(today, 0));
        saved.setType(2);
        saved.setStartTimes(new ArrayList<DsiDateTime>());
        saved.setEndTimes(new ArrayList<DsiDateTime>());
        assertFalse(EmployeeScheduleRequests.saveSchedule(new SaveEmployeeScheduleCommand(saved, null), null).isFailed());

        EmployeeScheduleActivity screen = edit(saved);
        // The delete button's confirmation.
        screen.editFragment.deleteConfirmListener.onFavoriteToggle();
        waitFor("the deleted day", screen::isFinishing);
        assertTrue(api.table("schedule").list().isEmpty());

        EmployeeScheduleActivity again = edit(saved);
        again.editFragment.deleteConfirmListener.onFavoriteToggle();
        waitFor("the refusal", () -> LoggedInServer.alertMessage(again) != null);
        assertFalse(again.isFinishing());
    }
}
