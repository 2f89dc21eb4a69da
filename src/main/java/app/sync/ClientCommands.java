/*
 * Wraps each client-related server call: every method fills a RequestBuilder with a path, the
 * current session key and its arguments, then sends it through ApiConfig.execute. When the
 * response has not failed, the XML body is parsed with a SAX reader. One or more loaders
 * (ClientLoader, ClientHistoryLoader, ClientSummaryLoader, ClientImportLoader) read the body, and
 * what they build is appended to the same ApiResponse with addResult. Failed responses are
 * returned as they are, with no results added. Parse errors and request errors propagate to the
 * caller as exceptions.
 */
package app.sync;

import app.client.load.ClientHistoryLoader;
import app.client.load.ClientImportLoader;
import app.client.load.ClientLoader;
import app.client.load.ClientSummaryLoader;
import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.util.AppApplication;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.xml.XmlElement;
import app.client.importlist.ClientImportList;

import com.dsi.v2.bll.clients.ClientImport;
import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.application.commands.BaseGetCommand;
import com.dsi.v2.ui.clients.commands.CancelTicketAndRefreshClientCommand;
import com.dsi.v2.ui.clients.commands.ClientCommand;
import com.dsi.v2.ui.clients.commands.GetClientForViewingCommand;
import com.dsi.v2.ui.clients.commands.GetClientListWithAppointmentsInDateRangeCommand;
import com.dsi.v2.ui.pets.commands.GetPetCommand;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ClientCommands {
	
	/**
	 * Sends the new client as XML and returns the response with the parsed client as its one added
	 * result.
	 */
	public static ApiResponse addClient(ClientCommand serverCommand, ArrayList<ActionDialog> additionalDialogs) throws Exception {
		RequestBuilder builder = new RequestBuilder();
		builder.setPath("add_client");
		builder.putString("session_key", ApiConfig.getCurrentSessionKey());
		// The client is sent twice: as a whole XML document under "client" and again by its id
		// under "client_id".
		builder.putString("client", serverCommand.getClient().toNode().toXml());
		builder.putInt("client_id", serverCommand.getClient().getClientId());
		builder.setActionDialogs(additionalDialogs);
		ApiResponse response = ApiConfig.execute(builder);
		if (!response.isFailed()) {
			XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			// Every external entity or DTD that the body refers to resolves to an empty string, so
			// the parser reads nothing outside the response body; the other methods set up their
			// reader the same way.
			reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			ClientLoader handler = new ClientLoader();
			reader.setContentHandler(handler);
			reader.parse(new InputSource(new StringReader(response.getBody())));
			// The parsed client's tickets are replaced with the tickets of the client that was
			// sent in the command.
			handler.getClient().setTickets(serverCommand.getClient().getTickets());
			response.addResult(handler.getClient());
		}
		return response;
	}
	
	/**
	 * Asks the server to cancel a ticket and send back the client, then parses the body for both
	 * the client and its purchase history; the one result added is the list of paid tickets.
	 */
	public static ApiResponse cancelTicketAndRefreshClient(CancelTicketAndRefreshClientCommand serverCommand, ArrayList<ActionDialog> additionalDialogs) throws Exception {
		RequestBuilder builder = new RequestBuilder();
		builder.setPath("cancel_ticket_and_refresh_client");
		builder.putString("session_key", ApiConfig.getCurrentSessionKey());
		builder.putInt("client_id", serverCommand.getClientId());
		builder.putInt("ticket_id", serverCommand.getTicketId());
		// A pet id of 0 leaves "pet_id" out of the request entirely.
		if(serverCommand.getPetId() != 0)
			builder.putInt("pet_id", serverCommand.getPetId());
		
		builder.setActionDialogs(additionalDialogs);
		ApiResponse response = ApiConfig.execute(builder);
		if (!response.isFailed()) {
			XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			ClientLoader clientHandler = new ClientLoader();
			reader.setContentHandler(clientHandler);
			reader.parse(new InputSource(new StringReader(response.getBody())));
			
			// The same reader and body are parsed a second time with a different content handler,
			// because each loader picks out only its own part of the document.
			ClientHistoryLoader historyHandler = new ClientHistoryLoader();
			reader.setContentHandler(historyHandler);
			reader.parse(new InputSource(new StringReader(response.getBody())));
			
			// Depends on both parses having run; the client from the first pass gets the paid
			// tickets from the second.
			clientHandler.getClient().setTickets(historyHandler.getHistory().getPaidTickets());
			response.addResult(historyHandler.getHistory().getPaidTickets());
		}
		return response;
	}
	
	// deletes the client
	public static ApiResponse deleteClient(BaseGetCommand baseGetServerCommand, ArrayList<ActionDialog> additionalDialogs) throws Exception {
		// On success, two results are added in this order: the parsed client, then the ids of
		// deleted clients that ClientLoader collected.
		RequestBuilder builder = new RequestBuilder();
		builder.setPath("delete_client");
		builder.putString("session_key", ApiConfig.getCurrentSessionKey());
		builder.putInt("client_id", baseGetServerCommand.getId());
		builder.setActionDialogs(additionalDialogs);
		ApiResponse response = ApiConfig.execute(builder);
		if (!response.isFailed()) {
			XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			ClientLoader handler = new ClientLoader();
			reader.setContentHandler(handler);
			reader.parse(new InputSource(new StringReader(response.getBody())));
			response.addResult(handler.getClient());
			response.addResult(handler.getDeletedClientIds());
		}
		return response;
	}
	
	// updates the existing client
	public static ApiResponse updateClient(ClientCommand serverCommand, ArrayList<ActionDialog> additionalDialogs) throws Exception {
		RequestBuilder builder = new RequestBuilder();
		builder.setPath("update_client");
		builder.putString("session_key", ApiConfig.getCurrentSessionKey());
		builder.putInt("client_id", serverCommand.getClient().getClientId());
		builder.putString("client", serverCommand.getClient().toNode().toXml());
		builder.setActionDialogs(additionalDialogs);
		ApiResponse response = ApiConfig.execute(builder);
		if (!response.isFailed()) {
			XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			ClientLoader handler = new ClientLoader();
			reader.setContentHandler(handler);
			reader.parse(new InputSource(new StringReader(response.getBody())));
			handler.getClient().setTickets(serverCommand.getClient().getTickets());
			response.addResult(handler.getClient());
		}
		return response;
	}
	
	// returns client for adding
	public static ApiResponse getClientForAdding(ArrayList<ActionDialog> additionalDialogs) throws Exception {
		// Fetches a blank client template. Besides adding it as the result, it caches the client's
		// checklist and list items in AppPreferences, so these lists are refreshed on each
		// successful call.
		RequestBuilder builder = new RequestBuilder();
		builder.setPath("get_client_for_adding");
		builder.putString("session_key", ApiConfig.getCurrentSessionKey());
		builder.setActionDialogs(additionalDialogs);
		ApiResponse response = ApiConfig.execute(builder);
		if (!response.isFailed()) {
			XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			ClientLoader handler = new ClientLoader();
			reader.setContentHandler(handler);
			reader.parse(new InputSource(new StringReader(response.getBody())));
			response.addResult(handler.getClient());
			
			// The checklist and the list items are stored under separate keys, built by
			// DsiListItem.getTypeKey from 8 and 16 respectively.
			AppPreferences.saveDsiListItems(AppApplication.getInstance().getApplicationContext(), 
					handler.getClient().getChecklist(), 
					DsiListItem.getTypeKey(8));
			
			AppPreferences.saveDsiListItems(AppApplication.getInstance().getApplicationContext(), 
					handler.getClient().getListItems(), 
					DsiListItem.getTypeKey(16));
		}
		return response;
	}
	
	// gets the modifiable client
	public static ApiResponse getClientForModifying(BaseGetCommand serverCommand, ArrayList<ActionDialog> additionalDialogs) throws Exception {
		// Works like getClientForViewing, parsing the body twice to attach the paid tickets to the
		// client, and also refreshes the same two cached lists that getClientForAdding saves.
		RequestBuilder builder = new RequestBuilder();
		builder.setPath("get_client_for_modifying");
		builder.putString("session_key", ApiConfig.getCurrentSessionKey());
		builder.putInt("client_id", serverCommand.getId());
		builder.setActionDialogs(additionalDialogs);
		ApiResponse response = ApiConfig.execute(builder);
		if (!response.isFailed()) {
			XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			ClientLoader clientHandler = new ClientLoader();
			reader.setContentHandler(clientHandler);
			reader.parse(new InputSource(new StringReader(response.getBody())));
			
			ClientHistoryLoader historyHandler = new ClientHistoryLoader();
			reader.setContentHandler(historyHandler);
			reader.parse(new InputSource(new StringReader(response.getBody())));

			// Whatever tickets ClientLoader set on the client are replaced with the paid tickets
			// from the history pass.
			clientHandler.getClient().setTickets(historyHandler.getHistory().getPaidTickets());
			response.addResult(clientHandler.getClient());
			
			AppPreferences.saveDsiListItems(AppApplication.getInstance().getApplicationContext(), 
					clientHandler.getClient().getChecklist(), 
					DsiListItem.getTypeKey(8));
			
			AppPreferences.saveDsiListItems(AppApplication.getInstance().getApplicationContext(), 
					clientHandler.getClient().getListItems(), 
					DsiListItem.getTypeKey(16));
		}
		return response;
	}
	
	// gets the client 
	public static ApiResponse getClientForViewing(GetClientForViewingCommand serverCommand, ArrayList<ActionDialog> additionalDialogs) throws Exception {
		// Parses the body once for the client and once for its history, and returns the client
		// carrying its paid tickets as the one result.
		RequestBuilder builder = new RequestBuilder();
		builder.setPath("get_client_for_viewing");
		builder.putString("session_key", ApiConfig.getCurrentSessionKey());
		builder.putInt("client_id", serverCommand.getClientId());
		builder.setActionDialogs(additionalDialogs);
		ApiResponse response = ApiConfig.execute(builder);
		if (!response.isFailed()) {
			XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			ClientLoader clientHandler = new ClientLoader();
			reader.setContentHandler(clientHandler);
			reader.parse(new InputSource(new StringReader(response.getBody())));

			ClientHistoryLoader historyHandler = new ClientHistoryLoader();
			reader.setContentHandler(historyHandler);
			reader.parse(new InputSource(new StringReader(response.getBody())));

			clientHandler.getClient().setTickets(historyHandler.getHistory().getPaidTickets());
			response.addResult(clientHandler.getClient());
		}
		return response;
	}
	
	/**
	 * Calls the same "get_client_for_viewing" path as getClientForViewing, but takes the ids from
	 * a pet command and can narrow the request to one pet.
	 */
	public static ApiResponse getClientForViewingWithPet(GetPetCommand serverCommand, ArrayList<ActionDialog> additionalDialogs) throws Exception {
		RequestBuilder builder = new RequestBuilder();
		builder.setPath("get_client_for_viewing");
		builder.putString("session_key", ApiConfig.getCurrentSessionKey());
		builder.putInt("client_id", serverCommand.getClientId());
		
		// "pet_id" is added only for a non-zero pet id, so with 0 the request is identical to
		// getClientForViewing.
		if (serverCommand.getPetId() != 0)
			builder.putInt("pet_id", serverCommand.getPetId());
		builder.setActionDialogs(additionalDialogs);
		ApiResponse response = ApiConfig.execute(builder);
		if (! response.isFailed()) {
			XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			ClientLoader clientHandler = new ClientLoader();
			reader.setContentHandler(clientHandler);
			reader.parse(new InputSource(new StringReader(response.getBody())));

			ClientHistoryLoader historyHandler = new ClientHistoryLoader();
			reader.setContentHandler(historyHandler);
			reader.parse(new InputSource(new StringReader(response.getBody())));

			clientHandler.getClient().setTickets(historyHandler.getHistory().getPaidTickets());
			response.addResult(clientHandler.getClient());
		}
		return response;
	}
	
	// calls "get_client_purchase_history"
	public static ApiResponse getClientPurchaseHistory(BaseGetCommand serverCommand, ArrayList<ActionDialog> additionalDialogs) throws Exception {
		// Only history is parsed here, and the whole history object is added as the result instead
		// of a client.
		RequestBuilder builder = new RequestBuilder();
		builder.setPath("get_client_purchase_history");
		// Prepaid services are always requested; the command has no way to turn them off.
		builder.putBoolean("include_prepaid_services", true);
		builder.putString("session_key", ApiConfig.getCurrentSessionKey());
		builder.putInt("client_id", serverCommand.getId());
		builder.setActionDialogs(additionalDialogs);
		ApiResponse response = ApiConfig.execute(builder);
		if (! response.isFailed()) {
			XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			ClientHistoryLoader handler = new ClientHistoryLoader();
			reader.setContentHandler(handler);
			reader.parse(new InputSource(new StringReader(response.getBody())));
			response.addResult(handler.getHistory());
		}
		return response;
	}
	
	/**
	 * Takes no action dialogs, unlike the other methods, so the builder is sent without any.
	 */
	public static ApiResponse getClientListWithAppointmentsInDateRange(GetClientListWithAppointmentsInDateRangeCommand serverCommand) throws Exception {
		RequestBuilder builder = new RequestBuilder();
		builder.setPath("get_client_list_with_appointments_in_date_range");
		builder.putString("session_key", ApiConfig.getCurrentSessionKey());
		// Both ends of the range are sent as ISO strings from the command's date objects.
		builder.putString("start_date", serverCommand.getStartDate().toIsoString());
		builder.putString("end_date", serverCommand.getEndDate().toIsoString());
		ApiResponse response = ApiConfig.execute(builder);
		if (!response.isFailed()) {
			XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			ClientSummaryLoader handler = new ClientSummaryLoader();
			reader.setContentHandler(handler);
			reader.parse(new InputSource(new StringReader(response.getBody())));
			// The result is the list of appointment summaries, not full client objects.
			response.addResult(handler.getAppointmentSummaries());
		}
		return response;
	}
	
	/**
	 * Wraps every client import in an "object_list_container" element, sends it, and returns the
	 * imports the server sends back.
	 */
	public static ApiResponse importClientList(ClientImportList clientImportList, ArrayList<ActionDialog> additionalDialogs) throws Exception {
		RequestBuilder builder = new RequestBuilder();
		builder.setPath("import_client_list");
		builder.putString("session_key", ApiConfig.getCurrentSessionKey());
		XmlElement obj = new XmlElement("object_list_container");
		// With an empty import list the container is still sent, but it has no
		// "client_import_list" child.
		if (! AppUtils.isEmptyList(clientImportList.getClientImports())) {
			XmlElement list = new XmlElement("client_import_list");
			for (int i = 0; i < clientImportList.getClientImports().size(); i++)
				list.addElement("client", clientImportList.getClientImports().get(i).toRecord());
			obj.addElement("client_import_list", list);
		}
		builder.putString("object_list_container", obj.toXml());
		builder.setActionDialogs(additionalDialogs);
		ApiResponse response = ApiConfig.execute(builder);
		if (!response.isFailed()) {
			XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			ClientImportLoader handler = new ClientImportLoader();
			reader.setContentHandler(handler);
			reader.parse(new InputSource(new StringReader(response.getBody())));
			// The result is what ClientImportLoader parsed from the reply, not the list that was
			// sent.
			response.addResult(handler.getClientImports());
		}
		return response;
	}
}
