package app.tickets.ui;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.appointment.LoggedInServer;
import app.appointment.book.AppointmentBookPagerFragment;
import app.login.SessionInfo;
import app.resources.ViewIds;
import app.ticket.Tickets;
import app.tabs.MoreFragment;

import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.home.MainActivity;
import com.dsi.v2.ui.tickets.EditTicketActivity;

import io.realm.Realm;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Xml;

/**
 * The ticket list page of the appointment book (getTicketList, get_ticket_for_modifying) and the
 * online booking requests (accept_online_booking_ticket, reject_online_booking_ticket) on the home
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketListTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    /**
     * Appointments -> List: the page lists the dates its title reads (the ticket search's, today
     * at first, every status), and its arrows move that range.
     */
    @Test
    public void listPageShowsTheDatesItsTitleReadsAndOpensATicket() {
        Tickets.ticket(api, 40, LocalDate.now().atTime(9, 0), "35.00", false);
        Tickets.ticket(api, 41, LocalDate.now().minusDays(3).atTime(9, 0), "35.00", true);
        Tickets.ticket(api, 42, LocalDate.now().plusDays(2).atTime(9, 0), "35.00", false);
        MainActivity home = LoggedInServer.home();
        LoggedInServer.tap(home, "List");
        AppointmentBookPagerFragment book = home.getAppointmentBook();
        TicketListFragment list = book.getListFragment();
        waitFor("today's open ticket", () -> list.tickets != null && list.tickets.size() == 1 && list.tickets.get(0).getTicketNumber() == 40);
        assertEquals(new DsiDateTime().formatMonthDay(), book.dateTextView.getText().toString());

        // back a day at a time, to the closed ticket three days ago
        for (int i = 0; i < 3; i++) {
            book.backButton.performClick();
        }
        DsiDateTime day = new DsiDateTime();
        day.addDays(-3);
        assertEquals(day.isThisYear() ? day.formatMonthDay() : day.formatShortMonthDayYear(), book.dateTextView.getText().toString());
        waitFor("the closed ticket", () -> list.tickets != null && list.tickets.size() == 1 && list.tickets.get(0).getTicketNumber() == 41);

        list.onTicketClicked(list.tickets.get(0));
        waitFor("the ticket screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(EditTicketActivity.class.getName(), next.getComponent().getClassName());
        Ticket opened = next.getParcelableExtra("ticket");
        assertEquals(41, opened.getId());
        assertEquals("Ann Lee", opened.getClientName());
    }

    /**
     * A closed ticket opened from the List page is voided (Void, a note, Save): back on home the
     * List page reads it voided.
     */
    @Test
    public void aTicketVoidedFromTheListReadsVoidedThere() {
        Tickets.ticket(api, 43, LocalDate.now().atTime(9, 0), "35.00", true);
        MainActivity home = LoggedInServer.home();
        LoggedInServer.tap(home, "List");
        LoggedInServer.tap(home, "Closed");
        EditTicketActivity ticket = (EditTicketActivity) LoggedInServer.next(home);
        LoggedInServer.tap(ticket, "Void");
        waitFor("the void dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(ViewIds.CancelAppointmentEditText)).setText("Entered twice");
        ShadowDialog.getLatestDialog().findViewById(ViewIds.CancelAppointmentSaveButton).performClick();
        Tickets.returnTo(home, ticket);
        assertEquals("Voided", Tickets.stored(api, 43).text("ticket_status"));
        TicketListFragment list = home.getAppointmentBook().getListFragment();
        waitFor("the list reading it voided", () -> list.recyclerView.getChildCount() == 1
                && "Voided".equals(((TextView) list.recyclerView.getChildAt(0).findViewById(ViewIds.TicketStatus)).getText().toString()));
    }

    /**
     * An employee who may create appointments (33) but not off-time blocks (81): the List page's
     * add button opens a new appointment.
     */
    @Test
    public void addButtonOpensANewAppointmentWithoutTimeBlockPermission() {
        MainActivity home = LoggedInServer.home();
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.where(SessionInfo.class).equalTo("permissionId", 81).findFirst().setEnabled(false));
        realm.close();
        LoggedInServer.tap(home, "List");
        TicketListFragment list = home.getAppointmentBook().getListFragment();
        // the add button is bound once the page's tickets have loaded
        waitFor("the loaded list page", () -> list.rootView != null && list.isResumed() && list.tickets != null);
        list.rootView.findViewById(ViewIds.BaseRecyclerAddButton).performClick();
        waitFor("the new appointment", () -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(EditTicketActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private Xml pending(int id) {
        Xml request = Tickets.ticket(api, id, LocalDate.now().plusDays(2).atTime(13, 0), "35.00", false);
        request.set("ticket_status", "Pending");
        request.set("ticket_is_open", false);
        return request;
    }

    /**
     * On a tablet, More's Online Requests row lists the two pending requests; one is accepted and
     * the other rejected from the list's menu.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void onlineRequestsAreAcceptedAndRejected() {
        pending(90);
        pending(91);
        MainActivity home = LoggedInServer.home();
        home.showTab(MainActivity.TAB_MORE);
        waitFor("the More tab", () -> MainActivity.findFragment(home.getSupportFragmentManager(), MoreFragment.class) != null);
        MainActivity.findFragment(home.getSupportFragmentManager(), MoreFragment.class).onlineRequestsLayout.performClick();

        LoggedInServer.tap(home, "90 - Ann Lee");
        choose("Accept");
        waitFor("the acceptance", () -> "Request was accepted successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Open", Tickets.stored(api, 90).text("ticket_status"));

        LoggedInServer.tap(home, "91 - Ann Lee");
        choose("Reject");
        waitFor("the rejection", () -> "Rejected".equals(Tickets.stored(api, 91).text("ticket_status")));
    }

    /**
     * On a tablet, Online Requests -> Search: the request id typed there opens that request.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void aRequestIsFoundByItsId() {
        pending(92);
        api.server.store.business(api.server.store.login(server.Store.DEMO_EMAIL).businessId).onlineBookingActive = true;
        MainActivity home = LoggedInServer.home();
        LoggedInServer.tap(home, "Online Requests");
        waitFor("the listed request", () -> MainActivity.findFragment(home.getSupportFragmentManager(), OnlineRequestsFragment.class) != null
                && MainActivity.findFragment(home.getSupportFragmentManager(), OnlineRequestsFragment.class).tickets.size() == 1);
        shadowOf(home).clickMenuItem(ViewIds.online_request_menu_search);
        waitFor("the search", () -> home.getSupportFragmentManager().findFragmentByTag("SearchOnlineRequestIdDialogFragment") != null);
        app.ui.dialogs.TicketIdSearchDialog search = (app.ui.dialogs.TicketIdSearchDialog) home.getSupportFragmentManager().findFragmentByTag("SearchOnlineRequestIdDialogFragment");
        search.amountEdit.setText("92");
        search.saveButton.performClick();
        EditTicketActivity request = (EditTicketActivity) LoggedInServer.next(home);
        assertEquals(92, request.getIntent().<Ticket>getParcelableExtra("ticket").getId());
        assertEquals("request", request.getIntent().getStringExtra("ticket_type"));
    }

    /**
     * The item of the request's menu (the latest list dialog).
     */
    private static void choose(String item) {
        waitFor("the request's menu", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(String.valueOf(list.getItemAtPosition(i)))) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError(item + " is not in the menu");
    }
}
