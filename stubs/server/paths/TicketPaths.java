// Stand-in for the app's web API server (ticket, checkout, online request and gift card paths):
// the real server can't be had here. Keeps the tickets and gift cards the app saves, works out
// their totals and payments, and gives them back in the tags the app's readers parse.
package server.paths;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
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
 * Records, per business (call.table):
 * <pre>
 * ticket             the ticket as the app sends it (Ticket.toRecord: ticket_id, ticket_status,
 *                    ticket_client_*, ticket_date_scheduled, ticket_tender1/2, ticket_pay_type1/2,
 *                    ticket_item_list of ticket_item (TicketItem.toDataRecord)...), with what the
 *                    server works out: ticket_subtotal, ticket_total, ticket_amount_due,
 *                    ticket_change, ticket_tender (paid so far), ticket_suggested_cash_amount_1/2,
 *                    ticket_total_services_amount,
 *                    ticket_start_time_of_ticket / _end_time_of_ticket, the client's pets in
 *                    ticket_client_pet_list (update_client_on_ticket, work). Also read by the
 *                    appointment book (AppointmentPaths) and the client paths.
 * gift_card          GiftCard.toRecord (gift_card_gift_card_id, gift_card_balance, gift_card_expires,
 *                    gift_card_comment), with gift_card_pk, gift_card_guid, gift_card_last_edit and
 *                    its gift_card_history_list.
 * gift_card_settings GiftCardSettings.toRecord (gift_card_settings_*), one record.
 * receipt_email      each receipt sent by email_receipt: receipt_ticket_id, receipt_email, _sent.
 * receipt_page       each receipt page served (/Receipt/customer_id/ticket_dsi_guid):
 *                    receipt_ticket_id, receipt_served.
 * </pre>
 * A ticket with id 0 is one the app has not saved yet: the item and payment paths work it out and
 * send it back without keeping it; schedule_ticket and save_ticket give it an id and keep it.
 * Statuses are AppointmentStatus names ("Open", "Closed", "Canceled", "Voided", "No Show",
 * "Pending", "Rejected"; an accepted online request is "Open" with its ticket_online_id).
 */
public class TicketPaths implements PathHandler {

	/**
	 * The "could not be found" answer AddItemToTicketFragment and RedeemGiftCardFragment read: a
	 * lone dialog with this id.
	 */
	public static final int DIALOG_NOT_FOUND = 2620;

	/**
	 * The amount to take from a gift card (action_dialog_gift_card_add_or_edit), asked before a
	 * redemption.
	 */
	public static final int DIALOG_REDEEM_AMOUNT = 2611;

	/**
	 * The terms of a membership sold on a ticket (action_dialog_membership_purchased).
	 */
	public static final int DIALOG_MEMBERSHIP_PURCHASED = 2640;

	/**
	 * The reasons revoke_ticket's ticket_status gives (CancelAppointmentDialog).
	 */
	public static final int CANCEL = 0;
	public static final int NO_SHOW = 1;
	public static final int VOID = 2;

	public static final String MISSING_INFO = "The following information is required to schedule this appointment:";

	@Override
	public void register(Routes routes) {
		routes.xmlSession("get_ticket_for_modifying", this::getTicketForModifying);
		routes.xmlSession("schedule_ticket", this::scheduleTicket);
		routes.xmlSession("save_ticket", this::saveTicket);
		routes.xmlSession("close_ticket", this::closeTicket);
		routes.xmlSession("add_item_to_ticket", this::addItemToTicket);
		routes.xmlSession("update_item_on_ticket", this::updateItemOnTicket);
		routes.xmlSession("remove_item_from_ticket", this::removeItemFromTicket);
		routes.xmlSession("update_client_on_ticket", this::updateClientOnTicket);
		routes.xmlSession("update_ticket_start_time", this::updateTicketStartTime);
		routes.xmlSession("update_date_scheduled", this::updateDateScheduled);
		routes.xmlSession("check_client_in", this::checkClientIn);
		routes.xmlSession("mark_ticket_ready_for_pickup", this::markReadyForPickup);
		routes.xmlSession("update_ticket_client_membership", this::updateClientMembership);
		routes.xmlSession("add_payment", this::addPayment);
		routes.xmlSession("delete_payment", this::deletePayment);
		routes.xmlSession("revoke_ticket", this::revokeTicket);
		routes.xmlSession("rebook_ticket", this::rebookTicket);
		routes.xmlSession("email_receipt", this::emailReceipt);
		routes.xmlSession("get_suggested_ticket_items", this::getSuggestedItems);
		routes.xmlSession("get_resource_availability_for_ticket_item", this::getResourceAvailability);
		routes.xmlSession("accept_online_booking_ticket", call -> answerRequest(call, true));
		routes.xmlSession("reject_online_booking_ticket", call -> answerRequest(call, false));
		routes.xmlSession("remove_ticket_record_locks", call -> XmlReply.ok());
		routes.xmlSession("purchase_gift_card_on_ticket", this::purchaseGiftCard);
		routes.xmlSession("redeem_gift_card_on_ticket", this::redeemGiftCard);
		routes.xmlSession("get_gift_card_list", this::getGiftCardList);
		routes.xmlSession("get_gift_card_for_adding", this::getGiftCardForAdding);
		routes.xmlSession("get_gift_card_for_modifying", this::getGiftCardForModifying);
		routes.xmlSession("update_gift_card", this::updateGiftCard);
		routes.xmlSession("get_gift_card_settings", this::getGiftCardSettings);
		routes.xmlSession("update_gift_card_settings", this::updateGiftCardSettings);
		routes.json("getTicketList", this::getTicketList);
	}

	// ************************************************************
	//
	// 	Tickets
	//
	// ************************************************************

	/**
	 * The stored ticket of ticket_id, with the ticket option lists (referral, confirmation...)
	 * that the app keeps on the device from this answer.
	 */
	public XmlReply getTicketForModifying(Call call) {
		Xml ticket = stored(call, call.intField("ticket_id", 0));
		if (ticket == null) {
			return XmlReply.fail(XmlReply.FAILED, "The ticket was not found (ticket_id " + call.intField("ticket_id", 0) + ").");
		}
		work(call, ticket);
		XmlReply reply = reply(call, ticket);
		reply.data.addAll(new ListPaths().getListOptions(call).data);
		return reply;
	}

	/**
	 * Books the ticket: it needs a client and a service with an employee. A new ticket gets an id
	 * and status Open. With a date list (object_list_container, a recurring appointment) it is
	 * booked once per listed date at its times of day, as add_time_block does; the first date keeps
	 * the ticket (its id), the others are new tickets.
	 */
	public XmlReply scheduleTicket(Call call) {
		Xml ticket = sentTicket(call);
		if (ticket == null) {
			return XmlReply.fail(XmlReply.FAILED, "No ticket was sent.");
		}
		String missing = missingInfo(ticket);
		if (missing.length() > 0) {
			return XmlReply.fail(XmlReply.FAILED, MISSING_INFO + missing);
		}
		if (ticket.text("ticket_status") == null) {
			ticket.set("ticket_status", "Open");
			ticket.set("ticket_is_open", true);
		}
		if (call.boolField("send_pickup_message") && ticket.text("ticket_pickup_date_time") != null) {
			ticket.set("ticket_pickup_message_sent", Store.now());
		}
		List<LocalDate> dates = AppointmentPaths.dates(call);
		if (!dates.isEmpty()) {
			moveTo(ticket, dates.get(0).atStartOfDay());
		}
		keep(call, ticket);
		for (int i = 1; i < dates.size(); i++) {
			Xml copy = ticket.copy().set("ticket_id", 0);
			copy.remove("ticket_guid");
			copy.remove("ticket_dsi_guid");
			for (Xml item : items(copy)) {
				item.remove("ticket_item_guid");
			}
			moveTo(copy, dates.get(i).atStartOfDay());
			keep(call, copy);
		}
		return reply(call, ticket);
	}

	/**
	 * Keeps the ticket as sent (a new one gets an id).
	 */
	public XmlReply saveTicket(Call call) {
		Xml ticket = sentTicket(call);
		if (ticket == null) {
			return XmlReply.fail(XmlReply.FAILED, "No ticket was sent.");
		}
		if (ticket.text("ticket_status") == null) {
			ticket.set("ticket_status", "Open");
			ticket.set("ticket_is_open", true);
		}
		keep(call, ticket);
		return reply(call, ticket);
	}

	/**
	 * Closes a paid ticket: it needs an item, and the payments must cover its total.
	 */
	public XmlReply closeTicket(Call call) {
		Xml ticket = sentTicket(call);
		if (ticket == null) {
			return XmlReply.fail(XmlReply.FAILED, "No ticket was sent.");
		}
		Xml stored = stored(call, ticket.intValue("ticket_id", 0));
		if (stored != null && (stored.bool("ticket_is_closed") || stored.bool("ticket_is_voided"))) {
			return XmlReply.fail(XmlReply.FAILED, "This ticket is already " + stored.text("ticket_status").toLowerCase(Locale.US) + ".");
		}
		if (items(ticket).isEmpty()) {
			return XmlReply.fail(XmlReply.FAILED, "A ticket needs at least one item to be closed.");
		}
		BigDecimal due = money(ticket, "ticket_amount_due");
		if (due.signum() > 0) {
			return XmlReply.fail(XmlReply.FAILED, "This ticket still has " + due.toPlainString() + " due. Add a payment to close it.");
		}
		String now = Store.now();
		ticket.set("ticket_status", "Closed");
		ticket.set("ticket_is_closed", true);
		ticket.set("ticket_is_open", false);
		ticket.set("ticket_date_closed", now);
		ticket.set("ticket_time_closed", now);
		keep(call, ticket);
		activateGiftCards(call, ticket);
		return reply(call, ticket);
	}

	/**
	 * Adds the service (ps_type S: from table "service"), package (K: from table "package"),
	 * membership (M: table "membership", see membershipItem) or product (P: from table
	 * "product") item_id at the end of the ticket. An id the server does not know is answered
	 * with the lone not-found dialog.
	 */
	public XmlReply addItemToTicket(Call call) {
		Xml ticket = sentTicket(call);
		if (ticket == null) {
			return XmlReply.fail(XmlReply.FAILED, "No ticket was sent.");
		}
		if (ticket.bool("ticket_is_closed")) {
			return XmlReply.fail(XmlReply.FAILED, "Items cannot be added to a closed ticket.");
		}
		String itemId = call.field("item_id");
		String type = call.field("ps_type") == null ? "S" : call.field("ps_type").trim().toUpperCase(Locale.US);
		Xml item = new Xml("ticket_item")
				.add("ticket_item_id", itemId)
				.add("ticket_item_ps", type)
				.add("ticket_item_quantity", 1)
				.add("ticket_item_quantity_used", 1)
				.add("ticket_item_discount_percent", 0)
				.add("ticket_item_discount_currency", "0.00")
				.add("ticket_item_employee_id", call.intField("employee_id", 0))
				.add("ticket_item_ticket_id", ticket.intValue("ticket_id", 0))
				.add("ticket_item_guid", UUID.randomUUID().toString());
		if (call.intField("pet_id", 0) != 0) {
			Xml client = call.table("client").<Xml>get(ticket.intValue("ticket_client_id", 0));
			Xml pet = client == null || client.child("client_pet_list") == null ? null : ClientPaths.pet(client, call.intField("pet_id", 0));
			item.add("ticket_item_pet_id", call.intField("pet_id", 0));
			item.add("ticket_item_pet_name", pet == null ? null : pet.text("pet_name"));
		}
		if (type.equals("M")) {
			XmlReply sold = membershipItem(call, ticket, itemId, item);
			if (sold != null) {
				return sold;
			}
		} else if (type.equals("K")) {
			JsonObject pkg = itemId == null || !itemId.trim().matches("[0-9]+") ? null : call.table("package").<JsonObject>get(Integer.parseInt(itemId.trim()));
			if (pkg == null) {
				return notFound("Package could not be found");
			}
			item.add("ticket_item_description", pkg.get("Name").getAsString());
			item.add("ticket_item_price", decimal(pkg.has("Price") ? pkg.get("Price").getAsBigDecimal() : BigDecimal.ZERO));
		} else if (type.equals("P")) {
			Xml product = ProductPaths.product(call, itemId);
			if (product == null) {
				return notFound("Product could not be found");
			}
			item.add("ticket_item_description", product.text("product_name"));
			item.add("ticket_item_price", decimal(money(product, "product_retail")));
			item.add("ticket_item_taxable", true);
		} else {
			JsonObject service = ServicePaths.find(call, itemId);
			if (service == null) {
				return notFound("Service could not be found");
			}
			int minutes = service.has("Dur") ? service.get("Dur").getAsInt() : 0;
			item.add("ticket_item_description", service.get("Name").getAsString());
			item.add("ticket_item_price", decimal(service.has("Price") ? service.get("Price").getAsBigDecimal() : BigDecimal.ZERO));
			item.add("ticket_item_duration", minutes);
			LocalDateTime start = AppointmentPaths.time(call.field("start_time"));
			if (start == null) {
				start = lastEnd(ticket);
			}
			if (start == null) {
				start = AppointmentPaths.time(ticket.text("ticket_date_scheduled"));
			}
			if (start != null) {
				item.add("ticket_item_start_time", Store.format(start));
				item.add("ticket_item_start_date", Store.format(start));
				item.add("ticket_item_end_time", Store.format(start.plusMinutes(minutes)));
				item.add("ticket_item_end_date", Store.format(start.plusMinutes(minutes)));
			}
		}
		itemList(ticket).add(item);
		keepIfSaved(call, ticket);
		return reply(call, ticket);
	}

	/**
	 * A membership plan (table "membership") sold to the ticket's client: first asked with the
	 * purchase dialog (the plan's terms, the client's card profile); its answer, the client
	 * membership as the app set it up, is kept in table "client_membership" and the item carries
	 * its price and guid. Returns the reply to send now, or null when the item is filled in.
	 */
	public XmlReply membershipItem(Call call, Xml ticket, String itemId, Xml item) {
		Xml plan = null;
		for (Xml each : call.table("membership").<Xml>list()) {
			if (itemId != null && itemId.trim().equalsIgnoreCase(each.text("membership_id"))) {
				plan = each;
			}
		}
		if (plan == null) {
			return notFound("Membership could not be found");
		}
		int clientId = ticket.intValue("ticket_client_id", 0);
		if (clientId == 0) {
			return XmlReply.fail(XmlReply.FAILED, "Please add a client to the ticket before selling a membership.");
		}
		Xml answer = call.answer(DIALOG_MEMBERSHIP_PURCHASED);
		Xml sold = answer == null ? null : answer.child("action_dialog_membership_purchased_client_membership");
		if (answer == null || !answer.bool("action_dialog_is_set") || sold == null) {
			return XmlReply.ok().dialog(new Xml("action_dialog_membership_purchased")
					.add("action_dialog_id", DIALOG_MEMBERSHIP_PURCHASED)
					.add("action_dialog_title", "Purchase Membership")
					.add("action_dialog_message", plan.text("membership_description"))
					.add("action_dialog_is_set", false)
					.add("action_dialog_membership_purchased_client_card_connect_profile_id", CardPaths.clientProfileId(call, clientId))
					.add("action_dialog_membership_purchased_client_id", clientId)
					.add(new Xml("action_dialog_membership_purchased_client_membership")
							.add("client_membership_description", plan.text("membership_description"))
							.add("client_membership_membership_guid", itemId)
							.add("client_membership_price", plan.text("membership_price"))
							.add("client_membership_product_discount", plan.text("membership_product_discount"))
							.add("client_membership_service_discount", plan.text("membership_service_discount"))
							.add("client_membership_billing_cycle_type_value", plan.text("membership_billing_cycle_type_value"))
							.add("client_membership_billing_frequency", plan.text("membership_billing_frequency"))
							.add("client_membership_start_date", Store.format(LocalDateTime.now().toLocalDate().atStartOfDay()))
							.add("client_membership_payments", 1)
							.add("client_membership_ticket_id", ticket.intValue("ticket_id", 0))
							.add("client_membership_card_connect_profile_id", CardPaths.clientProfileId(call, clientId))
							.withoutEmpty().add(new Xml("client_membership_items_on_membership"))));
		}
		if (money(sold, "client_membership_price").signum() < 0) {
			return XmlReply.fail(XmlReply.FAILED, "The membership price may not be negative.");
		}
		Xml membership = sold.copy();
		if (membership.text("client_membership_guid") == null) {
			membership.set("client_membership_guid", UUID.randomUUID().toString());
		}
		membership.set("client_membership_client_id", clientId);
		membership.set("client_membership_client_membership_status", "Pending");
		Store.Table kept = call.table("client_membership");
		kept.put(kept.newId(), membership);
		item.add("ticket_item_description", plan.text("membership_description"));
		item.add("ticket_item_price", decimal(money(membership, "client_membership_price")));
		item.add(new Xml("ticket_item_client_membership_details")
				.add("client_membership_ticket_item_client_membership_guid", membership.text("client_membership_guid"))
				.add("client_membership_ticket_item_redeemed_item", false)
				.add("client_membership_ticket_item_ticket_row_guid", item.text("ticket_item_guid")));
		return null;
	}

	/**
	 * Replaces the item at index with ticket_item (its price and quantity may not be negative).
	 */
	public XmlReply updateItemOnTicket(Call call) {
		Xml ticket = sentTicket(call);
		Xml item = call.xml("ticket_item");
		if (ticket == null || item == null) {
			return XmlReply.fail(XmlReply.FAILED, "The ticket and the item are required.");
		}
		if (ticket.bool("ticket_is_closed")) {
			return XmlReply.fail(XmlReply.FAILED, "Items on a closed ticket cannot be changed.");
		}
		if (money(item, "ticket_item_price").signum() < 0 || item.intValue("ticket_item_quantity", 1) < 1) {
			return XmlReply.fail(XmlReply.FAILED, "The price may not be negative and the quantity must be at least 1.");
		}
		Xml found = itemAt(ticket, call.intField("index", item.intValue("ticket_item_index", -1)), item.text("ticket_item_guid"));
		if (found == null) {
			return XmlReply.fail(XmlReply.FAILED, "The item was not found on the ticket.");
		}
		List<Xml> list = itemList(ticket).children;
		list.set(list.indexOf(found), item.copy());
		keepIfSaved(call, ticket);
		return reply(call, ticket);
	}

	public XmlReply removeItemFromTicket(Call call) {
		Xml ticket = sentTicket(call);
		if (ticket == null) {
			return XmlReply.fail(XmlReply.FAILED, "No ticket was sent.");
		}
		if (ticket.bool("ticket_is_closed")) {
			return XmlReply.fail(XmlReply.FAILED, "Items cannot be removed from a closed ticket.");
		}
		Xml found = itemAt(ticket, call.intField("index", -1), null);
		if (found == null) {
			return XmlReply.fail(XmlReply.FAILED, "The item was not found on the ticket.");
		}
		itemList(ticket).children.remove(found);
		keepIfSaved(call, ticket);
		return reply(call, ticket);
	}

	/**
	 * Puts the client (the record sent in "client", or the stored one of client_id) on the
	 * ticket.
	 */
	public XmlReply updateClientOnTicket(Call call) {
		Xml ticket = sentTicket(call);
		if (ticket == null) {
			return XmlReply.fail(XmlReply.FAILED, "No ticket was sent.");
		}
		Xml client = call.xml("client");
		int clientId = client != null ? client.intValue("client_id", 0) : call.intField("client_id", 0);
		Xml stored = clientId == 0 ? null : call.table("client").<Xml>get(clientId);
		if (stored != null) {
			client = stored;
		}
		if (client == null) {
			return XmlReply.fail(XmlReply.FAILED, "The client was not found (client_id " + clientId + ").");
		}
		ticket.set("ticket_client_id", clientId);
		ticket.set("ticket_client_first_name", client.text("client_first_name"));
		ticket.set("ticket_client_last_name", client.text("client_last_name"));
		ticket.set("ticket_client_name", (LoginPaths.nz(client.text("client_first_name")) + " " + LoginPaths.nz(client.text("client_last_name"))).trim());
		ticket.set("ticket_client_address1", client.text("client_address"));
		ticket.set("ticket_client_address2", client.text("client_address2"));
		ticket.set("ticket_client_city", client.text("client_city"));
		ticket.set("ticket_client_state", client.text("client_state"));
		ticket.set("ticket_client_zip", client.text("client_zip"));
		ticket.set("ticket_client_email", client.text("client_e_mail"));
		ticket.set("ticket_client_cell_phone", client.text("client_cell_phone"));
		ticket.set("ticket_client_sms_phone", client.text("client_cell_phone"));
		// the client's pets, and the picked one on each item
		Xml pets = client.child("client_pet_list");
		clientPets(ticket, client);
		if (call.intField("pet_id", 0) != 0) {
			Xml pet = pets == null ? null : ClientPaths.pet(client, call.intField("pet_id", 0));
			for (Xml item : items(ticket)) {
				item.set("ticket_item_pet_id", call.intField("pet_id", 0));
				item.set("ticket_item_pet_name", pet == null ? null : pet.text("pet_name"));
			}
		}
		keepIfSaved(call, ticket);
		return reply(call, ticket);
	}

	/**
	 * Puts the client's pets on the ticket in ticket_client_pet_list (TicketLoader's
	 * ticket_client_pet).
	 */
	public static void clientPets(Xml ticket, Xml client) {
		Xml pets = client.child("client_pet_list");
		ticket.remove("ticket_client_pet_list");
		Xml ticketPets = new Xml("ticket_client_pet_list");
		for (Xml pet : pets == null ? new ArrayList<Xml>() : pets.children("pet")) {
			Xml ticketPet = new Xml("ticket_client_pet");
			for (Xml field : pet.children) {
				if (field.children.isEmpty()) {
					ticketPet.add(field.copy());
				}
			}
			ticketPets.add(ticketPet);
		}
		ticket.add(ticketPets);
	}

	/**
	 * Moves the ticket's timed items so the first starts at start_time; they keep their lengths
	 * and gaps.
	 */
	public XmlReply updateTicketStartTime(Call call) {
		Xml ticket = sentTicket(call);
		LocalDateTime start = AppointmentPaths.time(call.field("start_time"));
		if (ticket == null || start == null) {
			return XmlReply.fail(XmlReply.FAILED, "The ticket and a start time are required.");
		}
		if (ticket.bool("ticket_is_closed")) {
			return XmlReply.fail(XmlReply.FAILED, "A closed ticket cannot be moved.");
		}
		LocalDateTime first = firstStart(ticket);
		if (first != null) {
			shift(ticket, ChronoUnit.MINUTES.between(first, start));
		}
		ticket.set("ticket_date_scheduled", Store.format(start));
		keepIfSaved(call, ticket);
		return reply(call, ticket);
	}

	/**
	 * Moves the ticket to date_scheduled; its items keep their times of day.
	 */
	public XmlReply updateDateScheduled(Call call) {
		Xml ticket = sentTicket(call);
		LocalDateTime date = AppointmentPaths.time(call.field("date_scheduled"));
		if (ticket == null || date == null) {
			return XmlReply.fail(XmlReply.FAILED, "The ticket and a date are required.");
		}
		if (ticket.bool("ticket_is_closed")) {
			return XmlReply.fail(XmlReply.FAILED, "A closed ticket cannot be moved.");
		}
		moveTo(ticket, date);
		keepIfSaved(call, ticket);
		return reply(call, ticket);
	}

	/**
	 * Moves the ticket to the date's day; its items keep their times of day.
	 */
	public static void moveTo(Xml ticket, LocalDateTime date) {
		LocalDateTime scheduled = AppointmentPaths.time(ticket.text("ticket_date_scheduled"));
		LocalDateTime from = firstStart(ticket) != null ? firstStart(ticket) : scheduled;
		if (from != null) {
			shift(ticket, ChronoUnit.DAYS.between(from.toLocalDate(), date.toLocalDate()) * 24 * 60);
		}
		LocalDateTime kept = scheduled == null ? date : date.toLocalDate().atTime(scheduled.toLocalTime());
		ticket.set("ticket_date_scheduled", Store.format(kept));
	}

	public XmlReply checkClientIn(Call call) {
		Xml ticket = stored(call, call.intField("ticket_id", 0));
		if (ticket == null) {
			return XmlReply.fail(XmlReply.FAILED, "The appointment was not found (ticket_id " + call.intField("ticket_id", 0) + ").");
		}
		if (!ticket.bool("ticket_is_open")) {
			return XmlReply.fail(XmlReply.FAILED, "Only an open appointment can be checked in.");
		}
		ticket.set("ticket_checked_in", Store.now());
		return reply(call, ticket);
	}

	/**
	 * Marks the pet ready for pickup now; with send_pickup_message the client's text is recorded
	 * as sent (ticket_pickup_message_sent).
	 */
	public XmlReply markReadyForPickup(Call call) {
		Xml ticket = stored(call, call.intField("ticket_id", 0));
		if (ticket == null) {
			return XmlReply.fail(XmlReply.FAILED, "The appointment was not found (ticket_id " + call.intField("ticket_id", 0) + ").");
		}
		String now = Store.now();
		ticket.set("ticket_pickup_date_time", now);
		if (call.boolField("send_pickup_message")) {
			if (ticket.text("ticket_client_sms_phone") == null) {
				return XmlReply.fail(XmlReply.FAILED, "This client has no mobile number to text.");
			}
			ticket.set("ticket_pickup_message_sent", now);
		}
		return reply(call, ticket);
	}

	/**
	 * Makes client_membership the ticket's active membership: its service and product discounts
	 * apply to the ticket's services and products.
	 */
	public XmlReply updateClientMembership(Call call) {
		Xml ticket = sentTicket(call);
		Xml membership = call.xml("client_membership");
		if (ticket == null || membership == null) {
			return XmlReply.fail(XmlReply.FAILED, "The ticket and the membership are required.");
		}
		if (ticket.intValue("ticket_client_id", 0) == 0) {
			return XmlReply.fail(XmlReply.FAILED, "A membership needs a client on the ticket.");
		}
		Xml active = new Xml("ticket_active_client_membership");
		active.children.addAll(membership.copy().children);
		ticket.remove("ticket_active_client_membership");
		ticket.add(active);
		String serviceDiscount = membership.text("client_membership_service_discount");
		String productDiscount = membership.text("client_membership_product_discount");
		for (Xml item : items(ticket)) {
			String type = LoginPaths.nz(item.text("ticket_item_ps"));
			if (type.equalsIgnoreCase("S") && serviceDiscount != null) {
				item.set("ticket_item_discount_percent", serviceDiscount);
			} else if (type.equalsIgnoreCase("P") && productDiscount != null) {
				item.set("ticket_item_discount_percent", productDiscount);
			}
		}
		keepIfSaved(call, ticket);
		return reply(call, ticket);
	}

	// ************************************************************
	//
	// 	Payments
	//
	// ************************************************************

	/**
	 * Takes ticket_payment (amount, type) as the first free tender. A payment needs a type and an
	 * amount above zero, and a ticket has room for two.
	 */
	public XmlReply addPayment(Call call) {
		Xml ticket = sentTicket(call);
		Xml payment = call.xml("ticket_payment");
		if (ticket == null || payment == null) {
			return XmlReply.fail(XmlReply.FAILED, "The ticket and the payment are required.");
		}
		if (ticket.bool("ticket_is_closed") || ticket.bool("ticket_is_voided")) {
			return XmlReply.fail(XmlReply.FAILED, "Payments cannot be added to a closed ticket.");
		}
		String type = payment.text("ticket_payment_type");
		BigDecimal amount = money(payment, "ticket_payment_amount");
		if (type == null) {
			return XmlReply.fail(XmlReply.FAILED, "Please choose a payment type.");
		}
		if (amount.signum() <= 0) {
			return XmlReply.fail(XmlReply.FAILED, "Please enter a payment amount greater than zero.");
		}
		if (items(ticket).isEmpty()) {
			return XmlReply.fail(XmlReply.FAILED, "At least one item must be on this ticket in order to add a payment.");
		}
		int tender;
		if (money(ticket, "ticket_tender1").signum() == 0) {
			tender = 1;
		} else if (money(ticket, "ticket_tender2").signum() == 0) {
			tender = 2;
		} else {
			return XmlReply.fail(XmlReply.FAILED, "This ticket already has two payments. Remove one to add another.");
		}
		ticket.set("ticket_tender" + tender, decimal(amount));
		ticket.set("ticket_pay_type" + tender, type);
		ticket.set("ticket_pay_data" + tender, payment.text("ticket_payment_comment"));
		keepIfSaved(call, ticket);
		return reply(call, ticket);
	}

	/**
	 * Removes tender payment_number + 1 (0 is the first).
	 */
	public XmlReply deletePayment(Call call) {
		Xml ticket = sentTicket(call);
		if (ticket == null) {
			return XmlReply.fail(XmlReply.FAILED, "No ticket was sent.");
		}
		if (ticket.bool("ticket_is_closed")) {
			return XmlReply.fail(XmlReply.FAILED, "Payments cannot be removed from a closed ticket.");
		}
		int tender = call.intField("payment_number", -1) + 1;
		if (tender < 1 || tender > 2 || money(ticket, "ticket_tender" + tender).signum() == 0) {
			return XmlReply.fail(XmlReply.FAILED, "The payment was not found on the ticket.");
		}
		ticket.set("ticket_tender" + tender, "0.00");
		ticket.remove("ticket_pay_type" + tender);
		ticket.remove("ticket_pay_data" + tender);
		if (tender == 1 && money(ticket, "ticket_tender2").signum() != 0) {
			// the second payment moves up
			ticket.set("ticket_tender1", ticket.text("ticket_tender2"));
			ticket.set("ticket_pay_type1", ticket.text("ticket_pay_type2"));
			ticket.set("ticket_pay_data1", ticket.text("ticket_pay_data2"));
			ticket.set("ticket_tender2", "0.00");
			ticket.remove("ticket_pay_type2");
			ticket.remove("ticket_pay_data2");
		}
		keepIfSaved(call, ticket);
		return reply(call, ticket);
	}

	// ************************************************************
	//
	// 	Closed tickets
	//
	// ************************************************************

	/**
	 * Cancels an open ticket (ticket_status 0 canceled, 1 no show) or voids a closed one (2); the
	 * comment is kept.
	 */
	public XmlReply revokeTicket(Call call) {
		Xml ticket = stored(call, call.intField("ticket_id", 0));
		if (ticket == null) {
			return XmlReply.fail(XmlReply.FAILED, "The ticket was not found (ticket_id " + call.intField("ticket_id", 0) + ").");
		}
		if (ticket.bool("ticket_is_voided")) {
			return XmlReply.fail(XmlReply.FAILED, "This ticket is already " + LoginPaths.nz(ticket.text("ticket_status")).toLowerCase(Locale.US) + ".");
		}
		int reason = call.intField("ticket_status", CANCEL);
		String status;
		if (ticket.bool("ticket_is_closed")) {
			status = "Voided";
		} else {
			status = reason == NO_SHOW ? "No Show" : "Canceled";
		}
		String now = Store.now();
		ticket.set("ticket_status", status);
		ticket.set("ticket_is_voided", true);
		ticket.set("ticket_is_open", false);
		ticket.set("ticket_date_voided", now);
		ticket.set("ticket_time_voided", now);
		ticket.set("ticket_cancel_comment", call.field("ticket_comment"));
		return XmlReply.ok();
	}

	/**
	 * A new open ticket for the same client with the services of ticket_id, for employee_id,
	 * starting at start_date_time.
	 */
	public XmlReply rebookTicket(Call call) {
		Xml source = stored(call, call.intField("ticket_id", 0));
		LocalDateTime start = AppointmentPaths.time(call.field("start_date_time"));
		if (source == null) {
			return XmlReply.fail(XmlReply.FAILED, "The ticket was not found (ticket_id " + call.intField("ticket_id", 0) + ").");
		}
		if (start == null) {
			return XmlReply.fail(XmlReply.FAILED, "A start time is required to rebook.");
		}
		int employeeId = call.intField("employee_id", 0);
		Store.Table tickets = call.table("ticket");
		int id = tickets.newId();
		Xml copy = new Xml("ticket")
				.add("ticket_id", id)
				.add("ticket_guid", UUID.randomUUID().toString())
				.add("ticket_status", "Open")
				.add("ticket_is_open", true)
				.add("ticket_date_created", Store.now())
				.add("ticket_date_scheduled", Store.format(start));
		for (Xml field : source.children) {
			if (field.name.startsWith("ticket_client_")) {
				copy.add(field.copy());
			}
		}
		Xml list = new Xml("ticket_item_list");
		LocalDateTime next = start;
		for (Xml item : items(source)) {
			if (!"S".equalsIgnoreCase(item.text("ticket_item_ps"))) {
				continue;
			}
			int minutes = minutes(item);
			Xml service = item.copy();
			service.set("ticket_item_guid", UUID.randomUUID().toString());
			service.set("ticket_item_ticket_id", id);
			service.set("ticket_item_employee_id", employeeId != 0 ? employeeId : item.intValue("ticket_item_employee_id", 0));
			service.set("ticket_item_start_time", Store.format(next));
			service.set("ticket_item_start_date", Store.format(next));
			service.set("ticket_item_end_time", Store.format(next.plusMinutes(minutes)));
			service.set("ticket_item_end_date", Store.format(next.plusMinutes(minutes)));
			list.add(service);
			next = next.plusMinutes(minutes);
		}
		if (list.children.isEmpty()) {
			return XmlReply.fail(XmlReply.FAILED, "Rebooking a ticket requires at least one service.");
		}
		copy.add(list);
		work(call, copy);
		tickets.put(id, copy);
		return reply(call, copy);
	}

	public XmlReply emailReceipt(Call call) {
		String email = call.field("email_address");
		Xml ticket = stored(call, call.intField("ticket_id", 0));
		if (ticket == null) {
			return XmlReply.fail(XmlReply.FAILED, "The ticket was not found (ticket_id " + call.intField("ticket_id", 0) + ").");
		}
		if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return XmlReply.fail(XmlReply.FAILED, "Please enter a valid email address.");
		}
		call.table("receipt_email").add(new Xml("receipt")
				.add("receipt_ticket_id", ticket.intValue("ticket_id", 0))
				.add("receipt_email", email.trim())
				.add("receipt_sent", Store.now()));
		return XmlReply.ok("The receipt was sent to " + email.trim() + ".");
	}

	/**
	 * The receipt page of a business's (customer_id) ticket by its ticket_dsi_guid, in the divs
	 * that MainActivity2.printHtmlReceipt reads; each page served is kept in receipt_page. Null
	 * for an unknown business or ticket.
	 */
	public static String receiptPage(Store store, int customerId, String code) {
		Store.Business business = store.business(customerId);
		Xml ticket = null;
		for (Xml each : business == null ? new ArrayList<Xml>() : business.table("ticket").<Xml>list()) {
			if (code != null && code.equals(each.text("ticket_dsi_guid"))) {
				ticket = each;
			}
		}
		if (ticket == null) {
			return null;
		}
		business.table("receipt_page").add(new Xml("receipt")
				.add("receipt_ticket_id", ticket.intValue("ticket_id", 0))
				.add("receipt_served", Store.now()));
		StringBuilder page = new StringBuilder("<html><body>")
				.append(div("id=\"receiptCompanyName\"", business.companyName))
				.append(div("class=\"heading-row\"", "Receipt"))
				.append(div("class=\"heading-row\"", LoginPaths.nz(ticket.text("ticket_client_first_name")) + " " + LoginPaths.nz(ticket.text("ticket_client_last_name"))))
				.append(div("class=\"info-row\"", "Ticket " + ticket.intValue("ticket_id", 0) + " Receipt"));
		for (Xml item : items(ticket)) {
			page.append(div("class=\"item-row\"", LoginPaths.nz(item.text("ticket_item_description")) + " " + decimal(money(item, "ticket_item_row_total"))));
		}
		page.append(div("class=\"subtotal-row\"", "Subtotal " + decimal(money(ticket, "ticket_subtotal"))))
				.append(div("class=\"total-row\"", "Total " + decimal(money(ticket, "ticket_total"))));
		for (int tender = 1; tender <= 2; tender++) {
			if (money(ticket, "ticket_tender" + tender).signum() != 0) {
				page.append(div("class=\"payment-row\"", LoginPaths.nz(ticket.text("ticket_pay_type" + tender)) + " " + decimal(money(ticket, "ticket_tender" + tender))));
			}
		}
		page.append(div("class=\"payment-row\"", "Change " + decimal(money(ticket, "ticket_change"))))
				.append(div("class=\"bottom-row\"", "Thank you"));
		return page.append("</body></html>").toString();
	}

	public static String div(String attribute, String text) {
		String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<div " + attribute + ">" + escaped + "</div>";
	}

	// ************************************************************
	//
	// 	Suggestions, resources, online requests
	//
	// ************************************************************

	/**
	 * What client_id had on earlier tickets, most used first (type 2: from the client's history).
	 */
	public XmlReply getSuggestedItems(Call call) {
		int clientId = call.intField("client_id", 0);
		Map<String, Xml> seen = new LinkedHashMap<String, Xml>();
		Map<String, Integer> uses = new LinkedHashMap<String, Integer>();
		for (Xml ticket : call.table("ticket").<Xml>list()) {
			if (clientId == 0 || ticket.intValue("ticket_client_id", 0) != clientId || ticket.bool("ticket_is_voided")) {
				continue;
			}
			for (Xml item : items(ticket)) {
				String type = LoginPaths.nz(item.text("ticket_item_ps")).toUpperCase(Locale.US);
				String id = item.text("ticket_item_id");
				if (id == null || !(type.equals("S") || type.equals("P"))) {
					continue;
				}
				String key = type + ":" + id;
				seen.put(key, item);
				uses.put(key, uses.containsKey(key) ? uses.get(key) + 1 : 1);
			}
		}
		List<String> keys = new ArrayList<String>(seen.keySet());
		keys.sort((a, b) -> uses.get(b) - uses.get(a));
		Xml list = new Xml("suggested_ticket_item_list");
		for (String key : keys) {
			Xml item = seen.get(key);
			list.add(new Xml("suggested_ticket_item")
					.add("suggested_ticket_item_psid", item.text("ticket_item_id"))
					.add("suggested_ticket_item_ps_type", item.text("ticket_item_ps").toUpperCase(Locale.US))
					.add("suggested_ticket_item_name", item.text("ticket_item_description"))
					.add("suggested_ticket_item_type_value", 2));
		}
		return XmlReply.ok().add(list);
	}

	/**
	 * The active resources, with how many of the ticket's other items use each one in the item's
	 * time.
	 */
	public XmlReply getResourceAvailability(Call call) {
		Xml item = call.xml("ticket_item");
		Xml ticket = call.xml("ticket");
		if (item == null) {
			return XmlReply.fail(XmlReply.FAILED, "No ticket item was sent.");
		}
		Xml list = new Xml("resource_availability_list");
		for (Object row : call.table("resource").list()) {
			Xml resource = (Xml) row;
			if ("false".equalsIgnoreCase(resource.text("resource_active"))) {
				continue;
			}
			int id = resource.intValue("resource_resource_id", resource.intValue("resource_pk", 0));
			int used = 0;
			for (Xml other : call.table("ticket").<Xml>list()) {
				if (other.bool("ticket_is_voided") || (ticket != null && other.intValue("ticket_id", -1) == ticket.intValue("ticket_id", -2))) {
					continue;
				}
				for (Xml booked : items(other)) {
					if (booked.intValue("ticket_item_linked_row", 0) == id && overlaps(booked, item)) {
						used++;
					}
				}
			}
			int capacity = Math.max(1, resource.intValue("resource_max_occupancy", 1));
			if (used >= capacity) {
				continue;
			}
			list.add(new Xml("resource")
					.add("resource_resource_id", id)
					.add("resource_name", resource.text("resource_name"))
					.add("resource_pk", resource.intValue("resource_pk", id))
					.add("resource_occupancy_over_date_range", used)
					.add("resource_max_occupancy", capacity));
		}
		return XmlReply.ok().add(list);
	}

	/**
	 * A pending online request becomes an open appointment (accept) or a rejected request.
	 */
	public XmlReply answerRequest(Call call, boolean accept) {
		Xml ticket = stored(call, call.intField("ticket_id", 0));
		if (ticket == null) {
			return XmlReply.fail(XmlReply.FAILED, "The request was not found (ticket_id " + call.intField("ticket_id", 0) + ").");
		}
		if (!"Pending".equalsIgnoreCase(ticket.text("ticket_status"))) {
			return XmlReply.fail(XmlReply.FAILED, "This request was already " + LoginPaths.nz(ticket.text("ticket_status")).toLowerCase(Locale.US) + ".");
		}
		if (accept) {
			ticket.set("ticket_status", "Open");
			ticket.set("ticket_is_open", true);
			ticket.set("ticket_online_id", ticket.intValue("ticket_id", 0));
		} else {
			ticket.set("ticket_status", "Rejected");
			ticket.set("ticket_is_open", false);
		}
		return XmlReply.ok();
	}

	/**
	 * Tickets (TicketListResponse) scheduled from StartDate to EndDate (each optional) with one
	 * of TicketStatuses (AppointmentStatus ids) and an item of one of EmployeeIDs (any when
	 * empty); newest first unless SortDescending is false.
	 */
	public JsonReply getTicketList(Call call) {
		JsonObject body = call.json() == null ? new JsonObject() : call.json();
		LocalDateTime from = AppointmentPaths.time(text(body, "StartDate"));
		LocalDateTime to = AppointmentPaths.time(text(body, "EndDate"));
		List<Integer> statuses = ints(body.get("TicketStatuses"));
		List<Integer> employees = ints(body.get("EmployeeIDs"));
		boolean descending = !body.has("SortDescending") || body.get("SortDescending").getAsBoolean();
		int start = body.has("StartingIndex") ? body.get("StartingIndex").getAsInt() : 0;
		int max = body.has("MaxResults") ? body.get("MaxResults").getAsInt() : 0;

		List<Xml> found = new ArrayList<Xml>();
		for (Xml ticket : call.table("ticket").<Xml>list()) {
			LocalDateTime when = AppointmentPaths.time(ticket.text("ticket_date_scheduled"));
			if (from != null && (when == null || when.toLocalDate().isBefore(from.toLocalDate()))) {
				continue;
			}
			if (to != null && (when == null || when.toLocalDate().isAfter(to.toLocalDate()))) {
				continue;
			}
			if (!statuses.isEmpty() && !statuses.contains(statusId(ticket))) {
				continue;
			}
			if (!employees.isEmpty()) {
				boolean hasEmployee = false;
				for (Xml item : items(ticket)) {
					hasEmployee |= employees.contains(item.intValue("ticket_item_employee_id", 0));
				}
				if (!hasEmployee) {
					continue;
				}
			}
			found.add(ticket);
		}
		found.sort((a, b) -> LoginPaths.nz(a.text("ticket_date_scheduled")).compareTo(LoginPaths.nz(b.text("ticket_date_scheduled"))));
		if (descending) {
			java.util.Collections.reverse(found);
		}
		JsonArray list = new JsonArray();
		for (int i = Math.max(0, start); i < found.size() && (max <= 0 || list.size() < max); i++) {
			list.add(summary(call, found.get(i), i));
		}
		return JsonReply.ok().put("TicketList", list).put("TotalCount", found.size());
	}

	// ************************************************************
	//
	// 	Gift cards on a ticket
	//
	// ************************************************************

	/**
	 * Sells gift_card on the ticket: a gift card purchase item (GCP) for its balance. The card
	 * is kept, and becomes usable once the ticket is closed.
	 */
	public XmlReply purchaseGiftCard(Call call) {
		Xml ticket = sentTicket(call);
		Xml card = call.xml("gift_card");
		if (ticket == null || card == null) {
			return XmlReply.fail(XmlReply.FAILED, "The ticket and the gift card are required.");
		}
		String code = card.text("gift_card_gift_card_id");
		BigDecimal amount = money(card, "gift_card_balance");
		if (code == null || amount.signum() <= 0) {
			return XmlReply.fail(XmlReply.FAILED, "A gift card needs an ID and an amount greater than zero.");
		}
		if (giftCard(call, code) != null) {
			return XmlReply.fail(XmlReply.FAILED, "A gift card with the ID " + code + " already exists.");
		}
		Xml stored = new Xml("gift_card")
				.add("gift_card_gift_card_id", code)
				.add("gift_card_balance", "0.00")
				.add("gift_card_comment", card.text("gift_card_comment"))
				.add("gift_card_expires", card.text("gift_card_expires"))
				.add("gift_card_guid", UUID.randomUUID().toString())
				.add("gift_card_last_edit", Store.now())
				.add("gift_card_pending_amount", decimal(amount));
		int pk = call.table("gift_card").add(stored);
		stored.set("gift_card_pk", pk);
		itemList(ticket).add(new Xml("ticket_item")
				.add("ticket_item_id", code)
				.add("ticket_item_ps", "GCP")
				.add("ticket_item_description", "Gift Card #" + code)
				.add("ticket_item_price", decimal(amount))
				.add("ticket_item_quantity", 1)
				.add("ticket_item_employee_id", call.intField("employee_id", 0))
				.add("ticket_item_ticket_id", ticket.intValue("ticket_id", 0))
				.add("ticket_item_guid", UUID.randomUUID().toString()));
		keepIfSaved(call, ticket);
		return reply(call, ticket);
	}

	/**
	 * Redeems gift_card_id on the ticket. The first call asks how much to take (a gift card
	 * redeem dialog with the balance and what is due); the answer adds a redemption item (GCR)
	 * for that amount and takes it off the card. A card the server does not know gets the lone
	 * not-found dialog.
	 */
	public XmlReply redeemGiftCard(Call call) {
		Xml ticket = sentTicket(call);
		String code = call.field("gift_card_id");
		if (ticket == null || code == null || code.trim().length() == 0) {
			return XmlReply.fail(XmlReply.FAILED, "The ticket and a gift card ID are required.");
		}
		Xml card = giftCard(call, code.trim());
		if (card == null) {
			return notFound("Gift card " + code.trim() + " could not be found");
		}
		BigDecimal balance = money(card, "gift_card_balance");
		if (balance.signum() <= 0) {
			return XmlReply.fail(XmlReply.FAILED, "Gift card " + code.trim() + " has no balance left.");
		}
		LocalDateTime expires = AppointmentPaths.time(card.text("gift_card_expires"));
		if (expires != null && expires.isBefore(LocalDateTime.now())) {
			return XmlReply.fail(XmlReply.FAILED, "Gift card " + code.trim() + " has expired.");
		}
		BigDecimal due = money(ticket, "ticket_amount_due");
		Xml answer = call.answer(DIALOG_REDEEM_AMOUNT);
		if (answer == null) {
			return XmlReply.ok().dialog(new Xml("action_dialog_gift_card_add_or_edit")
					.add("action_dialog_id", DIALOG_REDEEM_AMOUNT)
					.add("action_dialog_title", "Redeem Gift Card")
					.add("action_dialog_message", "How much of gift card " + code.trim() + " should be used?")
					.add("action_dialog_is_set", false)
					.add("action_dialog_gift_card_id", code.trim())
					.add("action_dialog_gift_card_balance", decimal(balance))
					.add("action_dialog_gift_card_redeem_amount", decimal(balance.min(due.max(BigDecimal.ZERO)))));
		}
		BigDecimal amount = money(answer, "action_dialog_gift_card_redeem_amount");
		if (amount.signum() <= 0) {
			return XmlReply.fail(XmlReply.FAILED, "Please enter an amount greater than zero.");
		}
		if (amount.compareTo(balance) > 0) {
			return XmlReply.fail(XmlReply.FAILED, "Gift card " + code.trim() + " has only " + decimal(balance) + " left.");
		}
		BigDecimal left = balance.subtract(amount);
		card.set("gift_card_balance", decimal(left));
		card.set("gift_card_last_used", Store.now());
		card.set("gift_card_last_ticket_id", ticket.intValue("ticket_id", 0));
		history(card, "Redeemed", amount.negate(), left, ticket);
		itemList(ticket).add(new Xml("ticket_item")
				.add("ticket_item_id", code.trim())
				.add("ticket_item_ps", "GCR")
				.add("ticket_item_description", "Gift Card " + code.trim())
				.add("ticket_item_price", decimal(amount))
				.add("ticket_item_quantity", 1)
				.add("ticket_item_employee_id", call.intField("employee_id", 0))
				.add("ticket_item_ticket_id", ticket.intValue("ticket_id", 0))
				.add("ticket_item_guid", UUID.randomUUID().toString()));
		keepIfSaved(call, ticket);
		return reply(call, ticket);
	}

	/**
	 * A ticket that sold gift cards is paid: the cards get the amount they were sold for.
	 */
	public void activateGiftCards(Call call, Xml ticket) {
		for (Xml item : items(ticket)) {
			if (!"GCP".equalsIgnoreCase(item.text("ticket_item_ps"))) {
				continue;
			}
			Xml card = giftCard(call, item.text("ticket_item_id"));
			if (card != null && card.text("gift_card_pending_amount") != null) {
				BigDecimal amount = money(card, "gift_card_pending_amount");
				card.remove("gift_card_pending_amount");
				BigDecimal balance = money(card, "gift_card_balance").add(amount);
				card.set("gift_card_balance", decimal(balance));
				card.set("gift_card_last_ticket_id", ticket.intValue("ticket_id", 0));
				history(card, "Purchased", amount, balance, ticket);
			}
		}
	}

	// ************************************************************
	//
	// 	Gift cards
	//
	// ************************************************************

	/**
	 * Cards whose id or comment holds search_value; without show_inactive, used-up and expired
	 * cards are left out.
	 */
	public XmlReply getGiftCardList(Call call) {
		String search = call.field("search_value");
		boolean inactive = call.boolField("show_inactive");
		int max = call.intField("max_results", 0);
		Xml list = new Xml("gift_card_list");
		for (Xml card : call.table("gift_card").<Xml>list()) {
			if (card.text("gift_card_pending_amount") != null) {
				continue;
			}
			if (!inactive && !isActive(card)) {
				continue;
			}
			if (search != null && search.trim().length() > 0) {
				String words = (LoginPaths.nz(card.text("gift_card_gift_card_id")) + " " + LoginPaths.nz(card.text("gift_card_comment"))).toLowerCase(Locale.US);
				if (!words.contains(search.trim().toLowerCase(Locale.US))) {
					continue;
				}
			}
			if (max > 0 && list.children.size() >= max) {
				break;
			}
			list.add(card.copy().withoutEmpty());
		}
		return XmlReply.ok().add(list);
	}

	/**
	 * A new card: the next free card number, no balance, and the expiration the settings ask for.
	 * It has no gift_card_pk until update_gift_card keeps it.
	 */
	public XmlReply getGiftCardForAdding(Call call) {
		Xml settings = settings(call);
		int number = 1001 + call.table("gift_card").rows.size();
		while (giftCard(call, String.valueOf(number)) != null) {
			number++;
		}
		Xml card = new Xml("gift_card")
				.add("gift_card_gift_card_id", number)
				.add("gift_card_balance", "0.00")
				.add("gift_card_require_expiration", settings.bool("gift_card_settings_gift_card_expiration_required"));
		int days = settings.intValue("gift_card_settings_gift_card_expiration_days", 0);
		if (settings.bool("gift_card_settings_gift_card_expiration_option") && days > 0) {
			card.add("gift_card_expires", Store.format(LocalDateTime.now().plusDays(days).toLocalDate().atStartOfDay()));
		}
		return XmlReply.ok().add(card);
	}

	public XmlReply getGiftCardForModifying(Call call) {
		Xml card = giftCard(call, call.field("gift_card_id"));
		if (card == null) {
			return XmlReply.fail(XmlReply.FAILED, "The gift card was not found (" + call.field("gift_card_id") + ").");
		}
		return XmlReply.ok().add(card.copy().withoutEmpty());
	}

	/**
	 * Saves gift_card: a new card (no gift_card_pk) needs an id no other card has; a balance may
	 * not be negative; when the settings require it, an expiration date.
	 */
	public XmlReply updateGiftCard(Call call) {
		Xml sent = call.xml("gift_card");
		if (sent == null) {
			return XmlReply.fail(XmlReply.FAILED, "No gift card was sent.");
		}
		String code = sent.text("gift_card_gift_card_id");
		if (code == null || code.equals("0")) {
			return XmlReply.fail(XmlReply.FAILED, "Please enter a gift card ID.");
		}
		BigDecimal balance = money(sent, "gift_card_balance");
		if (balance.signum() < 0) {
			return XmlReply.fail(XmlReply.FAILED, "A gift card balance may not be negative.");
		}
		if (settings(call).bool("gift_card_settings_gift_card_expiration_required") && sent.text("gift_card_expires") == null) {
			return XmlReply.fail(XmlReply.FAILED, "An expiration date is required for gift cards.");
		}
		Store.Table cards = call.table("gift_card");
		int pk = sent.intValue("gift_card_pk", 0);
		Xml card = pk > 0 ? cards.<Xml>get(pk) : null;
		Xml other = giftCard(call, code);
		if (other != null && other != card) {
			return XmlReply.fail(XmlReply.FAILED, "A gift card with the ID " + code + " already exists.");
		}
		if (card == null) {
			card = new Xml("gift_card").add("gift_card_guid", UUID.randomUUID().toString());
			pk = cards.add(card);
			card.set("gift_card_pk", pk);
			history(card, "Added", balance, balance, null);
		} else if (money(card, "gift_card_balance").compareTo(balance) != 0) {
			history(card, "Edited", balance.subtract(money(card, "gift_card_balance")), balance, null);
		}
		card.set("gift_card_gift_card_id", code);
		card.set("gift_card_balance", decimal(balance));
		card.set("gift_card_comment", sent.text("gift_card_comment"));
		card.set("gift_card_expires", sent.text("gift_card_expires"));
		card.set("gift_card_last_edit", Store.now());
		Xml employee = call.table("employee").get(call.login().employeeId);
		card.set("gift_card_last_edit_employee_id", call.login().employeeId);
		card.set("gift_card_last_edit_employee", employee == null ? null : StaffName.of(employee));
		return XmlReply.ok().add(card.copy().withoutEmpty());
	}

	public XmlReply getGiftCardSettings(Call call) {
		return XmlReply.ok().add(settings(call).copy());
	}

	/**
	 * Expiration days may not be negative.
	 */
	public XmlReply updateGiftCardSettings(Call call) {
		Xml sent = call.xml("gift_card_settings");
		if (sent == null) {
			return XmlReply.fail(XmlReply.FAILED, "No gift card settings were sent.");
		}
		if (sent.intValue("gift_card_settings_gift_card_expiration_days", 0) < 0) {
			return XmlReply.fail(XmlReply.FAILED, "The number of days may not be negative.");
		}
		call.table("gift_card_settings").put(1, sent.copy());
		return XmlReply.ok().add(sent.copy());
	}

	public Xml settings(Call call) {
		Xml settings = call.table("gift_card_settings").get(1);
		if (settings == null) {
			settings = new Xml("gift_card_settings")
					.add("gift_card_settings_gift_card_reuse", false)
					.add("gift_card_settings_gift_card_expiration_days", 365)
					.add("gift_card_settings_gift_card_expiration_option", false)
					.add("gift_card_settings_gift_card_expiration_required", false);
		}
		return settings;
	}

	/**
	 * The card with that gift card id (any case), or null.
	 */
	public static Xml giftCard(Call call, String code) {
		if (code != null) {
			for (Xml card : call.table("gift_card").<Xml>list()) {
				if (code.trim().equalsIgnoreCase(card.text("gift_card_gift_card_id"))) {
					return card;
				}
			}
		}
		return null;
	}

	public static boolean isActive(Xml card) {
		LocalDateTime expires = AppointmentPaths.time(card.text("gift_card_expires"));
		return money(card, "gift_card_balance").signum() > 0 && (expires == null || expires.isAfter(LocalDateTime.now()));
	}

	public static void history(Xml card, String action, BigDecimal amount, BigDecimal balance, Xml ticket) {
		Xml list = card.child("gift_card_history_list");
		if (list == null) {
			list = new Xml("gift_card_history_list");
			card.add(list);
		}
		Xml entry = new Xml("gift_card_history")
				.add("gift_card_history_action", action)
				.add("gift_card_history_amount", decimal(amount))
				.add("gift_card_history_balance", decimal(balance))
				.add("gift_card_history_gift_card_id", card.text("gift_card_gift_card_id"))
				.add("gift_card_history_date_used", Store.now())
				.add("gift_card_history_guid", UUID.randomUUID().toString());
		if (ticket != null) {
			entry.add("gift_card_history_ticket_id", ticket.intValue("ticket_id", 0));
			entry.add("gift_card_history_client_id", ticket.text("ticket_client_id"));
			entry.add("gift_card_history_client_name", ticket.text("ticket_client_name"));
		}
		list.add(entry);
	}

	// ************************************************************
	//
	// 	Working out a ticket
	//
	// ************************************************************

	/**
	 * The ticket the app sent in "ticket", worked out; null when none was sent.
	 */
	public Xml sentTicket(Call call) {
		Xml ticket = call.xml("ticket");
		if (ticket != null) {
			work(call, ticket);
		}
		return ticket;
	}

	public static Xml stored(Call call, int id) {
		Object row = id == 0 ? null : call.table("ticket").get(id);
		return row instanceof Xml ? (Xml) row : null;
	}

	/**
	 * Keeps the ticket; a new one (id 0) gets an id and a creation date.
	 */
	public void keep(Call call, Xml ticket) {
		Store.Table tickets = call.table("ticket");
		int id = ticket.intValue("ticket_id", 0);
		if (id == 0) {
			id = tickets.newId();
			ticket.set("ticket_id", id);
			ticket.set("ticket_date_created", Store.now());
			ticket.set("ticket_time_created", Store.now());
			for (Xml item : items(ticket)) {
				item.set("ticket_item_ticket_id", id);
			}
		}
		if (ticket.text("ticket_guid") == null) {
			ticket.set("ticket_guid", UUID.randomUUID().toString());
		}
		if (ticket.text("ticket_dsi_guid") == null) {
			// the code of the ticket's receipt page (/Receipt/customer_id/code)
			ticket.set("ticket_dsi_guid", UUID.randomUUID().toString());
		}
		work(call, ticket);
		tickets.put(id, ticket.copy());
	}

	/**
	 * A saved ticket keeps the change; an unsaved one is only sent back.
	 */
	public void keepIfSaved(Call call, Xml ticket) {
		work(call, ticket);
		if (ticket.intValue("ticket_id", 0) != 0) {
			Xml stored = stored(call, ticket.intValue("ticket_id", 0));
			if (stored != null && (stored.bool("ticket_is_closed") || stored.bool("ticket_is_voided"))) {
				return;
			}
			keep(call, ticket);
		}
	}

	/**
	 * Gives the items their positions, guids and row totals and the employees' names, and works
	 * out the ticket's totals: subtotal and total of the billable items, the payments (tenders
	 * and gift card redemptions), what is still due or the change, the services' total and two
	 * suggested cash amounts; the stored client's pets are the ticket's (the app's record has none).
	 */
	public static void work(Call call, Xml ticket) {
		Xml client = call.table("client").<Xml>get(ticket.intValue("ticket_client_id", 0));
		if (client != null) {
			clientPets(ticket, client);
		}
		BigDecimal subtotal = BigDecimal.ZERO;
		BigDecimal services = BigDecimal.ZERO;
		BigDecimal redeemed = BigDecimal.ZERO;
		int index = 0;
		for (Xml item : items(ticket)) {
			item.set("ticket_item_index", index++);
			if (item.text("ticket_item_guid") == null) {
				item.set("ticket_item_guid", UUID.randomUUID().toString());
			}
			int employeeId = item.intValue("ticket_item_employee_id", 0);
			Xml employee = employeeId == 0 ? null : call.table("employee").<Xml>get(employeeId);
			if (employee != null) {
				item.set("ticket_item_employee_name", StaffName.of(employee));
			}
			String type = LoginPaths.nz(item.text("ticket_item_ps")).toUpperCase(Locale.US);
			BigDecimal price = money(item, "ticket_item_price");
			if (type.equals("GCR")) {
				// a redemption pays its amount (PaymentListAdapter shows its row total)
				redeemed = redeemed.add(price);
				item.set("ticket_item_row_total", decimal(price));
				continue;
			}
			int quantity = Math.max(1, item.intValue("ticket_item_quantity", 1));
			double percent = 0;
			try {
				percent = Double.parseDouble(LoginPaths.nz(item.text("ticket_item_discount_percent")).trim().isEmpty() ? "0" : item.text("ticket_item_discount_percent"));
			} catch (NumberFormatException e) {
				percent = 0;
			}
			BigDecimal gross = price.multiply(BigDecimal.valueOf(quantity));
			BigDecimal row = gross.subtract(gross.multiply(BigDecimal.valueOf(percent)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP))
					.subtract(money(item, "ticket_item_discount_currency"));
			if (type.equals("R") || type.equals("D") || type.equals("V") || type.equals("X")) {
				// returns (R back to stock, D not) and refunded services (V) pay back
				row = row.negate();
			}
			item.set("ticket_item_row_total", decimal(row));
			subtotal = subtotal.add(row);
			if (type.equals("S")) {
				services = services.add(row);
			}
		}
		BigDecimal total = subtotal;
		BigDecimal paid = money(ticket, "ticket_tender1").add(money(ticket, "ticket_tender2")).add(redeemed);
		BigDecimal due = total.subtract(paid);
		ticket.set("ticket_subtotal", decimal(subtotal));
		// what has been paid so far (Ticket.isPaymentBalanced compares the total with it)
		ticket.set("ticket_tender", decimal(paid));
		ticket.set("ticket_total", decimal(total));
		ticket.set("ticket_total_services_amount", decimal(services));
		if (due.signum() >= 0) {
			ticket.set("ticket_amount_due", decimal(due));
			ticket.set("ticket_change", "0.00");
		} else {
			ticket.set("ticket_amount_due", "0.00");
			ticket.set("ticket_change", decimal(due.negate()));
			if (ticket.text("ticket_change_type") == null) {
				ticket.set("ticket_change_type", "Cash");
			}
		}
		BigDecimal positive = due.max(BigDecimal.ZERO);
		ticket.set("ticket_suggested_cash_amount_1", decimal(roundUp(positive, 5)));
		ticket.set("ticket_suggested_cash_amount_2", decimal(roundUp(positive, 20)));
		if (ticket.text("ticket_tender1") == null) {
			ticket.set("ticket_tender1", "0.00");
		}
		if (ticket.text("ticket_tender2") == null) {
			ticket.set("ticket_tender2", "0.00");
		}
		LocalDateTime first = firstStart(ticket);
		LocalDateTime last = null;
		for (Xml item : items(ticket)) {
			LocalDateTime end = AppointmentPaths.time(item.text("ticket_item_end_time"));
			if (end != null && (last == null || end.isAfter(last))) {
				last = end;
			}
		}
		ticket.remove("ticket_start_time_of_ticket");
		ticket.remove("ticket_end_time_of_ticket");
		if (first == null) {
			// no timed item: the ticket starts when it is scheduled
			first = AppointmentPaths.time(ticket.text("ticket_date_scheduled"));
		}
		if (first != null) {
			ticket.set("ticket_start_time_of_ticket", Store.format(first));
		}
		if (last != null) {
			ticket.set("ticket_end_time_of_ticket", Store.format(last));
		}
	}

	/**
	 * The smallest multiple of step at or above the amount (20.01 to 25 with step 5).
	 */
	public static BigDecimal roundUp(BigDecimal amount, int step) {
		BigDecimal steps = amount.divide(BigDecimal.valueOf(step), 0, RoundingMode.CEILING);
		return steps.multiply(BigDecimal.valueOf(step));
	}

	/**
	 * What schedule_ticket needs and the ticket lacks, one bullet per line ("" when complete).
	 */
	public static String missingInfo(Xml ticket) {
		StringBuilder missing = new StringBuilder();
		if (ticket.intValue("ticket_client_id", 0) == 0 && ticket.text("ticket_client_name") == null
				&& ticket.text("ticket_client_first_name") == null && ticket.text("ticket_client_last_name") == null) {
			missing.append("\n \u2022 Client");
		}
		boolean service = false;
		for (Xml item : items(ticket)) {
			service |= "S".equalsIgnoreCase(item.text("ticket_item_ps")) && item.intValue("ticket_item_employee_id", 0) != 0;
		}
		if (!service) {
			missing.append("\n \u2022 Service with an employee");
		}
		return missing.toString();
	}

	/**
	 * The ticket as the app reads it, with card processing (ticket_bralavan_enabled) when the
	 * business has it on and the client's card profile id.
	 */
	public static XmlReply reply(Call call, Xml ticket) {
		Xml copy = ticket.copy();
		if (CardPaths.processingEnabled(call.business())) {
			copy.set("ticket_bralavan_enabled", true);
		}
		String profileId = CardPaths.clientProfileId(call, ticket.intValue("ticket_client_id", 0));
		if (profileId != null) {
			copy.set("ticket_client_card_connect_profile_account_id", profileId);
		}
		return XmlReply.ok().add(copy.withoutEmpty());
	}

	public static XmlReply notFound(String message) {
		return XmlReply.ok().dialog("error", DIALOG_NOT_FOUND, "Not Found", message);
	}

	public static Xml itemList(Xml ticket) {
		Xml list = ticket.child("ticket_item_list");
		if (list == null) {
			list = new Xml("ticket_item_list");
			ticket.add(list);
		}
		return list;
	}

	public static List<Xml> items(Xml ticket) {
		Xml list = ticket.child("ticket_item_list");
		return list == null ? new ArrayList<Xml>() : list.children("ticket_item");
	}

	/**
	 * The item with that index (or, when the guid is given, that guid).
	 */
	public static Xml itemAt(Xml ticket, int index, String guid) {
		for (Xml item : items(ticket)) {
			if (guid != null && guid.equalsIgnoreCase(item.text("ticket_item_guid"))) {
				return item;
			}
		}
		List<Xml> items = items(ticket);
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	public static LocalDateTime firstStart(Xml ticket) {
		LocalDateTime first = null;
		for (Xml item : items(ticket)) {
			LocalDateTime start = AppointmentPaths.time(item.text("ticket_item_start_time"));
			if (start != null && (first == null || start.isBefore(first))) {
				first = start;
			}
		}
		return first;
	}

	public static LocalDateTime lastEnd(Xml ticket) {
		LocalDateTime last = null;
		for (Xml item : items(ticket)) {
			LocalDateTime end = AppointmentPaths.time(item.text("ticket_item_end_time"));
			if (end != null && (last == null || end.isAfter(last))) {
				last = end;
			}
		}
		return last;
	}

	/**
	 * Moves every timed item by the minutes.
	 */
	public static void shift(Xml ticket, long minutes) {
		for (Xml item : items(ticket)) {
			for (String tag : new String[]{"ticket_item_start_time", "ticket_item_start_date", "ticket_item_end_time", "ticket_item_end_date"}) {
				LocalDateTime time = AppointmentPaths.time(item.text(tag));
				if (time != null) {
					item.set(tag, Store.format(time.plusMinutes(minutes)));
				}
			}
		}
	}

	public static int minutes(Xml item) {
		LocalDateTime start = AppointmentPaths.time(item.text("ticket_item_start_time"));
		LocalDateTime end = AppointmentPaths.time(item.text("ticket_item_end_time"));
		if (start != null && end != null) {
			return (int) ChronoUnit.MINUTES.between(start, end);
		}
		return Math.max(0, item.intValue("ticket_item_duration", 0));
	}

	public static boolean overlaps(Xml a, Xml b) {
		LocalDateTime aStart = AppointmentPaths.time(a.text("ticket_item_start_time"));
		LocalDateTime aEnd = AppointmentPaths.time(a.text("ticket_item_end_time"));
		LocalDateTime bStart = AppointmentPaths.time(b.text("ticket_item_start_time"));
		LocalDateTime bEnd = AppointmentPaths.time(b.text("ticket_item_end_time"));
		if (aStart == null || aEnd == null || bStart == null || bEnd == null) {
			return false;
		}
		return aStart.isBefore(bEnd) && bStart.isBefore(aEnd);
	}

	/**
	 * The ticket's AppointmentStatus id.
	 */
	public static int statusId(Xml ticket) {
		String status = LoginPaths.nz(ticket.text("ticket_status"));
		if (status.equalsIgnoreCase("Open")) {
			return ticket.intValue("ticket_online_id", 0) != 0 ? 8 : 1;
		}
		String[] names = {"", "Open", "Closed", "Canceled", "Voided", "No Show", "Pending", "Rejected"};
		for (int id = 1; id < names.length; id++) {
			if (names[id].equalsIgnoreCase(status)) {
				return id;
			}
		}
		return ticket.bool("ticket_is_closed") ? 2 : 1;
	}

	/**
	 * The ticket as a TicketSummary (getTicketList).
	 */
	public static JsonObject summary(Call call, Xml ticket, int index) {
		JsonObject summary = new JsonObject();
		summary.addProperty("ID", ticket.intValue("ticket_id", 0));
		summary.addProperty("DateScheduled", ticket.text("ticket_date_scheduled"));
		summary.addProperty("TicketStatus", statusId(ticket));
		summary.addProperty("TicketTotal", money(ticket, "ticket_total"));
		summary.addProperty("DateTimeCreated", ticket.text("ticket_date_created"));
		summary.addProperty("DateTimeCheckedIn", ticket.text("ticket_checked_in"));
		summary.addProperty("ListIndex", index);
		JsonObject client = new JsonObject();
		client.addProperty("ID", ticket.intValue("ticket_client_id", 0));
		client.addProperty("FirstName", ticket.text("ticket_client_first_name"));
		client.addProperty("LastName", ticket.text("ticket_client_last_name"));
		client.addProperty("CellPhone", ticket.text("ticket_client_sms_phone"));
		client.addProperty("Email", ticket.text("ticket_client_email"));
		summary.add("Client", client);
		JsonArray items = new JsonArray();
		for (Xml item : items(ticket)) {
			JsonObject line = new JsonObject();
			String type = LoginPaths.nz(item.text("ticket_item_ps")).toUpperCase(Locale.US);
			line.addProperty("ItemID", item.text("ticket_item_id"));
			line.addProperty("Name", item.text("ticket_item_description"));
			// 2 a service on the book, 5 a package, 1 anything else
			line.addProperty("Type", type.equals("S") ? 2 : type.equals("K") ? 5 : 1);
			line.addProperty("StartDateTime", item.text("ticket_item_start_time"));
			line.addProperty("EndDateTime", item.text("ticket_item_end_time"));
			line.addProperty("Price", money(item, "ticket_item_price"));
			line.addProperty("Quantity", Math.max(1, item.intValue("ticket_item_quantity", 1)));
			line.addProperty("RowTotal", money(item, "ticket_item_row_total"));
			line.addProperty("Guid", item.text("ticket_item_guid"));
			int employeeId = item.intValue("ticket_item_employee_id", 0);
			Xml employee = employeeId == 0 ? null : call.table("employee").<Xml>get(employeeId);
			if (employee != null) {
				JsonObject person = new JsonObject();
				person.addProperty("ID", employeeId);
				person.addProperty("FirstName", employee.text("employee_first_name"));
				person.addProperty("LastName", employee.text("employee_last_name"));
				line.add("Employee", person);
			}
			items.add(line);
		}
		summary.add("TicketItemList", items);
		return summary;
	}

	// ************************************************************
	//
	// 	Values
	//
	// ************************************************************

	public static BigDecimal money(Xml record, String tag) {
		String text = record.text(tag);
		try {
			return text == null ? BigDecimal.ZERO : new BigDecimal(text.replace(",", ""));
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	public static String decimal(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	public static String text(JsonObject body, String name) {
		JsonElement value = body.get(name);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	public static List<Integer> ints(JsonElement element) {
		List<Integer> ids = new ArrayList<Integer>();
		if (element != null && element.isJsonArray()) {
			for (JsonElement id : element.getAsJsonArray()) {
				ids.add(id.getAsInt());
			}
		}
		return ids;
	}

	/**
	 * An employee's name as the app shows it.
	 */
	public static final class StaffName {
		public static String of(Xml employee) {
			return (LoginPaths.nz(employee.text("employee_first_name")) + " " + LoginPaths.nz(employee.text("employee_last_name"))).trim();
		}
	}
}
