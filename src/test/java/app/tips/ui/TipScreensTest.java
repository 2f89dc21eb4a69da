package app.tips.ui;

import static app.appointment.LoggedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.appointment.LoggedInServer;
import app.appointment.ticket.TicketBuilder;
import app.resources.ViewIds;
import app.util.AppState;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.bll.tips.Tip;
import com.dsi.v2.bll.tips.TipSearch;
import com.dsi.v2.ui.home.MainActivity;
import com.dsi.v2.ui.tickets.TicketTipListActivity;
import com.dsi.v2.ui.tips.TipActivity;

import java.io.StringReader;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import server.Store;
import server.Xml;

/**
 * The tip list of the home screen with its filters and settlement, the tip editor (TipActivity)
 * and adding a tip to a ticket (TicketTipListActivity), against the stand-in web API.
 */
@RunWith(RobolectricTestRunner.class)
public class TipScreensTest {

    @Rule
    public LoggedInServer api = new LoggedInServer();

    private MainActivity home;

    private Xml ticket(int id, boolean closed) {
        return api.addTicket(id, LocalDateTime.now().withHour(10).withMinute(0), 30, closed);
    }

    /**
     * A tip on the ticket as Tip.toRecord writes it, claimed today.
     */
    private static Xml tip(Xml ticket, int tipId, int employeeId, String amount, int type, int settleType) {
        Xml list = ticket.child("ticket_tip_list");
        if (list == null) {
            list = new Xml("ticket_tip_list");
            ticket.add(list);
        }
        Xml tip = new Xml("tip")
                .add("tip_id", tipId)
                .add("tip_ticket_id", ticket.intValue("ticket_id", 0))
                .add("tip_employee_id", employeeId)
                .add("tip_employee_name", "Employee " + employeeId)
                .add("tip_amount", amount)
                .add("tip_type", type)
                .add("tip_settle_type", settleType)
                .add("tip_date_claimed", Store.now());
        list.add(tip);
        return tip;
    }

    private TipListFragment openList() {
        AppState.tipSearchInstance().setType(TipSearch.TYPE_ALL);
        AppState.tipSearchInstance().setStartDate(new DsiDateTime());
        AppState.tipSearchInstance().setEndDate(new DsiDateTime());
        AppState.tipSearchInstance().setEmployeeOnly(false);
        AppState.tipSearchInstance().setEmployee(new EmployeeSimple(api.ownerId(), "Demo Owner"));
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.navigateTo("tip_list");
        waitFor("the tip list", () -> list() != null && list().isResumed());
        return list();
    }

    private TipListFragment list() {
        return MainActivity.findFragment(home.getSupportFragmentManager(), TipListFragment.class);
    }

    private int rows() {
        return ((RecyclerView) list().getView().findViewById(ViewIds.SwipeRecyclerView)).getAdapter().getItemCount();
    }

    /**
     * The tip opened from the list (get_tip_for_modifying) in its TipActivity.
     */
    private TipActivity openTip(int tipId) {
        Tip tip = new Tip();
        tip.setTipId(tipId);
        list().openTip(tip);
        waitFor("the tip screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(TipActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void listFiltersByTypeAndEmployee() {
        int ann = api.addEmployee("Ann", "Lee");
        Xml ticket = ticket(50, true);
        tip(ticket, 1, api.ownerId(), "5.00", 0, 0);
        tip(ticket, 2, api.ownerId(), "3.00", 1, 0);
        tip(ticket, 3, ann, "4.00", 0, 1);
        openList();
        waitFor("the owner's tips of today", () -> rows() == 2);

        list().onTypeSelected(TipSearch.TYPE_DIRECT);
        waitFor("the direct tips", () -> rows() == 1);

        list().onEmployeeSelected(new EmployeeSimple(ann, "Ann Lee"));
        waitFor("Ann's direct tips", () -> rows() == 0);
        list().onTypeSelected(TipSearch.TYPE_SETTLED);
        waitFor("Ann's settled tips", () -> rows() == 1);
    }

    @Test
    public void tipIsChangedSettledUnsettledAndDeleted() {
        Xml stored = tip(ticket(51, false), 1, api.ownerId(), "5.00", 0, 0);
        openList();

        TipActivity screen = openTip(1);
        screen.editFragment.amountEdit.setText("7.50");
        screen.editFragment.onClick(screen.editFragment.saveButton);
        waitFor("the changed tip", screen::isFinishing);
        assertEquals(0, new BigDecimal("7.50").compareTo(new BigDecimal(stored.text("tip_amount"))));

        TipActivity settle = openTip(1);
        settle.editFragment.settleListener.onFavoriteToggle();
        waitFor("the settled tip", settle::isFinishing);
        assertEquals("1", stored.text("tip_settle_type"));

        TipActivity unsettle = openTip(1);
        unsettle.editFragment.unsettleListener.onFavoriteToggle();
        waitFor("the unsettled tip", unsettle::isFinishing);
        assertEquals("0", stored.text("tip_settle_type"));
        assertNull(stored.text("tip_settle_date"));

        TipActivity delete = openTip(1);
        delete.editFragment.deleteListener.onFavoriteToggle();
        waitFor("the deleted tip", delete::isFinishing);
        assertTrue(api.record("ticket", 51).child("ticket_tip_list").children.isEmpty());
    }

    @Test
    public void employeeTipsAreSettledTogether() {
        int ann = api.addEmployee("Ann", "Lee");
        Xml ticket = ticket(52, true);
        Xml first = tip(ticket, 1, api.ownerId(), "5.00", 0, 0);
        Xml second = tip(ticket, 2, api.ownerId(), "2.00", 0, 0);
        Xml other = tip(ticket, 3, ann, "4.00", 0, 0);
        openList();
        waitFor("the list", () -> rows() == 2);

        // The settlement menu: the unsettled tips of everyone, in the settle dialog.
        list().onOptionsItemSelected(new RoboMenuItem(ViewIds.tip_search_menu_settlement));
        waitFor("the settle dialog", () -> home.getSupportFragmentManager().findFragmentByTag("settlement") != null);
        SettleTipsDialog dialog = (SettleTipsDialog) home.getSupportFragmentManager().findFragmentByTag("settlement");
        assertEquals(2, dialog.employees.size());
        // The owner's row, confirmed.
        dialog.employeeId = api.ownerId();
        dialog.settleCallback.onFavoriteToggle();

        waitFor("the settled tips", () -> "1".equals(first.text("tip_settle_type")));
        assertEquals("1", second.text("tip_settle_type"));
        assertEquals("0", other.text("tip_settle_type"));
        waitFor("the dialog closed", () -> home.getSupportFragmentManager().findFragmentByTag("settlement") == null);
    }

    /**
     * The ticket as the app reads it (TicketBuilder) from the stored record.
     */
    private static Ticket read(Xml record) throws Exception {
        XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        TicketBuilder builder = new TicketBuilder();
        reader.setContentHandler(builder);
        reader.parse(new InputSource(new StringReader("<response>" + record.withoutEmpty().toXml() + "</response>")));
        return builder.buildTicket();
    }

    private TicketTipListActivity openTicketTips(Xml ticket) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketTipListActivity.class);
        intent.putExtra("ticket", read(ticket));
        TicketTipListActivity screen = Robolectric.buildActivity(TicketTipListActivity.class, intent).setup().get();
        // Add: get_tip_for_adding opens the new tip.
        screen.tipListFragment.addButton.performClick();
        waitFor("the new tip", () -> screen.addEditTipFragment != null && screen.addEditTipFragment.isResumed());
        return screen;
    }

    @Test
    public void tipIsAddedToATicket() throws Exception {
        Xml ticket = ticket(53, true);
        TicketTipListActivity screen = openTicketTips(ticket);
        AddEditTipFragment form = screen.addEditTipFragment;
        assertEquals(api.ownerId(), form.tip.getEmployeeId());

        form.amountEdit.setText("6.00");
        form.onClick(form.saveButton);

        waitFor("the added tip", () -> ticket.child("ticket_tip_list") != null && !ticket.child("ticket_tip_list").children.isEmpty());
        Xml added = ticket.child("ticket_tip_list").children.get(0);
        assertEquals(0, new BigDecimal("6.00").compareTo(new BigDecimal(added.text("tip_amount"))));
        assertEquals(String.valueOf(api.ownerId()), added.text("tip_employee_id"));
        waitFor("the ticket's tip list", () -> screen.tipListFragment.tips.size() == 1);
    }

    @Test
    public void tipNeedsAnEmployeeAndAnAmount() throws Exception {
        Xml ticket = ticket(54, true);
        TicketTipListActivity screen = openTicketTips(ticket);
        AddEditTipFragment form = screen.addEditTipFragment;

        form.amountEdit.setText("6.00");
        form.tip.setEmployeeId(0);
        form.onClick(form.saveButton);
        assertEquals(screen.getString(app.resources.StringResources.add_edit_tip_no_employee_entered_toast), ShadowToast.getTextOfLatestToast());

        form.tip.setEmployeeId(api.ownerId());
        form.amountEdit.setText("0.00");
        form.onClick(form.saveButton);
        assertEquals(screen.getString(app.resources.StringResources.add_edit_tip_no_amount_entered_toast), ShadowToast.getTextOfLatestToast());

        assertTrue(ticket.child("ticket_tip_list") == null || ticket.child("ticket_tip_list").children.isEmpty());
    }
}
