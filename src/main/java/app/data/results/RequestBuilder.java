package app.data.results;

import app.xml.XmlElement;
import app.xml.XmlNode;

import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.actiondialogs.ActionDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One call to the XML web API: the path (the command name, e.g. "get_gift_card_list") and its form
 * fields. ApiConfig.execute posts the fields, form-encoded, to base URL + path. Records go as
 * XML text in a field (toRecord().toXml()). Answers to earlier action dialogs go in the field
 * "action_dialogs" as an action_dialog_list element holding each dialog's toRequest().
 *
 * new RequestBuilder() addresses the server the logged-in account lives on (ApiConfig.getBaseUrl);
 * before login, new RequestBuilder(ApiConfig.getApiUrl()) addresses the environment's server.
 */
public class RequestBuilder {

	public static final String ACTION_DIALOGS_FIELD = "action_dialogs";
	public static final String ACTION_DIALOG_LIST = "action_dialog_list";

	public String baseUrl;
	public String path = "";
	public LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
	public ArrayList<ActionDialog> actionDialogs;

	public RequestBuilder() {
		this(ApiConfig.getSessionUrl());
	}

	public RequestBuilder(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path == null ? "" : path;
	}

	/**
	 * The address the request is posted to: base URL and path joined by one slash.
	 */
	public String getUrl() {
		String base = baseUrl == null ? "" : baseUrl.trim();
		String command = path;
		while (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		while (command.startsWith("/")) {
			command = command.substring(1);
		}
		return base + "/" + command;
	}

	// ************************************************************
	//
	// 	Fields
	//
	// ************************************************************

	/**
	 * A null value leaves the field out.
	 */
	public void putString(String name, String value) {
		if (value == null) {
			params.remove(name);
			return;
		}
		params.put(name, value);
	}

	public void putInt(String name, int value) {
		params.put(name, String.valueOf(value));
	}

	public void putLong(String name, long value) {
		params.put(name, String.valueOf(value));
	}

	public void putBoolean(String name, boolean value) {
		params.put(name, String.valueOf(value));
	}

	/**
	 * Sent as an xsd dateTime (2013-02-21T01:30:00); a null date leaves the field out.
	 */
	public void putDateTime(String name, DsiDateTime value) {
		putString(name, value == null ? null : value.toIsoString());
	}

	/**
	 * Sent in plain notation (1000, not 1E+3); a null amount leaves the field out.
	 */
	public void putDecimal(String name, BigDecimal value) {
		putString(name, value == null ? null : value.toPlainString());
	}

	public void putDecimal(String name, double value) {
		putDecimal(name, BigDecimal.valueOf(value));
	}

	public void putDecimal(String name, Double value) {
		putDecimal(name, value == null ? null : BigDecimal.valueOf(value));
	}

	/**
	 * Sends the ids as XML: &lt;listName&gt;&lt;itemName&gt;1&lt;/itemName&gt;...&lt;/listName&gt;.
	 */
	public void putIntSet(String listName, String itemName, Collection<Integer> ids) {
		putString(listName, buildIntList(listName, itemName, ids));
	}

	/**
	 * Same form as putIntSet; the ids keep their order.
	 */
	public void putIntList(String listName, String itemName, Collection<Integer> ids) {
		putString(listName, buildIntList(listName, itemName, ids));
	}

	public final String buildIntList(String listName, String itemName, Collection<Integer> ids) {
		XmlElement list = new XmlElement(listName);
		if (ids != null) {
			for (Integer id : ids) {
				list.addInteger(itemName, id);
			}
		}
		return list.toXml();
	}

	public String getString(String name) {
		return params.get(name);
	}

	public Map<String, String> getParams() {
		return params;
	}

	// ************************************************************
	//
	// 	Action dialogs
	//
	// ************************************************************

	/**
	 * The dialogs of an earlier answer, with the user's choices; null for a first call.
	 */
	public void setActionDialogs(ArrayList<ActionDialog> dialogs) {
		this.actionDialogs = dialogs;
	}

	public ArrayList<ActionDialog> getActionDialogs() {
		return actionDialogs;
	}

	/**
	 * The action_dialog_list element with each dialog's answer, or null when no dialog has one.
	 */
	public String buildActionDialogs() {
		if (actionDialogs == null || actionDialogs.isEmpty()) {
			return null;
		}
		XmlElement list = new XmlElement(ACTION_DIALOG_LIST);
		boolean hasAnswer = false;
		for (ActionDialog dialog : actionDialogs) {
			XmlNode answer = dialog == null ? null : dialog.toRequest();
			if (answer != null) {
				list.addChild(answer);
				hasAnswer = true;
			}
		}
		return hasAnswer ? list.toXml() : null;
	}

	/**
	 * All fields to post, the action dialog answers included.
	 */
	public LinkedHashMap<String, String> buildForm() {
		LinkedHashMap<String, String> form = new LinkedHashMap<String, String>(params);
		String dialogs = buildActionDialogs();
		if (dialogs != null) {
			form.put(ACTION_DIALOGS_FIELD, dialogs);
		}
		return form;
	}

	@Override
	public String toString() {
		return getUrl() + " " + params.keySet();
	}
}
