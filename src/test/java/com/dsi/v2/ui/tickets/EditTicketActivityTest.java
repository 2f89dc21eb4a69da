package com.dsi.v2.ui.tickets;

import static app.appointment.LoggedInServer.alertMessage;
import static app.appointment.LoggedInServer.next;
import static app.appointment.LoggedInServer.tap;
import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import app.appointment.LoggedInServer;
import app.resources.ViewIds;
import app.ticket.Tickets;
import app.ticket.command.AddItemToTicketFragment;
import app.ticket.command.EmailReceiptFragment;
import app.ticketitem.ui.EditTicketItemFragment;
import app.util.AppPreferences;
import app.util.EntityKey;
import app.payment.creditcard.TicketPaymentFragment;
import app.ticket.items.SuggestedItemsFragment;
import app.tickets.ui.AddOtherDialogFragment;
import app.tickets.ui.ClosedTicketFragment;
import app.tickets.ui.RebookDialogFragment;
import app.tickets.ui.SendReceiptDialog;
import app.tickets.ui.TicketCheckoutFragment;
import app.ui.dialogs.SelectResourceDialogFragment;
import app.tickets.ui.EditTicketFragment;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.memberships.ClientMembership;
import com.dsi.v2.bll.ticketitems.TicketItem;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.bll.tickets.TicketPayment;
import com.dsi.v2.bll.timeblocks.TimeBlock;
import com.dsi.v2.ui.home.MainActivity;
import com.dsi.v2.ui.login.AccountServer;
import com.dsi.v2.ui.login.QuickLoginActivity;
import com.dsi.v2.ui.ticketitems.TicketItemActivity;
import com.dsi.v2.ui.tickets.commands.AddItemToTicketCommand;
import com.dsi.v2.ui.tickets.commands.EmailReceiptCommand;

import io.realm.Realm;

import java.math.BigDecimal;
import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.Xml;

/**
 * The ticket screen (EditTicketActivity) against the stand-in web API: booking a new appointment,
 * editing one, its items, checking out and a closed ticket's void and receipt.
 */
@RunWith(RobolectricTestRunner.class)
public class EditTicketActivityTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    private static TicketItem service(String id, int employeeId) {
        TicketItem item = new TicketItem();
        item.setId(id);
        item.setTypeCode("S");
        item.setEmployeeId(employeeId);
        return item;
    }

    private static Ticket newTicket(boolean withClient) {
        Ticket ticket = new Ticket(new DsiDateTime(), true, Realm.getDefaultInstance());
        if (withClient) {
            Client client = new Client();
            client.setClientId(7);
            client.setFirstName("Ann");
            client.setLastName("Lee");
            ticket.setClient(client);
        }
        return ticket;
    }

    /**
     * A new appointment as the book's empty slot opens it: the ticket and the slot's time block.
     */
    private EditTicketActivity openNew(Ticket ticket) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditTicketActivity.class)
                .putExtra("ticket_type", "new")
                .putExtra("ticket", ticket)
                .putExtra("time_block", new TimeBlock(ticket.getDateScheduled(), api.ownerId(), Realm.getDefaultInstance()));
        return Robolectric.buildActivity(EditTicketActivity.class, intent).setup().get();
    }

    /**
     * From the home screen: the book's appointment opens its ticket, whose items show by their
     * description with a height and open on a tap, on the edit screen and on the checkout screen.
     */
    @Test
    public void ticketItemsShowAndOpenOnTap() {
        Tickets.ticket(api, 62, LocalDate.now().atTime(10, 0), "35.00", false);
        com.dsi.v2.ui.home.MainActivity home = LoggedInServer.home();
        android.view.View[] found = new android.view.View[1];
        waitFor("the appointment on the book", () -> (found[0] = shownStartingWith(home.getWindow().getDecorView(), "Ann Lee")) != null);
        android.view.View appointment = found[0];
        while (!appointment.isClickable()) {
            appointment = (android.view.View) appointment.getParent();
        }
        appointment.performClick();
        EditTicketActivity screen = (EditTicketActivity) LoggedInServer.next(home);
        for (String step : new String[] {"edit", "checkout"}) {
            waitFor("the items on the " + step + " screen", () -> {
                android.view.View section = screen.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container).getView();
                android.view.View items = section.findViewById(ViewIds.TicketTicketItemsSectionRecyclerView);
                if (items != null && ((android.view.View) items.getParent()).getVisibility() == android.view.View.GONE) {
                    // the checkout screen opens with its sections folded: a tap on the header opens one
                    section.findViewById(ViewIds.TicketTicketItemsSectionHeaderLayout).performClick();
                }
                return items != null && items.isShown() && items.getHeight() > 0;
            });
            LoggedInServer.tap(screen, "Haircut");
            Intent opened = shadowOf(screen).getNextStartedActivity();
            assertEquals(step, TicketItemActivity.class.getName(), opened.getComponent().getClassName());
            if (step.equals("edit")) {
                LoggedInServer.tap(screen, "Check Out");
                waitFor("the checkout screen", () -> screen.getSupportFragmentManager().findFragmentByTag("checkout") instanceof TicketCheckoutFragment);
            }
        }
    }

    /** The shown text view whose text starts so (the book's appointment reads its client first). */
    private static android.view.View shownStartingWith(android.view.View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof android.widget.TextView && String.valueOf(((android.widget.TextView) view).getText()).startsWith(text)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = shownStartingWith(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void newAppointmentIsBookedWithItsService() {
        Tickets.service(api, 3, "Color", 75.0, 90);
        EditTicketActivity screen = openNew(newTicket(true));

        // the service picker adds the chosen service through add_item_to_ticket
        screen.startTaskFragment(AddItemToTicketFragment.newInstance(new AddItemToTicketCommand(screen.ticket, service("3", api.ownerId()), 0)));
        waitFor("the service on the ticket", () -> screen.ticket.getItemCount() == 1);
        screen.findViewById(ViewIds.AddTicketBookButtonLayout).performClick();

        waitFor("the booking", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Ticket booked = shadowOf(screen).getResultIntent().getParcelableExtra("ticket");
        Xml stored = Tickets.stored(api, booked.getId());
        assertEquals("Open", stored.text("ticket_status"));
        assertEquals("Color", stored.find("ticket_item").text("ticket_item_description"));
        assertEquals("75.00", stored.text("ticket_total"));
    }

    /**
     * The book's add button: a new appointment for Ann Lee, Recurring on Every Week to two weeks
     * later, booked: three tickets a week apart on the server.
     */
    @Test
    public void weeklyAppointmentIsBookedOnEachDate() {
        Tickets.service(api, 3, "Color", 75.0, 90);
        Tickets.client(api, 7, "Ann", "Lee");
        api.record("client", 7).add(new Xml("client_pet_list").add(new Xml("pet").add("pet_id", 4).add("pet_client_id", 7).add("pet_name", "Rex")));
        MainActivity home = LoggedInServer.home();
        home.getAppointmentBook().getCurrentPageFragment().addButton.performClick();
        EditTicketActivity screen = (EditTicketActivity) next(home);
        tap(screen, "Select Existing Pet");
        Activity pets = next(screen);
        tap(pets, "Rex");
        Tickets.returnTo(screen, pets);
        tap(screen, "Add Service");
        pickedColor(screen, 1);

        tap(screen, "Recurring");
        app.ui.dialogs.RecurringAppointmentDialog recurring = AccountServer.dialog(screen, "RecurringAppointmentDialog");
        // its frequency's menu (a popup window): Every Week
        recurring.frequencyEdit.performClick();
        java.util.List<android.view.View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(screen.getWindowManager())).getViews();
        android.widget.ListView weeks = (android.widget.ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) windows.get(windows.size() - 1)).getChildAt(0)).getChildAt(0);
        weeks.performItemClick(weeks.getChildAt(0), 0, 0);
        // its end date: two weeks from today
        recurring.endDateEdit.performClick();
        app.ui.dialogs.DatePickerFragment end = AccountServer.dialog(screen, "datePicker");
        LocalDate last = LocalDate.now().plusDays(14);
        end.datePicker.updateDate(last.getYear(), last.getMonthValue() - 1, last.getDayOfMonth());
        end.datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        recurring.saveButton.performClick();
        screen.findViewById(ViewIds.AddTicketBookButtonLayout).performClick();

        waitFor("the booking", screen::isFinishing);
        java.util.Set<String> days = new java.util.TreeSet<>();
        for (Xml booked : api.table("ticket").<Xml>list()) {
            days.add(booked.find("ticket_item").text("ticket_item_start_time").substring(0, 10));
        }
        assertEquals("[" + LocalDate.now() + ", " + LocalDate.now().plusDays(7) + ", " + last + "]", days.toString());
    }

    /**
     * More recurring dates than the limit: saving keeps the dialog open, so the selection can be
     * changed.
     */
    @Test
    public void recurringDatesOverTheLimitAreNotSaved() {
        MainActivity home = LoggedInServer.home();
        home.getAppointmentBook().getCurrentPageFragment().addButton.performClick();
        EditTicketActivity screen = (EditTicketActivity) next(home);
        tap(screen, "Recurring");
        app.ui.dialogs.RecurringAppointmentDialog recurring = AccountServer.dialog(screen, "RecurringAppointmentDialog");
        for (androidx.appcompat.widget.SwitchCompat day : new androidx.appcompat.widget.SwitchCompat[] {recurring.mondaySwitch, recurring.tuesdaySwitch,
                recurring.wednesdaySwitch, recurring.thursdaySwitch, recurring.fridaySwitch, recurring.saturdaySwitch, recurring.sundaySwitch}) {
            day.setChecked(true);
        }
        recurring.endDateEdit.performClick();
        app.ui.dialogs.DatePickerFragment end = AccountServer.dialog(screen, "datePicker");
        LocalDate last = LocalDate.now().plusYears(10);
        end.datePicker.updateDate(last.getYear(), last.getMonthValue() - 1, last.getDayOfMonth());
        end.datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        recurring.saveButton.performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(recurring.isAdded() && recurring.getDialog().isShowing());
    }

    /**
     * The book's add button, its Off Time Block page: the block of the employee picked in its
     * Employee list is saved once and the screen closes, so the book reloads.
     */
    @Test
    public void offTimeBlockIsScheduledAndTheScreenCloses() {
        // the list offers the employees with a user account
        int bea = api.addEmployee("Bea", "Cole");
        api.record("employee", bea).set("employee_is_user_account_active", true);
        com.dsi.v2.ui.home.MainActivity home = LoggedInServer.home();
        home.getAppointmentBook().getCurrentPageFragment().addButton.performClick();
        EditTicketActivity screen = (EditTicketActivity) next(home);

        tap(screen, "Off Time Block");
        screen.findViewById(ViewIds.TimeBlockEmployeeTextView).performClick();
        android.widget.ListView employees = ((androidx.appcompat.app.AlertDialog) AccountServer.dialog(screen, "select_employee").getDialog()).getListView();
        for (int i = 0; i < employees.getCount(); i++) {
            if ("Bea Cole".equals(((com.dsi.v2.bll.employees.EmployeeSimple) employees.getItemAtPosition(i)).getFullName())) {
                employees.performItemClick(null, i, i);
            }
        }
        // the times a user picks: the proposed block (the next five minutes, 30 long) crosses midnight late at night
        pickTime(screen, ViewIds.TimeBlockStartTimeTextView, 10, 0);
        pickTime(screen, ViewIds.TimeBlockEndTimeTextView, 10, 30);
        screen.findViewById(ViewIds.AddTicketBookButtonLayout).performClick();

        waitFor("the closed screen", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, api.table("time_block").rows.size());
        assertEquals(bea, api.table("time_block").<Xml>list().get(0).intValue("time_block_employee_id", 0));
        Tickets.returnTo(home, screen);
    }

    /** A time field of the Off Time Block page, set with its picker. */
    private static void pickTime(EditTicketActivity screen, int field, int hour, int minute) {
        screen.findViewById(field).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Select Existing Pet on an open ticket: the pet list puts the pet and its client on it.
     */
    @Test
    public void existingPetIsPickedForTheTicket() throws Exception {
        Tickets.ticket(api, 52, LocalDate.now().atTime(10, 0), "35.00", false);
        Tickets.client(api, 9, "Bob", "Ray");
        api.record("client", 9).add(new Xml("client_pet_list").add(new Xml("pet").add("pet_id", 4).add("pet_client_id", 9).add("pet_name", "Rex")));
        EditTicketActivity screen = Tickets.fromBook(52);

        tap(screen, "Existing Client");
        Activity pets = next(screen);
        tap(pets, "Rex");
        Tickets.returnTo(screen, pets);

        waitFor("Bob on the ticket", () -> screen.ticket.getClientId() == 9);
        assertEquals("Bob Ray", screen.ticket.getClientName());
        assertEquals("9", Tickets.stored(api, 52).text("ticket_client_id"));
        assertEquals("4", Tickets.stored(api, 52).find("ticket_item").text("ticket_item_pet_id"));
        // shown with the pet, in the folded section's header too
        EditTicketFragment edit = (EditTicketFragment) screen.getSupportFragmentManager().findFragmentByTag(EditTicketActivity.SCREEN_TAG);
        waitFor("Bob and Rex shown", () -> shownStartingWith(screen.getWindow().getDecorView(), "Bob Ray w/ Rex") != null);
        assertEquals("Bob Ray w/ Rex", edit.getClientFragment().titleView.getText().toString());
    }

    /**
     * A service added to a pet's appointment (the pet build), saved and opened again from the
     * book, is saved with that pet's id and name.
     */
    @Test
    public void serviceAddedToAPetsAppointmentCarriesThePet() {
        Tickets.service(api, 3, "Color", 75.0, 90);
        Tickets.client(api, 7, "Ann", "Lee");
        api.record("client", 7).add(new Xml("client_pet_list").add(new Xml("pet").add("pet_id", 4).add("pet_client_id", 7).add("pet_name", "Rex")));
        Tickets.ticket(api, 52, LocalDate.now().atTime(10, 0), "35.00", false)
                .add(new Xml("ticket_client_pet_list").add(new Xml("ticket_client_pet").add("pet_id", 4).add("pet_client_id", 7).add("pet_name", "Rex")))
                .find("ticket_item").add("ticket_item_pet_id", 4).add("ticket_item_pet_name", "Rex");
        EditTicketActivity saved = Tickets.fromBook(52);
        shadowOf(saved).clickMenuItem(ViewIds.menu_save);
        waitFor("the saved appointment", saved::isFinishing);
        EditTicketActivity screen = Tickets.fromBook(52);

        tap(screen, "Add Service");
        pickedColor(screen, 2);

        Xml added = Tickets.stored(api, 52).child("ticket_item_list").children("ticket_item").get(1);
        assertEquals("4", added.text("ticket_item_pet_id"));
        assertEquals("Rex", added.text("ticket_item_pet_name"));
    }

    /**
     * The add-item search the screen opened: the service Color is picked and the ticket comes
     * back with it.
     */
    private static void pickedColor(EditTicketActivity screen, int items) {
        Activity search = next(screen);
        tap(search, "Color");
        Tickets.returnTo(screen, search);
        waitFor("the service on the ticket", () -> screen.ticket.getItemCount() == items);
    }

    /**
     * An appointment opened from the book: its service's Employee lists the active employees and
     * Bea picked is saved on the item; so too on a service added after.
     */
    @Test
    public void itemEmployeeIsPickedFromTheActiveEmployees() {
        int bea = api.addEmployee("Bea", "Stylist");
        api.record("employee", bea).add("employee_is_user_account_active", true);
        Tickets.service(api, 3, "Color", 75.0, 90);
        Tickets.ticket(api, 52, LocalDate.now().atTime(10, 0), "35.00", false);
        EditTicketActivity screen = Tickets.fromBook(52);
        giveBea(screen, "Haircut", 0, bea);
        tap(screen, "Add Service");
        pickedColor(screen, 2);
        giveBea(screen, "Color", 1, bea);
    }

    /** Confirmed By, Phone Call picked, Save: the server's ticket is confirmed so, shown on reopening. */
    @Test
    public void confirmationIsSavedAndShownAgain() {
        api.table("list:ticket_confirmation").add(new Xml("option").add("item", "Phone Call").add("order", 0).add("guid", "confirm-guid-1"));
        Tickets.ticket(api, 52, LocalDate.now().atTime(10, 0), "35.00", false);
        EditTicketActivity screen = Tickets.fromBook(52);
        screen.findViewById(ViewIds.TicketItemsConfirmedByEditText).performClick();
        Activity types = next(screen);
        tap(types, "Phone Call");
        Tickets.returnTo(screen, types);
        shadowOf(screen).clickMenuItem(ViewIds.menu_save);
        waitFor("the saved appointment", screen::isFinishing);
        assertEquals("Phone Call", Tickets.stored(api, 52).text("ticket_confirm"));
        EditTicketActivity again = Tickets.fromBook(52);
        waitFor("Phone Call shown", () -> "Phone Call".equals(((android.widget.TextView) again.findViewById(ViewIds.TicketItemsConfirmedByEditText)).getText().toString()));
    }

    /** The ticket's row, Employee, Bea Stylist, Save: the server's item is hers. */
    private void giveBea(EditTicketActivity screen, String row, int index, int bea) {
        tap(screen, row);
        Activity editor = next(screen);
        tap(editor, "Employee");
        android.widget.ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        android.view.View[] found = new android.view.View[1];
        waitFor("Bea in the list", () -> (found[0] = shownStartingWith(list, "Bea Stylist")) != null);
        list.performItemClick(found[0], list.getPositionForView(found[0]), 0);
        shadowOf(editor).clickMenuItem(ViewIds.menu_save);
        Tickets.returnTo(screen, editor);
        waitFor("Bea on the item", () -> String.valueOf(bea).equals(Tickets.stored(api, 52)
                .child("ticket_item_list").children("ticket_item").get(index).text("ticket_item_employee_id")));
    }

    /**
     * The add buttons' grid shows on a tablet's standalone checkout (SuggestedItemsFragment's
     * tablet add layout), opened by the book's Checkout on a walk-in ticket.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void checkoutAddButtonOpensItsSearch() {
        Tickets.service(api, 3, "Color", 75.0, 90);
        MainActivity home = LoggedInServer.home();
        shadowOf(home).clickMenuItem(ViewIds.appointmentbook_menu_checkout);
        EditTicketActivity screen = (EditTicketActivity) next(home);

        tap(screen, "Add\nService");
        pickedColor(screen, 1);

        assertEquals("Color", screen.ticket.getItems().get(0).getDescription());
        assertEquals(0, new BigDecimal("75").compareTo(screen.ticket.getTotal()));
    }

    /** The home that bookCheckout opened. */
    private MainActivity home;

    /** Ann Lee's open 10:00 ticket of this id, and the book's Checkout. */
    private EditTicketActivity bookCheckout(int ticketId) {
        Tickets.ticket(api, ticketId, LocalDate.now().atTime(10, 0), "35.00", false);
        Tickets.client(api, 7, "Ann", "Lee");
        home = LoggedInServer.home();
        shadowOf(home).clickMenuItem(ViewIds.appointmentbook_menu_checkout);
        return (EditTicketActivity) next(home);
    }

    /**
     * The book's Checkout: today's client is picked from its list and the checkout shows her open
     * ticket, which cash then closes.
     */
    @Test
    public void todaysClientIsPickedAtCheckout() {
        EditTicketActivity screen = bookCheckout(54);

        waitFor("today's client", () -> shownStartingWith(screen.getWindow().getDecorView(), "Ann Lee") != null);
        tap(screen, "Ann Lee");
        waitFor("her ticket at checkout", () -> screen.ticket.getSavedTicketId() == 54);
        // the client section's header names her, no longer the walk-in
        assertEquals("Ann Lee", ((TicketCheckoutFragment) screen.getSupportFragmentManager().findFragmentByTag(EditTicketActivity.SCREEN_TAG))
                .clientFragment3.titleView.getText().toString());
        tap(screen, "1 Item");
        assertNotNull(shownStartingWith(screen.getWindow().getDecorView(), "Haircut"));

        screen.onPaymentSubmitted(payment("Cash", "35.00"));
        waitFor("the payment", () -> screen.ticket.isPaymentBalanced());
        screen.onTicketPaymentCompleted(screen.ticket);
        waitFor("the closed ticket", () -> "Closed".equals(Tickets.stored(api, 54).text("ticket_status")));
    }

    /**
     * The book's Checkout, its Options: with Receipt Prompt off (Rebooking Prompt on) the cash
     * checkout shows no receipt dialog but the Rebook Ticket prompt, whose Rebook takes the ticket
     * to the book for rebooking.
     */
    @Test
    public void checkoutFollowsTheReceiptAndRebookingPrompts() {
        EditTicketActivity screen = bookCheckout(55);
        tap(screen, "Options");
        Dialog settings = AccountServer.<DialogFragment>dialog(screen, "checkout_settings").getDialog();
        ((android.widget.Checkable) settings.findViewById(ViewIds.CheckoutSettingsReceiptPromptSwitch)).setChecked(false);
        settings.findViewById(ViewIds.CheckoutSettingsSaveButton).performClick();

        tap(screen, "Ann Lee");
        waitFor("her ticket at checkout", () -> screen.ticket.getSavedTicketId() == 55);
        tap(screen, "Cash");
        AccountServer.<app.payment.creditcard.PaymentTenderDialog>dialog(screen, "TicketPaymentTenderEntryDialogFragment").saveButton.performClick();
        waitFor("the payment", () -> screen.ticket.isPaymentBalanced());
        screen.findViewById(ViewIds.CheckoutTicketBookButtonLayout).performClick();

        RebookDialogFragment rebook = AccountServer.dialog(screen, "RebookDialogFragment");
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("SendReceiptDialog"));
        rebook.rebookButton.performClick();
        Tickets.returnTo(home, screen);
        waitFor("the rebooking on the book", () -> shownStartingWith(home.getWindow().getDecorView(), "Rebooking for Ann Lee") != null);
    }

    /**
     * An open ticket from the book at its checkout on a phone: its items section (collapsed, as a
     * filled one starts) opened, Add Other's Refund Service opens the service search, and the
     * picked service is paid back.
     */
    @Test
    public void refundedServicePaysBack() {
        EditTicketActivity screen = refundedColor();
        Xml refund = Tickets.stored(api, 53).child("ticket_item_list").children("ticket_item").get(1);
        assertEquals("V", refund.text("ticket_item_ps"));
        assertEquals("-75.00", refund.text("ticket_item_row_total"));
        assertEquals("-40.00", Tickets.stored(api, 53).text("ticket_total"));
    }

    private EditTicketActivity refundedColor() {
        Tickets.service(api, 3, "Color", 75.0, 90);
        Tickets.ticket(api, 53, LocalDate.now().atTime(10, 0), "35.00", false);
        EditTicketActivity screen = Tickets.fromBook(53);
        screen.findViewById(ViewIds.EditTicketCheckOutTextButton).performClick();
        tap(screen, "1 Item");
        tap(screen, "Add Other");
        AddOtherDialogFragment other = AccountServer.dialog(screen, "SelectOtherTicketItemDialog");
        other.refundServiceLayout.performClick();
        pickedColor(screen, 2);
        waitFor("the refund", () -> screen.ticket.getTotal().signum() < 0);
        return screen;
    }

    /**
     * The refund paid back by check: Check, then Confirm Refund, makes it the ticket's change
     * type, and Book closes the ticket with it.
     */
    @Test
    public void refundIsPaidBackTheChosenWay() {
        EditTicketActivity screen = refundedColor();
        tap(screen, "Check");
        app.payment.creditcard.PaymentTenderDialog check = AccountServer.dialog(screen, "TicketPaymentTenderEntryDialogFragment");
        check.saveButton.performClick();

        waitFor("the refund's row", () -> shownStartingWith(screen.getWindow().getDecorView(), "Refund: Check") != null);
        assertTrue(screen.findViewById(ViewIds.CheckoutTicketBookButtonLayout).isEnabled());
        screen.findViewById(ViewIds.CheckoutTicketBookButtonLayout).performClick();
        waitFor("the closed ticket", () -> "Closed".equals(Tickets.stored(api, 53).text("ticket_status")));
        assertEquals("Check", Tickets.stored(api, 53).text("ticket_change_type"));
        assertEquals("40.00", Tickets.stored(api, 53).text("ticket_change"));
    }

    @Test
    public void appointmentWithoutClientIsNotBooked() {
        Tickets.service(api, 3, "Color", 75.0, 90);
        EditTicketActivity screen = openNew(newTicket(false));
        screen.startTaskFragment(AddItemToTicketFragment.newInstance(new AddItemToTicketCommand(screen.ticket, service("3", api.ownerId()), 0)));
        waitFor("the service on the ticket", () -> screen.ticket.getItemCount() == 1);

        screen.findViewById(ViewIds.AddTicketBookButtonLayout).performClick();

        waitFor("the missing info", () -> alertMessage(screen) != null);
        assertTrue(alertMessage(screen).contains("Client"));
        assertTrue(api.table("ticket").rows.isEmpty());
    }

    @Test
    public void editedTimeDateAndClientReachTheServer() throws Exception {
        Tickets.ticket(api, 60, LocalDate.now().atTime(10, 0), "35.00", false);
        Tickets.client(api, 8, "Bob", "Ray");
        EditTicketActivity screen = Tickets.open(Tickets.load(60), "edit");

        // the time picker of the client section
        DsiDateTime later = new DsiDateTime();
        later.setHourAndMinute(14, 30);
        screen.onTimeChanged(later);
        // on the server and shown (its answer handled) before the next pick
        waitFor("the new start time", () -> Tickets.stored(api, 60).find("ticket_item").text("ticket_item_start_time").endsWith("T14:30:00")
                && screen.ticket.getTicketItems().get(0).getStartTime().getHour() == 14);

        // the date picker: a week later, same time
        DsiDateTime nextWeek = DsiDateTime.plusDays(screen.ticket.getDateScheduled(), 7);
        screen.onDateChanged(nextWeek);
        String expected = LocalDate.now().plusDays(7) + "T14:30:00";
        waitFor("the new date", () -> expected.equals(Tickets.stored(api, 60).find("ticket_item").text("ticket_item_start_time"))
                && screen.ticket.getTicketItems().get(0).getStartTime().isSameDay(nextWeek));

        // the client list answers with another client
        Client bob = new Client();
        bob.setClientId(8);
        bob.setFirstName("Bob");
        bob.setLastName("Ray");
        screen.onActivityResult(EditTicketActivity.REQUEST_CLIENT, Activity.RESULT_OK, new Intent().putExtra("client", bob));
        waitFor("the new client", () -> screen.ticket.getClientId() == 8);
        assertEquals("Bob Ray", screen.ticket.getClientName());
        assertEquals("8", Tickets.stored(api, 60).text("ticket_client_id"));
    }

    @Test
    public void itemsAreAddedEditedAndRemoved() throws Exception {
        Tickets.ticket(api, 61, LocalDate.now().atTime(9, 0), "35.00", false);
        Tickets.product(api, "SH1", "Shampoo", "12.50");
        EditTicketActivity screen = Tickets.open(Tickets.load(61), "edit");

        TicketItem product = new TicketItem();
        product.setId("SH1");
        product.setTypeCode("P");
        screen.startTaskFragment(AddItemToTicketFragment.newInstance(new AddItemToTicketCommand(screen.ticket, product, 0)));
        waitFor("the product", () -> screen.ticket.getItemCount() == 2);
        assertEquals(new BigDecimal("47.50"), screen.ticket.getTotal());

        TicketItem unknown = new TicketItem();
        unknown.setId("NOPE");
        unknown.setTypeCode("P");
        screen.startTaskFragment(AddItemToTicketFragment.newInstance(new AddItemToTicketCommand(screen.ticket, unknown, 0)));
        waitFor("the not-found message", () -> "Product could not be found".equals(ShadowToast.getTextOfLatestToast()));

        // the item editor: a new price, saved
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), TicketItemActivity.class)
                .putExtra("ticket", screen.ticket).putExtra("ticket_item_index", 1);
        TicketItemActivity editor = Robolectric.buildActivity(TicketItemActivity.class, edit).setup().get();
        EditTicketItemFragment item = (EditTicketItemFragment) editor.getSupportFragmentManager().findFragmentByTag("ticket_item");
        item.priceEdit.setText("15.00");
        assertTrue(item.isItemChanged());
        item.saveItem();
        waitFor("the saved item", editor::isFinishing);
        assertEquals("15.00", Tickets.stored(api, 61).child("ticket_item_list").children("ticket_item").get(1).text("ticket_item_price"));

        // the trash can removes it
        Ticket saved = shadowOf(editor).getResultIntent().getParcelableExtra("ticket");
        TicketItemActivity remover = Robolectric.buildActivity(TicketItemActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TicketItemActivity.class).putExtra("ticket", saved).putExtra("ticket_item_index", 1)).setup().get();
        remover.findViewById(ViewIds.TicketItemDeleteImageView).performClick();
        waitFor("the removal", remover::isFinishing);
        assertEquals("35.00", Tickets.stored(api, 61).text("ticket_total"));
    }

    /** The book's appointment, its Haircut row tapped: the item editor. */
    private static TicketItemActivity itemEditor(EditTicketActivity screen) {
        tap(screen, "Haircut");
        return (TicketItemActivity) next(screen);
    }

    /**
     * Item editor -> Start Time: the 45 minute service moved to 9:30 ends at 10:15; a duration
     * then typed (60) moves the end again, to 10:30.
     */
    @Test
    public void movedServiceKeepsItsLength() {
        Tickets.ticket(api, 67, LocalDate.now().atTime(9, 0), "35.00", false).find("ticket_item").add("ticket_item_duration", 45);
        TicketItemActivity editor = itemEditor(Tickets.fromBook(67));

        tap(editor, "Start Time");
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(9, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EditTicketItemFragment item = (EditTicketItemFragment) editor.getSupportFragmentManager().findFragmentByTag("ticket_item");
        assertEquals(15, item.ticketItem.getEndTime().getMinute());
        item.durationEdit.setText("60");
        shadowOf(editor).clickMenuItem(ViewIds.menu_save);

        waitFor("the saved item", editor::isFinishing);
        assertEquals(server.Store.format(LocalDate.now().atTime(10, 30)), Tickets.stored(api, 67).find("ticket_item").text("ticket_item_end_time"));
    }

    /** Item editor -> Duration cleared -> Save: the 10:00 service keeps its 45 minutes (ends 10:45) and stays on the book. */
    @Test
    public void blankDurationKeepsTheItemsLength() {
        Tickets.ticket(api, 69, LocalDate.now().atTime(10, 0), "35.00", false).find("ticket_item").add("ticket_item_duration", 45);
        TicketItemActivity editor = itemEditor(Tickets.fromBook(69));
        ((EditTicketItemFragment) editor.getSupportFragmentManager().findFragmentByTag("ticket_item")).durationEdit.setText("");
        shadowOf(editor).clickMenuItem(ViewIds.menu_save);

        waitFor("the saved item", editor::isFinishing);
        assertEquals(server.Store.format(LocalDate.now().atTime(10, 45)), Tickets.stored(api, 69).find("ticket_item").text("ticket_item_end_time"));
        Tickets.fromBook(69);
    }

    /** Item editor -> Prepay confirmed: the switch stays on, the item is sent prepaid with the price typed before. */
    @Test
    public void confirmedPrepayStaysOnWithTheTypedPrice() {
        Tickets.ticket(api, 68, LocalDate.now().atTime(9, 0), "75.00", false);
        EditTicketActivity screen = Tickets.fromBook(68);
        TicketItemActivity editor = itemEditor(screen);
        EditTicketItemFragment item = (EditTicketItemFragment) editor.getSupportFragmentManager().findFragmentByTag("ticket_item");

        item.priceEdit.setText("60.00");
        tap(editor, "Prepay");
        app.tickets.ui.PrepayDialogFragment prepay = (app.tickets.ui.PrepayDialogFragment) editor.getSupportFragmentManager().findFragmentByTag("prepay");
        prepay.purchaseQtyPlusButton.performClick();
        prepay.addToTicketButton.performClick();
        assertTrue(item.prepaySwitch.isChecked());
        shadowOf(editor).clickMenuItem(ViewIds.menu_save);

        waitFor("the saved item", editor::isFinishing);
        Xml saved = Tickets.stored(api, 68).find("ticket_item");
        assertNotNull(saved.text("ticket_item_pre_paid_id"));
        assertEquals("60.00", saved.text("ticket_item_price"));
        assertEquals("2", saved.text("ticket_item_quantity"));
        Tickets.returnTo(screen, editor);
        TicketItemActivity reopened = itemEditor(screen);
        assertTrue(((EditTicketItemFragment) reopened.getSupportFragmentManager().findFragmentByTag("ticket_item")).prepaySwitch.isChecked());
    }

    @Test
    public void checkInReachesTheServer() throws Exception {
        Tickets.ticket(api, 62, LocalDate.now().atTime(9, 0), "35.00", false);
        int open = Realm.getLocalInstanceCount(Realm.getDefaultConfiguration());
        Ticket loaded = Tickets.load(62);
        assertEquals("the ticket load leaves no Realm open", open, Realm.getLocalInstanceCount(Realm.getDefaultConfiguration()));
        EditTicketActivity screen = Tickets.open(loaded, "edit");

        screen.findViewById(ViewIds.EditTicketCheckInTextSwitcher).performClick();

        waitFor("the reloaded check-in", () -> screen.ticket.getCheckInTime() != null);
        assertNotNull(Tickets.stored(api, 62).text("ticket_checked_in"));
    }

    @Test
    public void readyForPickupReachesTheServer() throws Exception {
        Tickets.ticket(api, 63, LocalDate.now().atTime(9, 0), "35.00", false);
        EditTicketActivity screen = Tickets.open(Tickets.load(63), "edit");

        screen.findViewById(ViewIds.EditTicketMarkPickupTextSwitcher).performClick();

        waitFor("the reloaded pickup time", () -> screen.ticket.getPickupTime() != null);
        assertNotNull(Tickets.stored(api, 63).text("ticket_pickup_date_time"));
    }

    @Test
    public void membershipDiscountsTheTicket() throws Exception {
        Tickets.ticket(api, 64, LocalDate.now().atTime(9, 0), "35.00", false);
        EditTicketActivity screen = Tickets.open(Tickets.load(64), "edit");
        ClientMembership gold = new ClientMembership();
        gold.setId("M1");
        gold.setServiceDiscount(20);

        screen.onMembershipSelected(screen.ticket, gold);

        waitFor("the discounted ticket", () -> new BigDecimal("28.00").compareTo(screen.ticket.getTotal()) == 0);
        assertEquals("28.00", Tickets.stored(api, 64).text("ticket_total"));
    }

    @Test
    public void notesAreSavedWithTheTicket() throws Exception {
        Tickets.ticket(api, 65, LocalDate.now().atTime(9, 0), "35.00", false);
        EditTicketActivity screen = Tickets.open(Tickets.load(65), "edit");
        EditTicketFragment edit = (EditTicketFragment) screen.getSupportFragmentManager().findFragmentByTag(EditTicketActivity.SCREEN_TAG);

        edit.getTicketItemsFragment().commentEditText.setText("Bring the blue leash");
        edit.saveTicket();

        waitFor("the saved notes", () -> "Bring the blue leash".equals(Tickets.stored(api, 65).text("ticket_comment")));
    }

    private static TicketPayment payment(String type, String amount) {
        TicketPayment payment = new TicketPayment();
        payment.setType(type);
        payment.setAmount(new BigDecimal(amount));
        return payment;
    }

    /**
     * A cash checkout from the home screen closes the ticket; with the quick login's "after
     * checkout" option on, the home screen then hands over to the quick login once the receipt and
     * rebooking prompts are answered.
     */
    @Test
    public void cashCheckoutClosesTheTicket() throws Exception {
        Tickets.ticket(api, 70, LocalDate.now().atTime(11, 0), "35.00", false).add("ticket_client_email", "ann@example.com");
        AppPreferences.setRequireLoginAfterTicketCheckout(true);
        MainActivity home = LoggedInServer.home();
        home.editTicket(Tickets.load(70), "checkout");
        Intent checkout = shadowOf(home).peekNextStartedActivity();
        EditTicketActivity screen = (EditTicketActivity) LoggedInServer.next(home);

        screen.onPaymentSubmitted(payment("Cash", "40.00"));
        waitFor("the payment", () -> screen.ticket.getTender1().compareTo(new BigDecimal("40")) == 0);
        assertEquals(new BigDecimal("5.00"), screen.ticket.getChange());
        assertTrue(screen.ticket.isPaymentBalanced());

        screen.onTicketPaymentCompleted(screen.ticket);
        waitFor("the receipt", () -> screen.getSupportFragmentManager().findFragmentByTag("SendReceiptDialog") != null);
        Xml closed = Tickets.stored(api, 70);
        assertEquals("Closed", closed.text("ticket_status"));
        assertEquals("Cash", closed.text("ticket_pay_type1"));

        SendReceiptDialog receipt = (SendReceiptDialog) screen.getSupportFragmentManager().findFragmentByTag("SendReceiptDialog");
        // the client's address is offered for the receipt
        assertEquals("ann@example.com", receipt.emailEditText.getText().toString());
        receipt.doNotEmailButton.performClick();
        // after the receipt step, the rebooking prompt; its Calendar ends the checkout
        AccountServer.<RebookDialogFragment>dialog(screen, "RebookDialogFragment").calendarButton.performClick();
        assertTrue(screen.isFinishing());
        shadowOf(home).receiveResult(checkout, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(QuickLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void removedPaymentLeavesTheTicketDue() throws Exception {
        Tickets.ticket(api, 72, LocalDate.now().atTime(11, 0), "35.00", false);
        EditTicketActivity screen = Tickets.open(Tickets.load(72), "checkout");
        screen.onPaymentSubmitted(payment("Cash", "20.00"));
        waitFor("the payment", () -> screen.ticket.getTender1().signum() != 0);

        // the trash can of the payment's row (delete_payment)
        TicketPaymentFragment section = ((TicketCheckoutFragment) screen.getSupportFragmentManager().findFragmentByTag(EditTicketActivity.SCREEN_TAG)).paymentFragment;
        section.onDeleteRow(section.paymentAdapter.rows.stream().filter(row -> row.getItem() == null && row.getType() == 0).findFirst().get());

        waitFor("the removed payment", () -> screen.ticket.getTender1().signum() == 0);
        assertEquals("0.00", Tickets.stored(api, 72).text("ticket_tender1"));
    }

    /**
     * The checkout's suggestions (tablets): the client's earlier items, one tap adds one.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void suggestedItemIsAddedWithOneTap() throws Exception {
        Tickets.product(api, "SH1", "Shampoo", "12.50");
        Tickets.ticket(api, 73, LocalDate.now().minusDays(20).atTime(9, 0), "35.00", true).child("ticket_item_list")
                .add(new Xml("ticket_item").add("ticket_item_id", "SH1").add("ticket_item_ps", "P").add("ticket_item_description", "Shampoo"));
        Tickets.ticket(api, 74, LocalDate.now().atTime(9, 0), "35.00", false);
        EditTicketActivity screen = Tickets.open(Tickets.load(74), "checkout");
        SuggestedItemsFragment items = ((TicketCheckoutFragment) screen.getSupportFragmentManager().findFragmentByTag(EditTicketActivity.SCREEN_TAG)).ticketItemsFragment3;

        waitFor("the suggestions", () -> items.suggestedItems != null && items.suggestedItems.size() == 2);
        int shampoo = items.suggestedItems.get(0).getName().equals("Shampoo") ? 0 : 1;
        items.favoritesLayout.getChildAt(shampoo).performClick();

        waitFor("the added product", () -> screen.ticket.getItemCount() == 2);
        assertEquals("SH1", Tickets.stored(api, 74).child("ticket_item_list").children("ticket_item").get(1).text("ticket_item_id"));
    }

    @Test
    public void serviceGetsAFreeResource() throws Exception {
        api.table("resource").put(5, new Xml("resource").add("resource_resource_id", 5).add("resource_pk", 5)
                .add("resource_name", "Tub 1").add("resource_max_occupancy", 1));
        Tickets.ticket(api, 66, LocalDate.now().atTime(9, 0), "35.00", false);
        TicketItemActivity editor = Robolectric.buildActivity(TicketItemActivity.class, new Intent(RuntimeEnvironment.getApplication(), TicketItemActivity.class)
                .putExtra("ticket", Tickets.load(66)).putExtra("ticket_item_index", 0)).setup().get();
        EditTicketItemFragment item = (EditTicketItemFragment) editor.getSupportFragmentManager().findFragmentByTag("ticket_item");

        // the resource row asks which resources are free then (get_resource_availability_for_ticket_item)
        item.resourceLayout.performClick();
        waitFor("the free resources", () -> editor.getSupportFragmentManager().findFragmentByTag("resources") != null);
        SelectResourceDialogFragment pick = (SelectResourceDialogFragment) editor.getSupportFragmentManager().findFragmentByTag("resources");
        ((android.widget.RadioGroup) pick.container.getChildAt(0)).check(5);
        pick.selectButton.performClick();
        item.saveItem();

        waitFor("the saved item", editor::isFinishing);
        assertEquals("5", Tickets.stored(api, 66).find("ticket_item").text("ticket_item_linked_row"));
    }

    @Test
    public void firstTipIsAddedFromTheCheckout() throws Exception {
        Tickets.ticket(api, 76, LocalDate.now().atTime(11, 0), "35.00", false);
        EditTicketActivity screen = Tickets.open(Tickets.load(76), "checkout");
        TicketPaymentFragment section = ((TicketCheckoutFragment) screen.getSupportFragmentManager().findFragmentByTag(EditTicketActivity.SCREEN_TAG)).paymentFragment;

        // "+ Add a Tip": the new tip (get_tip_for_adding) opens on the ticket's tips screen
        section.addEditTipsRow.performClick();
        waitFor("the tips screen", () -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        TicketTipListActivity tips = Robolectric.buildActivity(TicketTipListActivity.class, shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        waitFor("the new tip", () -> tips.addEditTipFragment != null && tips.addEditTipFragment.isResumed());
        ((android.widget.EditText) tips.findViewById(ViewIds.TipAmountEditText)).setText("6.00");
        tips.getSupportActionBar().getCustomView().findViewById(ViewIds.save_button).performClick();
        waitFor("the saved tip", () -> Tickets.stored(api, 76).find("tip") != null);
        // The server has it before its reply reaches the tips screen, whose ticket goes back.
        waitFor("the reply on the tips screen", () -> tips.ticket != null && tips.ticket.getTips().size() == 1);
        ShadowLooper.idleMainLooper();

        tips.onBackPressed();
        screen.onActivityResult(EntityKey.TICKET_TIP_LIST.getValue(), Activity.RESULT_OK, shadowOf(tips).getResultIntent());
        assertEquals(1, screen.ticket.getTips().size());
        assertEquals(0, new BigDecimal("6").compareTo(new BigDecimal(Tickets.stored(api, 76).find("tip").text("tip_amount"))));
    }

    @Test
    public void refusedPaymentsAndUnpaidCloseShowWhy() throws Exception {
        Tickets.ticket(api, 71, LocalDate.now().atTime(11, 0), "35.00", false);
        EditTicketActivity screen = Tickets.open(Tickets.load(71), "checkout");

        screen.onPaymentSubmitted(payment("Check", "0"));
        waitFor("the refusal", () -> alertMessage(screen) != null);
        assertTrue(alertMessage(screen).contains("greater than zero"));

        ((androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Alert")).dismissAllowingStateLoss();
        screen.onTicketPaymentCompleted(screen.ticket);
        waitFor("the unpaid refusal", () -> alertMessage(screen) != null && alertMessage(screen).contains("due"));
        assertEquals("Open", Tickets.stored(api, 71).text("ticket_status"));
    }

    @Test
    public void closedTicketIsVoidedAndItsReceiptEmailed() throws Exception {
        Tickets.ticket(api, 80, LocalDate.now().atTime(9, 0), "35.00", true);
        EditTicketActivity screen = Tickets.open(Tickets.load(80), "edit");
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag(EditTicketActivity.SCREEN_TAG) instanceof ClosedTicketFragment);

        // the receipt dialog's e-mail
        screen.startTaskFragment(EmailReceiptFragment.create(new EmailReceiptCommand(80, "bad address")));
        waitFor("the refused address", () -> alertMessage(screen) != null);
        screen.startTaskFragment(EmailReceiptFragment.create(new EmailReceiptCommand(80, "ann@example.com")));
        waitFor("the receipt", () -> !api.table("receipt_email").rows.isEmpty());
        assertEquals("ann@example.com", api.table("receipt_email").<Xml>list().get(0).text("receipt_email"));

        // the cancel dialog's void
        screen.onCancelConfirmed(80, "Wrong client", 2);
        waitFor("the void", () -> "Voided".equals(Tickets.stored(api, 80).text("ticket_status")));
        assertEquals("Wrong client", Tickets.stored(api, 80).text("ticket_cancel_comment"));

        EditTicketActivity readOnly = Tickets.open(Tickets.load(80), "read_only");
        assertNotNull(readOnly.findViewById(ViewIds.ReadOnlyTicketText));
        assertNull(alertMessage(readOnly));
    }
}
