// Stand-in for the app's web API server (photo paths): the real server can't be had here. Keeps
// the client, pet and appointment photos the app uploads, lists them and deletes them.
package server.paths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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
 * Table photo, per business: Photo.toRecord (photo_id, photo_client_id, photo_pet_id,
 * photo_ticket_id, photo_type, the primary flags...) with what the server gives it: id, guid,
 * urls, creation date and the uploading employee; the picture itself is kept in
 * photo_image_stream (base64, never sent back). A client (or pet) has at most one primary photo.
 * Table photo_type (optional): the photo types kept as choices (photo_type_option with
 * enumeration_value / enumeration_display_name).
 */
public class PhotoPaths implements PathHandler {

	@Override
	public void register(Routes routes) {
		routes.xmlSession("get_photo_list", this::getPhotoList);
		routes.xmlSession("get_photo_for_adding", this::getPhotoForAdding);
		routes.xmlSession("get_photo_for_modifying", this::getPhotoForModifying);
		routes.xmlSession("add_photo", this::addPhoto);
		routes.xmlSession("update_photo", this::updatePhoto);
		routes.xmlSession("delete_photo_list", this::deletePhotoList);
	}

	/**
	 * The photos of client_id (of pet_id when sent), newest first.
	 */
	public XmlReply getPhotoList(Call call) {
		int clientId = call.intField("client_id", 0);
		int petId = call.intField("pet_id", 0);
		List<Xml> photos = new ArrayList<Xml>();
		for (Xml photo : call.table("photo").<Xml>list()) {
			if (photo.intValue("photo_client_id", 0) == clientId && (petId == 0 || photo.intValue("photo_pet_id", 0) == petId)) {
				photos.add(photo);
			}
		}
		Collections.sort(photos, new Comparator<Xml>() {
			@Override
			public int compare(Xml a, Xml b) {
				return b.intValue("photo_id", 0) - a.intValue("photo_id", 0);
			}
		});
		Xml list = new Xml("photo_list");
		for (Xml photo : photos) {
			list.add(out(photo));
		}
		return XmlReply.ok().add(list);
	}

	/**
	 * A new photo of client_id (and pet_id, ticket_id when sent), primary when asked and the
	 * first of its client or pet, with the type and employee choices; not yet a valid (stored)
	 * photo, so the app opens it for editing.
	 */
	public XmlReply getPhotoForAdding(Call call) {
		int clientId = call.intField("client_id", 0);
		Xml client = call.table("client").get(clientId);
		if (client == null) {
			return XmlReply.fail(XmlReply.FAILED, "The client was not found (client_id " + clientId + ").");
		}
		int petId = call.intField("pet_id", 0);
		int ticketId = call.intField("ticket_id", 0);
		Xml pet = petId == 0 ? null : ClientPaths.pet(client, petId);
		int employeeId = call.login().employeeId;
		Xml photo = new Xml("photo")
				.add("photo_id", 0)
				.add("photo_client_id", clientId)
				.add("photo_client_name", ClientPaths.fullName(client))
				.add("photo_pet_id", petId)
				.add("photo_pet_name", pet == null ? null : pet.text("pet_name"))
				.add("photo_ticket_id", ticketId)
				.add("photo_is_client_photo", petId == 0 && ticketId == 0)
				.add("photo_is_pet_photo", petId != 0)
				.add("photo_is_ticket_photo", ticketId != 0)
				.add("photo_primary_client_photo", call.boolField("client_primary_photo") && ClientPaths.primaryPhoto(call, clientId, 0) == null)
				.add("photo_primary_pet_photo", petId != 0 && call.boolField("pet_primary_photo") && ClientPaths.primaryPhoto(call, clientId, petId) == null)
				.add("photo_employee_id", employeeId)
				.add("photo_employee_name", AppointmentPaths.employeeName(call, employeeId))
				.add("photo_date_created", Store.now())
				.add("photo_is_valid_photo", false)
				.add("photo_new_photo", true);
		return XmlReply.ok().add(photo).add(types(call)).add(employees(call));
	}

	public XmlReply getPhotoForModifying(Call call) {
		int id = call.intField("photo_id", 0);
		Xml photo = call.table("photo").get(id);
		if (photo == null) {
			return XmlReply.fail(XmlReply.FAILED, "The photo was not found (photo_id " + id + ").");
		}
		return XmlReply.ok().add(out(photo)).add(types(call)).add(employees(call));
	}

	/**
	 * Keeps the photo of the field "photo" with its picture image_stream.
	 */
	public XmlReply addPhoto(Call call) {
		Xml photo = call.xml("photo");
		if (photo == null) {
			return XmlReply.fail(XmlReply.FAILED, "No photo was sent.");
		}
		if (!call.has("image_stream")) {
			return XmlReply.fail(XmlReply.FAILED, "No picture was sent.");
		}
		if (call.table("client").get(photo.intValue("photo_client_id", 0)) == null) {
			return XmlReply.fail(XmlReply.FAILED, "The client was not found (client_id " + photo.intValue("photo_client_id", 0) + ").");
		}
		Store.Table photos = call.table("photo");
		int id = photos.newId();
		photo.set("photo_id", id);
		photo.set("photo_guid", UUID.randomUUID().toString());
		photo.set("photo_url", call.baseUrl + "photos/" + id);
		photo.set("photo_thumbnail_url", call.baseUrl + "photos/" + id + "/thumbnail");
		photo.set("photo_new_photo", false);
		photo.set("photo_is_valid_photo", true);
		if (photo.text("photo_date_created") == null) {
			photo.set("photo_date_created", Store.now());
		}
		if (photo.intValue("photo_employee_id", 0) == 0) {
			photo.set("photo_employee_id", call.login().employeeId);
		}
		photo.set("photo_image_stream", call.field("image_stream"));
		keepOnePrimary(call, photo);
		photos.put(id, photo);
		return XmlReply.ok().add(out(photo)).add(types(call)).add(employees(call));
	}

	/**
	 * Takes the type, employee, date and primary flags of the photo sent for the stored photo of
	 * its photo_id.
	 */
	public XmlReply updatePhoto(Call call) {
		Xml sent = call.xml("photo");
		int id = sent == null ? 0 : sent.intValue("photo_id", 0);
		Xml photo = call.table("photo").get(id);
		if (photo == null) {
			return XmlReply.fail(XmlReply.FAILED, "The photo was not found (photo_id " + id + ").");
		}
		for (String field : new String[]{"photo_type", "photo_employee_id", "photo_employee_name", "photo_date_created",
				"photo_primary_client_photo", "photo_primary_pet_photo", "photo_pet_id", "photo_pet_name", "photo_ticket_id"}) {
			if (sent.child(field) != null) {
				photo.set(field, sent.text(field));
			}
		}
		keepOnePrimary(call, photo);
		return XmlReply.ok().add(out(photo)).add(types(call)).add(employees(call));
	}

	/**
	 * Removes the photos of photo_id_list.
	 */
	public XmlReply deletePhotoList(Call call) {
		List<Integer> ids = call.ids("photo_id_list");
		if (ids.isEmpty()) {
			return XmlReply.fail(XmlReply.FAILED, "No photos were chosen.");
		}
		for (int id : ids) {
			call.table("photo").remove(id);
		}
		return XmlReply.ok();
	}

	/**
	 * A primary photo takes the flag from the client's (or pet's) other photos.
	 */
	public static void keepOnePrimary(Call call, Xml photo) {
		int id = photo.intValue("photo_id", 0);
		int clientId = photo.intValue("photo_client_id", 0);
		int petId = photo.intValue("photo_pet_id", 0);
		for (Xml other : call.table("photo").<Xml>list()) {
			if (other.intValue("photo_id", 0) == id || other.intValue("photo_client_id", 0) != clientId) {
				continue;
			}
			if (photo.bool("photo_primary_client_photo")) {
				other.set("photo_primary_client_photo", false);
			}
			if (photo.bool("photo_primary_pet_photo") && petId != 0 && other.intValue("photo_pet_id", 0) == petId) {
				other.set("photo_primary_pet_photo", false);
			}
		}
	}

	/**
	 * A stored photo as the app reads it (without the picture).
	 */
	public static Xml out(Xml photo) {
		Xml copy = photo.withoutEmpty();
		copy.remove("photo_image_stream");
		return copy;
	}

	/**
	 * The photo types kept as choices and those the photos use.
	 */
	public static Xml types(Call call) {
		TreeMap<String, String> names = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		for (Object row : call.table("photo_type").list()) {
			PetPaths.put(names, ((Xml) row).text("enumeration_display_name"));
		}
		for (Xml photo : call.table("photo").<Xml>list()) {
			PetPaths.put(names, photo.text("photo_type"));
		}
		Xml list = new Xml("photo_type_option_list");
		int order = 0;
		for (String name : names.values()) {
			order++;
			list.add(new Xml("photo_type_option")
					.add("enumeration_value", order)
					.add("enumeration_display_name", name)
					.add("photo_type_order", order));
		}
		return list;
	}

	/**
	 * The business's active employees, who can be named as a photo's employee.
	 */
	public static Xml employees(Call call) {
		Xml list = new Xml("employee_option_list");
		for (Object row : call.table("employee").list()) {
			Xml employee = (Xml) row;
			if (employee.text("employee_active") == null || employee.bool("employee_active")) {
				list.add(new Xml("employee_option")
						.add("employee_id", employee.intValue("employee_id", 0))
						.add("employee_full_name", AppointmentPaths.join(employee.text("employee_first_name"), employee.text("employee_last_name"))));
			}
		}
		return list;
	}
}
