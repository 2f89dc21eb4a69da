// Stand-in for the app's web API server (loyalty point paths): the real server can't be had here.
// Keeps each business's loyalty point settings and rewards as the app saves them, and redeems a
// reward on a ticket.
package server.paths;

import java.util.List;
import java.util.UUID;

import server.Call;
import server.PathHandler;
import server.Routes;
import server.Store;
import server.Xml;
import server.XmlReply;

/**
 * The settings are the &lt;loyalty_points_settings&gt; record the app last saved (table
 * "loyalty_settings", row 1); a business that never saved any has them all off and zero. A reward
 * is the &lt;loyalty_points_reward&gt; record the app sends (LoyaltyPointsReward.toRecord), kept in
 * table "loyalty_reward" under its loyalty_points_reward_loyalty_point_id, which the server gives
 * when the reward is first saved.
 */
public class LoyaltyPaths implements PathHandler {

	@Override
	public void register(Routes routes) {
		routes.xmlSession("get_loyalty_points_settings", this::getSettings);
		routes.xmlSession("save_loyalty_points_settings", this::saveSettings);
		routes.xmlSession("get_loyalty_points_rewards_table", this::getRewardsTable);
		routes.xmlSession("save_loyalty_points_reward", this::saveReward);
		routes.xmlSession("delete_loyalty_points_reward", this::deleteReward);
		routes.xmlSession("redeem_loyalty_points_reward_on_ticket", this::redeemReward);
	}

	public XmlReply getSettings(Call call) {
		Xml settings = call.table("loyalty_settings").get(1);
		if (settings == null) {
			settings = new Xml("loyalty_points_settings")
					.add("loyalty_points_notify", false)
					.add("loyalty_points_type", 0)
					.add("loyalty_points_points", 0)
					.add("loyalty_points_amount", 0.0)
					.add("loyalty_points_product_points", 0)
					.add("loyalty_points_product_amount", 0.0)
					.add("loyalty_points_service_points", 0)
					.add("loyalty_points_service_amount", 0.0);
		}
		return XmlReply.ok().add(settings.withoutEmpty());
	}

	/**
	 * Points and amounts may not be negative.
	 */
	public XmlReply saveSettings(Call call) {
		Xml settings = call.xml("loyalty_points_settings");
		if (settings == null) {
			return XmlReply.fail(XmlReply.FAILED, "No loyalty point settings were sent.");
		}
		for (Xml field : settings.children) {
			if (field.text != null && field.text.trim().startsWith("-")) {
				return XmlReply.fail(XmlReply.FAILED, "Loyalty point values can not be negative.");
			}
		}
		call.table("loyalty_settings").put(1, settings.copy());
		return XmlReply.ok().add(settings.withoutEmpty());
	}

	public XmlReply getRewardsTable(Call call) {
		List<Xml> rewards = call.table("loyalty_reward").<Xml>list();
		rewards.sort((a, b) -> Integer.compare(a.intValue("loyalty_points_reward_points", 0), b.intValue("loyalty_points_reward_points", 0)));
		Xml table = new Xml("loyalty_points_reward_list");
		for (Xml reward : rewards) {
			table.add(answer(call, reward));
		}
		return XmlReply.ok().add(table);
	}

	/**
	 * Adds the reward (id 0) or replaces the one with its id. It needs at least one point, and a
	 * free product or service reward needs the item.
	 */
	public XmlReply saveReward(Call call) {
		Xml reward = call.xml("loyalty_points_reward");
		if (reward == null) {
			return XmlReply.fail(XmlReply.FAILED, "No reward was sent.");
		}
		if (reward.intValue("loyalty_points_reward_points", 0) < 1) {
			return XmlReply.fail(XmlReply.FAILED, "Point value must be 1 or higher.");
		}
		String psType = reward.text("loyalty_points_reward_ps_type");
		boolean freeItem = "P".equalsIgnoreCase(psType) || "S".equalsIgnoreCase(psType);
		if (freeItem && reward.text("loyalty_points_reward_ps_id") == null
				&& reward.text("loyalty_points_reward_description") == null) {
			return XmlReply.fail(XmlReply.FAILED, "Please select the free item.");
		}
		Store.Table rewards = call.table("loyalty_reward");
		int id = reward.intValue("loyalty_points_reward_loyalty_point_id", 0);
		if (id == 0) {
			id = rewards.newId();
		} else if (!rewards.has(id)) {
			return XmlReply.fail(XmlReply.FAILED, "The reward was not found.");
		}
		Xml saved = reward.copy();
		saved.set("loyalty_points_reward_loyalty_point_id", id);
		rewards.put(id, saved);
		return XmlReply.ok().add(new Xml("loyalty_points_reward_list").add(answer(call, saved)));
	}

	public XmlReply deleteReward(Call call) {
		int id = call.intField("loyalty_points_reward_id", 0);
		if (call.table("loyalty_reward").remove(id) == null) {
			return XmlReply.fail(XmlReply.FAILED, "The reward was not found.");
		}
		return XmlReply.ok();
	}

	/**
	 * Adds the reward to the ticket as an item and takes its points from the client's balance;
	 * the answer is the ticket. The client must have the points.
	 */
	public XmlReply redeemReward(Call call) {
		Xml sentReward = call.xml("loyalty_points_reward");
		Xml sentTicket = call.xml("ticket");
		if (sentReward == null || sentTicket == null) {
			return XmlReply.fail(XmlReply.FAILED, "The reward and the ticket are required.");
		}
		Xml reward = call.table("loyalty_reward").get(sentReward.intValue("loyalty_points_reward_loyalty_point_id", 0));
		if (reward == null) {
			return XmlReply.fail(XmlReply.FAILED, "The reward was not found.");
		}
		int ticketId = sentTicket.intValue("ticket_id", 0);
		Xml stored = call.table("ticket").get(ticketId) instanceof Xml ? (Xml) call.table("ticket").get(ticketId) : null;
		Xml ticket = stored != null ? stored : sentTicket.copy();
		int points = reward.intValue("loyalty_points_reward_points", 0);
		int balance = sentTicket.intValue("ticket_client_current_loyalty_points_balance", 0);
		if (balance < points) {
			return XmlReply.fail(XmlReply.FAILED, "This client does not have enough points to redeem this reward.");
		}
		double amount = reward.text("loyalty_points_reward_amount") == null ? 0
				: Double.parseDouble(reward.text("loyalty_points_reward_amount"));
		String description = reward.text("loyalty_points_reward_description");
		ticket.add(new Xml("ticket_item")
				.add("ticket_item_guid", UUID.randomUUID().toString())
				.add("ticket_item_ticket_id", ticketId)
				.add("ticket_item_id", reward.text("loyalty_points_reward_ps_id"))
				.add("ticket_item_ps", "LPR")
				.add("ticket_item_description", description != null ? description : "Loyalty reward")
				.add("ticket_item_price", -amount)
				.add("ticket_item_row_total", -amount)
				.add("ticket_item_quantity", 1)
				.add("ticket_item_loyalty_points", -points)
				.add("ticket_item_employee_id", call.intField("employee_id", 0)));
		ticket.set("ticket_client_current_loyalty_points_balance", balance - points);
		if (stored != null) {
			call.table("ticket").put(ticketId, ticket);
		}
		return XmlReply.ok().add(ticket.withoutEmpty());
	}

	/**
	 * The reward with the name of its free product or service (product_name / service_name).
	 */
	public static Xml answer(Call call, Xml reward) {
		Xml answer = reward.withoutEmpty();
		String psId = reward.text("loyalty_points_reward_ps_id");
		String psType = reward.text("loyalty_points_reward_ps_type");
		if (psId != null && "P".equalsIgnoreCase(psType)) {
			Xml product = ProductPaths.product(call, psId);
			if (product != null) {
				answer.remove("loyalty_points_reward_product");
				answer.add(new Xml("loyalty_points_reward_product").add("product_name", product.text("product_name")));
			}
		} else if (psId != null && "S".equalsIgnoreCase(psType)) {
			com.google.gson.JsonObject service = ServicePaths.find(call, psId);
			if (service != null) {
				answer.add(new Xml("loyalty_points_reward_service").add("service_name", ServicePaths.text(service, "Name")));
			}
		}
		return answer;
	}
}
