// Stand-in for the app's web API server (employees, resources, tips and payroll paths): the real
// server can't be had here. Keeps the employees the app edits, the employee categories (role list),
// price levels, resources, the tips on the tickets and the payroll runs of each business, and
// answers the staff screens' calls from them.
package server.paths;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.Call;
import server.JsonReply;
import server.PathHandler;
import server.Routes;
import server.Store;
import server.Xml;
import server.XmlReply;

/**
 * Records, per business (call.table):
 * <pre>
 * employee          Employee.toDatabaseRow (employee_id, employee_first_name ...), shared with the
 *                   login paths; employee_pk is the server's key, set when the record is made (the
 *                   app sends the display name only for a record that has one). Pay settings
 *                   kept by the server only (set on the website, not in the app):
 *                   employee_hourly_rate, employee_service_commission_percent,
 *                   employee_product_commission_percent (percent, e.g. 40).
 * employee_role     the employee categories, which are also the resource categories (JSON as
 *                   ResourceCategory: Item, Order, EmployeeCategoryGUID, ListOptionTypeValue,
 *                   ListOptionUUID).
 * employee_level    price levels (JSON as EmployeeLevel: ID, Name, Order); the on/off switch is
 *                   row 0 of employee_level_setting ({"EmployeeLevelsEnabled": ...}).
 * resource          Xml in the resource_* fields the login's ResourceSearchParser reads, plus
 *                   resource_service_links: the JSON array of ServiceLink the app sent.
 * ticket            written by the ticket paths (Ticket.toRecord). Tips live in its
 *                   ticket_tip_list as Tip.toRecord elements (tip_id, tip_amount, tip_employee_id,
 *                   tip_type 0 withheld / 1 direct, tip_settle_type 0 none / 1 cash / 2 payroll...).
 * timeclock         written by the time clock paths (timeclock_employee_id, _time_in, _time_out).
 * payroll           payroll runs (JSON as PayrollReport: ID, FromDate, ToDate, PayDate,
 *                   LastRunDate, PayrollReportRowList).
 * customer_flag     row 0: {"IndependentContractor": ...} as update_employee last set it.
 * </pre>
 */
public class StaffPaths implements PathHandler {

	public static final String NAME_REQUIRED = "Please enter a first or last name for the employee.";
	public static final String TIP_EMPLOYEE_REQUIRED = "An employee is required for this tip.";
	public static final String TIP_AMOUNT_REQUIRED = "Please enter a tip amount.";
	public static final String PAYROLL_DATES = "End date must be after start date";

	/**
	 * Hours in a week paid at the regular rate; further hours of that week are overtime.
	 */
	public static final double WEEK_HOURS = 40;
	public static final double OVERTIME_MULTIPLIER = 1.5;

	@Override
	public void register(Routes routes) {
		routes.xmlSession("get_employee_list", this::getEmployeeList);
		routes.xmlSession("get_employee_for_viewing", this::getEmployee);
		routes.xmlSession("get_employee_for_modifying", this::getEmployee);
		routes.xmlSession("update_employee", this::updateEmployee);
		routes.json("getEmployeeRoleList", this::getEmployeeRoleList);
		routes.json("updateEmployeeRoleList", this::updateEmployeeRoleList);
		routes.json("getEmployeeLevels", this::getEmployeeLevels);
		routes.json("updateEmployeeLevels", this::updateEmployeeLevels);

		routes.json("getResourceDisplayList", this::getResourceDisplayList);
		routes.json("getResource", this::getResource);
		routes.json("addResource", this::addResource);
		routes.json("updateResource", this::updateResource);
		routes.json("deleteResource", this::deleteResource);

		routes.xmlSession("get_tip_list", this::getTipList);
		routes.xmlSession("get_tip_for_modifying", this::getTipForModifying);
		routes.xmlSession("get_tip_for_adding", this::getTipForAdding);
		routes.xmlSession("add_tip", this::addTip);
		routes.xmlSession("update_tip", this::updateTip);
		routes.xmlSession("delete_tip", this::deleteTip);
		routes.xmlSession("settle_tip", this::settleTip);
		routes.xmlSession("unsettle_tip", this::unsettleTip);
		routes.xmlSession("settle_tips_for_employee", this::settleTipsForEmployee);

		routes.json("getPayrollList", this::getPayrollList);
		routes.json("getNextPayrollDateRange", this::getNextPayrollDateRange);
		routes.json("calculatePayroll", this::calculatePayroll);
		routes.json("getPayroll", this::getPayroll);
		routes.json("deletePayroll", this::deletePayroll);
		routes.json("exportPayroll", this::exportPayroll);
	}

	// ************************************************************
	//
	// 	Employees
	//
	// ************************************************************

	/**
	 * The business's employees in the fields EmployeeSimpleListHandler reads; max_results caps it.
	 */
	public XmlReply getEmployeeList(Call call) {
		int max = call.intField("max_results", 0);
		Xml list = new Xml("employee_list");
		int count = 0;
		for (Xml record : call.table("employee").<Xml>list()) {
			if (max > 0 && count >= max) {
				break;
			}
			list.add(LoginPaths.employee(record));
			count++;
		}
		return XmlReply.ok().add(list);
	}

	/**
	 * One employee with every stored field (EmployeeDetailHandler), followed by the category
	 * choices (employee_category_option) from the role list.
	 */
	public XmlReply getEmployee(Call call) {
		int id = call.intField("employee_id", 0);
		Xml record = call.table("employee").get(id);
		if (record == null) {
			return XmlReply.fail(XmlReply.NOT_FOUND, "The employee was not found (" + id + ").");
		}
		Xml employee = record.withoutEmpty();
		employee.remove("employee_avatar");
		for (String number : new String[]{"employee_app_book_order", "employee_level_id"}) {
			String value = employee.text(number);
			if (value != null && !value.matches("-?\\d+")) {
				employee.remove(number);
			}
		}
		Xml options = new Xml("employee_category_option_list");
		for (JsonObject role : roles(call)) {
			options.add(new Xml("employee_category_option")
					.add("employee_category_option_item", text(role, "Item"))
					.add("employee_category_option_order", intOf(role, "Order"))
					.add("employee_category_option_guid", text(role, "EmployeeCategoryGUID")));
		}
		employee.add(options);
		return XmlReply.ok().add(employee);
	}

	/**
	 * Saves the employee record the app sent (field employee). employee_id 0 (or one the business
	 * does not have) adds a new employee; otherwise the sent fields replace the stored ones and
	 * the fields the app does not send (avatar, book order, pay settings) stay.
	 * employee_is_user_account_active follows employee_active, whatever the app sends.
	 */
	public XmlReply updateEmployee(Call call) {
		Xml sent = call.xml("employee");
		if (sent == null) {
			return XmlReply.fail(XmlReply.FAILED, "No employee was sent.");
		}
		if (sent.text("employee_first_name") == null && sent.text("employee_last_name") == null) {
			return XmlReply.fail(XmlReply.FAILED, NAME_REQUIRED);
		}
		Store.Table employees = call.table("employee");
		int id = call.intField("employee_id", sent.intValue("employee_id", 0));
		Xml stored = id > 0 ? employees.<Xml>get(id) : null;
		if (stored == null) {
			id = employees.newId();
			stored = new Xml("employee")
					.add("employee_id", id)
					.add("employee_pk", id)
					.add("employee_app_book_order", id)
					.add("employee_guid", UUID.randomUUID().toString())
					.add("employee_has_online_user_account", false)
					.add("employee_is_user_account_active", false);
			employees.put(id, stored);
		}
		for (Xml field : sent.children) {
			if (field.name.equalsIgnoreCase("employee_id") || field.name.equalsIgnoreCase("employee_pk")
					|| (field.name.equalsIgnoreCase("employee_guid") && stored.text("employee_guid") != null)) {
				continue;
			}
			stored.remove(field.name);
			if (!field.nil) {
				stored.add(field.copy());
			}
		}
		// the server's own flag (not the app's copy): an employee saved active is an active user
		stored.set("employee_is_user_account_active", stored.bool("employee_active"));
		if (stored.text("employee_ab_name") == null) {
			String first = LoginPaths.nz(stored.text("employee_first_name"));
			String last = LoginPaths.nz(stored.text("employee_last_name"));
			stored.set("employee_ab_name", (first + " " + (last.length() > 0 ? last.substring(0, 1) : "")).trim());
		}
		if (call.has("customer_independent_contractor")) {
			JsonObject flag = new JsonObject();
			flag.addProperty("IndependentContractor", call.boolField("customer_independent_contractor"));
			call.table("customer_flag").put(0, flag);
		}
		return XmlReply.ok().add(new Xml("employee_id", String.valueOf(id)));
	}

	// ************************************************************
	//
	// 	Employee categories (role list) and price levels
	//
	// ************************************************************

	public JsonReply getEmployeeRoleList(Call call) {
		return JsonReply.ok().put("EmployeeRoleList", array(roles(call)));
	}

	/**
	 * The list edited in the option list screen replaces the stored one; new entries get a GUID.
	 */
	public JsonReply updateEmployeeRoleList(Call call) {
		JsonObject body = call.json();
		if (body == null || !body.has("EmployeeRoleList") || !body.get("EmployeeRoleList").isJsonArray()) {
			return JsonReply.fail(1, "No category list was sent.");
		}
		Store.Table table = call.table("employee_role");
		table.rows.clear();
		int order = 0;
		for (JsonElement element : body.getAsJsonArray("EmployeeRoleList")) {
			JsonObject role = element.getAsJsonObject().deepCopy();
			if (text(role, "Item").trim().length() == 0) {
				continue;
			}
			if (text(role, "EmployeeCategoryGUID").length() == 0) {
				role.addProperty("EmployeeCategoryGUID", UUID.randomUUID().toString());
			}
			if (text(role, "ListOptionUUID").length() == 0) {
				role.addProperty("ListOptionUUID", text(role, "EmployeeCategoryGUID"));
			}
			role.addProperty("Order", ++order);
			table.add(role);
		}
		return getEmployeeRoleList(call);
	}

	public static List<JsonObject> roles(Call call) {
		List<JsonObject> roles = call.table("employee_role").list();
		roles.sort((a, b) -> Integer.compare(intOf(a, "Order"), intOf(b, "Order")));
		return roles;
	}

	public JsonReply getEmployeeLevels(Call call) {
		JsonArray levels = new JsonArray();
		List<JsonObject> list = call.table("employee_level").list();
		list.sort((a, b) -> Integer.compare(intOf(a, "Order"), intOf(b, "Order")));
		for (JsonObject level : list) {
			levels.add(level.deepCopy());
		}
		JsonObject setting = call.table("employee_level_setting").get(0);
		boolean enabled = setting != null && setting.get("EmployeeLevelsEnabled").getAsBoolean();
		return JsonReply.ok().put("EmployeeLevelList", levels).put("EmployeeLevelsEnabled", enabled);
	}

	/**
	 * The level list from the price level screen replaces the stored one: new levels (no ID) get
	 * one, names must differ, and employees on a removed level are left without a level.
	 */
	public JsonReply updateEmployeeLevels(Call call) {
		JsonObject body = call.json();
		if (body == null) {
			return JsonReply.fail(1, "No price levels were sent.");
		}
		JsonArray sent = body.has("EmployeeLevelList") && body.get("EmployeeLevelList").isJsonArray()
				? body.getAsJsonArray("EmployeeLevelList") : new JsonArray();
		List<String> names = new ArrayList<String>();
		for (JsonElement element : sent) {
			String name = text(element.getAsJsonObject(), "Name").trim();
			if (name.length() == 0) {
				return JsonReply.fail(1, "A price level needs a name.");
			}
			if (names.contains(name.toLowerCase(Locale.US))) {
				return JsonReply.fail(1, "A level with this name already exists");
			}
			names.add(name.toLowerCase(Locale.US));
		}
		Store.Table table = call.table("employee_level");
		Map<Integer, Object> kept = new LinkedHashMap<Integer, Object>();
		int order = 0;
		for (JsonElement element : sent) {
			JsonObject level = element.getAsJsonObject();
			int id = intOf(level, "ID");
			if (id <= 0 || !table.has(id)) {
				id = table.newId();
			}
			JsonObject out = new JsonObject();
			out.addProperty("ID", id);
			out.addProperty("Name", text(level, "Name").trim());
			out.addProperty("Order", ++order);
			kept.put(id, out);
		}
		for (Xml employee : call.table("employee").<Xml>list()) {
			int levelId = employee.intValue("employee_level_id", 0);
			if (levelId != 0 && !kept.containsKey(levelId)) {
				employee.remove("employee_level_id");
			}
		}
		table.rows.clear();
		for (Map.Entry<Integer, Object> entry : kept.entrySet()) {
			table.put(entry.getKey(), entry.getValue());
		}
		JsonObject setting = new JsonObject();
		setting.addProperty("EmployeeLevelsEnabled", body.has("EmployeeLevelsEnabled")
				&& body.get("EmployeeLevelsEnabled").getAsBoolean() && !kept.isEmpty());
		call.table("employee_level_setting").put(0, setting);
		return getEmployeeLevels(call);
	}

	// ************************************************************
	//
	// 	Resources
	//
	// ************************************************************

	/**
	 * SearchValue matches name or category; ActiveFilter 2 takes inactive resources too (0 only
	 * active ones); StartingIndex / MaxResults page the list.
	 */
	public JsonReply getResourceDisplayList(Call call) {
		JsonObject body = call.json() == null ? new JsonObject() : call.json();
		String search = text(body, "SearchValue").trim().toLowerCase(Locale.US);
		boolean withInactive = intOf(body, "ActiveFilter") == 2;
		int start = Math.max(0, intOf(body, "StartingIndex"));
		int max = intOf(body, "MaxResults");
		List<Xml> found = new ArrayList<Xml>();
		for (Object row : call.table("resource").list()) {
			if (!(row instanceof Xml)) {
				continue;
			}
			Xml resource = (Xml) row;
			if (!withInactive && "false".equalsIgnoreCase(resource.text("resource_active"))) {
				continue;
			}
			String words = (LoginPaths.nz(resource.text("resource_name")) + " "
					+ LoginPaths.nz(resource.text("resource_category"))).toLowerCase(Locale.US);
			if (search.length() > 0 && !words.contains(search)) {
				continue;
			}
			found.add(resource);
		}
		found.sort((a, b) -> LoginPaths.nz(a.text("resource_name")).compareToIgnoreCase(LoginPaths.nz(b.text("resource_name"))));
		JsonArray list = new JsonArray();
		int end = max > 0 ? Math.min(found.size(), start + max) : found.size();
		for (int i = start; i < end; i++) {
			Xml resource = found.get(i);
			JsonObject simple = new JsonObject();
			simple.addProperty("PK", resource.intValue("resource_pk", 0));
			simple.addProperty("ResourceID", resource.intValue("resource_resource_id", 0));
			simple.addProperty("Name", LoginPaths.nz(resource.text("resource_name")));
			simple.addProperty("Category", LoginPaths.nz(resource.text("resource_category")));
			simple.addProperty("Active", !"false".equalsIgnoreCase(resource.text("resource_active")));
			simple.addProperty("ServiceLinksCount", resource.intValue("resource_service_link_count", 0));
			list.add(simple);
		}
		return JsonReply.ok().put("TotalResourceCount", found.size()).put("ResourceList", list);
	}

	public JsonReply getResource(Call call) {
		int id = intOf(call.json(), "ResourceID");
		Xml resource = call.table("resource").get(id);
		if (resource == null) {
			return JsonReply.fail(1, "The resource was not found (" + id + ").");
		}
		return resourceReply(call, resource);
	}

	public JsonReply addResource(Call call) {
		return saveResource(call, true);
	}

	public JsonReply updateResource(Call call) {
		return saveResource(call, false);
	}

	/**
	 * A resource needs a name and at least one linked service. A new one gets the next id.
	 */
	public JsonReply saveResource(Call call, boolean adding) {
		JsonObject body = call.json();
		JsonObject sent = body != null && body.has("Resource") && body.get("Resource").isJsonObject()
				? body.getAsJsonObject("Resource") : null;
		if (sent == null) {
			return JsonReply.fail(1, "No resource was sent.");
		}
		JsonArray links = sent.has("ServiceLinks") && sent.get("ServiceLinks").isJsonArray()
				? sent.getAsJsonArray("ServiceLinks") : new JsonArray();
		if (links.size() == 0) {
			return JsonReply.fail(1, "Add at least one service to this resource to save it.");
		}
		String name = text(sent, "Description").trim();
		if (name.length() == 0) {
			return JsonReply.fail(1, "Please enter a name for the resource.");
		}
		Store.Table table = call.table("resource");
		int id = intOf(sent, "ResourceID");
		Xml resource;
		if (adding) {
			id = table.newId();
			resource = new Xml("resource").add("resource_resource_id", id).add("resource_pk", id);
			table.put(id, resource);
		} else {
			resource = table.get(id);
			if (resource == null) {
				return JsonReply.fail(1, "The resource was not found (" + id + ").");
			}
		}
		JsonArray storedLinks = new JsonArray();
		int order = 0;
		for (JsonElement element : links) {
			JsonObject link = element.getAsJsonObject().deepCopy();
			link.addProperty("ResourceID", id);
			link.addProperty("Order", ++order);
			storedLinks.add(link);
		}
		resource.set("resource_name", name);
		resource.set("resource_category", text(sent, "Category"));
		resource.set("resource_active", !sent.has("Active") || sent.get("Active").getAsBoolean());
		resource.set("resource_service_link_count", storedLinks.size());
		resource.set("resource_service_links", storedLinks.toString());
		return resourceReply(call, resource);
	}

	public JsonReply deleteResource(Call call) {
		int id = intOf(call.json(), "ResourceID");
		Xml resource = call.table("resource").remove(id);
		if (resource == null) {
			return JsonReply.fail(1, "The resource was not found (" + id + ").");
		}
		return JsonReply.ok().put("Resource", resourceJson(resource));
	}

	/**
	 * {"Resource": ..., "ResourceCategoryList": [...]} as ResourceContainer reads it.
	 */
	public static JsonReply resourceReply(Call call, Xml resource) {
		return JsonReply.ok().put("Resource", resourceJson(resource)).put("ResourceCategoryList", array(roles(call)));
	}

	public static JsonObject resourceJson(Xml resource) {
		JsonObject out = new JsonObject();
		out.addProperty("ResourceID", resource.intValue("resource_resource_id", 0));
		out.addProperty("Description", LoginPaths.nz(resource.text("resource_name")));
		out.addProperty("Category", LoginPaths.nz(resource.text("resource_category")));
		out.addProperty("Active", !"false".equalsIgnoreCase(resource.text("resource_active")));
		String links = resource.text("resource_service_links");
		out.add("ServiceLinks", links == null ? new JsonArray() : JsonParser.parseString(links));
		return out;
	}

	// ************************************************************
	//
	// 	Tips
	//
	// ************************************************************

	/**
	 * One tip with the ticket it is on.
	 */
	public static final class TipRef {
		public final Xml ticket;
		public final Xml tip;

		public TipRef(Xml ticket, Xml tip) {
			this.ticket = ticket;
			this.tip = tip;
		}
	}

	/**
	 * Every tip of the business's tickets (voided tickets left out).
	 */
	public static List<TipRef> tips(Call call) {
		List<TipRef> tips = new ArrayList<TipRef>();
		for (Object row : call.table("ticket").list()) {
			if (!(row instanceof Xml) || ((Xml) row).bool("ticket_is_voided")) {
				continue;
			}
			Xml ticket = (Xml) row;
			Xml list = ticket.child("ticket_tip_list");
			if (list != null) {
				for (Xml tip : list.children("tip")) {
					tips.add(new TipRef(ticket, tip));
				}
			}
		}
		return tips;
	}

	public static TipRef findTip(Call call, int tipId) {
		for (TipRef ref : tips(call)) {
			if (ref.tip.intValue("tip_id", 0) == tipId) {
				return ref;
			}
		}
		return null;
	}

	/**
	 * Tips of employee_id (0 or none: everyone) claimed between start_date and end_date (when
	 * given), of tip_type (0 withheld, 1 direct) and, for withheld tips, settled or not
	 * (is_settled); newest first, max_results at most.
	 */
	public XmlReply getTipList(Call call) {
		int employeeId = call.intField("employee_id", 0);
		LocalDate start = date(call.field("start_date"));
		LocalDate end = date(call.field("end_date"));
		String type = call.has("tip_type") ? call.field("tip_type").trim() : null;
		String settled = call.has("is_settled") ? call.field("is_settled").trim() : null;
		int max = call.intField("max_results", 0);

		List<TipRef> found = new ArrayList<TipRef>();
		for (TipRef ref : tips(call)) {
			Xml tip = ref.tip;
			if (employeeId > 0 && tip.intValue("tip_employee_id", 0) != employeeId) {
				continue;
			}
			LocalDate claimed = date(tip.text("tip_date_claimed"));
			if (start != null && (claimed == null || claimed.isBefore(start))) {
				continue;
			}
			if (end != null && (claimed == null || claimed.isAfter(end))) {
				continue;
			}
			if (type != null && !String.valueOf(tip.intValue("tip_type", 0)).equals(type)) {
				continue;
			}
			if (settled != null && isSettled(tip) != Boolean.parseBoolean(settled)) {
				continue;
			}
			found.add(ref);
		}
		found.sort((a, b) -> LoginPaths.nz(b.tip.text("tip_date_claimed")).compareTo(LoginPaths.nz(a.tip.text("tip_date_claimed"))));
		Xml list = new Xml("tip_list");
		for (int i = 0; i < found.size() && (max <= 0 || i < max); i++) {
			list.add(tipOut(found.get(i)));
		}
		return XmlReply.ok().add(list);
	}

	public XmlReply getTipForModifying(Call call) {
		int id = call.intField("tip_id", 0);
		TipRef ref = findTip(call, id);
		if (ref == null) {
			return XmlReply.fail(XmlReply.NOT_FOUND, "The tip was not found (" + id + ").");
		}
		return XmlReply.ok().add(tipOut(ref));
	}

	/**
	 * A new tip for a saved ticket: withheld, not settled, for the ticket's first service
	 * employee, claimed now.
	 */
	public XmlReply getTipForAdding(Call call) {
		int ticketId = call.intField("ticket_id", 0);
		Xml ticket = call.table("ticket").get(ticketId);
		if (ticket == null) {
			return XmlReply.fail(XmlReply.NOT_FOUND, "The ticket was not found (" + ticketId + "). Save the ticket before adding a tip.");
		}
		int employeeId = 0;
		Xml items = ticket.child("ticket_item_list");
		if (items != null) {
			for (Xml item : items.children("ticket_item")) {
				int id = item.intValue("ticket_item_employee_id", 0);
				if (id > 0 && "S".equalsIgnoreCase(item.text("ticket_item_ps"))) {
					employeeId = id;
					break;
				}
			}
		}
		Xml employee = employeeId > 0 ? call.table("employee").<Xml>get(employeeId) : null;
		Xml tip = new Xml("tip")
				.add("tip_id", 0)
				.add("tip_ticket_id", ticketId)
				.add("tip_amount", "0.00")
				.add("tip_type", 0)
				.add("tip_settle_type", 0)
				.add("tip_date_claimed", Store.now())
				.add("tip_guid", UUID.randomUUID().toString());
		if (employee != null) {
			tip.add("tip_employee_id", employeeId).add("tip_employee_name", fullName(employee));
		}
		return XmlReply.ok().add(tipOut(new TipRef(ticket, tip)));
	}

	/**
	 * Adds the tip (field tip) to its ticket (field ticket) and answers the ticket.
	 */
	public XmlReply addTip(Call call) {
		Xml sent = call.xml("tip");
		Xml sentTicket = call.xml("ticket");
		if (sent == null || sentTicket == null) {
			return XmlReply.fail(XmlReply.FAILED, "A tip and its ticket are required.");
		}
		String invalid = checkTip(call, sent);
		if (invalid != null) {
			return XmlReply.fail(XmlReply.FAILED, invalid);
		}
		int ticketId = sentTicket.intValue("ticket_id", sent.intValue("tip_ticket_id", 0));
		Xml ticket = call.table("ticket").get(ticketId);
		if (ticket == null) {
			return XmlReply.fail(XmlReply.NOT_FOUND, "The ticket was not found (" + ticketId + ").");
		}
		Xml tip = tipRecord(sent);
		tip.set("tip_id", nextTipId(call));
		tip.set("tip_ticket_id", ticketId);
		if (tip.text("tip_date_claimed") == null) {
			tip.set("tip_date_claimed", Store.now());
		}
		if (tip.text("tip_guid") == null) {
			tip.set("tip_guid", UUID.randomUUID().toString());
		}
		stampEdit(call, tip);
		tipList(ticket).add(tip);
		return ticketReply(ticket);
	}

	/**
	 * Saves the changed amount, employee and type of a tip; a settled tip keeps its settlement.
	 */
	public XmlReply updateTip(Call call) {
		Xml sent = call.xml("tip");
		if (sent == null) {
			return XmlReply.fail(XmlReply.FAILED, "No tip was sent.");
		}
		TipRef ref = findTip(call, sent.intValue("tip_id", 0));
		if (ref == null) {
			return XmlReply.fail(XmlReply.NOT_FOUND, "The tip was not found (" + sent.intValue("tip_id", 0) + ").");
		}
		String invalid = checkTip(call, sent);
		if (invalid != null) {
			return XmlReply.fail(XmlReply.FAILED, invalid);
		}
		for (String field : new String[]{"tip_amount", "tip_employee_id", "tip_employee_name", "tip_type", "tip_cn"}) {
			String value = sent.text(field);
			if (value != null) {
				ref.tip.set(field, value);
			}
		}
		if (ref.tip.intValue("tip_type", 0) == 1) {
			// a direct tip went to the employee at once: nothing is left to settle
			ref.tip.set("tip_settle_type", 0);
			ref.tip.remove("tip_settle_date");
		}
		stampEdit(call, ref.tip);
		return ticketReply(ref.ticket);
	}

	public XmlReply deleteTip(Call call) {
		int id = call.intField("tip_id", 0);
		TipRef ref = findTip(call, id);
		if (ref == null) {
			return XmlReply.fail(XmlReply.NOT_FOUND, "The tip was not found (" + id + ").");
		}
		if (isSettled(ref.tip)) {
			return XmlReply.fail(XmlReply.FAILED, "A settled tip cannot be deleted. Unsettle it first.");
		}
		tipList(ref.ticket).children.remove(ref.tip);
		return ticketReply(ref.ticket);
	}

	/**
	 * Settles a withheld tip (settle_type 1 cash, 2 payroll) as of now.
	 */
	public XmlReply settleTip(Call call) {
		Xml sent = call.xml("tip");
		TipRef ref = sent == null ? null : findTip(call, sent.intValue("tip_id", 0));
		if (ref == null) {
			return XmlReply.fail(XmlReply.NOT_FOUND, "The tip was not found.");
		}
		if (ref.tip.intValue("tip_type", 0) == 1) {
			return XmlReply.fail(XmlReply.FAILED, "A direct tip was paid to the employee and is not settled.");
		}
		if (ref.tip.intValue("tip_employee_id", 0) <= 0) {
			return XmlReply.fail(XmlReply.FAILED, "An employee is required to settle this tip");
		}
		int settleType = call.intField("settle_type", 1);
		ref.tip.set("tip_settle_type", settleType == 2 ? 2 : 1);
		ref.tip.set("tip_settle_date", Store.now());
		stampEdit(call, ref.tip);
		return ticketReply(ref.ticket);
	}

	public XmlReply unsettleTip(Call call) {
		Xml sent = call.xml("tip");
		TipRef ref = sent == null ? null : findTip(call, sent.intValue("tip_id", 0));
		if (ref == null) {
			return XmlReply.fail(XmlReply.NOT_FOUND, "The tip was not found.");
		}
		ref.tip.set("tip_settle_type", 0);
		ref.tip.remove("tip_settle_date");
		stampEdit(call, ref.tip);
		return ticketReply(ref.ticket);
	}

	/**
	 * Settles every withheld, unsettled tip of the employee (0: of everyone).
	 */
	public XmlReply settleTipsForEmployee(Call call) {
		int employeeId = call.intField("employee_id", 0);
		int settleType = call.intField("settle_type", 1) == 2 ? 2 : 1;
		int count = 0;
		for (TipRef ref : tips(call)) {
			Xml tip = ref.tip;
			if (tip.intValue("tip_type", 0) != 0 || isSettled(tip) || tip.intValue("tip_employee_id", 0) <= 0) {
				continue;
			}
			if (employeeId > 0 && tip.intValue("tip_employee_id", 0) != employeeId) {
				continue;
			}
			tip.set("tip_settle_type", settleType);
			tip.set("tip_settle_date", Store.now());
			stampEdit(call, tip);
			count++;
		}
		return XmlReply.ok().add(new Xml("settled_tip_count", String.valueOf(count)));
	}

	/**
	 * Why a tip can't be saved, or null: it needs an employee of the business and an amount above
	 * zero.
	 */
	public static String checkTip(Call call, Xml tip) {
		int employeeId = tip.intValue("tip_employee_id", 0);
		if (employeeId <= 0 || call.table("employee").get(employeeId) == null) {
			return TIP_EMPLOYEE_REQUIRED;
		}
		if (decimal(tip.text("tip_amount")).signum() <= 0) {
			return TIP_AMOUNT_REQUIRED;
		}
		return null;
	}

	public static boolean isSettled(Xml tip) {
		int settleType = tip.intValue("tip_settle_type", 0);
		return settleType == 1 || settleType == 2;
	}

	/**
	 * The tip fields of a sent Tip.toRecord (nil and empty ones left out).
	 */
	public static Xml tipRecord(Xml sent) {
		Xml tip = new Xml("tip");
		for (Xml field : sent.withoutEmpty().children) {
			if (field.name.startsWith("tip_") && field.children.isEmpty()) {
				tip.add(field.name, field.text.trim());
			}
		}
		if (tip.intValue("tip_type", -1) < 0) {
			tip.set("tip_type", 0);
		}
		return tip;
	}

	/**
	 * A tip as TipHandler / TipListHandler read it, with its ticket's status (tip_ticket_status:
	 * Open while the ticket is open).
	 */
	public static Xml tipOut(TipRef ref) {
		Xml out = new Xml("tip");
		for (Xml field : ref.tip.withoutEmpty().children) {
			if (field.children.isEmpty()) {
				out.add(field.name, field.text);
			}
		}
		out.set("tip_ticket_status", ticketStatus(ref.ticket));
		return out;
	}

	public static String ticketStatus(Xml ticket) {
		if (ticket.bool("ticket_is_closed")) {
			return "Closed";
		}
		String status = ticket.text("ticket_status");
		return status == null ? "Open" : status;
	}

	public static Xml tipList(Xml ticket) {
		Xml list = ticket.child("ticket_tip_list");
		if (list == null) {
			list = new Xml("ticket_tip_list");
			ticket.add(list);
		}
		return list;
	}

	public static int nextTipId(Call call) {
		int max = 0;
		for (TipRef ref : tips(call)) {
			max = Math.max(max, ref.tip.intValue("tip_id", 0));
		}
		return max + 1;
	}

	public static void stampEdit(Call call, Xml tip) {
		Xml editor = call.table("employee").get(call.login().employeeId);
		tip.set("tip_last_edit", Store.now());
		tip.set("tip_last_edit_employee_id", call.login().employeeId);
		if (editor != null) {
			tip.set("tip_last_edit_employee", fullName(editor));
		}
	}

	/**
	 * The ticket with its tips, as TicketBuilder reads it.
	 */
	public static XmlReply ticketReply(Xml ticket) {
		return XmlReply.ok().add(ticket.withoutEmpty());
	}

	// ************************************************************
	//
	// 	Payroll
	//
	// ************************************************************

	/**
	 * The runs whose period overlaps StartDate..EndDate, latest first.
	 */
	public JsonReply getPayrollList(Call call) {
		LocalDate start = date(text(call.json(), "StartDate"));
		LocalDate end = date(text(call.json(), "EndDate"));
		List<JsonObject> runs = new ArrayList<JsonObject>();
		for (JsonObject report : call.table("payroll").<JsonObject>list()) {
			LocalDate from = date(text(report, "FromDate"));
			LocalDate to = date(text(report, "ToDate"));
			if ((start != null && to != null && to.isBefore(start)) || (end != null && from != null && from.isAfter(end))) {
				continue;
			}
			runs.add(report);
		}
		runs.sort((a, b) -> text(b, "FromDate").compareTo(text(a, "FromDate")));
		JsonArray list = new JsonArray();
		for (JsonObject report : runs) {
			JsonObject item = new JsonObject();
			for (String field : new String[]{"ID", "FromDate", "ToDate", "PayDate", "LastRunDate"}) {
				item.add(field, report.get(field));
			}
			list.add(item);
		}
		return JsonReply.ok().put("PayrollReportList", list);
	}

	/**
	 * The period after the last run, as long as that run's period; the first period is the last
	 * two weeks up to today.
	 */
	public JsonReply getNextPayrollDateRange(Call call) {
		JsonObject last = lastRun(call);
		LocalDate start;
		LocalDate end;
		if (last == null) {
			end = LocalDate.now();
			start = end.minusDays(13);
		} else {
			LocalDate from = date(text(last, "FromDate"));
			LocalDate to = date(text(last, "ToDate"));
			long days = ChronoUnit.DAYS.between(from, to);
			start = to.plusDays(1);
			end = start.plusDays(Math.max(0, days));
		}
		return JsonReply.ok()
				.put("StartDate", Store.format(start.atStartOfDay()))
				.put("EndDate", Store.format(end.atStartOfDay()))
				.put("PayrollReportsExist", last != null);
	}

	/**
	 * Runs payroll for StartDate..EndDate (both days included), paid on PayDate. A run of the same
	 * period is recalculated in place under its id.
	 */
	public JsonReply calculatePayroll(Call call) {
		JsonObject body = call.json();
		LocalDate start = date(text(body, "StartDate"));
		LocalDate end = date(text(body, "EndDate"));
		LocalDate payDate = date(text(body, "PayDate"));
		if (start == null || end == null || payDate == null) {
			return JsonReply.fail(1, "A start, end and pay date are required.");
		}
		if (!end.isAfter(start)) {
			return JsonReply.fail(1, PAYROLL_DATES);
		}
		if (payDate.isBefore(start.plusDays(1))) {
			return JsonReply.fail(1, "Pay date must be after start date");
		}
		Store.Table table = call.table("payroll");
		int id = 0;
		for (JsonObject report : table.<JsonObject>list()) {
			if (start.equals(date(text(report, "FromDate"))) && end.equals(date(text(report, "ToDate")))) {
				id = intOf(report, "ID");
			}
		}
		if (id == 0) {
			id = table.newId();
		}
		JsonObject report = new JsonObject();
		report.addProperty("ID", id);
		report.addProperty("FromDate", Store.format(start.atStartOfDay()));
		report.addProperty("ToDate", Store.format(end.atStartOfDay()));
		report.addProperty("PayDate", Store.format(payDate.atStartOfDay()));
		report.addProperty("LastRunDate", Store.now());
		JsonArray rows = new JsonArray();
		for (Xml employee : call.table("employee").<Xml>list()) {
			JsonObject row = payrollRow(call, employee, start, end);
			if (row != null) {
				rows.add(row);
			}
		}
		report.add("PayrollReportRowList", rows);
		table.put(id, report);
		return JsonReply.ok().put("PayrollReport", report.deepCopy());
	}

	public JsonReply getPayroll(Call call) {
		int id = idOf(call);
		JsonObject report = call.table("payroll").get(id);
		if (report == null) {
			return JsonReply.fail(1, "The payroll was not found (" + id + ").");
		}
		return JsonReply.ok().put("PayrollReport", report.deepCopy());
	}

	/**
	 * Only the latest run can be deleted (the one the next run would follow).
	 */
	public JsonReply deletePayroll(Call call) {
		int id = idOf(call);
		JsonObject report = call.table("payroll").get(id);
		if (report == null) {
			return JsonReply.fail(1, "The payroll was not found (" + id + ").");
		}
		JsonObject last = lastRun(call);
		if (last != null && intOf(last, "ID") != id) {
			return JsonReply.fail(1, "Only the most recent payroll can be deleted.");
		}
		call.table("payroll").remove(id);
		return JsonReply.ok();
	}

	/**
	 * The run (query start: its id) as a spreadsheet, one line per employee.
	 */
	public JsonReply exportPayroll(Call call) {
		int id = call.intField("start", 0);
		JsonObject report = call.table("payroll").get(id);
		if (report == null) {
			return JsonReply.fail(1, "The payroll was not found (" + id + ").");
		}
		List<String[]> lines = new ArrayList<String[]>();
		lines.add(new String[]{"Employee", "Hours", "Wages", "Service Commission", "Product Commission", "Withheld Tips", "Total"});
		for (JsonElement element : report.getAsJsonArray("PayrollReportRowList")) {
			JsonObject row = element.getAsJsonObject();
			JsonObject employee = row.getAsJsonObject("Employee");
			double hours = 0;
			for (JsonElement h : row.getAsJsonArray("Hours")) {
				hours += h.getAsJsonObject().get("HoursWorked").getAsDouble();
			}
			lines.add(new String[]{(text(employee, "FirstName") + " " + text(employee, "LastName")).trim(),
					money(hours), money(num(row, "PaidWagesTotal")), money(num(row, "ServiceCommissionTotal")),
					money(num(row, "ProductCommissionTotal")), money(num(row, "UnsettledTips")), money(num(row, "TotalIncome"))});
		}
		String name = "Payroll " + date(text(report, "FromDate")) + " to " + date(text(report, "ToDate")) + ".xlsx";
		return JsonReply.file(name, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", xlsx(lines));
	}

	public static int idOf(Call call) {
		try {
			return Integer.parseInt(text(call.json(), "ID").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static JsonObject lastRun(Call call) {
		JsonObject last = null;
		for (JsonObject report : call.table("payroll").<JsonObject>list()) {
			if (last == null || text(report, "ToDate").compareTo(text(last, "ToDate")) > 0) {
				last = report;
			}
		}
		return last;
	}

	/**
	 * One employee's line of a run, or null when the employee has nothing in the period: hours
	 * from the time clock (over WEEK_HOURS in a week at OVERTIME_MULTIPLIER), commission on the
	 * service and product lines of the tickets closed in the period (the greater of wages and
	 * commission is paid), and the withheld tips not settled yet.
	 */
	public static JsonObject payrollRow(Call call, Xml employee, LocalDate start, LocalDate end) {
		int employeeId = employee.intValue("employee_id", 0);
		double rate = number(employee.text("employee_hourly_rate"));
		double servicePercent = number(employee.text("employee_service_commission_percent"));
		double productPercent = number(employee.text("employee_product_commission_percent"));

		// hours per week (weeks start on Monday)
		Map<LocalDate, Double> weeks = new LinkedHashMap<LocalDate, Double>();
		for (Object row : call.table("timeclock").list()) {
			if (!(row instanceof Xml)) {
				continue;
			}
			Xml entry = (Xml) row;
			LocalDateTime in = time(entry.text("timeclock_time_in"));
			LocalDateTime out = time(entry.text("timeclock_time_out"));
			if (entry.intValue("timeclock_employee_id", 0) != employeeId || in == null || out == null || !out.isAfter(in)) {
				continue;
			}
			if (in.toLocalDate().isBefore(start) || in.toLocalDate().isAfter(end)) {
				continue;
			}
			LocalDate week = in.toLocalDate().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
			weeks.merge(week, ChronoUnit.MINUTES.between(in, out) / 60.0, Double::sum);
		}
		double regular = 0;
		double overtime = 0;
		for (double hours : weeks.values()) {
			regular += Math.min(WEEK_HOURS, hours);
			overtime += Math.max(0, hours - WEEK_HOURS);
		}
		JsonArray hours = new JsonArray();
		hours.add(hoursLine(1.0, regular, rate));
		if (overtime > 0) {
			hours.add(hoursLine(OVERTIME_MULTIPLIER, overtime, rate));
		}
		double wages = round(regular * rate + overtime * rate * OVERTIME_MULTIPLIER);

		JsonArray services = new JsonArray();
		JsonArray products = new JsonArray();
		double serviceSales = 0, serviceBackbar = 0, serviceCommission = 0, serviceBonus = 0;
		double productSales = 0, productProfit = 0, productCommission = 0, productBonus = 0;
		for (Object row : call.table("ticket").list()) {
			if (!(row instanceof Xml)) {
				continue;
			}
			Xml ticket = (Xml) row;
			if (!ticket.bool("ticket_is_closed") || ticket.bool("ticket_is_voided")) {
				continue;
			}
			LocalDate closed = date(ticket.text("ticket_date_closed"));
			if (closed == null) {
				closed = date(ticket.text("ticket_date_scheduled"));
			}
			if (closed == null || closed.isBefore(start) || closed.isAfter(end)) {
				continue;
			}
			Xml items = ticket.child("ticket_item_list");
			if (items == null) {
				continue;
			}
			for (Xml item : items.children("ticket_item")) {
				if (item.intValue("ticket_item_employee_id", 0) != employeeId) {
					continue;
				}
				boolean service = "S".equalsIgnoreCase(item.text("ticket_item_ps"));
				boolean product = "P".equalsIgnoreCase(item.text("ticket_item_ps"));
				if (!service && !product) {
					continue;
				}
				int quantity = Math.max(1, item.intValue("ticket_item_quantity", 1));
				double total = item.text("ticket_item_row_total") != null ? number(item.text("ticket_item_row_total"))
						: number(item.text("ticket_item_price")) * quantity;
				double backbar = service ? number(item.text("ticket_item_back_bar")) : 0;
				double bonus = number(item.text("ticket_item_bonus"));
				double basedOn = round(total - backbar);
				double percent = (service ? servicePercent : productPercent) / 100.0;
				double commission = round(basedOn * percent);
				JsonObject line = new JsonObject();
				line.addProperty("TicketID", ticket.intValue("ticket_id", 0));
				line.addProperty(service ? "ServiceID" : "ProductID", LoginPaths.nz(item.text("ticket_item_ic")));
				line.addProperty("Quantity", quantity);
				line.addProperty("BackBar", backbar);
				line.addProperty("CommissionBasedOn", basedOn);
				line.addProperty("CommissionRate", percent);
				line.addProperty("Commission", commission);
				line.addProperty("Bonus", bonus);
				line.addProperty("CommissionRowTotal", round(commission + bonus));
				line.addProperty("TicketRowTotal", total);
				if (service) {
					services.add(line);
					serviceSales += total;
					serviceBackbar += backbar;
					serviceCommission += commission;
					serviceBonus += bonus;
				} else {
					products.add(line);
					productSales += total;
					productProfit += total - number(item.text("ticket_item_wholesale")) * quantity;
					productCommission += commission;
					productBonus += bonus;
				}
			}
		}

		double tips = 0;
		for (TipRef ref : tips(call)) {
			Xml tip = ref.tip;
			LocalDate claimed = date(tip.text("tip_date_claimed"));
			if (tip.intValue("tip_employee_id", 0) != employeeId || tip.intValue("tip_type", 0) != 0 || isSettled(tip)
					|| claimed == null || claimed.isBefore(start) || claimed.isAfter(end)) {
				continue;
			}
			tips += decimal(tip.text("tip_amount")).doubleValue();
		}

		if (weeks.isEmpty() && services.size() == 0 && products.size() == 0 && tips == 0) {
			return null;
		}
		double serviceTotal = round(serviceCommission + serviceBonus);
		double productTotal = round(productCommission + productBonus);
		// The employee is paid the greater of the hourly wages and the commission (the other is
		// left unpaid, as the report's details explain).
		double commissionTotal = round(serviceTotal + productTotal);
		double paidWages = commissionTotal > wages ? 0 : wages;
		double paidCommission = commissionTotal > wages ? commissionTotal : 0;

		JsonObject details = new JsonObject();
		details.addProperty("ID", employeeId);
		details.addProperty("EmployeeID", employeeId);
		details.addProperty("TotalServiceSales", round(serviceSales));
		details.addProperty("TotalServiceProfit", round(serviceSales - serviceBackbar));
		details.addProperty("TotalServiceBackbar", round(serviceBackbar));
		details.addProperty("TotalServiceCommissionBasedOn", round(serviceSales - serviceBackbar));
		details.addProperty("TotalRegularServiceCommission", round(serviceCommission));
		details.addProperty("TotalServiceCommissionBonus", round(serviceBonus));
		details.addProperty("TotalServiceCommission", serviceTotal);
		details.addProperty("TotalProductSales", round(productSales));
		details.addProperty("TotalProductProfit", round(productProfit));
		details.addProperty("TotalProductCommissionBasedOn", round(productSales));
		details.addProperty("TotalRegularProductCommission", round(productCommission));
		details.addProperty("TotalProductCommissionBonus", round(productBonus));
		details.addProperty("TotalProductCommission", productTotal);
		details.add("ServiceCommissionList", services);
		details.add("ProductCommissionList", products);
		details.add("CommissionDetailsRowList", new JsonArray());

		JsonObject person = new JsonObject();
		person.addProperty("ID", employeeId);
		person.addProperty("FirstName", LoginPaths.nz(employee.text("employee_first_name")));
		person.addProperty("LastName", LoginPaths.nz(employee.text("employee_last_name")));

		JsonObject row = new JsonObject();
		row.add("Employee", person);
		row.addProperty("HourlyRate", rate);
		row.addProperty("ServiceCommissionPercent", servicePercent / 100.0);
		row.addProperty("ProductCommissionPercent", productPercent / 100.0);
		row.addProperty("ServiceSales", round(serviceSales));
		row.addProperty("ServiceProfit", round(serviceSales - serviceBackbar));
		row.addProperty("ProductSales", round(productSales));
		row.addProperty("ProductProfit", round(productProfit));
		row.addProperty("UnsettledTips", round(tips));
		row.addProperty("CalculatedWagesTotal", wages);
		row.addProperty("PaidWagesTotal", paidWages);
		row.addProperty("ServiceCommissionTotal", serviceTotal);
		row.addProperty("ProductCommissionTotal", productTotal);
		row.addProperty("CalculatedCommissionTotal", commissionTotal);
		row.addProperty("PaidCommissionTotal", paidCommission);
		row.addProperty("TotalIncome", round(paidWages + paidCommission + tips));
		row.add("Hours", hours);
		row.add("CommissionDetails", details);
		return row;
	}

	public static JsonObject hoursLine(double multiplier, double hours, double rate) {
		JsonObject line = new JsonObject();
		line.addProperty("HourlyRateMultiplier", multiplier);
		line.addProperty("HoursWorked", round(hours));
		line.addProperty("TotalWage", round(hours * rate * multiplier));
		return line;
	}

	/**
	 * A one-sheet .xlsx workbook (Office Open XML) holding the lines as text cells.
	 */
	public static byte[] xlsx(List<String[]> lines) {
		StringBuilder sheet = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
				+ "<worksheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\"><sheetData>");
		for (int r = 0; r < lines.size(); r++) {
			sheet.append("<row r=\"").append(r + 1).append("\">");
			String[] cells = lines.get(r);
			for (int c = 0; c < cells.length; c++) {
				sheet.append("<c r=\"").append((char) ('A' + c)).append(r + 1).append("\" t=\"inlineStr\"><is><t>")
						.append(Xml.escape(cells[c])).append("</t></is></c>");
			}
			sheet.append("</row>");
		}
		sheet.append("</sheetData></worksheet>");
		String[][] parts = {
				{"[Content_Types].xml", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
						+ "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
						+ "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
						+ "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
						+ "<Override PartName=\"/xl/workbook.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml\"/>"
						+ "<Override PartName=\"/xl/worksheets/sheet1.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml\"/>"
						+ "</Types>"},
				{"_rels/.rels", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
						+ "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
						+ "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument\" Target=\"xl/workbook.xml\"/>"
						+ "</Relationships>"},
				{"xl/workbook.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
						+ "<workbook xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" "
						+ "xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\">"
						+ "<sheets><sheet name=\"Payroll\" sheetId=\"1\" r:id=\"rId1\"/></sheets></workbook>"},
				{"xl/_rels/workbook.xml.rels", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
						+ "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
						+ "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet\" Target=\"worksheets/sheet1.xml\"/>"
						+ "</Relationships>"},
				{"xl/worksheets/sheet1.xml", sheet.toString()},
		};
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(bytes);
			for (String[] part : parts) {
				zip.putNextEntry(new ZipEntry(part[0]));
				zip.write(part[1].getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
			zip.close();
			return bytes.toByteArray();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// ************************************************************
	//
	// 	Helpers
	//
	// ************************************************************

	public static String fullName(Xml employee) {
		return (LoginPaths.nz(employee.text("employee_first_name")) + " " + LoginPaths.nz(employee.text("employee_last_name"))).trim();
	}

	public static JsonArray array(List<JsonObject> objects) {
		JsonArray array = new JsonArray();
		for (JsonObject object : objects) {
			array.add(object.deepCopy());
		}
		return array;
	}

	public static String text(JsonObject object, String name) {
		if (object == null || !object.has(name) || object.get(name).isJsonNull() || !object.get(name).isJsonPrimitive()) {
			return "";
		}
		return object.get(name).getAsString();
	}

	public static int intOf(JsonObject object, String name) {
		try {
			return (int) Double.parseDouble(text(object, name).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static double num(JsonObject object, String name) {
		return number(text(object, name));
	}

	public static double number(String text) {
		try {
			return text == null || text.trim().length() == 0 ? 0 : Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static BigDecimal decimal(String text) {
		try {
			return text == null || text.trim().length() == 0 ? BigDecimal.ZERO : new BigDecimal(text.trim());
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	public static double round(double value) {
		return Math.round(value * 100.0) / 100.0;
	}

	public static String money(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	/**
	 * The date of an ISO date-time ("2024-05-01T09:00:00") or date; null when there is none.
	 */
	public static LocalDate date(String text) {
		if (text == null || text.trim().length() < 10) {
			return null;
		}
		try {
			return LocalDate.parse(text.trim().substring(0, 10));
		} catch (Exception e) {
			return null;
		}
	}

	public static LocalDateTime time(String text) {
		if (text == null || text.trim().length() < 19) {
			return null;
		}
		try {
			return LocalDateTime.parse(text.trim().substring(0, 19));
		} catch (Exception e) {
			return null;
		}
	}
}
