// Stand-in for the app's web API server (part of it): the real server can't be had here. One
// call as a handler sees it: the form fields or JSON body, the session and the store.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An XML API call posts form fields (each RequestBuilder.put* is one field); a JSON API call posts
 * a Gson body and carries its session in the SessionKey header. Query parameters (a GET such as
 * exportPayroll?start=&end=) are fields too.
 */
public final class Call {

	public final String name;
	public final String method;
	public final Map<String, String> fields;
	public final Map<String, String> headers;
	public final String body;
	public final String baseUrl;
	public final Store store;

	/**
	 * The caller's session, set before a session path's handler runs (null on open paths).
	 */
	public Store.Session session;

	public JsonObject json;

	public Call(String name, String method, Map<String, String> fields, Map<String, String> headers, String body, String baseUrl, Store store) {
		this.name = name;
		this.method = method;
		this.fields = fields == null ? new LinkedHashMap<String, String>() : fields;
		this.headers = headers == null ? new LinkedHashMap<String, String>() : headers;
		this.body = body == null ? "" : body;
		this.baseUrl = baseUrl;
		this.store = store;
	}

	// ************************************************************
	//
	// 	Form fields (XML API)
	//
	// ************************************************************

	/**
	 * The field's value; null when it was not sent.
	 */
	public String field(String fieldName) {
		return fields.get(fieldName);
	}

	public boolean has(String fieldName) {
		String value = fields.get(fieldName);
		return value != null && value.trim().length() > 0;
	}

	public int intField(String fieldName, int fallback) {
		String value = fields.get(fieldName);
		try {
			return value == null || value.trim().length() == 0 ? fallback : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	public boolean boolField(String fieldName) {
		return Boolean.parseBoolean(fields.get(fieldName));
	}

	/**
	 * A field holding XML (a record's toRecord().toXml(), an id list); null when not sent.
	 */
	public Xml xml(String fieldName) {
		return Xml.parse(fields.get(fieldName));
	}

	/**
	 * The ids of a putIntSet / putIntList field (&lt;list&gt;&lt;item&gt;1&lt;/item&gt;...&lt;/list&gt;).
	 */
	public List<Integer> ids(String fieldName) {
		List<Integer> ids = new ArrayList<Integer>();
		Xml list = xml(fieldName);
		if (list != null) {
			for (Xml item : list.children) {
				try {
					ids.add(Integer.parseInt(item.text.trim()));
				} catch (Exception e) {
					// not an id
				}
			}
		}
		return ids;
	}

	/**
	 * The answers to action dialogs sent back in the field action_dialogs (each dialog's
	 * toRequest(), inside action_dialog_list).
	 */
	public List<Xml> dialogAnswers() {
		Xml list = xml("action_dialogs");
		return list == null ? new ArrayList<Xml>() : list.children;
	}

	/**
	 * The answer to the dialog with that id, or null when it was not answered.
	 */
	public Xml answer(int dialogId) {
		for (Xml answer : dialogAnswers()) {
			if (answer.intValue("action_dialog_id", -1) == dialogId) {
				return answer;
			}
		}
		if (json() != null && json().has("ResponseActionDialogs")) {
			// JSON calls send their answers as {"ActionDialogList": [{"Id": ...}]}
			try {
				for (JsonElement element : json().getAsJsonObject("ResponseActionDialogs").getAsJsonArray("ActionDialogList")) {
					JsonObject dialog = element.getAsJsonObject();
					if (dialog.has("Id") && dialog.get("Id").getAsInt() == dialogId) {
						Xml answer = new Xml("action_dialog").add("action_dialog_id", dialogId);
						for (Map.Entry<String, JsonElement> entry : dialog.entrySet()) {
							if (entry.getValue().isJsonPrimitive()) {
								answer.add(entry.getKey(), entry.getValue().getAsString());
							}
						}
						return answer;
					}
				}
			} catch (Exception e) {
				// no answers
			}
		}
		return null;
	}

	// ************************************************************
	//
	// 	JSON body and headers
	//
	// ************************************************************

	/**
	 * The JSON body as an object; null when the body is empty or not a JSON object.
	 */
	public JsonObject json() {
		if (json == null && body.trim().startsWith("{")) {
			try {
				json = JsonParser.parseString(body).getAsJsonObject();
			} catch (Exception e) {
				json = null;
			}
		}
		return json;
	}

	public String header(String headerName) {
		for (Map.Entry<String, String> header : headers.entrySet()) {
			if (header.getKey().equalsIgnoreCase(headerName)) {
				return header.getValue();
			}
		}
		return null;
	}

	// ************************************************************
	//
	// 	Who is calling
	//
	// ************************************************************

	public Store.Business business() {
		return session == null ? null : store.business(session.login.businessId);
	}

	public Store.Login login() {
		return session == null ? null : session.login;
	}

	/**
	 * The records of one kind of the caller's business.
	 */
	public Store.Table table(String kind) {
		return business().table(kind);
	}
}
