// Stand-in for the app's web API server (appointment reminders setup, marketing campaigns and
// intake forms): the real server can't be had here. Keeps each business's messaging account and
// reminder settings, its campaigns with the messages they sent, and its form templates with the
// short codes the app sends to clients.
package server.paths;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import server.Call;
import server.JsonReply;
import server.PathHandler;
import server.Routes;
import server.Store;
import server.Xml;
import server.XmlReply;

/**
 * Reminders (XML API): initiate_cloud_messaging answers the plan's free message counts, the
 * company information (the saved one, else the account's), the countries and the time zones;
 * save_cloud_messaging_account keeps the company information (kind "cloud_messaging_account");
 * get/save_cloud_message_settings keep the reminder settings element as the app sent it (kind
 * "cloud_messaging_settings").
 *
 * Campaigns (JSON API): kind "marketing_campaign" holds MarketingCampaign objects ("CampaignGuid",
 * "Name", "Recurring", "Active", "StatusValue"...); starting a one-time campaign that has not gone
 * out sends it to every client with an e-mail address (kind "marketing_message": "CampaignGuid",
 * "Name", "Phone", "Email", "SentDate", "Read").
 *
 * Forms (JSON API): kind "form_template" holds {"Ulid", "Title", "ServiceIDs": [service ids]};
 * getRequiredForms lists the templates of the services sent, with the short code already made for
 * that client and ticket; generateShortCode makes one (kind "short_code").
 */
public class MessagingPaths implements PathHandler {

	/**
	 * Messages a month that the subscription includes (the stand-in's plan).
	 */
	public static final int FREE_TEXTS = 100;
	public static final int FREE_EMAILS = 500;

	public static final String[][] COUNTRIES = {
			{"United States", "en-US", "US"},
			{"Canada", "en-CA", "CA"},
			{"United Kingdom", "en-GB", "GB"},
			{"Australia", "en-AU", "AU"},
	};

	/**
	 * id, display name, standard name, daylight name, observes daylight saving.
	 */
	public static final String[][] TIME_ZONES = {
			{"Eastern Standard Time", "(UTC-05:00) Eastern Time (US & Canada)", "Eastern Standard Time", "Eastern Daylight Time", "true"},
			{"Central Standard Time", "(UTC-06:00) Central Time (US & Canada)", "Central Standard Time", "Central Daylight Time", "true"},
			{"Mountain Standard Time", "(UTC-07:00) Mountain Time (US & Canada)", "Mountain Standard Time", "Mountain Daylight Time", "true"},
			{"US Mountain Standard Time", "(UTC-07:00) Arizona", "US Mountain Standard Time", "US Mountain Daylight Time", "false"},
			{"Pacific Standard Time", "(UTC-08:00) Pacific Time (US & Canada)", "Pacific Standard Time", "Pacific Daylight Time", "true"},
	};

	public static final String CODE_CHARACTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

	public final SecureRandom random = new SecureRandom();

	@Override
	public void register(Routes routes) {
		routes.xmlSession("initiate_cloud_messaging", this::initiateCloudMessaging);
		routes.xmlSession("save_cloud_messaging_account", this::saveCloudMessagingAccount);
		routes.xmlSession("get_cloud_message_settings", this::getCloudMessageSettings);
		routes.xmlSession("save_cloud_message_settings", this::saveCloudMessageSettings);

		routes.json("getMarketingCampaigns", this::getMarketingCampaigns);
		routes.json("startMarketingCampaign", call -> changeCampaign(call, true));
		routes.json("stopMarketingCampaign", call -> changeCampaign(call, false));
		routes.json("getMarketingCampaignSentMessages", this::getSentMessages);

		routes.json("getRequiredForms", this::getRequiredForms);
		routes.json("generateShortCode", this::generateShortCode);
	}

	// ************************************************************
	//
	// 	Appointment reminders
	//
	// ************************************************************

	public XmlReply initiateCloudMessaging(Call call) {
		Xml company = call.table("cloud_messaging_account").get(1);
		if (company == null) {
			Store.Business business = call.business();
			company = new Xml("company_information")
					.add("company_information_customer_id", business.id)
					.add("company_information_company_name", business.companyName)
					.add("company_information_email", call.login().email)
					.add("company_information_country_code", business.country);
			for (String[] country : COUNTRIES) {
				if (country[2].equals(business.country)) {
					company.add("company_information_country", country[0]);
				}
			}
		}
		Xml countries = new Xml("initiate_cloud_messaging_response_country_list");
		for (String[] country : COUNTRIES) {
			countries.add(new Xml("initiate_cloud_messaging_response_country")
					.add("country_name", country[0])
					.add("country_culture_code", country[1])
					.add("country_country_code", country[2]));
		}
		Xml zones = new Xml("initiate_cloud_messaging_response_time_zone_list");
		for (String[] zone : TIME_ZONES) {
			zones.add(new Xml("initiate_cloud_messaging_response_time_zone")
					.add("time_zone_id", zone[0])
					.add("time_zone_display_name", zone[1])
					.add("time_zone_standard_name", zone[2])
					.add("time_zone_daylight_name", zone[3])
					.add("time_zone_supports_daylight_saving_time", zone[4]));
		}
		return XmlReply.ok().add(new Xml("initiate_cloud_messaging_response")
				.add("initiate_cloud_messaging_response_per_usage_sms_at_no_charge", FREE_TEXTS)
				.add("initiate_cloud_messaging_response_per_usage_email_at_no_charge", FREE_EMAILS)
				.add(company.copy())
				.add(countries)
				.add(zones));
	}

	public XmlReply saveCloudMessagingAccount(Call call) {
		Xml company = call.xml("company_information");
		if (company == null) {
			return XmlReply.fail(XmlReply.FAILED, "The business information is missing.");
		}
		List<String> missing = new ArrayList<String>();
		String[][] required = {
				{"company_information_company_name", "Business Name"},
				{"company_information_email", "Primary E-mail"},
				{"company_information_phone", "Primary Phone"},
				{"company_information_address_1", "Street Address"},
				{"company_information_city", "City/Town"},
				{"company_information_zip", "Postal Code"},
		};
		for (String[] field : required) {
			String value = company.text(field[0]);
			if (value == null || value.trim().length() == 0) {
				missing.add(field[1]);
			}
		}
		if (!missing.isEmpty()) {
			return XmlReply.fail(XmlReply.FAILED, "Please fill in: " + String.join(", ", missing) + ".");
		}
		Xml kept = company.copy();
		kept.set("company_information_customer_id", call.business().id);
		kept.set("company_information_time_zone_id", call.field("time_zone_id"));
		call.table("cloud_messaging_account").put(1, kept);
		return XmlReply.ok("Your business information was saved.");
	}

	/**
	 * The saved settings, or the defaults of a new account (no reminders, one day ahead).
	 */
	public XmlReply getCloudMessageSettings(Call call) {
		Xml settings = call.table("cloud_messaging_settings").get(1);
		if (settings == null) {
			settings = new Xml("cloud_messaging_settings")
					.add("cloud_messaging_enabled_settings_send_email_reminders", false)
					.add("cloud_messaging_enabled_settings_send_text_reminders", false)
					.add("cloud_messaging_enabled_settings_confirm_by_text", false)
					.add("cloud_messaging_enabled_settings_days_in_advance", 1);
		}
		return XmlReply.ok().add(settings.copy());
	}

	public XmlReply saveCloudMessageSettings(Call call) {
		Xml settings = call.xml("cloud_messaging_settings");
		if (settings == null) {
			return XmlReply.fail(XmlReply.FAILED, "The settings are missing.");
		}
		int days = settings.intValue("cloud_messaging_enabled_settings_days_in_advance", 1);
		if (days < 1) {
			return XmlReply.fail(XmlReply.FAILED, "Reminders go out at least one day ahead.");
		}
		call.table("cloud_messaging_settings").put(1, settings.copy());
		return XmlReply.ok("Your notification settings were saved.");
	}

	// ************************************************************
	//
	// 	Marketing campaigns
	//
	// ************************************************************

	public JsonReply getMarketingCampaigns(Call call) {
		JsonArray list = new JsonArray();
		for (JsonObject campaign : call.table("marketing_campaign").<JsonObject>list()) {
			list.add(campaign.deepCopy());
		}
		return JsonReply.ok().put("List", list).put("TotalCount", list.size());
	}

	public JsonReply changeCampaign(Call call, boolean start) {
		String guid = text(call.json(), "CampaignGuid");
		JsonObject campaign = null;
		for (JsonObject candidate : call.table("marketing_campaign").<JsonObject>list()) {
			if (guid != null && guid.equals(text(candidate, "CampaignGuid"))) {
				campaign = candidate;
			}
		}
		if (campaign == null) {
			return JsonReply.fail(XmlReply.FAILED, "The campaign does not exist.");
		}
		campaign.addProperty("Active", start);
		if (start) {
			campaign.addProperty("StatusValue", 2);
			if (!campaign.get("Recurring").getAsBoolean() && sentMessages(call, guid).isEmpty()) {
				send(call, campaign);
			}
		}
		return JsonReply.ok();
	}

	/**
	 * One message to each client with an e-mail address.
	 */
	public void send(Call call, JsonObject campaign) {
		int count = 0;
		for (Object row : call.table("client").list()) {
			if (!(row instanceof Xml)) {
				continue;
			}
			Xml client = (Xml) row;
			String email = client.text("client_e_mail");
			if (email == null || email.trim().length() == 0) {
				continue;
			}
			JsonObject message = new JsonObject();
			message.addProperty("CampaignGuid", text(campaign, "CampaignGuid"));
			message.addProperty("Name", (nonNull(client.text("client_first_name")) + " " + nonNull(client.text("client_last_name"))).trim());
			message.addProperty("Phone", client.text("client_cell_phone"));
			message.addProperty("Email", email.trim());
			message.addProperty("SentDate", Store.now());
			message.addProperty("Read", false);
			call.table("marketing_message").add(message);
			count++;
		}
		campaign.addProperty("SentMessagesCount", count);
	}

	public List<JsonObject> sentMessages(Call call, String guid) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject message : call.table("marketing_message").<JsonObject>list()) {
			if (guid != null && guid.equals(text(message, "CampaignGuid"))) {
				found.add(message);
			}
		}
		return found;
	}

	/**
	 * {"CampaignGuid", "SortDescending", "StartingIndex", "MaxResults"} -> {"MessageSentList",
	 * "TotalCount"}.
	 */
	public JsonReply getSentMessages(Call call) {
		JsonObject body = call.json() == null ? new JsonObject() : call.json();
		List<JsonObject> found = sentMessages(call, text(body, "CampaignGuid"));
		found.sort((a, b) -> String.valueOf(text(a, "SentDate")).compareTo(String.valueOf(text(b, "SentDate"))));
		if (!body.has("SortDescending") || body.get("SortDescending").getAsBoolean()) {
			java.util.Collections.reverse(found);
		}
		int start = Math.max(0, number(body, "StartingIndex"));
		int max = number(body, "MaxResults");
		int end = max > 0 ? Math.min(found.size(), start + max) : found.size();
		JsonArray list = new JsonArray();
		for (int i = start; i < end; i++) {
			list.add(found.get(i).deepCopy());
		}
		return JsonReply.ok().put("MessageSentList", list).put("TotalCount", found.size());
	}

	// ************************************************************
	//
	// 	Intake forms
	//
	// ************************************************************

	/**
	 * {"TicketID", "ClientID", "ServiceList": [{"ID"}]} -> {"FormTemplateList", "ShortCode"}.
	 */
	public JsonReply getRequiredForms(Call call) {
		JsonObject body = call.json() == null ? new JsonObject() : call.json();
		List<String> services = new ArrayList<String>();
		if (body.has("ServiceList") && body.get("ServiceList").isJsonArray()) {
			for (JsonElement service : body.getAsJsonArray("ServiceList")) {
				String id = text(service.getAsJsonObject(), "ID");
				if (id != null) {
					services.add(id);
				}
			}
		}
		JsonArray templates = new JsonArray();
		for (JsonObject template : call.table("form_template").<JsonObject>list()) {
			boolean needed = false;
			for (JsonElement service : template.getAsJsonArray("ServiceIDs")) {
				needed |= services.contains(service.getAsString());
			}
			if (needed) {
				templates.add(publicTemplate(template));
			}
		}
		JsonObject shortCode = findShortCode(call, number(body, "ClientID"), number(body, "TicketID"));
		return JsonReply.ok().put("FormTemplateList", templates).put("ShortCode", shortCode == null ? null : shortCode.deepCopy());
	}

	/**
	 * {"ClientID", "TicketID", "Email", "PhoneNumber", "FormTemplateList"} -> {"ShortCode"}.
	 */
	public JsonReply generateShortCode(Call call) {
		JsonObject body = call.json() == null ? new JsonObject() : call.json();
		String email = text(body, "Email");
		String phone = text(body, "PhoneNumber");
		if ((email == null || email.trim().length() == 0) && (phone == null || phone.trim().length() == 0)) {
			return JsonReply.fail(XmlReply.FAILED, "The client has no e-mail address or phone number to send the forms to.");
		}
		JsonArray forms = new JsonArray();
		if (body.has("FormTemplateList") && body.get("FormTemplateList").isJsonArray()) {
			for (JsonElement requested : body.getAsJsonArray("FormTemplateList")) {
				String ulid = text(requested.getAsJsonObject(), "Ulid");
				for (JsonObject template : call.table("form_template").<JsonObject>list()) {
					if (ulid != null && ulid.equals(text(template, "Ulid"))) {
						JsonObject form = new JsonObject();
						form.add("FormTemplate", publicTemplate(template));
						form.add("DateTimeSubmitted", null);
						forms.add(form);
					}
				}
			}
		}
		if (forms.size() == 0) {
			return JsonReply.fail(XmlReply.FAILED, "There are no forms to send.");
		}
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			code.append(CODE_CHARACTERS.charAt(random.nextInt(CODE_CHARACTERS.length())));
		}
		JsonObject client = new JsonObject();
		client.addProperty("ID", number(body, "ClientID"));
		JsonObject ticket = new JsonObject();
		ticket.addProperty("ID", number(body, "TicketID"));
		JsonObject shortCode = new JsonObject();
		shortCode.addProperty("ID", code.toString());
		shortCode.add("Client", client);
		shortCode.add("Ticket", ticket);
		shortCode.add("ShortCodeFormList", forms);
		shortCode.addProperty("Email", email);
		shortCode.addProperty("PhoneNumber", phone);
		shortCode.addProperty("DateCreated", Store.now());
		call.table("short_code").add(shortCode);
		return JsonReply.ok().put("ShortCode", shortCode.deepCopy());
	}

	public JsonObject findShortCode(Call call, int clientId, int ticketId) {
		JsonObject found = null;
		for (JsonObject shortCode : call.table("short_code").<JsonObject>list()) {
			if (shortCode.getAsJsonObject("Client").get("ID").getAsInt() == clientId
					&& shortCode.getAsJsonObject("Ticket").get("ID").getAsInt() == ticketId) {
				found = shortCode;
			}
		}
		return found;
	}

	public static JsonObject publicTemplate(JsonObject template) {
		JsonObject out = new JsonObject();
		out.addProperty("Ulid", text(template, "Ulid"));
		out.addProperty("Title", text(template, "Title"));
		return out;
	}

	// ************************************************************
	//
	// 	Helpers
	//
	// ************************************************************

	public static String text(JsonObject object, String name) {
		JsonElement value = object == null ? null : object.get(name);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	public static int number(JsonObject object, String name) {
		try {
			JsonElement value = object == null ? null : object.get(name);
			return value == null || value.isJsonNull() ? 0 : value.getAsInt();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	public static String nonNull(String text) {
		return text == null ? "" : text;
	}
}
