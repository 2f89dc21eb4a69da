// Stand-in for the app's web API server (card payment paths): the real server and the card
// processor behind it can't be had here. Keeps the business's card settings, card terminals,
// clients' cards on file and the card transactions the app authorizes, completes and voids.
package server.paths;

import java.math.BigDecimal;
import java.time.YearMonth;
import java.util.UUID;

import com.google.gson.JsonObject;

import server.Call;
import server.JsonReply;
import server.PathHandler;
import server.Routes;
import server.Store;
import server.Xml;
import server.XmlReply;

/**
 * Tables per business:
 * <ul>
 * <li>credit_card_settings (one row, id 1): NewCreditCardSettings.toRecord (credit_card_*); the
 * login reads its method and processing flag.</li>
 * <li>card_connect_device: BralaVanDevice.toRecord (card_connect_device_*), by serial number.</li>
 * <li>card_profile_account: a client's card on file (card_connect_profile_account_*), grouped by
 * profile id; the client record keeps client_card_connect_profile_id.</li>
 * <li>card_transaction: card_connect_transaction_response_* of each authorization, by reference
 * number, with its state (authorized, captured, voided); a captured one has its tip and total.</li>
 * </ul>
 * The processor declines a card whose expiration month has passed.
 */
public class CardPaths implements PathHandler {

	public static final String CARD_PAY_TYPE = "Credit Card";

	/**
	 * The terminal models a device can be (enumeration_value, name).
	 */
	public static final String[][] DEVICE_TYPES = { { "1", "Countertop Terminal" }, { "2", "Handheld Terminal" } };

	@Override
	public void register(Routes routes) {
		routes.xmlSession("get_credit_card_settings", this::getCreditCardSettings);
		routes.xmlSession("save_credit_card_settings", this::saveCreditCardSettings);
		routes.xmlSession("validate_card_connect_settings", this::validateSettings);
		routes.xmlSession("initialize_card_connect_transaction", this::initializeTransaction);
		routes.xmlSession("initialize_x_charge_transaction", this::initializeXChargeTransaction);
		routes.xmlSession("get_card_connect_application_url", this::getApplicationUrl);
		routes.xmlSession("card_connect_application_finished", this::applicationFinished);
		routes.json("getBralaVanDeviceStatus", this::getDeviceStatus);
		routes.json("processCardReaderTransaction", this::processReaderTransaction);
		routes.json("getBralaVanTransactionStatus", this::getTerminalTransactionStatus);
		routes.json("cancelBralaVanTransaction", this::cancelTerminalTransaction);
		routes.json("completeBralaVanTransaction", this::completeTerminalTransaction);
		routes.xmlSession("authorize_card_connect_transaction", this::authorizeTransaction);
		routes.xmlSession("complete_card_connect_transaction", this::completeTransaction);
		routes.xmlSession("void_authorization", this::voidAuthorization);
		routes.xmlSession("add_card_on_file", this::addCardOnFile);
		routes.xmlSession("get_card_connect_profile_account_list", this::getProfileAccountList);
		routes.json("deleteCardOnFile", this::deleteCardOnFile);
		routes.xmlSession("get_card_connect_device_list", this::getDeviceList);
		routes.xmlSession("get_card_connect_device_for_adding", this::getDeviceForAdding);
		routes.xmlSession("get_card_connect_device_for_modifying", this::getDeviceForModifying);
		routes.xmlSession("add_card_connect_device", this::addDevice);
		routes.xmlSession("update_card_connect_device", this::updateDevice);
		routes.xmlSession("delete_card_connect_device", this::deleteDevice);
		// the card processor's tokenizer that garvetor.client posts card numbers and swipes to
		routes.jsonOpen("tokenize", this::tokenize);
	}

	// ************************************************************
	//
	// 	Tokenizer
	//
	// ************************************************************

	/**
	 * {"action": "CE", "account": card number} or {"action": "CZ", "devicedata": a reader's
	 * swipe} gives {"action": ..., "token": 9 + digits ending in the card's last four}, the same for the same card; a number
	 * failing the Luhn check gives action ER.
	 */
	public JsonReply tokenize(Call call) {
		JsonObject body = call.json();
		String action = body == null ? null : TicketPaths.text(body, "action");
		String source = body == null ? null : TicketPaths.text(body, "CZ".equals(action) ? "devicedata" : "account");
		// a track gives its card number: the digits before the field separator (^ or =)
		String digits = source == null ? "" : source.replaceAll("[\\^=].*", "").replaceAll("[^0-9]", "");
		JsonReply reply = JsonReply.ok();
		if (digits.length() < 12 || ("CE".equals(action) && !luhn(digits))) {
			return reply.put("action", "ER").put("data", "0008::The card number is not valid");
		}
		// the same card always gives the same token: 9, the middle digits shifted, the last four
		StringBuilder token = new StringBuilder("9");
		for (char c : digits.substring(1, digits.length() - 4).toCharArray()) {
			token.append((char) ('0' + (c - '0' + 5) % 10));
		}
		token.append(digits.substring(digits.length() - 4));
		return reply.put("action", action).put("token", token.toString());
	}

	public static boolean luhn(String digits) {
		int sum = 0;
		for (int i = 0; i < digits.length(); i++) {
			int digit = digits.charAt(digits.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
			}
			sum += digit;
		}
		return sum % 10 == 0;
	}

	// ************************************************************
	//
	// 	Settings
	//
	// ************************************************************

	/**
	 * The business's card settings; processing off (method 0) until the app saves them.
	 */
	public static Xml settings(Store.Business business) {
		Xml settings = business.table("credit_card_settings").get(1);
		if (settings == null) {
			settings = new Xml("credit_card_settings")
					.add("credit_card_processing_enabled", false)
					.add("credit_card_bralavan_enabled", false)
					.add("credit_card_method", 0);
		}
		return settings;
	}

	public static int method(Store.Business business) {
		return settings(business).intValue("credit_card_method", 0);
	}

	public static boolean processingEnabled(Store.Business business) {
		return settings(business).bool("credit_card_processing_enabled");
	}

	public XmlReply getCreditCardSettings(Call call) {
		return XmlReply.ok().add(settings(call.business()).copy().withoutEmpty());
	}

	public XmlReply saveCreditCardSettings(Call call) {
		Xml settings = call.xml("credit_card_settings");
		if (settings == null) {
			return XmlReply.fail(XmlReply.FAILED, "The card settings are required.");
		}
		if (settings.bool("credit_card_bralavan_enabled") && settings.text("credit_card_bralavan_merchant_id") == null) {
			return XmlReply.fail(XmlReply.FAILED, "A merchant id is required to process cards.");
		}
		call.table("credit_card_settings").put(1, settings.copy());
		return XmlReply.ok().add(settings.withoutEmpty());
	}

	/**
	 * The processor knows a merchant id of 3 to 16 letters and digits (the settings screen's
	 * Test button).
	 */
	public XmlReply validateSettings(Call call) {
		String merchant = call.field("merchant_id");
		if (merchant == null || !merchant.matches("[A-Za-z0-9]{3,16}")) {
			return XmlReply.fail(XmlReply.FAILED, "The merchant id was not recognized by the card processor.");
		}
		return XmlReply.ok();
	}

	// ************************************************************
	//
	// 	Transactions
	//
	// ************************************************************

	/**
	 * The ticket with its totals, the merchant and the client's cards on file.
	 */
	public XmlReply initializeTransaction(Call call) {
		Xml ticket = call.xml("ticket");
		if (ticket == null) {
			return XmlReply.fail(XmlReply.FAILED, "The ticket is required.");
		}
		Xml settings = settings(call.business());
		if (!settings.bool("credit_card_processing_enabled")) {
			return XmlReply.fail(XmlReply.FAILED, "Credit card processing is not enabled for this account.");
		}
		TicketPaths.work(call, ticket);
		String merchant = settings.text("credit_card_bralavan_merchant_id");
		ticket.set("ticket_bralavan_enabled", true);
		ticket.set("ticket_business_card_connect_merchant_id", merchant);
		ticket.set("ticket_transaction_card_connect_merchant_id", merchant);
		String profileId = clientProfileId(call, ticket.intValue("ticket_client_id", 0));
		if (profileId != null) {
			ticket.set("ticket_client_card_connect_profile_account_id", profileId);
			for (Xml account : profiles(call, profileId)) {
				Xml copy = account.copy().withoutEmpty();
				Xml entry = new Xml("ticket_bralavan_profile_account");
				entry.children.addAll(copy.children);
				ticket.add(entry);
			}
		}
		return XmlReply.ok().add(ticket.withoutEmpty());
	}

	/**
	 * The X-Charge start: the ticket as initialize_card_connect_transaction gives it, with the
	 * tender amount and entry the app sent kept in x_charge_transaction.
	 */
	public XmlReply initializeXChargeTransaction(Call call) {
		XmlReply reply = initializeTransaction(call);
		Xml ticket = call.xml("ticket");
		if (ticket != null && processingEnabled(call.business())) {
			Store.Table starts = call.table("x_charge_transaction");
			starts.put(starts.newId(), new Xml("x_charge_transaction")
					.add("ticket_id", ticket.intValue("ticket_id", 0))
					.add("tender_amount", call.field("tender_amount"))
					.add("tender_entry", call.intField("tender_entry", 0)));
		}
		return reply;
	}

	/**
	 * Charges (or refunds) the amount to a new card token or a card on file; an expired card is
	 * declined. create_profile keeps a new card on the ticket's client.
	 */
	public XmlReply authorizeTransaction(Call call) {
		Xml profile = call.xml("card_connect_profile_account");
		String token = profile != null ? profile.text("card_connect_profile_account_token") : call.field("token");
		String expiration = profile != null ? profile.text("card_connect_profile_account_expire_date") : call.field("expiration");
		if (token == null || token.trim().isEmpty()) {
			return XmlReply.fail(XmlReply.FAILED, "Declined: no card was given.");
		}
		if (isExpired(expiration)) {
			return XmlReply.fail(XmlReply.FAILED, "Declined: the card has expired.");
		}
		BigDecimal amount = TicketPaths.money(new Xml("f").add("amount", call.field("amount")), "amount");
		if (amount.signum() <= 0) {
			return XmlReply.fail(XmlReply.FAILED, "Declined: the amount must be greater than zero.");
		}
		boolean refund = call.boolField("refund");
		Store.Table transactions = call.table("card_transaction");
		int id = transactions.newId();
		String reference = String.valueOf(100000 + id);
		Xml response = new Xml("card_connect_transaction_response")
				.add("card_connect_transaction_response_merchant_id", call.field("transaction_card_connect_merchant_id"))
				.add("card_connect_transaction_response_transaction_ref_number", reference)
				.add("card_connect_transaction_response_ticket_id", call.intField("ticket_id", 0))
				.add("card_connect_transaction_response_authorized_amount", TicketPaths.decimal(refund ? amount.negate() : amount))
				.add("card_connect_transaction_response_total", TicketPaths.decimal(amount))
				.add("card_connect_transaction_response_response_code", "00")
				.add("card_connect_transaction_response_response_status", "A")
				.add("card_connect_transaction_response_response_status_name", "Approved")
				.add("card_connect_transaction_response_auth_code", String.format("%06d", id))
				.add("card_connect_transaction_response_refund", refund)
				.add("card_connect_transaction_response_token", token)
				.add("card_connect_transaction_response_expiration", expiration)
				.add("card_connect_transaction_response_card_holder_name", profile != null ? profile.text("card_connect_profile_account_name") : call.field("card_holder_name"))
				.add("card_connect_transaction_response_card_type_name", profile != null ? profile.text("card_connect_profile_account_type") : CARD_PAY_TYPE);
		if (profile == null && call.boolField("create_profile")) {
			Xml ticket = TicketPaths.stored(call, call.intField("ticket_id", 0));
			int clientId = ticket == null ? 0 : ticket.intValue("ticket_client_id", 0);
			if (clientId != 0) {
				Xml account = keepCard(call, clientId, clientProfileId(call, clientId), token, expiration, call.field("zip_code"), call.field("card_holder_name"));
				response.add("card_connect_transaction_response_profile_id", account.text("card_connect_profile_account_profile_id"));
			}
		}
		transactions.put(id, response.copy().add("state", "authorized"));
		return XmlReply.ok().add(response.withoutEmpty());
	}

	/**
	 * Captures an authorization with its tip and signature and records it as a card payment on
	 * the ticket.
	 */
	public XmlReply completeTransaction(Call call) {
		Xml sent = call.xml("cc_card_connect_transaction_response");
		Xml transaction = sent == null ? null : transaction(call, sent.text("card_connect_transaction_response_transaction_ref_number"));
		if (transaction == null || !"authorized".equals(transaction.text("state"))) {
			return XmlReply.fail(XmlReply.FAILED, "This card transaction cannot be completed.");
		}
		BigDecimal tip = TicketPaths.money(new Xml("f").add("tip", call.field("tip")), "tip");
		transaction.set("state", "captured");
		transaction.set("card_connect_transaction_response_tip", TicketPaths.decimal(tip));
		transaction.set("card_connect_transaction_response_signature", sent.text("card_connect_transaction_response_signature"));

		Xml ticket = TicketPaths.stored(call, transaction.intValue("card_connect_transaction_response_ticket_id", 0));
		if (ticket == null) {
			ticket = call.xml("ticket");
		}
		if (ticket == null) {
			return XmlReply.fail(XmlReply.FAILED, "The ticket of this card transaction was not found.");
		}
		// the card is charged the sale and the tip; the tip goes on the ticket to its first
		// service's employee, as a terminal's TipsToAdd do
		transaction.set("card_connect_transaction_response_total", TicketPaths.decimal(
				TicketPaths.money(transaction, "card_connect_transaction_response_authorized_amount").add(tip)));
		if (tip.signum() > 0) {
			int employeeId = 0;
			for (Xml item : TicketPaths.items(ticket)) {
				if (employeeId == 0 && "S".equalsIgnoreCase(item.text("ticket_item_ps"))) {
					employeeId = item.intValue("ticket_item_employee_id", 0);
				}
			}
			addTip(call, ticket, employeeId, TicketPaths.decimal(tip), 0, Store.now());
		}
		recordPayment(call, ticket, transaction);
		return XmlReply.ok().add(ticket.copy().withoutEmpty());
	}

	/**
	 * The captured amount as the ticket's next card tender, also its card amount (ticket_cc_amount1
	 * or 2), a refund as its change paid back to the card; the ticket's totals are worked out again
	 * and a saved ticket keeps it.
	 */
	public static void recordPayment(Call call, Xml ticket, Xml transaction) {
		BigDecimal authorized = TicketPaths.money(transaction, "card_connect_transaction_response_authorized_amount");
		int tender = TicketPaths.money(ticket, "ticket_tender1").signum() == 0 ? 1 : 2;
		if (authorized.signum() < 0) {
			recordRefund(ticket, transaction);
		} else {
			ticket.set("ticket_tender" + tender, TicketPaths.decimal(authorized.abs()));
			ticket.set("ticket_pay_type" + tender, CARD_PAY_TYPE);
			ticket.set("ticket_pay_data" + tender, transaction.text("card_connect_transaction_response_transaction_ref_number"));
			ticket.set("ticket_cc_amount" + tender, TicketPaths.decimal(authorized));
		}
		TicketPaths.work(call, ticket);
		if (ticket.intValue("ticket_id", 0) != 0) {
			call.table("ticket").put(ticket.intValue("ticket_id", 0), ticket.copy());
		}
	}

	/**
	 * Releases an authorization that was not captured.
	 */
	public XmlReply voidAuthorization(Call call) {
		Xml transaction = transaction(call, call.field("transaction_reference_number"));
		if (transaction == null || !"authorized".equals(transaction.text("state"))) {
			return XmlReply.fail(XmlReply.FAILED, "This authorization cannot be voided.");
		}
		transaction.set("state", "voided");
		return XmlReply.ok();
	}

	public static Xml transaction(Call call, String reference) {
		if (reference == null) {
			return null;
		}
		for (Xml transaction : call.table("card_transaction").<Xml>list()) {
			if (reference.equals(transaction.text("card_connect_transaction_response_transaction_ref_number"))) {
				return transaction;
			}
		}
		return null;
	}

	/**
	 * An expiration as MMYY or MM/YY whose month has passed; unreadable dates count as expired.
	 */
	public static boolean isExpired(String expiration) {
		if (expiration == null) {
			return true;
		}
		String digits = expiration.replaceAll("[^0-9]", "");
		if (digits.length() != 4 && digits.length() != 6) {
			return true;
		}
		int month = Integer.parseInt(digits.substring(0, 2));
		int year = Integer.parseInt(digits.substring(2));
		if (month < 1 || month > 12) {
			return true;
		}
		YearMonth card = YearMonth.of(year < 100 ? 2000 + year : year, month);
		return card.isBefore(YearMonth.now());
	}

	/**
	 * A refund (negative authorization) is recorded as the ticket's change paid back to the card
	 * (ticket_change_type, ticket_cc_amountR, ticket_cc_transaction_idR) instead of a tender.
	 */
	public static void recordRefund(Xml ticket, Xml transaction) {
		ticket.set("ticket_change_type", CARD_PAY_TYPE);
		ticket.set("ticket_cc_amountR", TicketPaths.decimal(TicketPaths.money(transaction, "card_connect_transaction_response_authorized_amount").abs()));
		ticket.set("ticket_cc_transaction_idR", transaction.text("card_connect_transaction_response_transaction_ref_number"));
	}

	// ************************************************************
	//
	// 	Remote terminals (JSON)
	//
	// ************************************************************

	public static final int STATUS_WAITING = 1;
	public static final int STATUS_DECLINED = 6;
	public static final int STATUS_CANCELLED = 7;
	public static final int STATUS_COMPLETED = 9;

	/**
	 * The transaction waiting on a terminal, or null.
	 */
	public static Xml pendingOn(Call call, String serial) {
		for (Xml sale : call.table("terminal_transaction").<Xml>list()) {
			if (serial != null && serial.equalsIgnoreCase(sale.text("serial_number")) && sale.intValue("status", 0) == STATUS_WAITING) {
				return sale;
			}
		}
		return null;
	}

	/**
	 * {"DeviceSerialNumber"}: a terminal the business added is connected, in use while a
	 * transaction waits on it.
	 */
	public JsonReply getDeviceStatus(Call call) {
		String serial = call.json() == null ? null : TicketPaths.text(call.json(), "DeviceSerialNumber");
		if (device(call, serial) == null) {
			return JsonReply.fail(XmlReply.FAILED, "The device was not found.");
		}
		return JsonReply.ok().put("Connected", true).put("InUse", pendingOn(call, serial) != null);
	}

	/**
	 * ProcessCreditCardTransactionCommand: the amount goes to the terminal, which waits for the
	 * card; the reply carries the transaction key the app polls with.
	 */
	public JsonReply processReaderTransaction(Call call) {
		JsonObject body = call.json();
		String serial = body == null ? null : TicketPaths.text(body, "DeviceSerialNumber");
		if (device(call, serial) == null) {
			return JsonReply.fail(XmlReply.FAILED, "The device was not found.");
		}
		if (pendingOn(call, serial) != null) {
			return JsonReply.fail(XmlReply.FAILED, "The device is in use.");
		}
		Store.Table sales = call.table("terminal_transaction");
		int id = sales.newId();
		String key = UUID.randomUUID().toString();
		sales.put(id, new Xml("terminal_transaction")
				.add("transaction_key", key)
				.add("serial_number", serial)
				.add("ticket_id", TicketPaths.text(body, "TicketID"))
				.add("merchant_id", TicketPaths.text(body, "TransactionMerchantID"))
				.add("amount", TicketPaths.text(body, "Amount"))
				.add("status", STATUS_WAITING));
		return JsonReply.ok().put("TransactionKey", key).put("StatusMessage", "Waiting for card");
	}

	/**
	 * {"TransactionKey"}: the terminal waits for the card at the first poll and has read it by
	 * the next: approved for a charge or a refund (negative amount) with a reference number,
	 * declined for nothing to charge; a cancelled one stays cancelled.
	 */
	public JsonReply getTerminalTransactionStatus(Call call) {
		String key = call.json() == null ? null : TicketPaths.text(call.json(), "TransactionKey");
		Xml sale = null;
		for (Xml each : call.table("terminal_transaction").<Xml>list()) {
			if (key != null && key.equals(each.text("transaction_key"))) {
				sale = each;
			}
		}
		if (sale == null) {
			return JsonReply.fail(XmlReply.FAILED, "The transaction was not found.");
		}
		int polls = sale.intValue("polls", 0) + 1;
		sale.set("polls", polls);
		if (sale.intValue("status", 0) == STATUS_WAITING && polls > 1) {
			BigDecimal amount = TicketPaths.money(sale, "amount");
			sale.set("status", amount.signum() != 0 ? STATUS_COMPLETED : STATUS_DECLINED);
			if (amount.signum() != 0) {
				sale.set("reference_number", String.valueOf(200000 + call.table("terminal_transaction").rows.size()));
			}
		}
		int status = sale.intValue("status", 0);
		return JsonReply.ok().put("Status", status)
				.put("ReferenceNumber", sale.text("reference_number"))
				.put("Connected", true)
				.put("SecondsSinceLastUpdate", 0)
				.put("Message", status == STATUS_WAITING ? "Waiting for card" : status == STATUS_COMPLETED ? "Approved" : status == STATUS_CANCELLED ? "Canceled" : "Declined");
	}

	/**
	 * {"BusinessMerchantID", "DeviceSerialNumber"}: the transaction waiting on the terminal is
	 * cancelled.
	 */
	public JsonReply cancelTerminalTransaction(Call call) {
		String serial = call.json() == null ? null : TicketPaths.text(call.json(), "DeviceSerialNumber");
		Xml sale = pendingOn(call, serial);
		if (sale == null) {
			return JsonReply.fail(XmlReply.FAILED, "No transaction is waiting on this device.");
		}
		sale.set("status", STATUS_CANCELLED);
		return JsonReply.ok();
	}

	/**
	 * CompleteBralaVanRemoteTransactionCommand {"TransactionRefNumber", "TipsToAdd": [{"EmployeeID",
	 * "DateTime", "Amount", "TipType"}], "Signature"}: the terminal's approved sale is signed for,
	 * its tips go on the ticket and its amount is recorded as the ticket's card payment, once.
	 */
	public JsonReply completeTerminalTransaction(Call call) {
		JsonObject body = call.json();
		String reference = body == null ? null : TicketPaths.text(body, "TransactionRefNumber");
		Xml sale = null;
		for (Xml each : call.table("terminal_transaction").<Xml>list()) {
			if (reference != null && reference.equals(each.text("reference_number")) && each.intValue("status", 0) == STATUS_COMPLETED) {
				sale = each;
			}
		}
		if (sale == null || sale.bool("signed")) {
			return JsonReply.fail(XmlReply.FAILED, "This card transaction cannot be completed.");
		}
		Xml ticket = TicketPaths.stored(call, sale.intValue("ticket_id", 0));
		if (ticket == null) {
			return JsonReply.fail(XmlReply.FAILED, "The ticket of this card transaction was not found.");
		}
		sale.set("signed", true);
		sale.set("signature", TicketPaths.text(body, "Signature"));
		if (body.has("TipsToAdd") && body.get("TipsToAdd").isJsonArray()) {
			for (com.google.gson.JsonElement each : body.getAsJsonArray("TipsToAdd")) {
				JsonObject sent = each.getAsJsonObject();
				String claimed = TicketPaths.text(sent, "DateTime");
				addTip(call, ticket, TicketPaths.text(sent, "EmployeeID"),
						TicketPaths.decimal(TicketPaths.money(new Xml("f").add("a", TicketPaths.text(sent, "Amount")), "a")),
						TicketPaths.text(sent, "TipType"), claimed != null ? claimed : Store.now());
			}
		}
		recordPayment(call, ticket, new Xml("card_connect_transaction_response")
				.add("card_connect_transaction_response_authorized_amount", sale.text("amount"))
				.add("card_connect_transaction_response_transaction_ref_number", reference));
		return JsonReply.ok();
	}

	/**
	 * A tip on the ticket's tip list (StaffPaths), for the employee.
	 */
	public static void addTip(Call call, Xml ticket, Object employeeId, String amount, Object type, String claimed) {
		StaffPaths.tipList(ticket).add(new Xml("tip")
				.add("tip_id", StaffPaths.nextTipId(call))
				.add("tip_ticket_id", ticket.intValue("ticket_id", 0))
				.add("tip_employee_id", employeeId)
				.add("tip_amount", amount)
				.add("tip_type", type)
				.add("tip_date_claimed", claimed)
				.add("tip_guid", UUID.randomUUID().toString()));
	}

	// ************************************************************
	//
	// 	Merchant sign-up
	//
	// ************************************************************

	/**
	 * The processor's application page for this business; the request is kept
	 * (card_connect_application, one row) until the application is finished.
	 */
	public XmlReply getApplicationUrl(Call call) {
		Store.Table applications = call.table("card_connect_application");
		Xml application = applications.get(1);
		if (application == null) {
			application = new Xml("card_connect_application")
					.add("card_connect_application_url", "https://apply.bralavan.example/" + UUID.randomUUID())
					.add("card_connect_application_started", Store.format(java.time.LocalDateTime.now()));
			applications.put(1, application);
		}
		return XmlReply.ok().add(new Xml("card_connect_application_url", application.text("card_connect_application_url")));
	}

	/**
	 * Finished once an application was started and the business has a merchant id in its card
	 * settings.
	 */
	public XmlReply applicationFinished(Call call) {
		boolean finished = call.table("card_connect_application").get(1) != null
				&& settings(call.business()).text("credit_card_bralavan_merchant_id") != null;
		return XmlReply.ok().add(new Xml("card_connect_application_is_finished", String.valueOf(finished)));
	}

	// ************************************************************
	//
	// 	Cards on file
	//
	// ************************************************************

	public static String clientProfileId(Call call, int clientId) {
		Object client = clientId == 0 ? null : call.table("client").get(clientId);
		return client instanceof Xml ? ((Xml) client).text("client_card_connect_profile_id") : null;
	}

	public static java.util.List<Xml> profiles(Call call, String profileId) {
		java.util.List<Xml> found = new java.util.ArrayList<Xml>();
		for (Xml account : call.table("card_profile_account").<Xml>list()) {
			if (profileId != null && profileId.equals(account.text("card_connect_profile_account_profile_id"))) {
				found.add(account);
			}
		}
		return found;
	}

	/**
	 * Keeps a card token on the client's profile (a new profile when the client has none).
	 */
	public static Xml keepCard(Call call, int clientId, String profileId, String token, String expiration, String zip, String name) {
		if (profileId == null || profileId.trim().isEmpty()) {
			profileId = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
		}
		Object client = call.table("client").get(clientId);
		if (client instanceof Xml) {
			((Xml) client).set("client_card_connect_profile_id", profileId);
		}
		Store.Table accounts = call.table("card_profile_account");
		int id = accounts.newId();
		String digits = expiration == null ? "" : expiration.replaceAll("[^0-9]", "");
		Xml account = new Xml("card_connect_profile_account")
				.add("card_connect_profile_account_id", id)
				.add("card_connect_profile_account_profile_id", profileId)
				.add("card_connect_profile_account_type", CARD_PAY_TYPE)
				.add("card_connect_profile_account_expire_date", digits)
				.add("card_connect_profile_account_expire_month", digits.length() >= 2 ? digits.substring(0, 2) : null)
				.add("card_connect_profile_account_expire_year", digits.length() >= 4 ? "20" + digits.substring(2, 4) : null)
				.add("card_connect_profile_account_name", name)
				.add("card_connect_profile_account_token", token)
				.add("card_connect_profile_account_default_account", profiles(call, profileId).isEmpty())
				.add("card_connect_profile_account_last_4_digits", token != null && token.length() >= 4 ? token.substring(token.length() - 4) : token)
				.add("card_connect_profile_account_zip", zip)
				.add(new Xml("card_connect_profile_account_credit_card_type")
						.add("enumeration_value", 1)
						.add("enumeration_display_name", CARD_PAY_TYPE));
		accounts.put(id, account);
		return account;
	}

	public XmlReply addCardOnFile(Call call) {
		int clientId = call.intField("client_id", 0);
		if (clientId == 0 || !call.table("client").has(clientId)) {
			return XmlReply.fail(XmlReply.FAILED, "The client was not found.");
		}
		if (!call.has("token")) {
			return XmlReply.fail(XmlReply.FAILED, "The card could not be read.");
		}
		if (isExpired(call.field("expiration"))) {
			return XmlReply.fail(XmlReply.FAILED, "The card has expired.");
		}
		String profileId = call.has("client_card_connect_profile_id") ? call.field("client_card_connect_profile_id") : clientProfileId(call, clientId);
		Xml account = keepCard(call, clientId, profileId, call.field("token"), call.field("expiration"),
				call.field("zip_code"), call.field("card_holder_name"));
		return XmlReply.ok()
				.add(new Xml("card_connect_profile_account_list").add(account.copy().withoutEmpty()))
				.add(new Xml("client_card_connect_profile_id", account.text("card_connect_profile_account_profile_id")));
	}

	public XmlReply getProfileAccountList(Call call) {
		Xml list = new Xml("card_connect_profile_account_list");
		for (Xml account : profiles(call, call.field("profile_id"))) {
			list.add(account.copy().withoutEmpty());
		}
		return XmlReply.ok().add(list);
	}

	/**
	 * DeleteCardOnFileCommand: {"AccountID", "ProfileID", "ClientID"}.
	 */
	public JsonReply deleteCardOnFile(Call call) {
		JsonObject body = call.json();
		String accountId = body == null ? null : TicketPaths.text(body, "AccountID");
		String profileId = body == null ? null : TicketPaths.text(body, "ProfileID");
		for (Xml account : profiles(call, profileId)) {
			if (accountId != null && accountId.equals(account.text("card_connect_profile_account_id"))) {
				call.table("card_profile_account").remove(Integer.parseInt(accountId));
				return JsonReply.ok();
			}
		}
		return JsonReply.fail(XmlReply.FAILED, "The card on file was not found.");
	}

	// ************************************************************
	//
	// 	Card terminals
	//
	// ************************************************************

	public static Xml device(Call call, String serial) {
		for (Xml device : call.table("card_connect_device").<Xml>list()) {
			if (serial != null && serial.equalsIgnoreCase(device.text("card_connect_device_serial_number"))) {
				return device;
			}
		}
		return null;
	}

	public static Xml withTypes(Xml device) {
		Xml copy = device.copy().withoutEmpty();
		for (String[] type : DEVICE_TYPES) {
			copy.add(new Xml("card_connect_device_device_type_option")
					.add("enumeration_value", type[0])
					.add("enumeration_display_name", type[1]));
		}
		return copy;
	}

	public XmlReply getDeviceList(Call call) {
		Xml list = new Xml("card_connect_device_list");
		for (Xml device : call.table("card_connect_device").<Xml>list()) {
			list.add(device.copy().withoutEmpty());
		}
		return XmlReply.ok().add(list);
	}

	public XmlReply getDeviceForAdding(Call call) {
		return XmlReply.ok().add(withTypes(new Xml("card_connect_device").add("card_connect_device_id", 0)));
	}

	public XmlReply getDeviceForModifying(Call call) {
		Xml device = device(call, call.field("serial_number"));
		if (device == null) {
			return XmlReply.fail(XmlReply.FAILED, "The device was not found.");
		}
		return XmlReply.ok().add(withTypes(device));
	}

	public XmlReply addDevice(Call call) {
		Xml device = call.xml("card_connect_device");
		String serial = device == null ? null : device.text("card_connect_device_serial_number");
		if (serial == null) {
			return XmlReply.fail(XmlReply.FAILED, "A serial number is required.");
		}
		if (device(call, serial) != null) {
			return XmlReply.fail(XmlReply.FAILED, "A device with this serial number already exists.");
		}
		Store.Table devices = call.table("card_connect_device");
		int id = devices.newId();
		device.set("card_connect_device_id", id);
		typeName(device);
		devices.put(id, device);
		return XmlReply.ok();
	}

	public XmlReply updateDevice(Call call) {
		Xml stored = device(call, call.field("original_serial_number"));
		Xml device = call.xml("card_connect_device");
		if (stored == null || device == null || device.text("card_connect_device_serial_number") == null) {
			return XmlReply.fail(XmlReply.FAILED, "The device was not found.");
		}
		Xml other = device(call, device.text("card_connect_device_serial_number"));
		if (other != null && other != stored) {
			return XmlReply.fail(XmlReply.FAILED, "A device with this serial number already exists.");
		}
		int id = stored.intValue("card_connect_device_id", 0);
		device.set("card_connect_device_id", id);
		typeName(device);
		call.table("card_connect_device").put(id, device);
		return XmlReply.ok();
	}

	public XmlReply deleteDevice(Call call) {
		Xml stored = device(call, call.field("serial_number"));
		if (stored == null) {
			return XmlReply.fail(XmlReply.FAILED, "The device was not found.");
		}
		call.table("card_connect_device").remove(stored.intValue("card_connect_device_id", 0));
		return XmlReply.ok();
	}

	/**
	 * The type name of the chosen type value.
	 */
	public static void typeName(Xml device) {
		String value = device.text("card_connect_device_device_type_value");
		for (String[] type : DEVICE_TYPES) {
			if (type[0].equals(value)) {
				device.set("card_connect_device_device_type_name", type[1]);
			}
		}
	}
}
