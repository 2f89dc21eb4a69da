// Stand-in for the app's web API server (expense methods of the JSON API): the real server can't
// be had here. Keeps the expenses the app saves and gives them back.
package server.paths;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.Call;
import server.JsonReply;
import server.PathHandler;
import server.Routes;
import server.Store;
import server.XmlReply;

/**
 * An expense is kept as the JSON object the app sent (com.dsi.v2.bll.expense.Expense: "ID",
 * "ExpenseAccount", "DateTime", "Total", "ExpenseItemList"...), with the id the server gives.
 * Replies carry it under "Expense" (ExpenseResponse).
 */
public class ExpensePaths implements PathHandler {

	@Override
	public void register(Routes routes) {
		routes.json("addExpense", this::addExpense);
		routes.json("updateExpense", this::updateExpense);
		routes.json("getExpense", this::getExpense);
		routes.json("getExpenseList", this::getExpenseList);
		routes.json("voidExpense", this::voidExpense);
		routes.json("deleteExpenses", this::deleteExpenses);
		routes.json("getLists", this::getLists);
		routes.json("syncExpenseCategories", this::syncExpenseCategories);
		routes.json("syncExpensePaymentMethods", this::syncExpensePaymentMethods);
	}

	/**
	 * The expenses (ExpenseListResponse) whose "DateTime" lies between "StartDateTime" and
	 * "EndDateTime" (each optional), with an item in category "CategoryName" and account
	 * "AccountName" (each optional, any case); newest first unless "SortDescending" is false;
	 * "StartingIndex" / "MaxResults" page them.
	 */
	public JsonReply getExpenseList(Call call) {
		JsonObject body = call.json() == null ? new JsonObject() : call.json();
		String from = text(body, "StartDateTime");
		String to = text(body, "EndDateTime");
		String category = text(body, "CategoryName");
		String account = text(body, "AccountName");
		boolean descending = !body.has("SortDescending") || body.get("SortDescending").getAsBoolean();
		int start = Math.max(0, id(body.get("StartingIndex")));
		int max = id(body.get("MaxResults"));

		java.util.List<JsonObject> found = new java.util.ArrayList<JsonObject>();
		for (JsonObject expense : call.table("expense").<JsonObject>list()) {
			String when = text(expense, "DateTime");
			if (from != null && (when == null || when.compareTo(from) < 0)) {
				continue;
			}
			if (to != null && (when == null || when.compareTo(to) > 0)) {
				continue;
			}
			if (account != null && !account.equalsIgnoreCase(name(expense.get("ExpenseAccount")))) {
				continue;
			}
			if (category != null && !hasCategory(expense, category)) {
				continue;
			}
			found.add(expense);
		}
		found.sort((a, b) -> String.valueOf(text(a, "DateTime")).compareTo(String.valueOf(text(b, "DateTime"))));
		if (descending) {
			java.util.Collections.reverse(found);
		}
		com.google.gson.JsonArray list = new com.google.gson.JsonArray();
		int end = max > 0 ? Math.min(found.size(), start + max) : found.size();
		for (int i = start; i < end; i++) {
			list.add(found.get(i).deepCopy());
		}
		return JsonReply.ok().put("ExpenseList", list);
	}

	/**
	 * Marks the expense "ID" void ("DateTimeVoided" now); a void expense stays void.
	 */
	public JsonReply voidExpense(Call call) {
		int id = id(call.json() == null ? null : call.json().get("ID"));
		JsonObject expense = call.table("expense").get(id);
		if (expense == null) {
			return JsonReply.fail(XmlReply.FAILED, "The expense was not found (ID " + id + ").");
		}
		if (text(expense, "DateTimeVoided") != null) {
			return JsonReply.fail(XmlReply.FAILED, "This expense has already been voided.");
		}
		expense.addProperty("DateTimeVoided", Store.now());
		return JsonReply.ok().put("Expense", expense.deepCopy());
	}

	/**
	 * Deletes the expenses of "IDList"; fails, deleting none, when one of them is unknown.
	 */
	public JsonReply deleteExpenses(Call call) {
		JsonObject body = call.json();
		if (body == null || !body.has("IDList") || !body.get("IDList").isJsonArray() || body.getAsJsonArray("IDList").size() == 0) {
			return JsonReply.fail(XmlReply.FAILED, "No expense was selected.");
		}
		Store.Table expenses = call.table("expense");
		for (JsonElement element : body.getAsJsonArray("IDList")) {
			if (!expenses.has(id(element))) {
				return JsonReply.fail(XmlReply.FAILED, "The expense was not found (ID " + id(element) + ").");
			}
		}
		for (JsonElement element : body.getAsJsonArray("IDList")) {
			expenses.remove(id(element));
		}
		return JsonReply.ok();
	}

	/**
	 * The expense categories and payment methods (GetListResponse).
	 */
	public JsonReply getLists(Call call) {
		return lists(call);
	}

	public JsonReply syncExpenseCategories(Call call) {
		return sync(call, "ExpenseCategoryList", "expense_category");
	}

	public JsonReply syncExpensePaymentMethods(Call call) {
		return sync(call, "ExpensePaymentMethodList", "expense_payment_method");
	}

	/**
	 * Replaces the list with the one sent, in its order: an entry keeps its "ID" when it has
	 * one and gets a new one otherwise. Names must be given and unique (any case).
	 */
	public static JsonReply sync(Call call, String listName, String kind) {
		JsonObject body = call.json();
		if (body == null || !body.has(listName) || !body.get(listName).isJsonArray()) {
			return JsonReply.fail(XmlReply.FAILED, "No list was sent.");
		}
		java.util.List<String> names = new java.util.ArrayList<String>();
		for (JsonElement element : body.getAsJsonArray(listName)) {
			String name = text(element.getAsJsonObject(), "Name");
			if (name == null) {
				return JsonReply.fail(XmlReply.FAILED, "Every item needs a name.");
			}
			if (names.contains(name.toLowerCase())) {
				return JsonReply.fail(XmlReply.FAILED, name + " is in the list more than once.");
			}
			names.add(name.toLowerCase());
		}
		Store.Table table = call.table(kind);
		int lastId = table.lastId;
		table.rows.clear();
		table.lastId = lastId;
		for (JsonElement element : body.getAsJsonArray(listName)) {
			JsonObject entry = element.getAsJsonObject().deepCopy();
			int id = id(entry.get("ID"));
			if (id == 0) {
				id = table.newId();
			}
			entry.addProperty("ID", id);
			table.put(id, entry);
		}
		return lists(call);
	}

	public static JsonReply lists(Call call) {
		com.google.gson.JsonArray categories = new com.google.gson.JsonArray();
		for (JsonObject category : call.table("expense_category").<JsonObject>list()) {
			categories.add(category.deepCopy());
		}
		com.google.gson.JsonArray methods = new com.google.gson.JsonArray();
		for (JsonObject method : call.table("expense_payment_method").<JsonObject>list()) {
			methods.add(method.deepCopy());
		}
		return JsonReply.ok().put("ExpenseCategoryList", categories).put("ExpensePaymentMethodList", methods);
	}

	public static boolean hasCategory(JsonObject expense, String category) {
		if (expense.has("ExpenseItemList") && expense.get("ExpenseItemList").isJsonArray()) {
			for (JsonElement item : expense.getAsJsonArray("ExpenseItemList")) {
				if (item.isJsonObject() && category.equalsIgnoreCase(name(item.getAsJsonObject().get("ExpenseCategory")))) {
					return true;
				}
			}
		}
		return false;
	}

	public static String name(JsonElement element) {
		return element != null && element.isJsonObject() ? text(element.getAsJsonObject(), "Name") : null;
	}

	/**
	 * The trimmed text of a member; null when it is missing, null or blank.
	 */
	public static String text(JsonObject object, String member) {
		JsonElement value = object.get(member);
		if (value == null || value.isJsonNull() || !value.isJsonPrimitive() || value.getAsString().trim().isEmpty()) {
			return null;
		}
		return value.getAsString().trim();
	}

	/**
	 * Saves each expense of "ExpenseList" under a new id; answers the first.
	 */
	public JsonReply addExpense(Call call) {
		return save(call, true);
	}

	/**
	 * Replaces each expense of "ExpenseList" under its id; answers the first.
	 */
	public JsonReply updateExpense(Call call) {
		return save(call, false);
	}

	public JsonReply getExpense(Call call) {
		int id = id(call.json() == null ? null : call.json().get("ID"));
		JsonObject expense = call.table("expense").get(id);
		if (expense == null) {
			return JsonReply.fail(XmlReply.FAILED, "The expense was not found (ID " + id + ").");
		}
		return JsonReply.ok().put("Expense", expense.deepCopy());
	}

	public static JsonReply save(Call call, boolean adding) {
		JsonObject body = call.json();
		if (body == null || !body.has("ExpenseList") || !body.get("ExpenseList").isJsonArray()
				|| body.getAsJsonArray("ExpenseList").size() == 0) {
			return JsonReply.fail(XmlReply.FAILED, "No expense was sent.");
		}
		Store.Table expenses = call.table("expense");
		JsonObject first = null;
		for (JsonElement element : body.getAsJsonArray("ExpenseList")) {
			JsonObject expense = element.getAsJsonObject().deepCopy();
			int id = id(expense.get("ID"));
			if (adding) {
				id = expenses.newId();
			} else if (!expenses.has(id)) {
				return JsonReply.fail(XmlReply.FAILED, "The expense was not found (ID " + id + ").");
			}
			expense.addProperty("ID", id);
			// The total is the server's: the sum of the items' amounts (the app sends its unset field).
			double total = 0;
			if (expense.has("ExpenseItemList") && expense.get("ExpenseItemList").isJsonArray()) {
				for (JsonElement item : expense.getAsJsonArray("ExpenseItemList")) {
					if (item.isJsonObject() && item.getAsJsonObject().has("Amount")) {
						total += item.getAsJsonObject().get("Amount").getAsDouble();
					}
				}
			}
			expense.addProperty("Total", total);
			expenses.put(id, expense);
			if (first == null) {
				first = expense;
			}
		}
		return JsonReply.ok().put("Expense", first.deepCopy());
	}

	/**
	 * An id sent as a number or as text ("ID": "3"); 0 when missing.
	 */
	public static int id(JsonElement value) {
		try {
			return value == null || value.isJsonNull() ? 0 : Integer.parseInt(value.getAsString().trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
