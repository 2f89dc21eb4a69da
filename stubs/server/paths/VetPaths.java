// Stand-in for the app's web API server (veterinarian paths): the real server can't be had here.
// Keeps the veterinarians the app saves and lists them.
package server.paths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import server.Call;
import server.PathHandler;
import server.Routes;
import server.Store;
import server.Xml;
import server.XmlReply;

/**
 * Table veterinarian, per business: VetSimple.toRecord (veterinarian_id, veterinarian_business,
 * veterinarian_guid) with the server's veterinarian_last_edit, _last_edit_employee and
 * _last_edit_employee_id, as VetParser reads them. Names are unique, ignoring case.
 */
public class VetPaths implements PathHandler {

	public static final String NAME_REQUIRED = "A name is required to save this veterinarian.";
	public static final String NAME_TAKEN = "A veterinarian with this name already exists.";

	@Override
	public void register(Routes routes) {
		routes.xmlSession("get_veterinarian_list", this::getVeterinarianList);
		routes.xmlSession("get_veterinarian_for_adding", this::getVeterinarianForAdding);
		routes.xmlSession("add_veterinarian", this::addVeterinarian);
		routes.xmlSession("get_veterinarian_for_modifying", this::getVeterinarianForModifying);
		routes.xmlSession("update_veterinarian", this::updateVeterinarian);
		routes.xmlSession("delete_veterinarian", this::deleteVeterinarian);
	}

	/**
	 * Every veterinarian, by name.
	 */
	public XmlReply getVeterinarianList(Call call) {
		List<Xml> vets = new ArrayList<Xml>(call.table("veterinarian").<Xml>list());
		Collections.sort(vets, new Comparator<Xml>() {
			@Override
			public int compare(Xml a, Xml b) {
				return ClientPaths.lower(a.text("veterinarian_business")).compareTo(ClientPaths.lower(b.text("veterinarian_business")));
			}
		});
		Xml list = new Xml("veterinarian_list");
		for (Xml vet : vets) {
			list.add(vet.withoutEmpty());
		}
		return XmlReply.ok().add(list);
	}

	/**
	 * A blank veterinarian (id 0) edited now by the caller.
	 */
	public XmlReply getVeterinarianForAdding(Call call) {
		Xml vet = new Xml("veterinarian").add("veterinarian_id", 0);
		edited(call, vet);
		return XmlReply.ok().add(vet);
	}

	public XmlReply addVeterinarian(Call call) {
		Xml vet = call.xml("veterinarian");
		if (vet == null || vet.text("veterinarian_business") == null) {
			return XmlReply.fail(XmlReply.FAILED, NAME_REQUIRED);
		}
		if (findByName(call, vet.text("veterinarian_business"), 0) != null) {
			return XmlReply.fail(XmlReply.FAILED, NAME_TAKEN);
		}
		Store.Table vets = call.table("veterinarian");
		int id = vets.newId();
		vet.set("veterinarian_id", id);
		if (vet.text("veterinarian_guid") == null) {
			vet.set("veterinarian_guid", UUID.randomUUID().toString());
		}
		edited(call, vet);
		vets.put(id, vet);
		return XmlReply.ok().add(vet.withoutEmpty());
	}

	public XmlReply getVeterinarianForModifying(Call call) {
		int id = call.intField("veterinarian_id", 0);
		Xml vet = call.table("veterinarian").get(id);
		if (vet == null) {
			return XmlReply.fail(XmlReply.FAILED, "The veterinarian was not found (veterinarian_id " + id + ").");
		}
		return XmlReply.ok().add(vet.withoutEmpty());
	}

	public XmlReply updateVeterinarian(Call call) {
		int id = call.intField("veterinarian_id", 0);
		Store.Table vets = call.table("veterinarian");
		Xml stored = vets.get(id);
		if (stored == null) {
			return XmlReply.fail(XmlReply.FAILED, "The veterinarian was not found (veterinarian_id " + id + ").");
		}
		Xml vet = call.xml("veterinarian");
		if (vet == null || vet.text("veterinarian_business") == null) {
			return XmlReply.fail(XmlReply.FAILED, NAME_REQUIRED);
		}
		if (findByName(call, vet.text("veterinarian_business"), id) != null) {
			return XmlReply.fail(XmlReply.FAILED, NAME_TAKEN);
		}
		stored.set("veterinarian_business", vet.text("veterinarian_business"));
		edited(call, stored);
		return XmlReply.ok().add(stored.withoutEmpty());
	}

	public XmlReply deleteVeterinarian(Call call) {
		int id = call.intField("veterinarian_id", 0);
		if (call.table("veterinarian").remove(id) == null) {
			return XmlReply.fail(XmlReply.FAILED, "The veterinarian was not found (veterinarian_id " + id + ").");
		}
		return XmlReply.ok();
	}

	/**
	 * Another veterinarian (not exceptId) of that name, ignoring case.
	 */
	public static Xml findByName(Call call, String name, int exceptId) {
		for (Xml vet : call.table("veterinarian").<Xml>list()) {
			if (vet.intValue("veterinarian_id", 0) != exceptId && name.trim().equalsIgnoreCase(vet.text("veterinarian_business"))) {
				return vet;
			}
		}
		return null;
	}

	public static void edited(Call call, Xml vet) {
		int employeeId = call.login().employeeId;
		vet.set("veterinarian_last_edit", Store.now());
		vet.set("veterinarian_last_edit_employee_id", employeeId);
		vet.set("veterinarian_last_edit_employee", AppointmentPaths.employeeName(call, employeeId));
	}
}
