// Stand-in for the app's web API server (settings paths): the real server can't be had here. Keeps
// each business's settings (sales taxes, ticket options, the JSON settings), its business hours,
// the push notification settings of each device, the "contact me" requests of the promo screens,
// and works out the setup checklist from what the business has set up.
package server.paths;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
 * Records, per business:
 * <pre>
 * settings        Business.settings, flat: the leaves of the &lt;settings&gt; record the app sends
 *                 (Settings.toRecord: sales_tax_1_name, sales_tax_1_enabled, ..., tax_settings,
 *                 ticket_xweb_enabled...), as SettingsParser reads them back (and as the login
 *                 sends them).
 * json_settings   row 1: the JSON settings (NewSettings keys: "OpeningCashDrawerBalance",
 *                 "TaxName1"...), every value kept as text. The keys that name an XML setting
 *                 (JSON_KEYS) live in Business.settings only, so both APIs show the same value.
 * business_hours  row 1: the &lt;hours&gt; record of update_business_hours (BusinessHours.toRecord),
 *                 which the schedule paths read too.
 * push_device     the &lt;aws_push_notification_device&gt; records, one per device token.
 * sales_contact   the "contact me" requests: {"Feature", "EmployeeId", "DateRequested"}.
 * </pre>
 * update_settings asks before it changes how sales tax is applied (tax_settings 0 exclusive, 1
 * inclusive): an ok/cancel action dialog (DIALOG_TAX_MODE); the change is saved when the call comes
 * back with that dialog answered.
 */
public class SettingsPaths implements PathHandler {

	public static final int DIALOG_TAX_MODE = 4101;

	/**
	 * XML setting tag and JSON setting key of the same value.
	 */
	public static final String[][] JSON_KEYS = {
			{"sales_tax_1_name", "TaxName1"}, {"sales_tax_1_enabled", "Tax1"},
			{"sales_tax_1_product_rate", "ProductSalesTax1"}, {"sales_tax_1_service_rate", "ServiceSalesTax1"},
			{"sales_tax_2_name", "TaxName2"}, {"sales_tax_2_enabled", "Tax2"},
			{"sales_tax_2_product_rate", "ProductSalesTax2"}, {"sales_tax_2_service_rate", "ServiceSalesTax2"},
			{"sales_tax_3_name", "TaxName3"}, {"sales_tax_3_enabled", "Tax3"},
			{"sales_tax_3_product_rate", "ProductSalesTax3"}, {"sales_tax_3_service_rate", "ServiceSalesTax3"},
			{"sales_tax_2_compounded", "CompoundTax2"}, {"sales_tax_3_compounded", "CompoundTax3"},
			{"tax_settings", "TaxType"},
			{"ticket_xweb_enabled", "CCEnabled"}, {"ticket_xweb_id", "XWebID"},
			{"ticket_xterminal_id", "XTerminalID"}, {"ticket_xauth_key", "XAuthKey"},
			{"ticket_update_start_time_auto", "TicketAutoUpdateStartTimes"},
			{"ticket_gift_card_reuse", "GiftCardReuse"},
			{"ticket_gift_card_expiration_days", "GiftCardExpirationDays"},
			{"ticket_gift_card_auto_assign_expiration", "GiftCardAutoAssignExpiration"},
			{"ticket_gift_card_expiration_required", "GiftCardExpirationRequired"},
			{"ticket_allow_delete", "TicketAllowDelete"}, {"ticket_allow_void", "TicketAllowVoid"},
			{"ticket_allow_closed_to_be_edited", "TicketAllowClosedToBeEdited"},
			{"ticket_keep_history_when_ticket_deleted", "TicketKeepHistoryWhenTicketDeleted"},
	};

	/**
	 * The setup checklist's features (ProductFeature values 1 to 13).
	 */
	public static final int FEATURE_COUNT = 13;

	@Override
	public void register(Routes routes) {
		routes.xmlSession("get_settings", this::getSettings);
		routes.xmlSession("update_settings", this::updateSettings);
		routes.xmlSession("get_business_hours", this::getBusinessHours);
		routes.xmlSession("update_business_hours", this::updateBusinessHours);
		routes.xmlSession("get_aws_push_notification_device_settings", this::getPushSettings);
		routes.xmlSession("update_aws_push_notification_device_settings", this::updatePushSettings);
		routes.json("getSettings", this::getJsonSettings);
		routes.json("updateSettings", this::updateJsonSettings);
		routes.json("fetchApiRequest", this::fetchSetup);
		routes.json("requestSalesContact", this::requestSalesContact);
	}

	// ************************************************************
	//
	// 	Settings (XML API)
	//
	// ************************************************************

	public XmlReply getSettings(Call call) {
		return XmlReply.ok().add(settingsRecord(call.business()));
	}

	/**
	 * Takes every leaf of the record sent in "settings". An enabled tax needs a name. A change of
	 * tax_settings is saved only once the tax mode dialog is answered.
	 */
	public XmlReply updateSettings(Call call) {
		Xml sent = call.xml("settings");
		if (sent == null) {
			return XmlReply.fail(XmlReply.FAILED, "No settings were sent.");
		}
		Map<String, String> values = new java.util.LinkedHashMap<String, String>();
		leaves(sent, values);
		for (int tax = 1; tax <= 3; tax++) {
			String name = values.get("sales_tax_" + tax + "_name");
			if (Boolean.parseBoolean(values.get("sales_tax_" + tax + "_enabled")) && (name == null || name.trim().length() == 0)) {
				return XmlReply.fail(XmlReply.FAILED, "Sales tax " + tax + " is turned on but has no name.");
			}
		}

		Map<String, String> settings = call.business().settings;
		String mode = values.get("tax_settings");
		String storedMode = settings.get("tax_settings") == null ? "0" : settings.get("tax_settings");
		if (mode != null && !mode.trim().equals(storedMode.trim()) && call.answer(DIALOG_TAX_MODE) == null) {
			String change = "1".equals(mode.trim())
					? "Prices will include sales tax"
					: "Sales tax will be added on top of prices";
			return XmlReply.ok().dialog(new Xml("action_dialog_ok_cancel")
					.add("action_dialog_id", DIALOG_TAX_MODE)
					.add("action_dialog_title", "Change Sales Tax")
					.add("action_dialog_message", change + " on every ticket from now on, open tickets included. Continue?"));
		}

		for (Map.Entry<String, String> value : values.entrySet()) {
			if (value.getValue() == null) {
				settings.remove(value.getKey());
			} else {
				settings.put(value.getKey(), value.getValue());
			}
		}
		return XmlReply.ok().add(settingsRecord(call.business()));
	}

	public static Xml settingsRecord(Store.Business business) {
		Xml settings = new Xml("settings");
		for (Map.Entry<String, String> setting : business.settings.entrySet()) {
			if (setting.getValue() != null && setting.getValue().trim().length() > 0) {
				settings.add(setting.getKey(), setting.getValue());
			}
		}
		return settings;
	}

	/**
	 * The leaves under the element, by name (a nil leaf as null).
	 */
	public static void leaves(Xml element, Map<String, String> into) {
		for (Xml child : element.children) {
			if (child.children.isEmpty()) {
				into.put(child.name, child.nil || child.text == null ? null : child.text.trim());
			} else {
				leaves(child, into);
			}
		}
	}

	// ************************************************************
	//
	// 	Business hours
	//
	// ************************************************************

	/**
	 * The saved hours; a business without them gets no hours element (the app's reader then
	 * starts from every day closed).
	 */
	public XmlReply getBusinessHours(Call call) {
		Xml hours = AppointmentPaths.businessHours(call);
		XmlReply reply = XmlReply.ok();
		if (hours != null) {
			reply.add(hours.withoutEmpty());
		}
		return reply;
	}

	/**
	 * Replaces the hours with the record of "hours"; each open day needs a start before its end.
	 */
	public XmlReply updateBusinessHours(Call call) {
		Xml hours = call.xml("hours");
		if (hours == null || !hours.name.equalsIgnoreCase("hours")) {
			return XmlReply.fail(XmlReply.FAILED, "No business hours were sent.");
		}
		for (String day : AppointmentPaths.DAYS) {
			if (hours.bool("hours_" + day + "_open")) {
				java.time.LocalDateTime start = AppointmentPaths.time(hours.text("hours_" + day + "_start"));
				java.time.LocalDateTime end = AppointmentPaths.time(hours.text("hours_" + day + "_end"));
				if (start == null || end == null || !start.toLocalTime().isBefore(end.toLocalTime())) {
					return XmlReply.fail(XmlReply.FAILED, "The hours of " + Character.toUpperCase(day.charAt(0)) + day.substring(1)
							+ " must start before they end.");
				}
			}
		}
		Xml saved = hours.copy();
		Xml stored = AppointmentPaths.businessHours(call);
		if (saved.text("hours_guid") == null) {
			saved.set("hours_guid", stored != null && stored.text("hours_guid") != null ? stored.text("hours_guid") : UUID.randomUUID().toString());
		}
		call.table("business_hours").put(1, saved);
		return XmlReply.ok().add(saved.withoutEmpty());
	}

	// ************************************************************
	//
	// 	Push notification settings
	//
	// ************************************************************

	/**
	 * The settings of the device with aws_push_notification_device_token; a device not seen yet
	 * gets new ones (all online requests, check-ins and texts on) under the caller's login.
	 */
	public XmlReply getPushSettings(Call call) {
		String token = call.field("aws_push_notification_device_token");
		Xml device = pushDevice(call, token);
		if (device == null) {
			device = new Xml("aws_push_notification_device")
					.add("aws_push_notification_device_customer_id", call.business().id)
					.add("aws_push_notification_device_date_created", Store.now())
					.add("aws_push_notification_device_web_email", call.login().email)
					.add("aws_push_notification_device_online_request_option", 0)
					.add("aws_push_notification_device_guid", UUID.randomUUID().toString())
					.add("aws_push_notification_device_android_device_token", token)
					.add("aws_push_notification_device_device_type", 2)
					.add("aws_push_notification_device_send_client_check_in_notifications", true)
					.add("aws_push_notification_device_send_two_way_text_notifications", true);
		}
		return XmlReply.ok().add(device.withoutEmpty());
	}

	/**
	 * Keeps the device record sent in aws_push_notification_device under its token (replacing
	 * the one with the same token or guid); the caller's session gets it as its device.
	 */
	public XmlReply updatePushSettings(Call call) {
		Xml device = call.xml("aws_push_notification_device");
		if (device == null) {
			return XmlReply.fail(XmlReply.FAILED, "No device settings were sent.");
		}
		int option = device.intValue("aws_push_notification_device_online_request_option", -1);
		if (option < 0 || option > 2) {
			return XmlReply.fail(XmlReply.FAILED, "Unknown online request option.");
		}
		Store.Table devices = call.table("push_device");
		String token = device.text("aws_push_notification_device_android_device_token");
		String guid = device.text("aws_push_notification_device_guid");
		int id = 0;
		for (Map.Entry<Integer, Object> row : devices.rows.entrySet()) {
			Xml stored = (Xml) row.getValue();
			if ((token != null && token.equals(stored.text("aws_push_notification_device_android_device_token")))
					|| (guid != null && guid.equals(stored.text("aws_push_notification_device_guid")))) {
				id = row.getKey();
			}
		}
		Xml saved = device.copy();
		saved.set("aws_push_notification_device_customer_id", String.valueOf(call.business().id));
		if (guid == null) {
			saved.set("aws_push_notification_device_guid", UUID.randomUUID().toString());
		}
		devices.put(id == 0 ? devices.newId() : id, saved);
		call.session.pushToken = token;
		call.session.device = saved;
		return XmlReply.ok().add(saved.withoutEmpty());
	}

	public static Xml pushDevice(Call call, String token) {
		if (token == null || token.trim().length() == 0) {
			return call.session.device;
		}
		for (Xml device : call.table("push_device").<Xml>list()) {
			if (token.trim().equals(device.text("aws_push_notification_device_android_device_token"))) {
				return device;
			}
		}
		return null;
	}

	// ************************************************************
	//
	// 	Settings (JSON API)
	//
	// ************************************************************

	public JsonReply getJsonSettings(Call call) {
		return JsonReply.ok().put("Settings", jsonSettings(call));
	}

	/**
	 * Takes the keys sent under "Settings" (numbers and flags kept as their text) and answers with
	 * all the settings.
	 */
	public JsonReply updateJsonSettings(Call call) {
		JsonObject body = call.json();
		if (body == null || !body.has("Settings") || !body.get("Settings").isJsonObject()) {
			return JsonReply.fail(XmlReply.FAILED, "No settings were sent.");
		}
		JsonObject stored = storedJson(call);
		for (Map.Entry<String, JsonElement> entry : body.getAsJsonObject("Settings").entrySet()) {
			String value = entry.getValue() == null || entry.getValue().isJsonNull() ? null
					: entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : entry.getValue().toString();
			String tag = xmlTag(entry.getKey());
			if (tag != null) {
				if (value == null) {
					call.business().settings.remove(tag);
				} else {
					call.business().settings.put(tag, value);
				}
			} else if (value == null) {
				stored.remove(entry.getKey());
			} else {
				stored.addProperty(entry.getKey(), value);
			}
		}
		return JsonReply.ok().put("Settings", jsonSettings(call));
	}

	public static JsonObject storedJson(Call call) {
		Store.Table table = call.table("json_settings");
		JsonObject stored = table.get(1);
		if (stored == null) {
			stored = new JsonObject();
			table.put(1, stored);
		}
		return stored;
	}

	/**
	 * The stored JSON settings with the shared values of the XML settings, the account's number and
	 * whether price levels are on (as the employee level paths keep it).
	 */
	public static JsonObject jsonSettings(Call call) {
		JsonObject settings = storedJson(call).deepCopy();
		settings.addProperty("CustomerID", String.valueOf(call.business().id));
		for (String[] key : JSON_KEYS) {
			String value = call.business().settings.get(key[0]);
			if (value != null) {
				settings.addProperty(key[1], value);
			}
		}
		// Always sent ("false" before the levels were ever saved), as the device keeps the flag
		// it was sent.
		JsonObject levels = call.table("employee_level_setting").get(0);
		settings.addProperty("PricingLevelsEnabled", String.valueOf(levels != null && levels.has("EmployeeLevelsEnabled")
				&& levels.get("EmployeeLevelsEnabled").getAsBoolean()));
		return settings;
	}

	public static String xmlTag(String jsonKey) {
		for (String[] key : JSON_KEYS) {
			if (key[1].equalsIgnoreCase(jsonKey)) {
				return key[0];
			}
		}
		return null;
	}

	// ************************************************************
	//
	// 	Setup checklist and promos
	//
	// ************************************************************

	/**
	 * CustomerSetup: one entry per ProductFeature, set up or not from the business's records.
	 */
	public JsonReply fetchSetup(Call call) {
		JsonArray features = new JsonArray();
		for (int value = 1; value <= FEATURE_COUNT; value++) {
			JsonObject feature = new JsonObject();
			feature.addProperty("Value", value);
			feature.addProperty("IsSetUp", isSetUp(call, value));
			features.add(feature);
		}
		return JsonReply.ok().put("CustomerSetupFeatureList", features);
	}

	public static boolean isSetUp(Call call, int feature) {
		Map<String, String> settings = call.business().settings;
		JsonObject json = jsonSettings(call);
		switch (feature) {
			case 1: // business hours: saved with at least one open day
				Xml hours = AppointmentPaths.businessHours(call);
				if (hours != null) {
					for (String day : AppointmentPaths.DAYS) {
						if (hours.bool("hours_" + day + "_open")) {
							return true;
						}
					}
				}
				return false;
			case 2: // clients
				return !call.table("client").rows.isEmpty();
			case 3: // services
				return !call.table("service").rows.isEmpty();
			case 4: // sales taxes: one turned on
				return Boolean.parseBoolean(settings.get("sales_tax_1_enabled"))
						|| Boolean.parseBoolean(settings.get("sales_tax_2_enabled"))
						|| Boolean.parseBoolean(settings.get("sales_tax_3_enabled"));
			case 6: // appointment reminders by email or text
				return isTrue(json, "ClientAppointmentReminderEmailEnabled") || isTrue(json, "ClientAppointmentReminderSmsEnabled");
			case 7: // marketing campaigns
				return !call.table("marketing_campaign").rows.isEmpty();
			case 8: // payroll
				return !call.table("payroll").rows.isEmpty();
			case 9: // card processing
				return Boolean.parseBoolean(settings.get("ticket_xweb_enabled"));
			case 10: // QuickBooks linked
				JsonObject link = call.table("quickbooks").get(1);
				return link != null && link.has("Status") && link.get("Status").getAsBoolean();
			default:
				// online booking, reputation management, text marketing and texting are paid
				// services this server does not provide
				return false;
		}
	}

	public static boolean isTrue(JsonObject json, String key) {
		return json.has(key) && !json.get(key).isJsonNull() && "true".equalsIgnoreCase(json.get(key).getAsString());
	}

	/**
	 * Records the request of the feature the promo screen offered (FeatureCode 1 to 4).
	 */
	public JsonReply requestSalesContact(Call call) {
		JsonObject body = call.json();
		int feature = body != null && body.has("Feature") ? body.get("Feature").getAsInt() : 0;
		if (feature < 1 || feature > 4) {
			return JsonReply.fail(XmlReply.FAILED, "Unknown feature.");
		}
		JsonObject request = new JsonObject();
		request.addProperty("Feature", feature);
		request.addProperty("EmployeeId", call.login().employeeId);
		request.addProperty("DateRequested", Store.now());
		call.table("sales_contact").add(request);
		return JsonReply.ok();
	}
}
