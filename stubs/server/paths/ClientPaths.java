// Stand-in for the app's web API server (client paths): the real server can't be had here. Keeps
// the clients the app saves (add, update, delete, notes, merge, contact import), finds them, and
// reads their appointments and history from the stored tickets.
package server.paths;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import server.Call;
import server.JsonReply;
import server.PathHandler;
import server.Routes;
import server.Store;
import server.Xml;
import server.XmlReply;

/**
 * Records, per business (call.table): client (below), deleted_client (ids deleted, for sync),
 * ticket (read: the tickets the ticket paths keep), photo (read: primary photos), prepaid and
 * default_vaccination (read when kept). The category and referral choices are the pick lists of
 * the list paths (list:client_class, list:client_referral); a client's new value joins them.
 *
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
		// a category or referral typed in for this client joins its pick list
		ListPaths.addIfMissing(call, "client_class", client.text("client_class_type"));
		ListPaths.addIfMissing(call, "client_referral", client.text("client_referral"));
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
				PetPaths.addToLists(call, pet);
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

	// ************************************************************
	//
	// 	Adding, modifying and deleting
	//
	// ************************************************************

	/**
	 * A blank client (id 0) with the category and referral choices the business uses.
	 */
	public XmlReply getClientForAdding(Call call) {
		Xml client = new Xml("client").add("client_id", 0).add("client_inactive", false);
		return clientReply(call, client, 0, true, false);
	}

	/**
	 * The stored client of client_id with its upcoming appointments and the list choices.
	 */
	public XmlReply getClientForModifying(Call call) {
		int id = call.intField("client_id", 0);
		Xml client = call.table("client").get(id);
		if (client == null) {
			return XmlReply.fail(XmlReply.FAILED, "The client was not found (client_id " + id + ").");
		}
		return clientReply(call, client, 0, true, true);
	}

	/**
	 * Replaces the stored client of client_id with the one sent; what the server gave it (guid,
	 * creation date) stays when the app did not send it.
	 */
	public XmlReply updateClient(Call call) {
		Xml client = call.xml("client");
		if (client == null) {
			return XmlReply.fail(XmlReply.FAILED, "No client was sent.");
		}
		int id = call.intField("client_id", client.intValue("client_id", 0));
		Store.Table clients = call.table("client");
		Xml stored = clients.get(id);
		if (stored == null) {
			return XmlReply.fail(XmlReply.FAILED, "The client was not found (client_id " + id + ").");
		}
		if (!hasName(client)) {
			return XmlReply.fail(XmlReply.FAILED, NAME_REQUIRED);
		}
		for (String kept : new String[]{"client_guid", "client_date_created"}) {
			if (client.text(kept) == null && stored.text(kept) != null) {
				client.set(kept, stored.text(kept));
			}
		}
		save(call, client, id);
		clients.put(id, client);
		return clientReply(call, client, 0, false, true);
	}

	/**
	 * Removes the client of client_id (its photos go with it) and answers its id as deleted.
	 */
	public XmlReply deleteClient(Call call) {
		int id = call.intField("client_id", 0);
		Xml client = call.table("client").remove(id);
		if (client == null) {
			return XmlReply.fail(XmlReply.FAILED, "The client was not found (client_id " + id + ").");
		}
		call.table("deleted_client").put(id, new Xml("deleted_client").add("deleted_client_id", id).add("deleted_date", Store.now()));
		Store.Table photos = call.table("photo");
		for (Xml photo : new ArrayList<Xml>(photos.<Xml>list())) {
			if (photo.intValue("photo_client_id", 0) == id) {
				photos.remove(photo.intValue("photo_id", 0));
			}
		}
		return XmlReply.ok().add(new Xml("deleted_client_id_list").add("deleted_client_id", id));
	}

	// ************************************************************
	//
	// 	Lists and searches
	//
	// ************************************************************

	/**
	 * Clients whose search text (names, phones, email) holds every word of search_value, in last
	 * then first name order. exclude_inactive leaves inactive clients out; starting_index and
	 * max_results (0 = all) page the list; client_last_sync_date_time keeps only the clients saved
	 * since then and adds the ids deleted since then.
	 */
	public XmlReply getClientSearchList(Call call) {
		String[] words = words(call.field("search_value"));
		boolean excludeInactive = call.boolField("exclude_inactive");
		LocalDateTime since = AppointmentPaths.time(call.field("client_last_sync_date_time"));

		List<Xml> found = new ArrayList<Xml>();
		for (Xml client : sortedClients(call)) {
			if (excludeInactive && client.bool("client_inactive")) {
				continue;
			}
			if (since != null) {
				LocalDateTime modified = AppointmentPaths.time(client.text("client_date_modified"));
				if (modified != null && modified.isBefore(since)) {
					continue;
				}
			}
			if (matches(searchString(client), words)) {
				found.add(client);
			}
		}

		int start = Math.max(0, call.intField("starting_index", 0));
		int max = call.intField("max_results", 0);
		int end = max > 0 ? Math.min(found.size(), start + max) : found.size();
		Xml list = new Xml("client_list");
		for (int i = start; i < end; i++) {
			list.add(simpleClient(call, found.get(i)));
		}

		XmlReply reply = XmlReply.ok().add(list)
				.add(new Xml("client_count", String.valueOf(found.size())))
				.add(new Xml("last_client_sync_date", Store.now()));
		if (since != null) {
			Xml deleted = new Xml("deleted_client_id_list");
			for (Xml row : call.table("deleted_client").<Xml>list()) {
				LocalDateTime when = AppointmentPaths.time(row.text("deleted_date"));
				if (when == null || !when.isBefore(since)) {
					deleted.add("deleted_client_id", row.text("deleted_client_id"));
				}
			}
			reply.add(deleted);
		}
		return reply;
	}

	/**
	 * The clients with a booked (not voided) appointment between start_date and end_date (whole
	 * days), each with one summary per booked item: time, first service, employee and pet.
	 */
	public XmlReply getClientsWithAppointments(Call call) {
		LocalDateTime from = AppointmentPaths.time(call.field("start_date"));
		LocalDateTime to = AppointmentPaths.time(call.field("end_date"));
		if (from == null || to == null) {
			return XmlReply.fail(XmlReply.FAILED, "A start and an end date are required.");
		}
		from = from.toLocalDate().atStartOfDay();
		to = to.toLocalDate().plusDays(1).atStartOfDay();

		Map<Integer, Xml> byClient = new LinkedHashMap<Integer, Xml>();
		for (AppointmentPaths.Booking booking : AppointmentPaths.bookings(call, from, to, null)) {
			if (booking.ticket == null) {
				continue;
			}
			int clientId = booking.ticket.intValue("ticket_client_id", 0);
			Xml client = clientId == 0 ? null : (Xml) call.table("client").get(clientId);
			if (client == null) {
				continue;
			}
			Xml entry = byClient.get(clientId);
			if (entry == null) {
				entry = new Xml("client_with_appointments")
						.add("client_with_appointments_id", clientId)
						.add("client_with_appointments_first_name", client.text("client_first_name"))
						.add("client_with_appointments_last_name", client.text("client_last_name"))
						.add("client_with_appointments_full_name", fullName(client))
						.add("client_with_appointments_inactive", client.bool("client_inactive"))
						.add("client_with_appointments_search_string", searchString(client))
						.add("client_with_appointments_primary_photo_display_thumbnail_url", thumbnail(call, clientId, 0))
						.add(new Xml("client_with_appointments_appointment_list"));
				byClient.put(clientId, entry);
			}
			entry.child("client_with_appointments_appointment_list").add(new Xml("appointment_summary")
					.add("appointment_summary_id", booking.ticketId)
					.add("appointment_summary_start_date_time", Store.format(booking.start))
					.add("appointment_summary_end_date_time", Store.format(booking.end))
					.add("appointment_summary_first_item_description", booking.description)
					.add("appointment_summary_employee_id", booking.employeeId)
					.add("appointment_summary_pet_name", booking.item == null ? null : booking.item.text("ticket_item_pet_name")));
		}
		Xml list = new Xml("client_with_appointments_list");
		list.children.addAll(byClient.values());
		return XmlReply.ok().add(list);
	}

	/**
	 * The client's history (upcoming, services, products, cancellations...) and prepaid services.
	 */
	public XmlReply getClientPurchaseHistory(Call call) {
		int id = call.intField("client_id", 0);
		if (call.table("client").get(id) == null) {
			return XmlReply.fail(XmlReply.FAILED, "The client was not found (client_id " + id + ").");
		}
		XmlReply reply = XmlReply.ok().add(history(call, id, 0));
		if (call.boolField("include_prepaid_services")) {
			reply.add(prepaidServices(call, id));
		}
		return reply;
	}

	/**
	 * Cancels the open ticket ticket_id of client_id and answers the client with its remaining
	 * upcoming appointments (those of pet_id when sent). A closed ticket cannot be canceled.
	 */
	public XmlReply cancelTicketAndRefreshClient(Call call) {
		int clientId = call.intField("client_id", 0);
		int ticketId = call.intField("ticket_id", 0);
		Xml client = call.table("client").get(clientId);
		if (client == null) {
			return XmlReply.fail(XmlReply.FAILED, "The client was not found (client_id " + clientId + ").");
		}
		Object row = call.table("ticket").get(ticketId);
		if (!(row instanceof Xml) || ((Xml) row).intValue("ticket_client_id", 0) != clientId) {
			return XmlReply.fail(XmlReply.FAILED, "The appointment was not found (ticket_id " + ticketId + ").");
		}
		Xml ticket = (Xml) row;
		if (ticket.bool("ticket_is_closed")) {
			return XmlReply.fail(XmlReply.FAILED, "A closed ticket cannot be canceled.");
		}
		// A canceled appointment leaves the book, which leaves out voided tickets.
		ticket.set("ticket_status", "Canceled");
		ticket.set("ticket_is_voided", true);
		ticket.set("ticket_date_voided", Store.now());
		return clientReply(call, client, call.intField("pet_id", 0), false, true);
	}

	// ************************************************************
	//
	// 	Notes
	//
	// ************************************************************

	/**
	 * Adds the note of the field client_note to the stored client the field client names.
	 */
	public XmlReply addClientNote(Call call) {
		Xml client = storedClient(call);
		Xml note = call.xml("client_note");
		if (client == null || note == null) {
			return XmlReply.fail(XmlReply.FAILED, "No client or note was sent.");
		}
		if (note.text("client_note_note") == null) {
			return XmlReply.fail(XmlReply.FAILED, "The note is empty.");
		}
		int id = client.intValue("client_id", 0);
		note.set("client_note_client_id", id);
		note.set("client_note_guid", UUID.randomUUID().toString());
		note.set("client_note_date_created", Store.now());
		note.set("client_note_last_edit", Store.now());
		noteEditor(call, note);
		notes(client).add(note);
		client.set("client_date_modified", Store.now());
		return clientReply(call, client, 0, false, false);
	}

	/**
	 * Gives the note client_note_guid the text of the note sent in client_note.
	 */
	public XmlReply updateClientNote(Call call) {
		Xml client = storedClient(call);
		Xml sent = call.xml("client_note");
		if (client == null || sent == null) {
			return XmlReply.fail(XmlReply.FAILED, "No client or note was sent.");
		}
		Xml note = note(client, call.field("client_note_guid"));
		if (note == null) {
			return XmlReply.fail(XmlReply.FAILED, "The note was not found.");
		}
		note.set("client_note_note", sent.text("client_note_note"));
		if (sent.text("client_note_include_to_print") != null) {
			note.set("client_note_include_to_print", sent.text("client_note_include_to_print"));
		}
		note.set("client_note_last_edit", Store.now());
		noteEditor(call, note);
		client.set("client_date_modified", Store.now());
		return clientReply(call, client, 0, false, false);
	}

	/**
	 * Removes the note client_note_guid from the client client_id.
	 */
	public XmlReply deleteClientNote(Call call) {
		Xml client = call.table("client").get(call.intField("client_id", 0));
		if (client == null) {
			client = storedClient(call);
		}
		if (client == null) {
			return XmlReply.fail(XmlReply.FAILED, "The client was not found.");
		}
		Xml note = note(client, call.field("client_note_guid"));
		if (note == null) {
			return XmlReply.fail(XmlReply.FAILED, "The note was not found.");
		}
		notes(client).children.remove(note);
		client.set("client_date_modified", Store.now());
		return clientReply(call, client, 0, false, false);
	}

	// ************************************************************
	//
	// 	Importing phone contacts
	//
	// ************************************************************

	/**
	 * Adds each contact of object_list_container/client_import_list as a client. A contact without
	 * a name, or one matching a stored client by name and mobile number, is not added; the answer
	 * says for each phone id whether it was.
	 */
	public XmlReply importClientList(Call call) {
		Xml container = call.xml("object_list_container");
		Xml results = new Xml("client_import_result_list");
		if (container != null) {
			Xml list = container.child("client_import_list");
			List<Xml> contacts = list == null ? new ArrayList<Xml>() : list.children("client");
			Store.Table clients = call.table("client");
			for (Xml contact : contacts) {
				boolean added = false;
				if (hasName(contact) && !isDuplicate(call, contact)) {
					Xml client = new Xml("client");
					for (Xml field : contact.children) {
						if (!field.name.equalsIgnoreCase("client_phone_id") && field.text != null) {
							client.add(field.name, field.text);
						}
					}
					client.add("client_inactive", false);
					int id = clients.newId();
					save(call, client, id);
					clients.put(id, client);
					added = true;
				}
				results.add(new Xml("client")
						.add("client_import_results_phone_id", contact.text("client_phone_id"))
						.add("client_import_results_sucessfully_added", added));
			}
		}
		return XmlReply.ok().add(results);
	}

	// ************************************************************
	//
	// 	JSON API
	//
	// ************************************************************

	/**
	 * {"ClientID": n} answered as {"Client": {...}} (DsiClient's fields).
	 */
	public JsonReply getClient(Call call) {
		JsonObject body = call.json();
		int id = body != null && body.has("ClientID") ? body.get("ClientID").getAsInt() : 0;
		Xml client = call.table("client").get(id);
		if (client == null) {
			return JsonReply.fail(XmlReply.FAILED, "The client was not found (ClientID " + id + ").");
		}
		return JsonReply.ok().put("Client", json(call, client));
	}

	/**
	 * Joins the clients of ClientIDList into the first of them: it takes the chosen values of
	 * Client, the pets and notes of the others, and their tickets and photos; the others are
	 * deleted. Answered as {"Client": {...}}.
	 */
	public JsonReply mergeClients(Call call) {
		JsonObject body = call.json();
		if (body == null || !body.has("ClientIDList") || !body.get("ClientIDList").isJsonArray()) {
			return JsonReply.fail(XmlReply.FAILED, "No clients were sent.");
		}
		List<Integer> ids = new ArrayList<Integer>();
		for (JsonElement element : body.getAsJsonArray("ClientIDList")) {
			ids.add(element.getAsInt());
		}
		Collections.sort(ids);
		Store.Table clients = call.table("client");
		for (int id : ids) {
			if (clients.get(id) == null) {
				return JsonReply.fail(XmlReply.FAILED, "The client was not found (ClientID " + id + ").");
			}
		}
		if (ids.size() < 2) {
			return JsonReply.fail(XmlReply.FAILED, "Choose at least two clients to merge.");
		}
		int keptId = ids.get(0);
		Xml kept = clients.get(keptId);
		JsonObject chosen = body.has("Client") && body.get("Client").isJsonObject() ? body.getAsJsonObject("Client") : new JsonObject();
		String[][] fields = {
				{"FirstName", "client_first_name"}, {"LastName", "client_last_name"},
				{"CellPhone", "client_cell_phone"}, {"AlternatePhone", "client_home_phone"},
				{"Address1", "client_address"}, {"Address2", "client_address2"}, {"City", "client_city"},
				{"State", "client_state"}, {"PostalCode", "client_zip"}, {"DateOfBirth", "client_dob"},
				{"EMail", "client_e_mail"}, {"Referral", "client_referral"}, {"Category", "client_class_type"}};
		for (String[] field : fields) {
			String value = AppointmentPaths.text(chosen.get(field[0]));
			if (value != null && value.trim().length() > 0) {
				kept.set(field[1], value.trim());
			}
		}
		for (int id : ids.subList(1, ids.size())) {
			Xml other = clients.remove(id);
			for (Xml pet : pets(other).children("pet")) {
				pet.set("pet_client_id", keptId);
				pets(kept).add(pet);
			}
			for (Xml note : notes(other).children("client_note")) {
				note.set("client_note_client_id", keptId);
				notes(kept).add(note);
			}
			for (Object row : call.table("ticket").list()) {
				if (row instanceof Xml && ((Xml) row).intValue("ticket_client_id", 0) == id) {
					((Xml) row).set("ticket_client_id", keptId);
				}
			}
			for (Xml photo : call.table("photo").<Xml>list()) {
				if (photo.intValue("photo_client_id", 0) == id) {
					photo.set("photo_client_id", keptId);
					photo.set("photo_primary_client_photo", false);
				}
			}
			call.table("deleted_client").put(id, new Xml("deleted_client").add("deleted_client_id", id).add("deleted_date", Store.now()));
		}
		kept.set("client_date_modified", Store.now());
		return JsonReply.ok().put("Client", json(call, kept));
	}

	/**
	 * The tickets of ClientIDs with one of TicketStatuses, scheduled from StartDate and/or before
	 * EndDate, as {"TicketList": [...], "TotalCount": n} (TicketSummary's fields).
	 */
	public JsonReply getClientAppointmentList(Call call) {
		JsonObject body = call.json();
		if (body == null) {
			return JsonReply.fail(XmlReply.FAILED, "No appointment search was sent.");
		}
		List<Integer> clientIds = intList(body, "ClientIDs");
		List<Integer> statuses = intList(body, "TicketStatuses");
		LocalDateTime from = AppointmentPaths.time(AppointmentPaths.text(body.get("StartDate")));
		LocalDateTime to = AppointmentPaths.time(AppointmentPaths.text(body.get("EndDate")));
		final boolean descending = body.has("SortDescending") && body.get("SortDescending").getAsBoolean();

		List<Xml> tickets = new ArrayList<Xml>();
		for (Object row : call.table("ticket").list()) {
			if (!(row instanceof Xml)) {
				continue;
			}
			Xml ticket = (Xml) row;
			if (!clientIds.isEmpty() && !clientIds.contains(ticket.intValue("ticket_client_id", 0))) {
				continue;
			}
			if (!statuses.isEmpty() && !statuses.contains(statusId(ticket))) {
				continue;
			}
			LocalDateTime when = scheduled(ticket);
			if ((from != null && (when == null || when.isBefore(from))) || (to != null && (when == null || !when.isBefore(to)))) {
				continue;
			}
			tickets.add(ticket);
		}
		Collections.sort(tickets, new Comparator<Xml>() {
			@Override
			public int compare(Xml a, Xml b) {
				LocalDateTime x = scheduled(a);
				LocalDateTime y = scheduled(b);
				int order = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
				return descending ? -order : order;
			}
		});
		int start = body.has("StartingIndex") ? Math.max(0, body.get("StartingIndex").getAsInt()) : 0;
		int max = body.has("MaxResults") ? body.get("MaxResults").getAsInt() : 0;
		int end = max > 0 ? Math.min(tickets.size(), start + max) : tickets.size();
		JsonArray list = new JsonArray();
		for (int i = start; i < end; i++) {
			list.add(ticketSummary(call, tickets.get(i), i));
		}
		return JsonReply.ok().put("TicketList", list).put("TotalCount", new JsonPrimitive(tickets.size()));
	}

	/**
	 * The prepaid services kept for {"Client": {"ID": n}} as {"PrePaidList": [...]}; an
	 * Availability of 1 keeps only those with a quantity left.
	 */
	public JsonReply getPrepaidServices(Call call) {
		JsonObject body = call.json();
		int clientId = 0;
		if (body != null && body.has("Client") && body.get("Client").isJsonObject() && body.getAsJsonObject("Client").has("ID")) {
			clientId = body.getAsJsonObject("Client").get("ID").getAsInt();
		}
		if (call.table("client").get(clientId) == null) {
			return JsonReply.fail(XmlReply.FAILED, "The client was not found (ID " + clientId + ").");
		}
		boolean availableOnly = body.has("Availability") && body.get("Availability").getAsInt() == 1;
		JsonArray list = new JsonArray();
		for (Xml prepaid : prepaidOf(call, clientId)) {
			int remaining = prepaid.intValue("prepaid_service_current_quantity", 0);
			if (availableOnly && remaining <= 0) {
				continue;
			}
			JsonObject item = new JsonObject();
			item.addProperty("ID", prepaid.intValue("prepaid_service_prepaid_id", 0));
			item.addProperty("Name", prepaid.text("prepaid_service_description"));
			item.addProperty("ItemID", prepaid.text("prepaid_service_psid"));
			item.addProperty("PurchasedQuantity", prepaid.intValue("prepaid_service_original_quantity", 0));
			item.addProperty("RemainingQuantity", remaining);
			item.addProperty("Price", new BigDecimal(prepaid.text("prepaid_service_price") == null ? "0" : prepaid.text("prepaid_service_price")));
			list.add(item);
		}
		return JsonReply.ok().put("PrePaidList", list).put("TotalCount", new JsonPrimitive(list.size()));
	}

	/**
	 * Counts over the client's tickets: closed visits, no-shows, cancellations, the amount spent
	 * and the first and last visit.
	 */
	public JsonReply getVisitHistory(Call call) {
		JsonObject body = call.json();
		int clientId = body != null && body.has("ClientID") ? body.get("ClientID").getAsInt() : 0;
		if (call.table("client").get(clientId) == null) {
			return JsonReply.fail(XmlReply.FAILED, "The client was not found (ClientID " + clientId + ").");
		}
		int visits = 0;
		int noShows = 0;
		int canceled = 0;
		BigDecimal spent = BigDecimal.ZERO;
		LocalDateTime first = null;
		LocalDateTime last = null;
		for (Xml ticket : ticketsOf(call, clientId)) {
			int status = statusId(ticket);
			if (status == STATUS_NO_SHOW) {
				noShows++;
			} else if (status == STATUS_CANCELED) {
				canceled++;
			} else if (status == STATUS_CLOSED) {
				visits++;
				spent = spent.add(decimal(ticket.text("ticket_total")));
				LocalDateTime when = scheduled(ticket);
				if (when != null && (first == null || when.isBefore(first))) {
					first = when;
				}
				if (when != null && (last == null || when.isAfter(last))) {
					last = when;
				}
			}
		}
		JsonReply reply = JsonReply.ok()
				.put("NumberOfVisits", new JsonPrimitive(visits))
				.put("NumberOfNoShows", new JsonPrimitive(noShows))
				.put("NumberOfCanceledAppointment", new JsonPrimitive(canceled))
				.put("TotalAmountSpent", new JsonPrimitive(spent));
		if (first != null) {
			reply.put("CalculatedFirstVisit", new JsonPrimitive(Store.format(first)));
			reply.put("CalculatedLastVisit", new JsonPrimitive(Store.format(last)));
		}
		return reply;
	}

	/**
	 * The services on the client's closed tickets (of PetID when sent), newest first, as
	 * {"PurchasedServiceList": [...]}.
	 */
	public JsonReply getClientPurchasedServices(Call call) {
		return purchasedItems(call, false, "PurchasedServiceList", "PurchasedServiceTotalCount");
	}

	/**
	 * The products on the client's closed tickets, newest first, as {"PurchasedProductList": [...]}.
	 */
	public JsonReply getClientProductPurchaseHistory(Call call) {
		return purchasedItems(call, true, "PurchasedProductList", "PurchasedProductTotalCount");
	}

	public JsonReply purchasedItems(Call call, boolean products, String listName, String countName) {
		JsonObject body = call.json();
		int clientId = body != null && body.has("ClientID") && !body.get("ClientID").isJsonNull() ? body.get("ClientID").getAsInt() : 0;
		if (call.table("client").get(clientId) == null) {
			return JsonReply.fail(XmlReply.FAILED, "The client was not found (ClientID " + clientId + ").");
		}
		int petId = body.has("PetID") && !body.get("PetID").isJsonNull() ? body.get("PetID").getAsInt() : 0;
		List<Xml> tickets = ticketsOf(call, clientId);
		Collections.sort(tickets, new Comparator<Xml>() {
			@Override
			public int compare(Xml a, Xml b) {
				LocalDateTime x = scheduled(a);
				LocalDateTime y = scheduled(b);
				return x == null ? (y == null ? 0 : 1) : (y == null ? -1 : y.compareTo(x));
			}
		});
		JsonArray list = new JsonArray();
		for (Xml ticket : tickets) {
			if (statusId(ticket) != STATUS_CLOSED) {
				continue;
			}
			for (Xml item : items(ticket)) {
				if (isProduct(item) != products || (petId > 0 && item.intValue("ticket_item_pet_id", 0) != petId)) {
					continue;
				}
				JsonObject out = new JsonObject();
				out.addProperty("TicketID", ticket.intValue("ticket_id", 0));
				out.addProperty("DateClosed", ticket.text("ticket_date_closed"));
				out.addProperty("DateScheduled", Store.format(scheduled(ticket)));
				out.addProperty("TotalPrice", decimal(item.text("ticket_item_row_total")));
				out.addProperty("StartTime", Store.format(AppointmentPaths.itemTime(item, "ticket_item_start_date", "ticket_item_start_time")));
				out.addProperty("EmployeeID", item.intValue("ticket_item_employee_id", 0));
				out.addProperty("EmployeeName", employeeName(call, item));
				out.addProperty("ItemID", item.text("ticket_item_id"));
				out.addProperty("ItemDescription", item.text("ticket_item_description"));
				out.addProperty("QtyPurchased", item.intValue("ticket_item_quantity", 1));
				out.addProperty("QtyUsed", item.intValue("ticket_item_quantity_used", 0));
				out.addProperty("Price", decimal(item.text("ticket_item_price")));
				out.addProperty("Duration", item.intValue("ticket_item_duration", 0));
				out.addProperty("PetName", item.text("ticket_item_pet_name"));
				out.addProperty("PetID", item.intValue("ticket_item_pet_id", 0));
				out.addProperty("Category", item.text("ticket_item_category"));
				out.addProperty("Make", item.text("ticket_item_make"));
				list.add(out);
			}
		}
		return JsonReply.ok().put(listName, list).put(countName, new JsonPrimitive(list.size()));
	}

	// ************************************************************
	//
	// 	Replies
	//
	// ************************************************************

	/**
	 * What ClientLoader (and ClientHistoryLoader) read: the client with what the server keeps
	 * about it (visits from its tickets, search text, primary photos), the default vaccination
	 * list, and on request the list choices and the history (petId > 0 keeps that pet's items).
	 */
	public static XmlReply clientReply(Call call, Xml stored, int petId, boolean options, boolean history) {
		int id = stored.intValue("client_id", 0);
		Xml client = stored.copy();
		if (id > 0) {
			client.set("client_search_string", searchString(stored));
			visits(call, client, id);
			Xml photo = primaryPhoto(call, id, 0);
			if (photo != null) {
				client.add(display("client_primary_photo_display", photo));
			}
			for (Xml pet : pets(client).children("pet")) {
				Xml petPhoto = primaryPhoto(call, id, pet.intValue("pet_id", 0));
				if (petPhoto != null) {
					pet.add(display("pet_primary_photo_display", petPhoto));
				}
			}
		}
		XmlReply reply = XmlReply.ok().add(clean(client));
		reply.add(vaccinationMasterList(call));
		if (options) {
			reply.add(options(call, "client_class"));
			reply.add(options(call, "client_referral"));
		}
		if (history && id > 0) {
			reply.add(history(call, id, petId));
		}
		return reply;
	}

	/**
	 * A copy without nil or empty leaves, except that list elements stay (an empty
	 * pet_vaccination_list still tells the reader the pet has none).
	 */
	public static Xml clean(Xml element) {
		Xml copy = new Xml(element.name, element.text);
		for (Xml child : element.children) {
			if (!child.children.isEmpty()) {
				copy.add(clean(child));
			} else if (child.name.endsWith("_list") && (child.text == null || child.text.trim().length() == 0)) {
				copy.add(new Xml(child.name));
			} else if (!child.nil && child.text != null && child.text.trim().length() > 0) {
				copy.add(new Xml(child.name, child.text));
			}
		}
		return copy;
	}

	/**
	 * One row of the client search list (ClientParser's fields).
	 */
	public static Xml simpleClient(Call call, Xml client) {
		int id = client.intValue("client_id", 0);
		Xml visits = new Xml("client");
		visits(call, visits, id);
		return new Xml("client")
				.add("client_id", id)
				.add("client_first_name", client.text("client_first_name"))
				.add("client_last_name", client.text("client_last_name"))
				.add("client_full_name", fullName(client))
				.add("client_guid", client.text("client_guid"))
				.add("client_search_string", searchString(client))
				.add("client_e_mail", client.text("client_e_mail"))
				.add("client_cell_phone", client.text("client_cell_phone"))
				.add("client_last_visit", visits.text("client_last_visit") != null ? visits.text("client_last_visit") : client.text("client_last_visit"))
				.add("client_inactive", client.bool("client_inactive"))
				.add("client_primary_photo_display_thumbnail_url", thumbnail(call, id, 0));
	}

	/**
	 * DsiClient's fields of a stored client.
	 */
	public static JsonObject json(Call call, Xml client) {
		int id = client.intValue("client_id", 0);
		Xml visits = new Xml("client");
		visits(call, visits, id);
		JsonObject out = new JsonObject();
		out.addProperty("ClientID", id);
		out.addProperty("PK", id);
		out.addProperty("FirstName", client.text("client_first_name"));
		out.addProperty("LastName", client.text("client_last_name"));
		out.addProperty("FullName", fullName(client));
		out.addProperty("OnlineID", client.text("client_guid"));
		out.addProperty("Inactive", client.bool("client_inactive"));
		out.addProperty("CellPhone", client.text("client_cell_phone"));
		out.addProperty("AlternatePhone", client.text("client_home_phone"));
		out.addProperty("Address1", client.text("client_address"));
		out.addProperty("Address2", client.text("client_address2"));
		out.addProperty("City", client.text("client_city"));
		out.addProperty("State", client.text("client_state"));
		out.addProperty("PostalCode", client.text("client_zip"));
		out.addProperty("DateOfBirth", client.text("client_dob"));
		out.addProperty("EMail", client.text("client_e_mail"));
		out.addProperty("Comment", client.text("client_comment"));
		out.addProperty("SendAppointmentNotificationsEmail", client.bool("client_send_appointment_notification_emails"));
		out.addProperty("SendAppointmentNotificationsSms", client.bool("client_apt_sms"));
		out.addProperty("FirstVisit", visits.text("client_first_visit"));
		out.addProperty("LastVisit", visits.text("client_last_visit"));
		out.addProperty("Referral", client.text("client_referral"));
		out.addProperty("Category", client.text("client_class_type"));
		return out;
	}

	/**
	 * The client's upcoming appointments (open items from today on), service and product history
	 * (closed tickets), cancellations, no-shows and voided tickets, one element per ticket item
	 * with TicketDetailsParser's fields; petId > 0 keeps that pet's items.
	 */
	public static Xml history(Call call, int clientId, int petId) {
		Xml history = new Xml("purchase_history");
		LocalDateTime today = LocalDate.now().atStartOfDay();
		List<Object[]> upcoming = new ArrayList<Object[]>();
		for (Xml ticket : ticketsOf(call, clientId)) {
			int status = statusId(ticket);
			for (Xml item : items(ticket)) {
				if (petId > 0 && item.intValue("ticket_item_pet_id", 0) != petId) {
					continue;
				}
				LocalDateTime start = AppointmentPaths.itemTime(item, "ticket_item_start_date", "ticket_item_start_time");
				String kind;
				if (status == STATUS_CANCELED) {
					kind = "purchase_history_cancel_history";
				} else if (status == STATUS_NO_SHOW) {
					kind = "purchase_history_no_show_history";
				} else if (status == STATUS_VOIDED) {
					kind = "purchase_history_voided_history";
				} else if (status == STATUS_CLOSED) {
					kind = isProduct(item) ? "purchase_history_product_history" : "purchase_history_service_history";
				} else if (start != null && !start.isBefore(today)) {
					upcoming.add(new Object[]{start, details("purchase_history_upcoming_appointment", call, ticket, item)});
					continue;
				} else {
					kind = "purchase_history_other_history";
				}
				history.add(details(kind, call, ticket, item));
			}
		}
		Collections.sort(upcoming, new Comparator<Object[]>() {
			@Override
			public int compare(Object[] a, Object[] b) {
				return ((LocalDateTime) a[0]).compareTo((LocalDateTime) b[0]);
			}
		});
		for (Object[] entry : upcoming) {
			history.add((Xml) entry[1]);
		}
		return history;
	}

	public static Xml details(String kind, Call call, Xml ticket, Xml item) {
		LocalDateTime start = AppointmentPaths.itemTime(item, "ticket_item_start_date", "ticket_item_start_time");
		LocalDateTime end = AppointmentPaths.itemTime(item, "ticket_item_end_date", "ticket_item_end_time");
		if (start == null) {
			start = scheduled(ticket);
		}
		String status = ticket.text("ticket_status");
		if (status == null) {
			status = STATUS_NAMES[statusId(ticket)];
		}
		return new Xml(kind)
				.add("ticket_details_ticket_id", ticket.intValue("ticket_id", 0))
				.add("ticket_details_start_date_time", Store.format(start))
				.add("ticket_details_end_date_time", Store.format(end))
				.add("ticket_details_description", item.text("ticket_item_description"))
				.add("ticket_details_employee_id", item.intValue("ticket_item_employee_id", 0))
				.add("ticket_details_employee_name", employeeName(call, item))
				.add("ticket_details_status", status)
				.add("ticket_details_pet_id", item.intValue("ticket_item_pet_id", 0))
				.add("ticket_details_pet_name", item.text("ticket_item_pet_name"))
				.add("ticket_details_ps_type", item.text("ticket_item_ps"))
				.add("ticket_details_price", decimal(item.text("ticket_item_price")).toPlainString())
				.add("ticket_details_total", decimal(item.text("ticket_item_row_total")).toPlainString())
				.add("ticket_details_quantity", item.intValue("ticket_item_quantity", 1))
				.add("ticket_details_client_id", ticket.intValue("ticket_client_id", 0))
				.add("ticket_details_client_first_name", ticket.text("ticket_client_first_name"))
				.add("ticket_details_client_last_name", ticket.text("ticket_client_last_name"));
	}

	/**
	 * TicketSummary's fields of a stored ticket.
	 */
	public static JsonObject ticketSummary(Call call, Xml ticket, int index) {
		JsonObject out = new JsonObject();
		out.addProperty("ID", ticket.intValue("ticket_id", 0));
		out.addProperty("DateScheduled", Store.format(scheduled(ticket)));
		out.addProperty("TicketStatus", statusId(ticket));
		out.addProperty("TicketTotal", decimal(ticket.text("ticket_total")));
		out.addProperty("DateTimeCreated", ticket.text("ticket_date_created"));
		out.addProperty("DateTimeCheckedIn", ticket.text("ticket_checked_in"));
		out.addProperty("ListIndex", index);
		int clientId = ticket.intValue("ticket_client_id", 0);
		Xml client = clientId == 0 ? null : (Xml) call.table("client").get(clientId);
		if (client != null) {
			JsonObject owner = new JsonObject();
			owner.addProperty("ID", clientId);
			owner.addProperty("FirstName", client.text("client_first_name"));
			owner.addProperty("LastName", client.text("client_last_name"));
			owner.addProperty("CellPhone", client.text("client_cell_phone"));
			owner.addProperty("Email", client.text("client_e_mail"));
			owner.addProperty("AlternatePhone", client.text("client_home_phone"));
			out.add("Client", owner);
		}
		JsonArray items = new JsonArray();
		for (Xml item : items(ticket)) {
			LocalDateTime start = AppointmentPaths.itemTime(item, "ticket_item_start_date", "ticket_item_start_time");
			LocalDateTime end = AppointmentPaths.itemTime(item, "ticket_item_end_date", "ticket_item_end_time");
			JsonObject line = new JsonObject();
			line.addProperty("ItemID", item.text("ticket_item_id"));
			line.addProperty("Name", item.text("ticket_item_description"));
			// 2 is a timed service; other items are sold goods
			line.addProperty("Type", start != null && !isProduct(item) ? 2 : 1);
			line.addProperty("StartDateTime", Store.format(start));
			line.addProperty("EndDateTime", Store.format(end));
			line.addProperty("Price", decimal(item.text("ticket_item_price")));
			line.addProperty("Quantity", item.intValue("ticket_item_quantity", 1));
			line.addProperty("RowTotal", decimal(item.text("ticket_item_row_total")));
			line.addProperty("Guid", item.text("ticket_item_guid"));
			int employeeId = item.intValue("ticket_item_employee_id", 0);
			if (employeeId > 0) {
				Object row = call.table("employee").get(employeeId);
				JsonObject employee = new JsonObject();
				employee.addProperty("ID", employeeId);
				if (row instanceof Xml) {
					employee.addProperty("FirstName", ((Xml) row).text("employee_first_name"));
					employee.addProperty("LastName", ((Xml) row).text("employee_last_name"));
				}
				line.add("Employee", employee);
			}
			int petId = item.intValue("ticket_item_pet_id", 0);
			if (petId > 0) {
				JsonObject pet = new JsonObject();
				pet.addProperty("ID", petId);
				pet.addProperty("Name", item.text("ticket_item_pet_name"));
				Xml stored = client == null ? null : pet(client, petId);
				if (stored != null) {
					pet.addProperty("Breed", stored.text("pet_breed"));
					pet.addProperty("Type", stored.text("pet_type"));
				}
				line.add("Pet", pet);
			}
			items.add(line);
		}
		out.add("TicketItemList", items);
		return out;
	}

	// ************************************************************
	//
	// 	Helpers
	//
	// ************************************************************

	public static final int STATUS_OPEN = 1;
	public static final int STATUS_CLOSED = 2;
	public static final int STATUS_CANCELED = 3;
	public static final int STATUS_VOIDED = 4;
	public static final int STATUS_NO_SHOW = 5;
	public static final int STATUS_PENDING = 6;
	public static final String[] STATUS_NAMES = {"All", "Open", "Closed", "Canceled", "Voided", "No Show", "Pending"};

	/**
	 * A ticket's AppointmentStatus id from its record: canceled and no-show by ticket_status,
	 * then voided, closed, pending (an online request) or open.
	 */
	public static int statusId(Xml ticket) {
		String status = ticket.text("ticket_status");
		if (status != null) {
			String s = status.toLowerCase(Locale.US).replace("-", " ");
			if (s.startsWith("cancel")) {
				return STATUS_CANCELED;
			}
			if (s.startsWith("no show")) {
				return STATUS_NO_SHOW;
			}
		}
		if (ticket.bool("ticket_is_voided")) {
			return STATUS_VOIDED;
		}
		if (ticket.bool("ticket_is_closed")) {
			return STATUS_CLOSED;
		}
		if (status != null && status.toLowerCase(Locale.US).startsWith("pending")) {
			return STATUS_PENDING;
		}
		return STATUS_OPEN;
	}

	/**
	 * When the ticket is booked: its first timed item, else ticket_date_scheduled.
	 */
	public static LocalDateTime scheduled(Xml ticket) {
		LocalDateTime first = null;
		for (Xml item : items(ticket)) {
			LocalDateTime start = AppointmentPaths.itemTime(item, "ticket_item_start_date", "ticket_item_start_time");
			if (start != null && (first == null || start.isBefore(first))) {
				first = start;
			}
		}
		return first != null ? first : AppointmentPaths.time(ticket.text("ticket_date_scheduled"));
	}

	public static List<Xml> items(Xml ticket) {
		Xml list = ticket.child("ticket_item_list");
		return list == null ? new ArrayList<Xml>() : list.children("ticket_item");
	}

	/**
	 * A product line (ticket_item_ps "P"); services and everything else are not.
	 */
	public static boolean isProduct(Xml item) {
		String ps = item.text("ticket_item_ps");
		return ps != null && ps.trim().equalsIgnoreCase("P");
	}

	public static List<Xml> ticketsOf(Call call, int clientId) {
		List<Xml> found = new ArrayList<Xml>();
		for (Object row : call.table("ticket").list()) {
			if (row instanceof Xml && ((Xml) row).intValue("ticket_client_id", 0) == clientId) {
				found.add((Xml) row);
			}
		}
		return found;
	}

	/**
	 * Total, first and last visit from the client's closed tickets; nothing is set without one.
	 */
	public static void visits(Call call, Xml client, int clientId) {
		int count = 0;
		LocalDateTime first = null;
		LocalDateTime last = null;
		for (Xml ticket : ticketsOf(call, clientId)) {
			if (statusId(ticket) != STATUS_CLOSED) {
				continue;
			}
			count++;
			LocalDateTime when = scheduled(ticket);
			if (when != null && (first == null || when.isBefore(first))) {
				first = when;
			}
			if (when != null && (last == null || when.isAfter(last))) {
				last = when;
			}
		}
		if (count > 0) {
			client.set("client_total_visits", count);
			if (first != null) {
				client.set("client_first_visit", Store.format(first));
				client.set("client_last_visit", Store.format(last));
			}
		}
	}

	public static String employeeName(Call call, Xml item) {
		String name = item.text("ticket_item_employee_name");
		int employeeId = item.intValue("ticket_item_employee_id", 0);
		if (name == null && employeeId > 0 && call.table("employee").get(employeeId) instanceof Xml) {
			name = AppointmentPaths.employeeName(call, employeeId);
		}
		return name;
	}

	public static boolean hasName(Xml client) {
		return client.text("client_first_name") != null || client.text("client_last_name") != null;
	}

	public static String fullName(Xml client) {
		return AppointmentPaths.join(client.text("client_first_name"), client.text("client_last_name"));
	}

	/**
	 * What a client is found by: names, phones (their digits, as the app looks a texting thread's
	 * number up in it) and email.
	 */
	public static String searchString(Xml client) {
		StringBuilder text = new StringBuilder();
		for (String field : new String[]{"client_first_name", "client_last_name", "client_cell_phone", "client_home_phone", "client_work_phone", "client_e_mail"}) {
			String value = client.text(field);
			if (value != null && field.endsWith("_phone")) {
				value = value.replaceAll("[^0-9]", "");
			}
			if (value != null) {
				text.append(text.length() == 0 ? "" : " ").append(value);
			}
		}
		return text.toString();
	}

	public static String[] words(String search) {
		return search == null || search.trim().length() == 0 ? new String[0] : search.trim().toLowerCase(Locale.US).split("\\s+");
	}

	/**
	 * Every word appears in the text, ignoring case (and, for digits, phone punctuation).
	 */
	public static boolean matches(String text, String[] words) {
		String lower = text == null ? "" : text.toLowerCase(Locale.US);
		String digits = lower.replaceAll("[^0-9]", "");
		for (String word : words) {
			String wordDigits = word.replaceAll("[^0-9]", "");
			boolean numeric = wordDigits.length() > 0 && wordDigits.length() == word.replaceAll("[()+\\-. ]", "").length();
			if (!lower.contains(word) && !(numeric && digits.contains(wordDigits))) {
				return false;
			}
		}
		return true;
	}

	public static List<Xml> sortedClients(Call call) {
		List<Xml> clients = new ArrayList<Xml>(call.table("client").<Xml>list());
		Collections.sort(clients, new Comparator<Xml>() {
			@Override
			public int compare(Xml a, Xml b) {
				int order = lower(a.text("client_last_name")).compareTo(lower(b.text("client_last_name")));
				return order != 0 ? order : lower(a.text("client_first_name")).compareTo(lower(b.text("client_first_name")));
			}
		});
		return clients;
	}

	public static String lower(String text) {
		return text == null ? "" : text.toLowerCase(Locale.US);
	}

	/**
	 * The stored client the field "client" names (by its client_id).
	 */
	public static Xml storedClient(Call call) {
		Xml sent = call.xml("client");
		int id = sent == null ? call.intField("client_id", 0) : sent.intValue("client_id", call.intField("client_id", 0));
		return call.table("client").get(id);
	}

	/**
	 * The client's pet list element, made when missing.
	 */
	public static Xml pets(Xml client) {
		Xml pets = client.child("client_pet_list");
		if (pets == null) {
			pets = new Xml("client_pet_list");
			client.add(pets);
		}
		return pets;
	}

	public static Xml pet(Xml client, int petId) {
		for (Xml pet : pets(client).children("pet")) {
			if (pet.intValue("pet_id", 0) == petId) {
				return pet;
			}
		}
		return null;
	}

	public static Xml notes(Xml client) {
		Xml notes = client.child("client_note_list");
		if (notes == null) {
			notes = new Xml("client_note_list");
			client.add(notes);
		}
		return notes;
	}

	public static Xml note(Xml client, String guid) {
		if (guid == null) {
			return null;
		}
		for (Xml note : notes(client).children("client_note")) {
			if (guid.trim().equalsIgnoreCase(note.text("client_note_guid"))) {
				return note;
			}
		}
		return null;
	}

	/**
	 * Who last edited a note: the employee of the session.
	 */
	public static void noteEditor(Call call, Xml note) {
		int employeeId = call.login().employeeId;
		note.set("client_note_last_edit_employee_id", employeeId);
		note.set("client_note_last_edit_employee", AppointmentPaths.employeeName(call, employeeId));
	}

	/**
	 * Same names and mobile number (digits) as a stored client.
	 */
	public static boolean isDuplicate(Call call, Xml contact) {
		String phone = digits(contact.text("client_cell_phone"));
		for (Xml client : call.table("client").<Xml>list()) {
			if (lower(client.text("client_first_name")).equals(lower(contact.text("client_first_name")))
					&& lower(client.text("client_last_name")).equals(lower(contact.text("client_last_name")))
					&& digits(client.text("client_cell_phone")).equals(phone)) {
				return true;
			}
		}
		return false;
	}

	public static String digits(String text) {
		return text == null ? "" : text.replaceAll("[^0-9]", "");
	}

	public static BigDecimal decimal(String text) {
		try {
			return text == null ? BigDecimal.ZERO : new BigDecimal(text.trim());
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	public static List<Integer> intList(JsonObject body, String name) {
		List<Integer> values = new ArrayList<Integer>();
		if (body.has(name) && body.get(name).isJsonArray()) {
			for (JsonElement element : body.getAsJsonArray(name)) {
				values.add(element.getAsInt());
			}
		}
		return values;
	}

	/**
	 * The choices of one client list as the list paths keep it (key "client_class" or
	 * "client_referral"), under the tags ClientDetailsLoader reads (&lt;key&gt;_option...).
	 */
	public static Xml options(Call call, String key) {
		Xml list = new Xml(key + "_option_list");
		for (Xml option : ListPaths.options(call, key)) {
			list.add(ListPaths.render(option, key, ListPaths.type(key)));
		}
		return list;
	}

	/**
	 * The business's default vaccinations (table default_vaccination: default_pet_vaccination
	 * records as DefaultVaccinationHandler reads them); an empty list when it keeps none.
	 */
	public static Xml vaccinationMasterList(Call call) {
		Xml list = new Xml("client_pet_vaccination_master_list");
		for (Object row : call.table("default_vaccination").list()) {
			if (row instanceof Xml) {
				list.add(((Xml) row).copy());
			}
		}
		return list;
	}

	/**
	 * The prepaid services kept for the client (table prepaid: prepaid_service records as
	 * PrepaidServiceListParser reads them, with prepaid_service_client_id).
	 */
	public static List<Xml> prepaidOf(Call call, int clientId) {
		List<Xml> found = new ArrayList<Xml>();
		for (Object row : call.table("prepaid").list()) {
			if (row instanceof Xml && ((Xml) row).intValue("prepaid_service_client_id", 0) == clientId) {
				found.add((Xml) row);
			}
		}
		return found;
	}

	public static Xml prepaidServices(Call call, int clientId) {
		Xml list = new Xml("prepaid_service_list");
		for (Xml prepaid : prepaidOf(call, clientId)) {
			list.add(prepaid.copy());
		}
		return list;
	}

	/**
	 * The primary photo of a client (petId 0) or of one of its pets, or null.
	 */
	public static Xml primaryPhoto(Call call, int clientId, int petId) {
		for (Object row : call.table("photo").list()) {
			if (!(row instanceof Xml)) {
				continue;
			}
			Xml photo = (Xml) row;
			if (photo.intValue("photo_client_id", 0) != clientId) {
				continue;
			}
			if (petId == 0 ? photo.bool("photo_primary_client_photo") : (photo.intValue("photo_pet_id", 0) == petId && photo.bool("photo_primary_pet_photo"))) {
				return photo;
			}
		}
		return null;
	}

	public static String thumbnail(Call call, int clientId, int petId) {
		Xml photo = primaryPhoto(call, clientId, petId);
		return photo == null ? null : photo.text("photo_thumbnail_url");
	}

	/**
	 * A photo display element (client_primary_photo_display / pet_primary_photo_display) holding
	 * the photo's fields.
	 */
	public static Xml display(String name, Xml photo) {
		Xml display = new Xml(name);
		for (Xml field : photo.children) {
			if (field.children.isEmpty() && field.text != null && field.text.trim().length() > 0 && !field.name.equals("photo_image_stream")) {
				display.add(field.name, field.text);
			}
		}
		return display;
	}
}
