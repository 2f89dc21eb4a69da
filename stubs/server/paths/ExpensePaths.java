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
