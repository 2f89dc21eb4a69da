// Stand-in for the app's web API server (two-way texting: the texting sign-in, sending a text, and
// the messaging sync service that the app's AppSync client asks): the real server and service
// can't be had here. Keeps each business's conversations and text messages and answers the app's
// GraphQL operations from them.
package server.paths;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import server.Call;
import server.JsonReply;
import server.PathHandler;
import server.Routes;
import server.Store;
import server.XmlReply;

/**
 * authenticateUser checks an employee's email and password and issues the token the AppSync
 * client then sends in its Authorization header; "graphql" answers that client (the operations of
 * app.conversations.query, told apart by operationName). sendTextMessage adds an outgoing message
 * to the conversation with that phone number (made when there is none).
 *
 * Records, per business, as JSON objects in the GraphQL schema's field names: "conversation"
 * (id, customerID, phoneNumber, displayPhoneNumber, isArchived, isRead, isVisible, lastMessage,
 * lastMessageDateTime in epoch milliseconds, lastMessageDirection, lastMessageFailed, createdAt,
 * updatedAt), "text_message" (id, customerID, conversationID, dateTime, message, direction 0 from
 * the client / 1 from the business, isSystemGenerated, displayCategory, employeeID, failed, error,
 * mediaData) and "texting_event" (what the subscriptions deliver, in order: type, conversationID,
 * payload). "texting_token" keeps the issued tokens.
 *
 * A subscription is asked again and again: without the X-Subscription-After header the answer is
 * only the latest event's number ("cursor"); with it, the events after that number ("events").
 */
public class TextingPaths implements PathHandler {

	public static final int PAGE_SIZE = 20;
	public static final int TOKEN_SECONDS = 3600;
	public static final String AFTER_HEADER = "X-Subscription-After";

	@Override
	public void register(Routes routes) {
		routes.jsonOpen("authenticateUser", this::authenticateUser);
		routes.json("sendTextMessage", this::sendTextMessage);
		routes.jsonOpen("graphql", this::graphql);
	}

	// ************************************************************
	//
	// 	Sign-in and sending
	//
	// ************************************************************

	/**
	 * {"Email", "Password"} of an employee's login -> {"AuthenticationResult": {"IdToken",
	 * "AccessToken", "RefreshToken", "ExpiresIn", "TokenType"}}.
	 */
	public JsonReply authenticateUser(Call call) {
		JsonObject body = call.json() == null ? new JsonObject() : call.json();
		Store.Login login = call.store.login(text(body, "Email"));
		String password = text(body, "Password");
		if (login == null || password == null || !password.equals(login.password)) {
			return JsonReply.fail(XmlReply.FAILED, "Incorrect username or password.");
		}
		String token = UUID.randomUUID().toString();
		JsonObject kept = new JsonObject();
		kept.addProperty("token", token);
		kept.addProperty("employeeId", login.employeeId);
		kept.addProperty("issued", Store.now());
		call.store.business(login.businessId).table("texting_token").add(kept);

		JsonObject result = new JsonObject();
		result.addProperty("IdToken", token);
		result.addProperty("AccessToken", UUID.randomUUID().toString());
		result.addProperty("RefreshToken", UUID.randomUUID().toString());
		result.addProperty("ExpiresIn", TOKEN_SECONDS);
		result.addProperty("TokenType", "Bearer");
		return JsonReply.ok().put("ChallengeParameters", new JsonObject()).put("AuthenticationResult", result);
	}

	/**
	 * {"Message", "Phone"} -> {"Guid" (the message's id), "Category", "Message", "Phone"}.
	 */
	public JsonReply sendTextMessage(Call call) {
		JsonObject body = call.json() == null ? new JsonObject() : call.json();
		String message = text(body, "Message");
		String phone = normalize(text(body, "Phone"));
		if (message == null || message.trim().length() == 0) {
			return JsonReply.fail(XmlReply.FAILED, "Please enter a message.");
		}
		if (phone.length() < 7) {
			return JsonReply.fail(XmlReply.FAILED, "The phone number is not valid.");
		}
		JsonObject sent = addMessage(call.business(), phone, message, 1, call.login().employeeId);
		return JsonReply.ok()
				.put("Guid", sent.get("id").getAsString())
				.put("Category", sent.get("displayCategory").getAsString())
				.put("Message", message)
				.put("Phone", phone);
	}

	/**
	 * A message to (direction 1) or from (direction 0) the phone number: the conversation with that
	 * number is made when there is none, takes the message as its last one and is shown again;
	 * the subscriptions get the new conversation, the update and the message.
	 */
	public static JsonObject addMessage(Store.Business business, String number, String text, int direction, int employeeId) {
		String phone = normalize(number);
		String now = Store.now();
		long millis = System.currentTimeMillis();
		JsonObject conversation = conversationByPhone(business, phone);
		if (conversation == null) {
			conversation = new JsonObject();
			conversation.addProperty("__typename", "Conversation");
			conversation.addProperty("id", UUID.randomUUID().toString());
			conversation.addProperty("customerID", business.id);
			conversation.addProperty("phoneNumber", phone.length() == 10 ? "+1" + phone : phone);
			conversation.addProperty("displayPhoneNumber", phone);
			conversation.addProperty("isArchived", 0);
			conversation.addProperty("isVisible", 1);
			conversation.addProperty("lastMessageFailed", 0);
			conversation.addProperty("createdAt", now);
			setLast(conversation, text, millis, direction, now);
			business.table("conversation").add(conversation);
			event(business, "onCreateConversation", conversation);
		} else {
			setLast(conversation, text, millis, direction, now);
			conversation.addProperty("isArchived", 0);
			conversation.addProperty("isVisible", 1);
			event(business, "onUpdateConversation", conversation);
		}

		JsonObject message = new JsonObject();
		message.addProperty("__typename", "Message");
		message.addProperty("id", UUID.randomUUID().toString());
		message.addProperty("customerID", business.id);
		message.addProperty("conversationID", conversation.get("id").getAsString());
		message.addProperty("dateTime", now);
		message.addProperty("message", text);
		message.addProperty("direction", direction);
		message.addProperty("isSystemGenerated", false);
		message.addProperty("displayCategory", direction == 0 ? "Received" : "Sent");
		message.addProperty("employeeID", direction == 0 ? 0 : employeeId);
		message.addProperty("failed", 0);
		message.add("error", null);
		message.add("mediaData", new JsonArray());
		message.addProperty("createdAt", now);
		message.addProperty("updatedAt", now);
		business.table("text_message").add(message);
		event(business, "onCreateMessage", message);
		return message;
	}

	/**
	 * A message from the client waits to be read.
	 */
	public static void setLast(JsonObject conversation, String text, long millis, int direction, String now) {
		conversation.addProperty("isRead", direction == 0 ? 0 : 1);
		conversation.addProperty("lastMessage", text);
		conversation.addProperty("lastMessageDateTime", millis);
		conversation.addProperty("lastMessageDirection", direction);
		conversation.addProperty("updatedAt", now);
	}

	public static JsonObject conversationByPhone(Store.Business business, String phone) {
		for (JsonObject conversation : business.table("conversation").<JsonObject>list()) {
			if (phone.equals(normalize(text(conversation, "phoneNumber")))) {
				return conversation;
			}
		}
		return null;
	}

	public static JsonObject conversationById(Store.Business business, String id) {
		for (JsonObject conversation : business.table("conversation").<JsonObject>list()) {
			if (id != null && id.equals(text(conversation, "id"))) {
				return conversation;
			}
		}
		return null;
	}

	/**
	 * Kept for the subscriptions: a copy of the record as it is now.
	 */
	public static void event(Store.Business business, String type, JsonObject record) {
		JsonObject event = new JsonObject();
		event.addProperty("type", type);
		event.addProperty("conversationID", record.has("conversationID") ? text(record, "conversationID") : text(record, "id"));
		event.add("payload", record.deepCopy());
		business.table("texting_event").add(event);
	}

	// ************************************************************
	//
	// 	The messaging sync service (GraphQL)
	//
	// ************************************************************

	public JsonReply graphql(Call call) {
		Store.Business business = null;
		String token = call.header("Authorization");
		for (Store.Business candidate : call.store.businesses.values()) {
			for (JsonObject kept : candidate.table("texting_token").<JsonObject>list()) {
				if (token != null && token.equals(text(kept, "token"))) {
					business = candidate;
				}
			}
		}
		if (business == null) {
			return error("UnauthorizedException", "You are not signed in to texting.");
		}
		JsonObject body = call.json() == null ? new JsonObject() : call.json();
		String operation = text(body, "operationName");
		JsonObject variables = body.has("variables") && body.get("variables").isJsonObject() ? body.getAsJsonObject("variables") : new JsonObject();

		if ("GetMessagingSyncServiceUrl".equals(operation)) {
			JsonObject data = new JsonObject();
			data.addProperty("getMessagingSyncServiceUrl", call.baseUrl + "graphql");
			return JsonReply.ok().put("data", data);
		} else if ("GetConversations".equals(operation)) {
			return JsonReply.ok().put("data", listConversations(business, text(variables, "nextToken")));
		} else if ("GetMessages".equals(operation)) {
			return JsonReply.ok().put("data", listMessages(business, text(variables, "conversationId")));
		} else if ("UpdateConversation".equals(operation)) {
			return updateConversation(business, variables);
		} else if ("MessageAdded".equals(operation)) {
			return subscription(call, business, "onCreateMessage", text(variables, "conversationId"));
		} else if ("ConversationUpdated".equals(operation)) {
			return subscription(call, business, "onUpdateConversation", null);
		} else if ("ConversationAdded".equals(operation)) {
			return subscription(call, business, "onCreateConversation", null);
		}
		return error("ValidationError", "Unknown operation " + operation + ".");
	}

	/**
	 * The visible conversations, latest message first, PAGE_SIZE at a time; nextToken is where the
	 * next page starts (null on the last page).
	 */
	public JsonObject listConversations(Store.Business business, String nextToken) {
		List<JsonObject> visible = new ArrayList<JsonObject>();
		for (JsonObject conversation : business.table("conversation").<JsonObject>list()) {
			if (conversation.get("isVisible").getAsInt() == 1) {
				visible.add(conversation);
			}
		}
		visible.sort((a, b) -> Long.compare(b.get("lastMessageDateTime").getAsLong(), a.get("lastMessageDateTime").getAsLong()));
		int start = 0;
		try {
			start = nextToken == null ? 0 : Math.max(0, Integer.parseInt(nextToken));
		} catch (NumberFormatException e) {
			start = 0;
		}
		int end = Math.min(visible.size(), start + PAGE_SIZE);
		JsonArray items = new JsonArray();
		for (int i = start; i < end; i++) {
			items.add(visible.get(i).deepCopy());
		}
		JsonObject page = new JsonObject();
		page.addProperty("__typename", "ModelConversationConnection");
		page.add("items", items);
		page.addProperty("nextToken", end < visible.size() ? String.valueOf(end) : null);
		JsonObject data = new JsonObject();
		data.add("listConversations", page);
		return data;
	}

	/**
	 * The conversation's messages in the order they were added.
	 */
	public JsonObject listMessages(Store.Business business, String conversationId) {
		JsonArray items = new JsonArray();
		for (JsonObject message : business.table("text_message").<JsonObject>list()) {
			if (conversationId != null && conversationId.equals(text(message, "conversationID"))) {
				items.add(message.deepCopy());
			}
		}
		JsonObject list = new JsonObject();
		list.addProperty("__typename", "ModelMessageConnection");
		list.add("items", items);
		JsonObject data = new JsonObject();
		data.add("listMessages", list);
		return data;
	}

	/**
	 * Writes the variables the app sent over the conversation with id conversationId.
	 */
	public JsonReply updateConversation(Store.Business business, JsonObject variables) {
		JsonObject conversation = conversationById(business, text(variables, "conversationId"));
		if (conversation == null) {
			return error("ConditionalCheckFailedException", "The conversation does not exist.");
		}
		String[] strings = {"phoneNumber", "displayPhoneNumber", "lastMessage"};
		for (String name : strings) {
			if (variables.has(name) && !variables.get(name).isJsonNull()) {
				conversation.addProperty(name, variables.get(name).getAsString());
			}
		}
		String[] numbers = {"isArchived", "isRead", "isVisible", "lastMessageDirection", "lastMessageFailed"};
		for (String name : numbers) {
			if (variables.has(name) && !variables.get(name).isJsonNull()) {
				conversation.addProperty(name, variables.get(name).getAsInt());
			}
		}
		if (variables.has("lastMessageDateTime") && !variables.get("lastMessageDateTime").isJsonNull()) {
			conversation.addProperty("lastMessageDateTime", variables.get("lastMessageDateTime").getAsLong());
		}
		conversation.addProperty("updatedAt", Store.now());
		event(business, "onUpdateConversation", conversation);
		JsonObject data = new JsonObject();
		data.add("updateConversation", conversation.deepCopy());
		return JsonReply.ok().put("data", data);
	}

	public JsonReply subscription(Call call, Store.Business business, String type, String conversationId) {
		Store.Table events = business.table("texting_event");
		String after = call.header(AFTER_HEADER);
		JsonArray found = new JsonArray();
		if (after != null) {
			int from;
			try {
				from = Integer.parseInt(after.trim());
			} catch (NumberFormatException e) {
				return error("ValidationError", "Bad subscription position " + after + ".");
			}
			for (int seq = from + 1; seq <= events.lastId; seq++) {
				JsonObject event = events.get(seq);
				if (event == null || !type.equals(text(event, "type"))) {
					continue;
				}
				if (conversationId != null && !conversationId.equals(text(event, "conversationID"))) {
					continue;
				}
				JsonObject data = new JsonObject();
				data.add(type, event.get("payload").deepCopy());
				found.add(data);
			}
		}
		return JsonReply.ok().put("cursor", String.valueOf(events.lastId)).put("events", found);
	}

	public static JsonReply error(String type, String message) {
		JsonObject error = new JsonObject();
		error.addProperty("errorType", type);
		error.addProperty("message", message);
		JsonArray errors = new JsonArray();
		errors.add(error);
		return JsonReply.fail(XmlReply.FAILED, message).put("errors", errors);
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

	/**
	 * The digits of a phone number without the leading 1 of a North American number, as the app
	 * keeps and looks up a conversation's displayPhoneNumber.
	 */
	public static String normalize(String phone) {
		String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
		return digits.length() == 11 && digits.startsWith("1") ? digits.substring(1) : digits;
	}
}
