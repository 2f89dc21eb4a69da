// Stand-in for the app's web API server (service paths): the real server can't be had here. Keeps
// the services, service categories and colour choices of each business and answers the app's
// service list, editor and setup wizard calls.
package server.paths;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import server.Call;
import server.JsonReply;
import server.PathHandler;
import server.Routes;
import server.Store;
import server.Xml;
import server.XmlReply;

/**
 * A service is kept as the JSON object the app sent (com.dsi.v2.bll.services.DsiService: "ID",
 * "Name", "Category", "Price", "Dur", "DurProcess", "DurFinish", "Favorite", "Inactive",
 * "ColorCodeID", the exception and level price lists...) in table "service", with the id the
 * server gives it as "ID" (text) and "PK". The XML list (get_service_search_list) shows the same
 * records in the service_* tags ServiceSimpleHandler reads. Deleted ids are kept in table
 * "deleted_service" for the next list.
 */
public class ServicePaths implements PathHandler {

	/**
	 * The starter services the setup wizard offers (get_default_service_list): id, name, category
	 * id, category name, price, minutes. Reference data of the server, like its permission list.
	 */
	public static final Object[][] DEFAULT_SERVICES = {
			{1, "Haircut", 1, "Hair", 35.0, 45},
			{2, "Blow Dry", 1, "Hair", 25.0, 30},
			{3, "Color", 1, "Hair", 75.0, 90},
			{4, "Manicure", 2, "Nails", 20.0, 30},
			{5, "Pedicure", 2, "Nails", 35.0, 45},
			{6, "Bath and Brush", 3, "Grooming", 40.0, 60},
			{7, "Full Groom", 3, "Grooming", 65.0, 90},
			{8, "Nail Trim", 3, "Grooming", 12.0, 15},
	};

	/**
	 * The appointment book colours a service can take (getAppointmentColorCodes): id, name,
	 * background, border, font. Reference data of the server.
	 */
	public static final Object[][] COLOR_CODES = {
			{1, "Blue", "#4a90d9", "#2f6fb0", "#ffffff"},
			{2, "Green", "#5cb85c", "#3d8b3d", "#ffffff"},
			{3, "Orange", "#f0ad4e", "#c77c0e", "#000000"},
			{4, "Red", "#d9534f", "#a02622", "#ffffff"},
			{5, "Purple", "#9b59b6", "#6c3483", "#ffffff"},
			{6, "Gray", "#cccccc", "#999999", "#000000"},
	};

	@Override
	public void register(Routes routes) {
		routes.xmlSession("get_service_search_list", this::getServiceSearchList);
		routes.xmlSession("get_default_service_list", this::getDefaultServiceList);
		routes.xmlSession("save_default_service_list", this::saveDefaultServiceList);
		routes.json("getService", this::getService);
		routes.json("addService", this::addService);
		routes.json("updateService", this::updateService);
		routes.json("deleteService", this::deleteService);
		routes.json("getServiceCategoryList", this::getServiceCategoryList);
		routes.json("updateServiceCategoryList", this::updateServiceCategoryList);
		routes.json("getAppointmentColorCodes", this::getAppointmentColorCodes);
	}

	// ************************************************************
	//
	// 	XML API
	//
	// ************************************************************

	/**
	 * search_value matches name or category (every word), favorites_only keeps favourites,
	 * active_only leaves inactive services out; starting_index / max_results page the answer.
	 */
	public XmlReply getServiceSearchList(Call call) {
		String search = call.field("search_value");
		boolean favoritesOnly = call.boolField("favorites_only");
		boolean activeOnly = call.boolField("active_only");
		int start = Math.max(0, call.intField("starting_index", 0));
		int max = call.intField("max_results", 0);

		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject service : call.table("service").<JsonObject>list()) {
			if (favoritesOnly && !bool(service, "Favorite")) {
				continue;
			}
			if (activeOnly && bool(service, "Inactive")) {
				continue;
			}
			if (!matches(text(service, "Name") + " " + text(service, "Category"), search)) {
				continue;
			}
			found.add(service);
		}
		found.sort((a, b) -> text(a, "Name").compareToIgnoreCase(text(b, "Name")));

		Xml list = new Xml("service_list");
		int end = max > 0 ? Math.min(found.size(), start + max) : found.size();
		for (int i = start; i < end; i++) {
			list.add(toXml(found.get(i)));
		}
		XmlReply reply = XmlReply.ok().add(list).add(new Xml("service_count", String.valueOf(found.size())))
				.add(new Xml("last_service_sync_date", Store.now()));
		Xml deleted = new Xml("deleted_service_id_list");
		for (String id : call.table("deleted_service").<String>list()) {
			deleted.add("deleted_service_id", id);
		}
		return reply.add(deleted);
	}

	public XmlReply getDefaultServiceList(Call call) {
		Xml list = new Xml("default_service_list");
		for (Object[] row : DEFAULT_SERVICES) {
			list.add(new Xml("service")
					.add("enumeration_value", row[0])
					.add("enumeration_display_name", row[1])
					.add("service_price", row[4])
					.add("service_dur", row[5])
					.add("service_durprocess", 0)
					.add("service_durfinish", 0)
					.add(new Xml("default_service_category")
							.add("enumeration_value", row[2])
							.add("enumeration_display_name", row[3])
							.add("enumeration_display_order", row[2])));
		}
		return XmlReply.ok().add(list);
	}

	/**
	 * Adds a service for each chosen starter service (default_service_value_list) that the
	 * business does not have yet under that name.
	 */
	public XmlReply saveDefaultServiceList(Call call) {
		List<Integer> ids = call.ids("default_service_value_list");
		if (ids.isEmpty()) {
			return XmlReply.fail(XmlReply.FAILED, "Please select at least one service.");
		}
		Store.Table services = call.table("service");
		for (Integer id : ids) {
			Object[] row = defaultService(id);
			if (row == null) {
				return XmlReply.fail(XmlReply.FAILED, "The service " + id + " is not in the list of default services.");
			}
			if (findByName(services, (String) row[1]) != null) {
				continue;
			}
			JsonObject service = new JsonObject();
			service.addProperty("Name", (String) row[1]);
			service.addProperty("Category", (String) row[3]);
			service.addProperty("Price", (Double) row[4]);
			service.addProperty("Dur", (Integer) row[5]);
			service.addProperty("DurProcess", 0);
			service.addProperty("DurFinish", 0);
			service.addProperty("Favorite", false);
			service.addProperty("Inactive", false);
			store(services, services.newId(), service);
		}
		return XmlReply.ok();
	}

	// ************************************************************
	//
	// 	JSON API
	//
	// ************************************************************

	public JsonReply getService(Call call) {
		JsonObject service = find(call, string(call.json(), "ServiceID"));
		if (service == null) {
			return JsonReply.fail(XmlReply.FAILED, "The service was not found.");
		}
		return container(service);
	}

	public JsonReply addService(Call call) {
		JsonObject service = serviceOf(call);
		if (service == null || text(service, "Name").trim().isEmpty()) {
			return JsonReply.fail(XmlReply.FAILED, "A service name is required.");
		}
		Store.Table services = call.table("service");
		JsonObject same = findByName(services, text(service, "Name"));
		if (same != null) {
			return JsonReply.fail(XmlReply.FAILED, "A service named " + text(same, "Name") + " already exists.");
		}
		copyColor(call, service);
		store(services, services.newId(), service);
		return container(service);
	}

	public JsonReply updateService(Call call) {
		JsonObject service = serviceOf(call);
		if (service == null || text(service, "Name").trim().isEmpty()) {
			return JsonReply.fail(XmlReply.FAILED, "A service name is required.");
		}
		int id = ExpensePaths.id(service.get("ID"));
		Store.Table services = call.table("service");
		if (!services.has(id)) {
			return JsonReply.fail(XmlReply.FAILED, "The service was not found.");
		}
		JsonObject same = findByName(services, text(service, "Name"));
		if (same != null && ExpensePaths.id(same.get("ID")) != id) {
			return JsonReply.fail(XmlReply.FAILED, "A service named " + text(same, "Name") + " already exists.");
		}
		copyColor(call, service);
		store(services, id, service);
		return container(service);
	}

	/**
	 * Removes the service; its id goes in DeletedServiceIdList (ServiceListResponse).
	 */
	public JsonReply deleteService(Call call) {
		String id = string(call.json(), "ID");
		JsonObject service = find(call, id);
		if (service == null) {
			return JsonReply.fail(XmlReply.FAILED, "The service was not found.");
		}
		call.table("service").remove(ExpensePaths.id(service.get("ID")));
		Store.Table deleted = call.table("deleted_service");
		deleted.add(text(service, "ID"));
		JsonArray ids = new JsonArray();
		ids.add(text(service, "ID"));
		return JsonReply.ok().put("DeletedServiceIdList", ids).put("InactiveServiceList", new JsonArray());
	}

	public JsonReply getServiceCategoryList(Call call) {
		return JsonReply.ok().put("ServiceCategoryList", categories(call));
	}

	/**
	 * Replaces the business's categories with the list sent (ServiceCategoryList), in its
	 * order; a category without a guid gets one.
	 */
	public JsonReply updateServiceCategoryList(Call call) {
		JsonObject body = call.json();
		if (body == null || !body.has("ServiceCategoryList") || !body.get("ServiceCategoryList").isJsonArray()) {
			return JsonReply.fail(XmlReply.FAILED, "No category list was sent.");
		}
		Store.Table table = call.table("service_category");
		table.rows.clear();
		int order = 0;
		for (JsonElement element : body.getAsJsonArray("ServiceCategoryList")) {
			JsonObject category = element.getAsJsonObject().deepCopy();
			if (text(category, "Item").trim().isEmpty()) {
				return JsonReply.fail(XmlReply.FAILED, "A category name is required.");
			}
			if (text(category, "ServiceCategoryGUID").isEmpty()) {
				category.addProperty("ServiceCategoryGUID", java.util.UUID.randomUUID().toString());
			}
			category.addProperty("Order", order++);
			table.add(category);
		}
		return JsonReply.ok().put("ServiceCategoryList", categories(call));
	}

	public JsonReply getAppointmentColorCodes(Call call) {
		JsonArray codes = new JsonArray();
		for (Object[] row : COLOR_CODES) {
			JsonObject code = new JsonObject();
			code.addProperty("ColorId", (Integer) row[0]);
			code.addProperty("ColorName", (String) row[1]);
			code.addProperty("CssClass", "color-" + ((String) row[1]).toLowerCase(Locale.US));
			code.addProperty("Background", (String) row[2]);
			code.addProperty("HoverBackground", (String) row[2]);
			code.addProperty("BorderColor", (String) row[3]);
			code.addProperty("FontColor", (String) row[4]);
			code.addProperty("Color", (String) row[2]);
			codes.add(code);
		}
		return JsonReply.ok().put("ColorCodeList", codes);
	}

	// ************************************************************
	//
	// 	Records
	//
	// ************************************************************

	/**
	 * The service in a ServiceCommand body ("Service"), a copy the handler may change.
	 */
	public static JsonObject serviceOf(Call call) {
		JsonObject body = call.json();
		if (body == null || !body.has("Service") || !body.get("Service").isJsonObject()) {
			return null;
		}
		return body.getAsJsonObject("Service").deepCopy();
	}

	/**
	 * The command's ColorCodeID, when one was chosen, becomes the service's colour.
	 */
	public static void copyColor(Call call, JsonObject service) {
		int color = ExpensePaths.id(call.json().get("ColorCodeID"));
		if (color > 0) {
			service.addProperty("ColorCodeID", color);
		}
	}

	public static void store(Store.Table services, int id, JsonObject service) {
		service.addProperty("ID", String.valueOf(id));
		service.addProperty("PK", id);
		services.put(id, service);
	}

	public static JsonReply container(JsonObject service) {
		return JsonReply.ok().put("Service", service.deepCopy())
				.put("ColorCodeID", service.has("ColorCodeID") ? service.get("ColorCodeID").getAsString() : null);
	}

	public static JsonObject find(Call call, String id) {
		return id == null ? null : call.table("service").<JsonObject>get(ExpensePaths.id(new com.google.gson.JsonPrimitive(id)));
	}

	public static JsonObject findByName(Store.Table services, String name) {
		for (JsonObject service : services.<JsonObject>list()) {
			if (text(service, "Name").trim().equalsIgnoreCase(name.trim())) {
				return service;
			}
		}
		return null;
	}

	public static JsonArray categories(Call call) {
		JsonArray list = new JsonArray();
		for (JsonObject category : call.table("service_category").<JsonObject>list()) {
			list.add(category.deepCopy());
		}
		return list;
	}

	public static Object[] defaultService(int id) {
		for (Object[] row : DEFAULT_SERVICES) {
			if ((Integer) row[0] == id) {
				return row;
			}
		}
		return null;
	}

	/**
	 * The record in the service_* tags of ServiceSimpleHandler.
	 */
	public static Xml toXml(JsonObject service) {
		return new Xml("service")
				.add("service_id", text(service, "ID"))
				.add("service_guid", service.has("PK") ? service.get("PK").getAsInt() : 0)
				.add("service_name", text(service, "Name"))
				.add("service_category", text(service, "Category"))
				.add("service_price", number(service, "Price"))
				.add("service_dur", (int) number(service, "Dur"))
				.add("service_durprocess", (int) number(service, "DurProcess"))
				.add("service_durfinish", (int) number(service, "DurFinish"))
				.add("service_requires_process", bool(service, "RequiresProcess"))
				.add("service_favorite", bool(service, "Favorite"))
				.add("service_inactive", bool(service, "Inactive"))
				.add("service_search_string", (text(service, "Name") + " " + text(service, "Category")).trim());
	}

	/**
	 * Every word of the search text appears in the record's text (any case); a blank search
	 * matches all.
	 */
	public static boolean matches(String recordText, String search) {
		if (search == null || search.trim().isEmpty()) {
			return true;
		}
		String lower = recordText.toLowerCase(Locale.US);
		for (String word : search.trim().toLowerCase(Locale.US).split("\\s+")) {
			if (!lower.contains(word)) {
				return false;
			}
		}
		return true;
	}

	public static String text(JsonObject object, String name) {
		JsonElement value = object == null ? null : object.get(name);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	public static String string(JsonObject object, String name) {
		String value = text(object, name);
		return value.isEmpty() ? null : value;
	}

	public static boolean bool(JsonObject object, String name) {
		JsonElement value = object.get(name);
		return value != null && !value.isJsonNull() && value.getAsBoolean();
	}

	public static double number(JsonObject object, String name) {
		JsonElement value = object.get(name);
		try {
			return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
		} catch (Exception e) {
			return 0;
		}
	}
}
