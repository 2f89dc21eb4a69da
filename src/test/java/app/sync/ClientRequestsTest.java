package app.sync;

import app.appointment.LoggedInServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.client.fragments.ClientListFragment;
import app.client.importlist.ClientImportList;
import app.data.results.ApiResponse;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.clients.ClientHistory;
import com.dsi.v2.bll.clients.ClientImport;
import com.dsi.v2.bll.clients.ClientSimple;
import com.dsi.v2.bll.clients.ClientWithAppointmentSummary;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.TicketSimple;
import com.dsi.v2.ui.application.commands.BaseGetCommand;
import com.dsi.v2.ui.clients.commands.CancelTicketAndRefreshClientCommand;
import com.dsi.v2.ui.clients.commands.ClientCommand;
import com.dsi.v2.ui.clients.commands.GetClientForViewingCommand;
import com.dsi.v2.ui.clients.commands.GetClientListCommand;
import com.dsi.v2.ui.clients.commands.GetClientListWithAppointmentsInDateRangeCommand;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Xml;

/**
 * The client jobs through the app's own requests and readers, against the stand-in web API.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientRequestsTest {

	@Rule
	public LoggedInServer api = new LoggedInServer();

	private Client add(String first, String last, String email, boolean inactive) throws Exception {
		Client client = (Client) ClientCommands.getClientForAdding(null).getResult(0);
		client.setFirstName(first);
		client.setLastName(last);
		client.getAddress().setEmail(email);
		client.setInactive(inactive);
		ApiResponse added = ClientCommands.addClient(new ClientCommand(client), null);
		assertFalse(added.getError() == null ? "" : added.getError().getMessage(), added.isFailed());
		return (Client) added.getResult(0);
	}

	/**
	 * A ticket the ticket paths keep: one service for the client on the given day at 10:00.
	 */
	private void book(int ticketId, int clientId, int petId, LocalDate day) {
		api.table("ticket").put(ticketId, Xml.parse("<ticket><ticket_id>" + ticketId + "</ticket_id>"
				+ "<ticket_client_id>" + clientId + "</ticket_client_id><ticket_status>Open</ticket_status><ticket_item_list><ticket_item>"
				+ "<ticket_item_description>Haircut</ticket_item_description><ticket_item_employee_id>1</ticket_item_employee_id>"
				+ "<ticket_item_pet_id>" + petId + "</ticket_item_pet_id>"
				+ "<ticket_item_start_time>" + day + "T10:00:00</ticket_item_start_time><ticket_item_end_time>" + day + "T11:00:00</ticket_item_end_time>"
				+ "</ticket_item></ticket_item_list></ticket>"));
	}

	@Test
	public void searchFindsSavedClientsAndInactiveOnlyWhenAsked() throws Exception {
		add("Ann", "Lee", null, false);
		add("Bob", "Lee", null, true);
		add("Cy", "Stone", null, false);

		ApiResponse all = new ClientListFragment.ClientListTask(null, new GetClientListCommand("lee", true)).execute2();
		ApiResponse active = new ClientListFragment.ClientListTask(null, new GetClientListCommand("lee", false)).execute2();

		assertEquals(2, ((ArrayList<?>) all.getResult(0)).size());
		ArrayList<ClientSimple> found = (ArrayList<ClientSimple>) active.getResult(0);
		assertEquals(1, found.size());
		assertEquals("Ann Lee", found.get(0).getFullName());
	}

	@Test
	public void todaysClientsComeFromTheirBookedTickets() throws Exception {
		Client ann = add("Ann", "Lee", null, false);
		add("Bob", "Stone", null, false);
		book(50, ann.getClientId(), 0, LocalDate.now());

		DsiDateTime today = new DsiDateTime();
		ApiResponse response = ClientCommands.getClientListWithAppointmentsInDateRange(new GetClientListWithAppointmentsInDateRangeCommand(today, today));

		ArrayList<ClientWithAppointmentSummary> clients = (ArrayList<ClientWithAppointmentSummary>) response.getResult(0);
		assertEquals(1, clients.size());
		assertEquals(ann.getClientId(), clients.get(0).getClientId());
		assertEquals("Haircut", clients.get(0).getAppointments().get(0).getClientName());
	}

	@Test
	public void upcomingAppointmentIsCanceledFromTheClient() throws Exception {
		Client client = add("Ann", "Lee", null, false);
		book(60, client.getClientId(), 0, LocalDate.now().plusDays(2));
		Client viewed = (Client) ClientCommands.getClientForViewing(new GetClientForViewingCommand(client.getClientId()), null).getResult(0);
		assertEquals(60, viewed.getTickets().get(0).getSavedTicketId());

		ApiResponse canceled = ClientCommands.cancelTicketAndRefreshClient(new CancelTicketAndRefreshClientCommand(client.getClientId(), 60), null);

		assertTrue(((ArrayList<TicketSimple>) canceled.getResult(0)).isEmpty());
		ClientHistory history = (ClientHistory) ClientCommands.getClientPurchaseHistory(new BaseGetCommand(client.getClientId()), null).getResult(0);
		assertEquals(60, history.prepaidTickets.get(0).getSavedTicketId());
		assertTrue(ClientCommands.cancelTicketAndRefreshClient(new CancelTicketAndRefreshClientCommand(client.getClientId(), 61), null).isFailed());
	}

	@Test
	public void phoneContactsAreImportedOnce() throws Exception {
		ClientImport named = new ClientImport();
		named.setPhoneId("c1");
		named.setFirstName("Dee");
		named.setCellPhone("555 0101");
		ClientImport nameless = new ClientImport();
		nameless.setPhoneId("c2");
		nameless.setCellPhone("555 0102");

		ArrayList<ClientImport> first = (ArrayList<ClientImport>) ClientCommands.importClientList(new ClientImportList(Arrays.asList(named, nameless)), null).getResult(0);
		ArrayList<ClientImport> again = (ArrayList<ClientImport>) ClientCommands.importClientList(new ClientImportList(Arrays.asList(named)), null).getResult(0);

		assertEquals("c1", first.get(0).getPhoneId());
		assertTrue(first.get(0).isSelected());
		assertFalse(first.get(1).isSelected());
		assertFalse(again.get(0).isSelected());
	}
}
