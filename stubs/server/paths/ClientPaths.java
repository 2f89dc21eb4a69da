// Stand-in for the app's web API server (client paths): the real server can't be had here. Keeps
// the clients the app saves (add_client) and gives them back (get_client_for_viewing).
package server.paths;

import java.util.UUID;

import server.Call;
import server.PathHandler;
import server.Routes;
import server.Store;
import server.Xml;
import server.XmlReply;

/**
 * A client is kept as the app wrote it (Client.toNode: client_* fields, client_pet_list of pet
 * records, client_note_list of client_note records) with the ids, guids and dates the server
 * gives. Replies hold the client element that app.client.load.ClientLoader reads, without nil or
 * empty fields.
 */
public class ClientPaths implements PathHandler {

	/**
	 * add_client and update_client refuse a client without a first or last name.
	 */
	public static final String NAME_REQUIRED = "A first or last name is required to save this client.";

	@Override
	public void register(Routes routes) {
		routes.xmlSession("add_client", this::addClient);
		routes.xmlSession("get_client_for_viewing", this::getClientForViewing);
		routes.xmlSession("get_client_for_adding", this::getClientForAdding);
		routes.xmlSession("get_client_for_modifying", this::getClientForModifying);
		routes.xmlSession("update_client", this::updateClient);
		routes.xmlSession("delete_client", this::deleteClient);
		routes.xmlSession("get_client_search_list", this::getClientSearchList);
		routes.xmlSession("get_client_list_with_appointments_in_date_range", this::getClientsWithAppointments);
		routes.xmlSession("get_client_purchase_history", this::getClientPurchaseHistory);
		routes.xmlSession("cancel_ticket_and_refresh_client", this::cancelTicketAndRefreshClient);
		routes.xmlSession("add_client_note", this::addClientNote);
		routes.xmlSession("update_client_note", this::updateClientNote);
		routes.xmlSession("delete_client_note", this::deleteClientNote);
		routes.xmlSession("import_client_list", this::importClientList);
		routes.json("getClient", this::getClient);
		routes.json("mergeClients", this::mergeClients);
		routes.json("getClientAppointmentList", this::getClientAppointmentList);
		routes.json("getPrepaidServices", this::getPrepaidServices);
		routes.json("getVisitHistory", this::getVisitHistory);
		routes.json("getClientPurchasedServices", this::getClientPurchasedServices);
		routes.json("getClientProductPurchaseHistory", this::getClientProductPurchaseHistory);
	}

	/**
	 * Saves the client of the field "client": a new one (client_id 0 or unknown) gets a new id,
	 * a known id is replaced. Its pets and notes get their ids and the client's id.
	 */
	public XmlReply addClient(Call call) {
		Xml client = call.xml("client");
		if (client == null) {
			return XmlReply.fail(XmlReply.FAILED, "No client was sent.");
		}
		if (!hasName(client)) {
			return XmlReply.fail(XmlReply.FAILED, NAME_REQUIRED);
		}
		Store.Table clients = call.table("client");
		int id = client.intValue("client_id", call.intField("client_id", 0));
		if (id <= 0 || !clients.has(id)) {
			id = clients.newId();
		}
		save(call, client, id);
		clients.put(id, client);
		return clientReply(call, client, 0, false, false);
	}

	/**
	 * The stored client of client_id (with all its pets; pet_id only names the pet being viewed).
	 */
	public XmlReply getClientForViewing(Call call) {
		int id = call.intField("client_id", 0);
		Xml client = call.table("client").get(id);
		if (client == null) {
			return XmlReply.fail(XmlReply.FAILED, "The client was not found (client_id " + id + ").");
		}
		return clientReply(call, client, call.intField("pet_id", 0), false, true);
	}

	/**
	 * Fills what the server gives a saved client: its id, a guid and creation date when it has
	 * none, and the ids of its pets and notes.
	 */
	public static void save(Call call, Xml client, int id) {
		client.set("client_id", id);
		client.set("client_date_modified", Store.now());
		if (client.text("client_guid") == null) {
			client.set("client_guid", UUID.randomUUID().toString());
		}
		if (client.text("client_date_created") == null) {
			client.set("client_date_created", Store.now());
		}
		Xml pets = client.child("client_pet_list");
		if (pets != null) {
			Store.Table petIds = call.table("pet");
			for (Xml pet : pets.children("pet")) {
				if (pet.intValue("pet_id", 0) <= 0) {
					pet.set("pet_id", petIds.newId());
				}
				if (pet.text("pet_guid") == null) {
					pet.set("pet_guid", UUID.randomUUID().toString());
				}
				pet.set("pet_client_id", id);
			}
		}
		Xml notes = client.child("client_note_list");
		if (notes != null) {
			for (Xml note : notes.children("client_note")) {
				note.set("client_note_client_id", id);
				if (note.text("client_note_guid") == null) {
					note.set("client_note_guid", UUID.randomUUID().toString());
				}
				if (note.text("client_note_date_created") == null) {
					note.set("client_note_date_created", Store.now());
				}
			}
		}
	}
}
