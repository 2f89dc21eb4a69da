// Stand-in for the app's web API server (part of it): the real server can't be had here. The
// answer to an XML API call, in the shape ApiConfig.readStatus and the app's SAX readers parse.
package server;

import java.util.ArrayList;
import java.util.List;

/**
 * &lt;response&gt;&lt;status_number&gt;0&lt;/status_number&gt;&lt;status_description&gt;...&lt;/status_description&gt;
 * [&lt;action_dialog_list&gt;...&lt;/action_dialog_list&gt;] ...data...&lt;/response&gt;. A status other than 0
 * is a failure (ApiResponse.isFailed); 10 is an expired session.
 */
public final class XmlReply {

	public static final int FAILED = 1;
	public static final int SESSION_EXPIRED = 10;
	public static final int PROCESSING_ERROR = 15;
	public static final int NOT_FOUND = 404;

	public int status;
	public String description;
	public final List<Xml> dialogs = new ArrayList<Xml>();
	public final List<Xml> data = new ArrayList<Xml>();

	public XmlReply(int status, String description) {
		this.status = status;
		this.description = description;
	}

	public static XmlReply ok() {
		return new XmlReply(0, "Success");
	}

	public static XmlReply ok(String description) {
		return new XmlReply(0, description);
	}

	public static XmlReply fail(int status, String description) {
		return new XmlReply(status, description);
	}

	/**
	 * Adds an element of data (a record, a list) after the status.
	 */
	public XmlReply add(Xml element) {
		if (element != null) {
			data.add(element);
		}
		return this;
	}

	/**
	 * Asks the app an action dialog. kind names its element after "action_dialog_": "error",
	 * "information", "yes_no", "ok_cancel", "choice", "get_input"... (as ActionDialogHandler reads
	 * them). The dialog is still open (action_dialog_is_set false).
	 */
	public XmlReply dialog(String kind, int id, String title, String message) {
		return dialog(new Xml("action_dialog_" + kind)
				.add("action_dialog_id", id)
				.add("action_dialog_title", title)
				.add("action_dialog_message", message)
				.add("action_dialog_is_set", false));
	}

	/**
	 * Adds a dialog element built by the caller (with options, employees...).
	 */
	public XmlReply dialog(Xml dialog) {
		dialogs.add(dialog);
		return this;
	}

	public String toXml() {
		Xml response = new Xml("response")
				.add("status_number", status)
				.add("status_description", description == null ? "" : description);
		if (!dialogs.isEmpty()) {
			Xml list = new Xml("action_dialog_list");
			list.children.addAll(dialogs);
			response.add(list);
		}
		response.children.addAll(data);
		// xsi is declared for any nil element a handler echoes; ApiConfig reads the status with a
		// namespace-aware parser, which rejects an undeclared prefix.
		String xml = response.toXml();
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<response xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
				+ xml.substring("<response>".length());
	}
}
