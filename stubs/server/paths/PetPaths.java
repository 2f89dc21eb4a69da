// Stand-in for the app's web API server (pet paths): the real server can't be had here. Keeps the
// pets the app saves inside their client's record, finds them, lists pet types and breeds, and
// keeps vaccination documents.
package server.paths;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

import server.Call;
import server.PathHandler;
import server.Routes;
import server.Store;
import server.Xml;
import server.XmlReply;

/**
 * A pet is kept as the app wrote it (Pet.toRecord: pet_* fields and pet_vaccination_list) in its
 * client's client_pet_list (see ClientPaths). Pet types and breeds are the pick lists the list
 * paths keep (list:pet_type, list:pet_breed with type_name); a saved pet's new type or breed
 * joins them. Tables: pet_vaccination gives vaccination records their ids, vaccination_document
 * keeps the documents, deleted_pet the ids deleted (for sync).
 */
public class PetPaths implements PathHandler {

	/**
	 * delete_pet refuses a pet booked on an appointment that is still open.
	 */
	public static final String PET_BOOKED = "This pet has open appointments. Cancel or close them before deleting the pet.";

	@Override
	public void register(Routes routes) {
		routes.xmlSession("get_pet_type_list", this::getPetTypeList);
		routes.xmlSession("get_pet_breed_list", this::getPetBreedList);
		routes.xmlSession("get_pet_search_list", this::getPetSearchList);
		routes.xmlSession("get_pet_for_adding", this::getPetForAdding);
		routes.xmlSession("add_pet", this::addPet);
		routes.xmlSession("update_pet", this::updatePet);
		routes.xmlSession("delete_pet", this::deletePet);
		routes.xmlSession("add_vaccination_document", this::addVaccinationDocument);
		routes.xmlSession("delete_vaccination_document", this::deleteVaccinationDocument);
	}

	// ************************************************************
	//
	// 	Types and breeds
	//
	// ************************************************************

	/**
	 * The pet types of the business's pick list (kept by the list paths, key "pet_type").
	 */
	public XmlReply getPetTypeList(Call call) {
		Xml list = new Xml("pet_type_option_list");
		for (Xml option : ListPaths.options(call, "pet_type")) {
			list.add(ListPaths.render(option, "pet_type", ListPaths.type("pet_type")));
		}
		return XmlReply.ok().add(list);
	}

	/**
	 * The breeds of the pick list (key "pet_breed") of pet_type, or all of them without one.
	 */
	public XmlReply getPetBreedList(Call call) {
		String type = call.field("pet_type");
		boolean anyType = type == null || type.trim().length() == 0;
		Xml list = new Xml("pet_breed_option_list");
		for (Xml option : ListPaths.options(call, "pet_breed")) {
			if (anyType || type.trim().equalsIgnoreCase(option.text("type_name"))) {
				list.add(ListPaths.render(option, "pet_breed", ListPaths.type("pet_breed")));
			}
		}
		return XmlReply.ok().add(list);
	}

	// ************************************************************
	//
	// 	Searching
	//
	// ************************************************************

	/**
	 * Pets whose name, type, breed (and, with include_clients_in_search, client name) hold every
	 * word of search_value, by pet then client name. active leaves inactive pets and clients out;
	 * include_clients_without_pets adds a row (pet id 0) for each matching client without pets;
	 * starting_index / max_results page the list; pet_last_sync_date_time keeps the clients saved
	 * since then and adds the pets deleted since then.
	 */
	public XmlReply getPetSearchList(Call call) {
		String[] words = ClientPaths.words(call.field("search_value"));
		boolean activeOnly = call.boolField("active");
		boolean withClients = call.boolField("include_clients_in_search");
		boolean clientsWithoutPets = call.boolField("include_clients_without_pets");
		LocalDateTime since = AppointmentPaths.time(call.field("pet_last_sync_date_time"));

		List<Xml> rows = new ArrayList<Xml>();
		for (Xml client : ClientPaths.sortedClients(call)) {
			if (activeOnly && client.bool("client_inactive")) {
				continue;
			}
			if (since != null) {
				LocalDateTime modified = AppointmentPaths.time(client.text("client_date_modified"));
				if (modified != null && modified.isBefore(since)) {
					continue;
				}
			}
			String clientName = ClientPaths.fullName(client);
			List<Xml> pets = ClientPaths.pets(client).children("pet");
			for (Xml pet : pets) {
				if (activeOnly && pet.bool("pet_inactive")) {
					continue;
				}
				String text = searchString(pet) + (withClients ? " " + ClientPaths.searchString(client) : "");
				if (ClientPaths.matches(text, words)) {
					rows.add(row(call, client, pet));
				}
			}
			if (pets.isEmpty() && clientsWithoutPets && ClientPaths.matches(ClientPaths.searchString(client), words)) {
				rows.add(new Xml("pet")
						.add("pet_id", 0)
						.add("pet_client_id", client.intValue("client_id", 0))
						.add("pet_client_name", clientName)
						.add("pet_search_string", clientName)
						.add("pet_inactive", client.bool("client_inactive")));
			}
		}

		int start = Math.max(0, call.intField("starting_index", 0));
		int max = call.intField("max_results", 0);
		int end = max > 0 ? Math.min(rows.size(), start + max) : rows.size();
		Xml list = new Xml("pet_list");
		for (int i = start; i < end; i++) {
			list.add(rows.get(i));
		}
		XmlReply reply = XmlReply.ok().add(list)
				.add(new Xml("pet_count", String.valueOf(rows.size())))
				.add(new Xml("last_pet_sync_date", Store.now()));
		if (since != null) {
			Xml deleted = new Xml("deleted_pet_id_list");
			for (Object row : call.table("deleted_pet").list()) {
				LocalDateTime when = AppointmentPaths.time(((Xml) row).text("deleted_date"));
				if (when == null || !when.isBefore(since)) {
					deleted.add("deleted_pet_id", ((Xml) row).text("deleted_pet_id"));
				}
			}
			reply.add(deleted);
		}
		return reply;
	}

	/**
	 * One row of the pet search list (PetSimpleListHandler's fields).
	 */
	public static Xml row(Call call, Xml client, Xml pet) {
		int clientId = client.intValue("client_id", 0);
		return new Xml("pet")
				.add("pet_id", pet.intValue("pet_id", 0))
				.add("pet_name", pet.text("pet_name"))
				.add("pet_type", pet.text("pet_type"))
				.add("pet_breed", pet.text("pet_breed"))
				.add("pet_guid", pet.text("pet_guid"))
				.add("pet_gender", pet.text("pet_gender"))
				.add("pet_client_id", clientId)
				.add("pet_client_name", ClientPaths.fullName(client))
				.add("pet_inactive", pet.bool("pet_inactive"))
				.add("pet_search_string", searchString(pet))
				.add("pet_primary_photo_display_thumbnail_url", ClientPaths.thumbnail(call, clientId, pet.intValue("pet_id", 0)));
	}

	public static String searchString(Xml pet) {
		StringBuilder text = new StringBuilder();
		for (String field : new String[]{"pet_name", "pet_type", "pet_breed"}) {
			if (pet.text(field) != null) {
				text.append(text.length() == 0 ? "" : " ").append(pet.text(field));
			}
		}
		return text.toString();
	}

	// ************************************************************
	//
	// 	Adding, modifying and deleting
	//
	// ************************************************************

	/**
	 * With send_client, the client of client_id (to add a pet to); otherwise a blank pet of it.
	 */
	public XmlReply getPetForAdding(Call call) {
		int clientId = call.intField("client_id", 0);
		Xml client = call.table("client").get(clientId);
		if (client == null) {
			return XmlReply.fail(XmlReply.FAILED, "The client was not found (client_id " + clientId + ").");
		}
		if (call.boolField("send_client")) {
			return ClientPaths.clientReply(call, client, 0, false, false);
		}
		return XmlReply.ok().add(new Xml("pet")
				.add("pet_id", 0)
				.add("pet_client_id", clientId)
				.add("pet_inactive", false));
	}

	/**
	 * Adds the pet of the field "pet" to the stored client the field "client" names.
	 */
	public XmlReply addPet(Call call) {
		Xml client = ClientPaths.storedClient(call);
		Xml pet = call.xml("pet");
		if (client == null || pet == null) {
			return XmlReply.fail(XmlReply.FAILED, "No client or pet was sent.");
		}
		if (pet.text("pet_name") == null) {
			return XmlReply.fail(XmlReply.FAILED, "A name is required to save this pet.");
		}
		pet.set("pet_id", call.table("pet").newId());
		if (pet.text("pet_guid") == null) {
			pet.set("pet_guid", UUID.randomUUID().toString());
		}
		savePet(call, client, pet);
		ClientPaths.pets(client).add(pet);
		client.set("client_date_modified", Store.now());
		return ClientPaths.clientReply(call, client, 0, false, false);
	}

	/**
	 * Replaces the client's pet that has the pet_id of the field "pet".
	 */
	public XmlReply updatePet(Call call) {
		Xml client = ClientPaths.storedClient(call);
		Xml pet = call.xml("pet");
		if (client == null || pet == null) {
			return XmlReply.fail(XmlReply.FAILED, "No client or pet was sent.");
		}
		Xml stored = ClientPaths.pet(client, pet.intValue("pet_id", 0));
		if (stored == null) {
			return XmlReply.fail(XmlReply.FAILED, "The pet was not found (pet_id " + pet.intValue("pet_id", 0) + ").");
		}
		if (pet.text("pet_name") == null) {
			return XmlReply.fail(XmlReply.FAILED, "A name is required to save this pet.");
		}
		if (pet.text("pet_guid") == null && stored.text("pet_guid") != null) {
			pet.set("pet_guid", stored.text("pet_guid"));
		}
		savePet(call, client, pet);
		List<Xml> children = ClientPaths.pets(client).children;
		children.set(children.indexOf(stored), pet);
		client.set("client_date_modified", Store.now());
		return ClientPaths.clientReply(call, client, 0, false, false);
	}

	/**
	 * Removes pet_id from client_id, unless the pet is booked on an open appointment.
	 */
	public XmlReply deletePet(Call call) {
		int clientId = call.intField("client_id", 0);
		int petId = call.intField("pet_id", 0);
		Xml client = call.table("client").get(clientId);
		Xml pet = client == null ? null : ClientPaths.pet(client, petId);
		if (pet == null) {
			return XmlReply.fail(XmlReply.FAILED, "The pet was not found (pet_id " + petId + ").");
		}
		if (isBooked(call, clientId, petId)) {
			return XmlReply.fail(XmlReply.FAILED, PET_BOOKED).dialog("error", XmlReply.FAILED, "Pet Not Deleted", PET_BOOKED);
		}
		ClientPaths.pets(client).children.remove(pet);
		client.set("client_date_modified", Store.now());
		call.table("deleted_pet").put(petId, new Xml("deleted_pet").add("deleted_pet_id", petId).add("deleted_date", Store.now()));
		return ClientPaths.clientReply(call, client, 0, false, false)
				.add(new Xml("deleted_pet_id_list").add("deleted_pet_id", petId));
	}

	/**
	 * An open (not closed, voided or canceled) ticket of the client books the pet on a line from
	 * today on.
	 */
	public static boolean isBooked(Call call, int clientId, int petId) {
		LocalDateTime today = LocalDate.now().atStartOfDay();
		for (Xml ticket : ClientPaths.ticketsOf(call, clientId)) {
			int status = ClientPaths.statusId(ticket);
			if (status != ClientPaths.STATUS_OPEN && status != ClientPaths.STATUS_PENDING) {
				continue;
			}
			for (Xml item : ClientPaths.items(ticket)) {
				LocalDateTime start = AppointmentPaths.itemTime(item, "ticket_item_start_date", "ticket_item_start_time");
				if (item.intValue("ticket_item_pet_id", 0) == petId && (start == null || !start.isBefore(today))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The pet takes the client's id, its vaccinations (from object_list_container when sent) get
	 * record ids and the pet's id.
	 */
	public static void savePet(Call call, Xml client, Xml pet) {
		int petId = pet.intValue("pet_id", 0);
		pet.set("pet_client_id", client.intValue("client_id", 0));
		addToLists(call, pet);
		Xml container = call.xml("object_list_container");
		Xml sent = container == null ? null : container.find("pet_vaccination_list");
		if (sent != null) {
			pet.remove("pet_vaccination_list");
			pet.add(sent);
		}
		Xml vaccinations = pet.child("pet_vaccination_list");
		if (vaccinations == null) {
			vaccinations = new Xml("pet_vaccination_list");
			pet.add(vaccinations);
		}
		for (Xml vaccination : vaccinations.children("pet_vaccination")) {
			if (vaccination.intValue("pet_vaccination_pets_vaccination_id", 0) <= 0) {
				vaccination.set("pet_vaccination_pets_vaccination_id", call.table("pet_vaccination").newId());
			}
			if (vaccination.text("pet_vaccination_guid") == null) {
				vaccination.set("pet_vaccination_guid", UUID.randomUUID().toString());
			}
			vaccination.set("pet_vaccination_pet_id", petId);
		}
	}

	// ************************************************************
	//
	// 	Vaccination documents
	//
	// ************************************************************

	/**
	 * Attaches file_name (its content in file_stream) to the pet's vaccination pet_vaccination_id
	 * (or the one of master_vaccination_id); answers the vaccination.
	 */
	public XmlReply addVaccinationDocument(Call call) {
		int petId = call.intField("pet_id", 0);
		Xml vaccination = vaccination(call, petId, call.intField("pet_vaccination_id", 0), call.intField("master_vaccination_id", 0));
		if (vaccination == null) {
			return XmlReply.fail(XmlReply.FAILED, "The vaccination was not found.");
		}
		if (!call.has("file_stream")) {
			return XmlReply.fail(XmlReply.FAILED, "No document was sent.");
		}
		int id = vaccination.intValue("pet_vaccination_pets_vaccination_id", 0);
		String fileName = call.has("file_name") ? call.field("file_name").trim() : "document";
		call.table("vaccination_document").put(id, new Xml("vaccination_document")
				.add("file_name", fileName)
				.add("file_stream", call.field("file_stream")));
		vaccination.set("pet_vaccination_url", call.baseUrl + "vaccination_documents/" + id + "/" + fileName);
		vaccination.set("pet_vaccination_stored_document_file_path", fileName);
		return XmlReply.ok().add(ClientPaths.clean(vaccination));
	}

	/**
	 * Removes the document of the vaccination vaccination_id; answers the vaccination.
	 */
	public XmlReply deleteVaccinationDocument(Call call) {
		int id = call.intField("vaccination_id", 0);
		Xml vaccination = vaccination(call, 0, id, 0);
		if (vaccination == null) {
			return XmlReply.fail(XmlReply.FAILED, "The vaccination was not found (vaccination_id " + id + ").");
		}
		call.table("vaccination_document").remove(id);
		vaccination.remove("pet_vaccination_url");
		vaccination.remove("pet_vaccination_stored_document_file_path");
		return XmlReply.ok().add(ClientPaths.clean(vaccination));
	}

	/**
	 * A stored vaccination by its record id, or (with a pet) by its master vaccination.
	 */
	public static Xml vaccination(Call call, int petId, int recordId, int masterId) {
		for (Xml pet : allPets(call)) {
			if (petId > 0 && pet.intValue("pet_id", 0) != petId) {
				continue;
			}
			Xml list = pet.child("pet_vaccination_list");
			if (list == null) {
				continue;
			}
			for (Xml vaccination : list.children("pet_vaccination")) {
				if (recordId > 0 && vaccination.intValue("pet_vaccination_pets_vaccination_id", 0) == recordId) {
					return vaccination;
				}
				if (recordId <= 0 && petId > 0 && masterId > 0
						&& vaccination.intValue("pet_vaccination_default_master_vaccination_value", 0) == masterId) {
					return vaccination;
				}
			}
		}
		return null;
	}

	// ************************************************************
	//
	// 	Helpers
	//
	// ************************************************************

	public static List<Xml> allPets(Call call) {
		List<Xml> pets = new ArrayList<Xml>();
		for (Object row : call.table("client").list()) {
			pets.addAll(ClientPaths.pets((Xml) row).children("pet"));
		}
		return pets;
	}

	public static void put(TreeMap<String, String> names, String name) {
		if (name != null && !names.containsKey(name)) {
			names.put(name, name);
		}
	}

	/**
	 * A type or breed a saved pet uses joins the pick lists (a breed with its pet type).
	 */
	public static void addToLists(Call call, Xml pet) {
		String type = pet.text("pet_type");
		String breed = pet.text("pet_breed");
		ListPaths.addIfMissing(call, "pet_type", type);
		if (breed == null) {
			return;
		}
		List<Xml> breeds = ListPaths.options(call, "pet_breed");
		for (Xml option : breeds) {
			if (breed.equalsIgnoreCase(option.text("item")) && (type == null || type.equalsIgnoreCase(option.text("type_name")))) {
				return;
			}
		}
		call.table("list:pet_breed").add(new Xml("option")
				.add("item", breed)
				.add("order", breeds.size())
				.add("guid", UUID.randomUUID().toString())
				.add("type_name", type));
	}

}
