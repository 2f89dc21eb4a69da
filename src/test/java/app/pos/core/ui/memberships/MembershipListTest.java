package app.pos.core.ui.memberships;

import static app.appointment.LoggedInServer.alertMessage;
import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import android.content.Intent;
import android.view.View;

import app.appointment.LoggedInServer;
import app.resources.ViewIds;
import app.ticket.Tickets;
import app.tickets.ui.AddOtherDialogFragment;
import app.ui.dialogs.MembershipPurchaseDialog;
import app.util.EntityKey;

import androidx.appcompat.app.AlertDialog;

import com.dsi.v2.bll.memberships.MembershipForPurchase;
import com.dsi.v2.bll.ticketitems.TicketItem;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.home.MainActivity;
import com.dsi.v2.ui.tickets.EditTicketActivity;
import com.dsi.v2.ui.tickets.TicketItemSearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import server.Xml;

/**
 * The memberships a ticket can sell (TicketItemSearchActivity, membership type), listed from the
 * stand-in web API, with the ticket item a sale of one adds.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipListTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    @Test
    public void listsTheActivePlansAndPicksOneForTheTicket() {
        api.table("membership").add(plan("M1", "Gold", 49.0, true));
        api.table("membership").add(plan("M2", "Retired Plan", 10.0, false));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketItemSearchActivity.class)
                .putExtra("ticket_item_type", EntityKey.MEMBERSHIP.getValue())
                .putExtra("ticket", new Ticket());
        TicketItemSearchActivity activity = Robolectric.buildActivity(TicketItemSearchActivity.class, intent).setup().get();
        MembershipListFragment list = (MembershipListFragment) activity.fragment;
        LoggedInServer.waitFor("the plans", () -> list.memberships != null);

        assertEquals(1, list.memberships.size());
        MembershipForPurchase gold = list.memberships.get(0);
        assertEquals("Gold", gold.getSubtitle());
        assertEquals(49.0, gold.getUnitPrice(), 0.001);
        // The ticket item the sale adds: the plan's id, type and price.
        TicketItem item = new TicketItem(gold, 0);
        assertEquals("M1", item.getId());
        assertEquals(49.0, item.getPrice().doubleValue(), 0.001);
    }

    /**
     * The client's plan sold on a ticket: the purchase dialog (add_item_to_ticket's membership
     * dialog) with the client's cards, saved; a client without a card on file is stopped. With a
     * card, the plan is sold from the Memberships row of the ticket tapped on the book.
     */
    @Test
    public void sellsAPlanOnTheTicketToAClientWithACardOnFile() throws Exception {
        api.table("membership").add(plan("M1", "Gold", 49.0, true));
        Tickets.ticket(api, 70, LocalDate.now().atTime(10, 0), "35.00", false);
        Tickets.client(api, 7, "Ann", "Lee");
        TicketItemSearchActivity noCard = openPlans(Tickets.load(70));
        MembershipPurchaseDialog dialog = purchaseDialog(noCard);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the card alert", () -> alertMessage(noCard) != null);
        assertTrue(alertMessage(noCard).contains("card on file"));

        ((Xml) api.table("client").get(7)).add("client_card_connect_profile_id", "P7");
        api.table("card_profile_account").add(new Xml("card_connect_profile_account")
                .add("card_connect_profile_account_id", 1)
                .add("card_connect_profile_account_profile_id", "P7")
                .add("card_connect_profile_account_last_4_digits", "1111")
                .add(new Xml("card_connect_profile_account_credit_card_type")
                        .add("enumeration_value", 1).add("enumeration_display_name", "Visa")));
        // a paid account with card processing on: the ticket tapped on the book offers Memberships
        api.server.store.business(api.server.store.login(server.Store.DEMO_EMAIL).businessId).subscriptionActive = true;
        api.table("credit_card_settings").put(1, new Xml("credit_card_settings")
                .add("credit_card_bralavan_merchant_id", "M100")
                .add("credit_card_bralavan_enabled", true)
                .add("credit_card_processing_enabled", true)
                .add("credit_card_method", 2));
        MainActivity home = LoggedInServer.home();
        waitFor("the booking", () -> booking(home) != null);
        home.getAppointmentBook().getCurrentPageFragment().onAppointmentTapped(booking(home));
        EditTicketActivity ticket = (EditTicketActivity) LoggedInServer.next(home);
        ticket.findViewById(ViewIds.TicketTicketItemsSectionAddOtherLayout).performClick();
        waitFor("the other items", () -> ticket.getSupportFragmentManager().findFragmentByTag("SelectOtherTicketItemDialog") != null);
        AddOtherDialogFragment other = (AddOtherDialogFragment) ticket.getSupportFragmentManager().findFragmentByTag("SelectOtherTicketItemDialog");
        assertEquals(View.VISIBLE, other.membershipsLayout.getVisibility());
        other.membershipsLayout.performClick();
        TicketItemSearchActivity screen = (TicketItemSearchActivity) LoggedInServer.next(ticket);
        MembershipListFragment list = (MembershipListFragment) screen.fragment;
        waitFor("the plans", () -> list.memberships != null);
        list.onMembershipClicked(list.memberships.get(0));
        MembershipPurchaseDialog purchase = purchaseDialog(screen);
        waitFor("the cards", () -> purchase.purchase.getBralaVanProfiles() != null);
        purchase.priceField.setText("45.00");
        ((AlertDialog) purchase.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor("the sale", screen::isFinishing);
        Xml sold = Tickets.stored(api, 70).child("ticket_item_list").children("ticket_item").get(1);
        assertEquals("M", sold.text("ticket_item_ps"));
        assertEquals("45.00", sold.text("ticket_item_price"));
        Xml membership = api.table("client_membership").<Xml>list().get(0);
        assertEquals("7", membership.text("client_membership_client_id"));
        assertEquals(membership.text("client_membership_guid"),
                sold.find("client_membership_ticket_item_client_membership_guid").text);
    }

    private static com.dsi.v2.bll.appointments.Appointment booking(MainActivity home) {
        app.appointment.book.AppointmentBookFragment page = home.getAppointmentBook() == null ? null : home.getAppointmentBook().getCurrentPageFragment();
        if (page != null && page.appointments != null) {
            for (com.dsi.v2.bll.appointments.Appointment shown : page.appointments) {
                if ("Haircut".equals(shown.getTitle())) {
                    return shown;
                }
            }
        }
        return null;
    }

    private TicketItemSearchActivity openPlans(Ticket ticket) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketItemSearchActivity.class)
                .putExtra("ticket_item_type", EntityKey.MEMBERSHIP.getValue())
                .putExtra("ticket", ticket);
        TicketItemSearchActivity activity = Robolectric.buildActivity(TicketItemSearchActivity.class, intent).setup().get();
        MembershipListFragment list = (MembershipListFragment) activity.fragment;
        waitFor("the plans", () -> list.memberships != null);
        list.onMembershipClicked(list.memberships.get(0));
        return activity;
    }

    private static MembershipPurchaseDialog purchaseDialog(TicketItemSearchActivity activity) {
        waitFor("the purchase dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("ActionDialogMembershipPurchasedDialog") != null);
        return (MembershipPurchaseDialog) activity.getSupportFragmentManager().findFragmentByTag("ActionDialogMembershipPurchasedDialog");
    }

    private static Xml plan(String id, String description, double price, boolean active) {
        return new Xml("membership")
                .add("membership_id", id)
                .add("membership_description", description)
                .add("membership_price", price)
                .add("membership_ps_type", "M")
                .add("membership_billing_cycle_type_value", 1)
                .add("membership_billing_frequency", 1)
                .add("membership_active", active);
    }
}
