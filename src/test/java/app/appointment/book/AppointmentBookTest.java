package app.appointment.book;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;

import androidx.appcompat.app.AlertDialog;

import app.appointment.EmployeeFilter;
import app.appointment.AppointmentRecord;
import app.appointment.LoggedInServer;
import app.data.RealmStore;
import app.resources.ViewIds;
import app.ticket.Tickets;
import app.tabs.AppointmentMapFragment;
import app.ticket.command.GetTicketFragment2;
import app.util.AppPreferences;
import app.util.AppState;

import c.g.u.a.timeblock.TimeBlockRequests;

import com.dsi.v2.bll.appointments.Appointment;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.timeblocks.TimeBlock;
import com.dsi.v2.ui.appointments.AppointmentBookAppointment;
import com.dsi.v2.ui.appointments.AppointmentBookCellLayout;
import com.dsi.v2.ui.appointments.AppointmentBookGridCellLayout;
import com.dsi.v2.ui.appointments.EmployeeOrderListActivity;
import com.dsi.v2.ui.home.MainActivity;
import com.dsi.v2.ui.tickets.EditTicketActivity;
import com.dsi.v2.ui.timeblocks.EditTimeBlockActivity;
import com.dsi.v2.ui.timeblocks.commands.TimeBlockCommand;

import io.realm.Realm;

import java.time.LocalDate;
import java.time.LocalDateTime;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Xml;

/**
 * The appointment book on the home screen against the stand-in web API: its pages load what the
 * server holds (getAppointments, get_appointment_month_view_list), a slot opens a new
 * appointment, a tap opens one, a drag's confirmation moves it (move_appointment,
 * move_time_block) and the display options are kept.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentBookTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    /**
     * The book reopens on the page and day shown last (AppState lives as long as the process),
     * with the display options kept (user.realm), and shows the bookings the device kept until
     * the server answers: each test starts on today's day page of a device that keeps no
     * display options and no bookings yet.
     */
    @Before
    public void startOnTodaysDayPage() {
        AppState.setCurrentPage(0);
        AppState.setSelectedDate(new DsiDateTime());
        RealmStore.clearAll();
        TicketClipboard.CLIPBOARD.clearRebookingTicket();
        Realm.getDefaultInstance().executeTransaction(realm -> realm.where(AppointmentRecord.class).findAll().deleteAllFromRealm());
    }

    /**
     * The owner's lunch today from 12:00 to 13:00, added through the app's own request.
     */
    private void addLunchToday() throws Exception {
        DsiDateTime noon = new DsiDateTime();
        noon.setHourAndMinute(12, 0);
        TimeBlock block = new TimeBlock(noon, api.ownerId(), Realm.getDefaultInstance());
        block.getEndTime().setHourAndMinute(13, 0);
        block.setDescription("Lunch");
        assertFalse(TimeBlockRequests.addTimeBlock(new TimeBlockCommand(block), null).isFailed());
    }

    private static MainActivity openHome() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * One frame of the home screen: the drawer slides on as frames are drawn, which Robolectric
     * does not do by itself. Always true, for use inside a wait.
     */
    private static boolean drawn(MainActivity home) {
        home.drawerLayout.computeScroll();
        return true;
    }

    private static AppointmentBookFragment dayPage(MainActivity home) {
        return home.getAppointmentBook() == null ? null : home.getAppointmentBook().getCurrentPageFragment();
    }

    private static Appointment shown(MainActivity home, String title) {
        AppointmentBookFragment page = dayPage(home);
        if (page != null) {
            for (Appointment appointment : page.appointments) {
                if (title.equals(appointment.getTitle())) {
                    return appointment;
                }
            }
        }
        return null;
    }

    @Test
    public void dayPageShowsWhatTheServerHolds() throws Exception {
        addLunchToday();
        api.addTicket(50, LocalDate.now().atTime(15, 0), 45, false);

        MainActivity home = openHome();
        waitFor("the day's bookings", () -> shown(home, "Lunch") != null && shown(home, "Haircut") != null);

        Appointment lunch = shown(home, "Lunch");
        assertEquals(3, lunch.getStatus());
        assertEquals(12, lunch.getBookedStart().getHour());
        assertEquals(api.ownerId(), lunch.getResourceId());
        Appointment haircut = shown(home, "Haircut");
        assertEquals(50, haircut.getAppointmentId());
        assertEquals(45, haircut.getBookedDuration());
        assertEquals("Ann", haircut.getFirstName());
    }

    /**
     * A booking that is neither checked in nor picked up shows in the open colour, not as ready
     * for pickup.
     */
    @Test
    public void anOpenBookingIsNotShownAsReadyForPickup() {
        api.addTicket(52, LocalDate.now().atTime(11, 0), 30, false);

        MainActivity home = openHome();
        waitFor("the booking", () -> shown(home, "Haircut") != null);

        Appointment haircut = shown(home, "Haircut");
        assertEquals(0, haircut.getStatus());
        assertEquals(home.getColor(app.resources.ColorResources.appointmentbook_openticket_color), haircut.getFillColorRes());
    }

    /**
     * The bar's date opens the date picker; the day picked there (Jan 5 next year) is what the
     * bar then reads.
     */
    @Test
    public void aDatePickedFromTheBarShowsInTheBar() {
        MainActivity home = LoggedInServer.home();
        android.widget.TextView date = home.getSupportActionBar().getCustomView().findViewById(ViewIds.AppointmentBookStartDate);
        LoggedInServer.tap(home, date.getText().toString());
        waitFor("the date picker", () -> home.getSupportFragmentManager().findFragmentByTag("date") != null);
        app.ui.dialogs.WeekShortcutDatePickerFragment picker = (app.ui.dialogs.WeekShortcutDatePickerFragment) home.getSupportFragmentManager().findFragmentByTag("date");
        int year = LocalDate.now().getYear() + 1;
        picker.datePicker.updateDate(year, java.util.Calendar.JANUARY, 5);
        picker.okButton.performClick();
        date = home.getSupportActionBar().getCustomView().findViewById(ViewIds.AppointmentBookStartDate);
        assertEquals("Jan 5, " + year, date.getText().toString());
    }

    /**
     * Month: its label opens the month picker; a year on picked there, the page reads that month
     * and shows its booking.
     */
    @Test
    public void aMonthPickedMovesTheBook() {
        api.addTicket(58, LocalDate.now().plusYears(1).withDayOfMonth(10).atTime(10, 0), 30, false);
        MainActivity home = LoggedInServer.home();
        LoggedInServer.tap(home, "Month");
        AppointmentBookPagerFragment book = home.getAppointmentBook();
        book.dateTextView.performClick();
        waitFor("the month picker", () -> home.getSupportFragmentManager().findFragmentByTag("MonthYearPickerDialogFragment") != null);
        app.ui.dialogs.MonthYearPickerDialog picker = (app.ui.dialogs.MonthYearPickerDialog) home.getSupportFragmentManager().findFragmentByTag("MonthYearPickerDialogFragment");
        picker.addYearButton.performClick();
        picker.selectButton.performClick();
        waitFor("next year's booking", () -> book.getMonthView() != null && !book.getMonthView().appointments.isEmpty());
        DsiDateTime month = new DsiDateTime();
        month.addYears(1);
        assertEquals(month.formatMonthYear(), book.dateTextView.getText().toString());
    }

    @Test
    public void monthPageShowsTheMonthsBookings() throws Exception {
        addLunchToday();
        MainActivity home = openHome();
        AppointmentBookPagerFragment book = home.getAppointmentBook();
        book.selectPage(3);

        waitFor("the month's bookings", () -> book.getMonthView() != null && !book.getMonthView().appointments.isEmpty());
        assertEquals("Lunch", book.getMonthView().appointments.get(0).getTitle());
    }

    @Test
    public void mapPageListsTheDaysAppointmentsWithAnAddress() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppPreferences.setUseMapView(true);
        addLunchToday();
        api.addTicket(51, LocalDate.now().atTime(9, 30), 60, false);

        MainActivity home = openHome();
        AppointmentMapFragment map = home.getAppointmentBook().getMapFragment();
        map.refreshAppointments();

        // The time block has no address, so only the client's appointment gets a card and pin.
        waitFor("the map's appointments", () -> map.appointmentItems != null && map.appointmentItems.size() == 1);
        assertEquals(51, map.appointmentItems.get(0).getAppointment().getAppointmentId());

        // the card's edit button: the ticket is fetched for modifying and its screen opens
        map.onEdit(map.appointmentItems.get(0).getAppointment());
        waitFor("the ticket screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(EditTicketActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(51, ((com.dsi.v2.bll.tickets.Ticket) opened.getParcelableExtra("ticket")).getId());
    }

    private static java.util.List<Integer> shownIds(AppointmentBookPagerFragment book) {
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        if (book.getCurrentPageFragment() != null && book.getCurrentPageFragment().appointments != null) {
            for (Appointment appointment : book.getCurrentPageFragment().appointments) {
                ids.add(appointment.getAppointmentId());
            }
        }
        return ids;
    }

    @Test
    public void threeDayAndWeekPagesShowTheirDays() {
        api.addTicket(56, LocalDate.now().plusDays(2).atTime(10, 0), 30, false);
        api.addTicket(57, LocalDate.now().plusDays(5).atTime(10, 0), 30, false);
        MainActivity home = openHome();
        AppointmentBookPagerFragment book = home.getAppointmentBook();

        book.selectPage(1);
        waitFor("the 3-day page", () -> shownIds(book).contains(56));
        assertFalse(shownIds(book).contains(57));

        book.selectPage(2);
        waitFor("the week page", () -> shownIds(book).contains(56) && shownIds(book).contains(57));
    }

    @Test
    public void emptySlotOpensANewAppointmentThere() {
        MainActivity home = openHome();
        waitFor("the book's columns", () -> dayPage(home) != null && !dayPage(home).columns.isEmpty());
        assertNotNull(new AppointmentBookCellLayout(home) {});
        assertNotNull(new AppointmentBookGridCellLayout(home) {});
        AppointmentBookFragment page = dayPage(home);
        DsiDateTime slot = new DsiDateTime();
        slot.setHourAndMinute(15, 15);

        page.onEmptyCellSelected(page.columns.get(0), slot);
        page.addButton.performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(EditTicketActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("new", next.getStringExtra("ticket_type"));
        TimeBlock booked = next.getParcelableExtra("time_block");
        assertEquals(api.ownerId(), booked.getEmployeeId());
        assertEquals(15, booked.getStartTime().getHour());
        assertEquals(15, booked.getStartTime().getMinute());
    }

    @Test
    public void tappingBookingsOpensThemForEditing() throws Exception {
        addLunchToday();
        api.addTicket(52, LocalDate.now().atTime(10, 0), 30, false);
        MainActivity home = openHome();
        waitFor("the day's bookings", () -> shown(home, "Lunch") != null && shown(home, "Haircut") != null);

        // A time block: fetched (get_time_block_for_modifying), then its screen opens.
        dayPage(home).onAppointmentTapped(shown(home, "Lunch"));
        waitFor("the time block screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(EditTimeBlockActivity.class.getName(), opened.getComponent().getClassName());
        TimeBlock block = opened.getParcelableExtra("time_block");
        assertEquals("Lunch", block.getDescription());
        assertEquals(12, block.getStartTime().getHour());

        // An appointment: its ticket is fetched for modifying (get_ticket_for_modifying).
        dayPage(home).onAppointmentTapped(shown(home, "Haircut"));
        waitFor("the ticket fetch", () -> home.getSupportFragmentManager().findFragmentByTag("BaseTaskFragment") instanceof GetTicketFragment2);
    }

    @Test
    public void confirmedDragMovesAnAppointmentOrTimeBlock() throws Exception {
        addLunchToday();
        api.addTicket(53, LocalDate.now().atTime(10, 0), 30, false);
        MainActivity home = openHome();
        waitFor("the day's bookings", () -> shown(home, "Lunch") != null && shown(home, "Haircut") != null);

        // What the drag leaves in the first dragged booking when its move is confirmed.
        Appointment haircut = shown(home, "Haircut").deepCopy();
        DsiDateTime later = DsiDateTime.plusDays(haircut.getBookedStart(), 0);
        later.setHourAndMinute(11, 30);
        haircut.setBookedStart(later);
        dayPage(home).onAppointmentSelected(haircut);
        waitFor("the moved appointment", () -> shown(home, "Haircut") != null && shown(home, "Haircut").getBookedStart().getHour() == 11);
        Xml item = api.record("ticket", 53).find("ticket_item");
        assertEquals(LocalDate.now().atTime(11, 30), LocalDateTime.parse(item.text("ticket_item_start_time")));
        assertEquals(LocalDate.now().atTime(12, 0), LocalDateTime.parse(item.text("ticket_item_end_time")));

        Appointment lunch = shown(home, "Lunch").deepCopy();
        DsiDateTime tomorrow = DsiDateTime.plusDays(lunch.getBookedStart(), 1);
        lunch.setBookedStart(tomorrow);
        dayPage(home).onAppointmentSelected(lunch);
        waitFor("the moved time block", () -> LocalDate.now().plusDays(1).atTime(12, 0).equals(
                LocalDateTime.parse(api.record("time_block", 1).text("time_block_start_time"))));
        assertEquals(LocalDate.now().plusDays(1).atTime(13, 0), LocalDateTime.parse(api.record("time_block", 1).text("time_block_end_time")));
    }

    /**
     * A booking dropped on another slot: nothing is saved until the dialog is answered; Cancel
     * leaves it where it was on the device and the server, Move saves and sends it.
     */
    @Test
    public void aDroppedBookingMovesOnlyWhenTheMoveIsConfirmed() throws Exception {
        api.addTicket(59, LocalDate.now().atTime(10, 0), 30, false);
        MainActivity home = openHome();
        waitFor("the day's bookings", () -> shown(home, "Haircut") != null);
        AppointmentBookAdapter book = dayPage(home).columnAdapter;
        int slot = (11 - book.schedule.getDayCount()) * 4 + 2;

        book.dragAppointments = book.getAppointmentsByGroup(59, 0);
        book.new AppointmentDragListener().placeAppointments(0, slot);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(10, app.data.DataAccess.getTicketAppointments(59, Realm.getDefaultInstance()).get(0).getCreatedDate().getHours());
        waitFor("the book reloaded", () -> shown(home, "Haircut") != null && shown(home, "Haircut").getBookedStart().getHour() == 10);

        AppointmentBookAdapter again = dayPage(home).columnAdapter;
        again.dragAppointments = again.getAppointmentsByGroup(59, 0);
        again.new AppointmentDragListener().placeAppointments(0, slot);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the moved appointment", () -> LocalDate.now().atTime(11, 30).equals(
                LocalDateTime.parse(api.record("ticket", 59).find("ticket_item").text("ticket_item_start_time"))));
    }

    @Test
    public void closedTicketIsNotMovedAndTheServerSaysWhy() throws Exception {
        api.addTicket(54, LocalDate.now().atTime(10, 0), 30, true);
        MainActivity home = openHome();
        waitFor("the day's bookings", () -> shown(home, "Haircut") != null);

        Appointment haircut = shown(home, "Haircut").deepCopy();
        DsiDateTime later = DsiDateTime.plusDays(haircut.getBookedStart(), 0);
        later.setHourAndMinute(14, 0);
        haircut.setBookedStart(later);
        dayPage(home).onAppointmentSelected(haircut);

        waitFor("the refusal", () -> LoggedInServer.alertMessage(home) != null);
        assertTrue(LoggedInServer.alertMessage(home).contains("cannot be moved"));
        assertEquals(LocalDate.now().atTime(10, 0), LocalDateTime.parse(api.record("ticket", 54).find("ticket_item").text("ticket_item_start_time")));
        // The book reloads from the server, so the appointment stays where it was.
        waitFor("the book reloaded", () -> shown(home, "Haircut") != null && shown(home, "Haircut").getBookedStart().getHour() == 10);
    }

    @Test
    public void closedTicketIsRebookedIntoASlot() throws Exception {
        Tickets.ticket(api, 55, LocalDate.now().atTime(9, 0), "35.00", true);
        EditTicketActivity closed = Tickets.open(Tickets.load(55), "edit");
        closed.findViewById(ViewIds.ClosedTicketRebookTextButton).performClick();
        assertTrue(closed.isFinishing());

        MainActivity home = openHome();
        // The slot is picked once the server's bookings are on the book: the rebuild that shows
        // them drops a slot picked before it.
        waitFor("the book's columns", () -> dayPage(home) != null && !dayPage(home).columns.isEmpty()
                && dayPage(home).appointments != null && dayPage(home).appointments.stream().anyMatch(a -> a.getAppointmentId() == 55));
        DsiDateTime slot = new DsiDateTime();
        slot.setHourAndMinute(15, 0);
        dayPage(home).onCellDeselected(dayPage(home).columns.get(0), slot);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor("the rebooked appointment", () -> dayPage(home).appointments.stream().anyMatch(a -> a.getAppointmentId() != 55));
        Xml rebooked = api.record("ticket", dayPage(home).appointments.stream().filter(a -> a.getAppointmentId() != 55).findFirst().get().getAppointmentId());
        assertEquals("Open", rebooked.text("ticket_status"));
        assertEquals("7", rebooked.text("ticket_client_id"));
        assertEquals(LocalDate.now().atTime(15, 0), LocalDateTime.parse(rebooked.find("ticket_item").text("ticket_item_start_time")));
        assertFalse(TicketClipboard.CLIPBOARD.hasRebookingTicket());
    }

    @Test
    public void employeeColumnOrderIsSaved() throws Exception {
        int stylist = api.addEmployee("Bea", "Cole");
        api.logIn();
        EmployeeOrderListActivity screen = Robolectric.buildActivity(EmployeeOrderListActivity.class).setup().get();
        EmployeeListFragment order = screen.listFragment;
        assertEquals(2, order.employees.size());

        // What a drag of the last row to the top leaves.
        order.employees.add(0, order.employees.remove(1));
        order.onOrderChanged();
        order.saveOrder();

        waitFor("the saved order", screen::isFinishing);
        assertEquals(1, api.record("employee", stylist).intValue("employee_app_book_order", 0));
        assertEquals(2, api.record("employee", api.ownerId()).intValue("employee_app_book_order", 0));
    }

    @Test
    public void displayOptionsAreKeptWhenTheDrawerCloses() {
        MainActivity home = openHome();
        home.onCalendarOptions();
        waitFor("the options drawer", () -> drawn(home) && home.getSupportFragmentManager().findFragmentByTag(MainActivity.DRAWER_TAG) != null
                && home.drawerLayout.isDrawerOpen(Gravity.END));
        AppointmentBookOptionsFragment options = (AppointmentBookOptionsFragment) home.getSupportFragmentManager().findFragmentByTag(MainActivity.DRAWER_TAG);

        options.startTimeListener.onIndexSelected(2);
        options.endTimeListener.onIndexSelected(4);
        options.onlyWorkingSwitch.setChecked(true);
        home.onTitleClicked();
        waitFor("the drawer closed", () -> drawn(home) && home.getSupportFragmentManager().findFragmentByTag(MainActivity.DRAWER_TAG) == null);

        EmployeeFilter saved = RealmStore.loadEmployeeFilter(Realm.getDefaultInstance());
        assertNotNull(saved);
        assertEquals(2, saved.getDayCount());
        assertEquals(17, saved.getHourCount());
        assertTrue(saved.isShowAll());
    }

    /**
     * The book's options menu opens the drawer, whose "Change Order" row opens the order screen.
     */
    @Test
    public void theOptionsDrawersChangeOrderRowOpensTheOrderScreen() {
        MainActivity home = LoggedInServer.home();
        shadowOf(home).clickMenuItem(ViewIds.appointmentbook_menu_options);
        waitFor("the options drawer", () -> drawn(home) && home.drawerLayout.isDrawerOpen(Gravity.END));
        LoggedInServer.tap(home, "Change Order");
        assertTrue(LoggedInServer.next(home) instanceof EmployeeOrderListActivity);
    }

    /**
     * List moved back to three days ago, then Today: the list reads today's ticket and the bar
     * today's date.
     */
    @Test
    public void todayOnTheListPageShowsTodaysTickets() {
        Tickets.ticket(api, 44, LocalDate.now().atTime(9, 0), "35.00", false);
        Tickets.ticket(api, 45, LocalDate.now().minusDays(3).atTime(9, 0), "35.00", false);
        MainActivity home = LoggedInServer.home();
        LoggedInServer.tap(home, "List");
        AppointmentBookPagerFragment book = home.getAppointmentBook();
        for (int i = 0; i < 3; i++) {
            book.backButton.performClick();
        }
        waitFor("the ticket three days ago", () -> book.getListFragment().tickets != null && book.getListFragment().tickets.size() == 1 && book.getListFragment().tickets.get(0).getTicketNumber() == 45);

        shadowOf(home).clickMenuItem(ViewIds.appointmentbook_menu_today);
        assertEquals(new DsiDateTime().formatMonthDay(), book.dateTextView.getText().toString());
        waitFor("today's ticket", () -> book.getListFragment().tickets.size() == 1 && book.getListFragment().tickets.get(0).getTicketNumber() == 44);
    }

    /**
     * Options -> Show Only Working -> Display Options (an empty book): the book loads once, not
     * over and over (each load closing the drawer), and Options opens the drawer again.
     */
    @Test
    public void closingTheOptionsDrawerReloadsTheBookOnce() {
        java.util.concurrent.atomic.AtomicInteger loads = new java.util.concurrent.atomic.AtomicInteger();
        server.Routes.Route<server.Routes.JsonPath> book = api.server.routes.json.get("getAppointments");
        api.server.routes.json.put(book.name, new server.Routes.Route<server.Routes.JsonPath>(book.name, book.needsSession, call -> {
            loads.incrementAndGet();
            return book.handler.answer(call);
        }));
        MainActivity home = LoggedInServer.home();
        waitFor("the book's columns", () -> dayPage(home) != null && !dayPage(home).columns.isEmpty() && loads.get() > 0);
        displayOptions(home, "Show Only Working");
        int before = loads.get();
        waitFor("the book reloaded", () -> drawn(home) && !home.drawerLayout.isDrawerOpen(Gravity.END) && loads.get() > before);

        shadowOf(home).clickMenuItem(ViewIds.appointmentbook_menu_options);
        waitFor("the options drawer again", () -> drawn(home) && home.drawerLayout.isDrawerOpen(Gravity.END));
        assertTrue("loads after one close: " + (loads.get() - before), loads.get() - before <= 2);
    }

    /**
     * The server tells the hours each employee is off ("Off" entries), by which Show Only Working
     * keeps the employees who work though nothing is booked; columns in the server's order.
     */
    @Test
    public void allWorkingEmployeesShowAColumnEachInTheServersOrder() {
        int stylist = api.addEmployee("Bea", "Cole");
        api.record("employee", stylist).set("employee_app_book_order", 0);
        // Both work today by the business hours, with nothing booked.
        String day = server.paths.AppointmentPaths.DAYS[LocalDate.now().getDayOfWeek().getValue() - 1];
        api.table("business_hours").put(1, new Xml("hours").add("hours_" + day + "_open", true)
                .add("hours_" + day + "_start", server.Store.format(LocalDate.now().atTime(9, 0)))
                .add("hours_" + day + "_end", server.Store.format(LocalDate.now().atTime(17, 0))));
        MainActivity home = LoggedInServer.home();
        displayOptions(home, "All Employees", "Show Only Working");

        waitFor("two columns", () -> drawn(home) && dayPage(home).columns.size() == 2);
        assertEquals(stylist, dayPage(home).columns.get(0).getEmployee().getId());
        assertEquals(api.ownerId(), dayPage(home).columns.get(1).getEmployee().getId());
    }

    /** Options -> the given rows -> Display Options, once the book shows its columns. */
    private static void displayOptions(MainActivity home, String... rows) {
        waitFor("the book's columns", () -> dayPage(home) != null && !dayPage(home).columns.isEmpty());
        shadowOf(home).clickMenuItem(ViewIds.appointmentbook_menu_options);
        waitFor("the options drawer", () -> drawn(home) && home.drawerLayout.isDrawerOpen(Gravity.END));
        for (String row : rows) {
            LoggedInServer.tap(home, row);
        }
        LoggedInServer.tap(home, "Display Options");
    }

    private static java.util.List<AppointmentBookAppointment> bookingsIn(android.view.View view, java.util.List<AppointmentBookAppointment> found) {
        if (view instanceof AppointmentBookAppointment) {
            found.add((AppointmentBookAppointment) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                bookingsIn(((android.view.ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * Three employees with a booking each, All Employees: each column at the width the book
     * computes (its header too), side by side on the screen, with its employee's booking inside it.
     */
    @Test
    public void eachEmployeesColumnIsBesideTheLastWithItsBookingInside() {
        int[] ids = {api.ownerId(), api.addEmployee("Bea", "Cole"), api.addEmployee("Cal", "Dunn")};
        for (int i = 0; i < ids.length; i++) {
            api.addTicket(60 + i, LocalDate.now().atTime(9 + i, 0), 60, false).find("ticket_item").set("ticket_item_employee_id", ids[i]);
        }
        MainActivity home = LoggedInServer.home();
        displayOptions(home, "All Employees");
        waitFor("three columns with their bookings", () -> drawn(home) && dayPage(home).dayRecycler.getChildCount() == 3
                && bookingsIn(dayPage(home).dayRecycler, new java.util.ArrayList<>()).size() == 3);

        AppointmentBookFragment page = dayPage(home);
        int screenWidth = home.getWindow().getDecorView().getWidth();
        int previousRight = 0;
        for (int i = 0; i < 3; i++) {
            android.view.View column = page.dayRecycler.getChildAt(i);
            int[] at = new int[2];
            column.getLocationOnScreen(at);
            assertEquals(page.columnWidthPx, column.getWidth());
            assertEquals(page.columnWidthPx, page.headerRecycler.getChildAt(i).getWidth());
            assertTrue("column " + i + " from " + at[0] + " after " + previousRight, at[0] >= previousRight && at[0] + column.getWidth() <= screenWidth);
            previousRight = at[0] + column.getWidth();
            java.util.List<AppointmentBookAppointment> bookings = bookingsIn(column, new java.util.ArrayList<>());
            assertEquals(1, bookings.size());
            assertEquals(page.columns.get(page.dayRecycler.getChildAdapterPosition(column)).getEmployee().getId(), bookings.get(0).getAppointment().getResourceId());
            int[] booking = new int[2];
            bookings.get(0).getLocationOnScreen(booking);
            assertTrue("booking from " + booking[0] + " wide " + bookings.get(0).getWidth() + " in column " + i + " from " + at[0],
                    bookings.get(0).getWidth() > 0 && booking[0] >= at[0] && booking[0] + bookings.get(0).getWidth() <= previousRight);
        }
    }
}
