package app.pos.core.ui.memberships;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.appointment.LoggedInServer;
import app.util.EntityKey;

import com.dsi.v2.bll.memberships.MembershipForPurchase;
import com.dsi.v2.bll.ticketitems.TicketItem;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.tickets.TicketItemSearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
