// Stand-in for the app's web API server (part of it): the real server can't be had here. The
// answer to a JSON API call, in the shape call.adapter.ResponseHandler reads.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * {"StatusCode": 0, "StatusMessage": "...", "ResponseActionDialogs": {"ActionDialogList": [...]},
 * ...the call's data}. A file answer (exportPayroll) is sent as it is, with a Content-Disposition
 * attachment header.
 */
public final class JsonReply {

	public final JsonObject body = new JsonObject();
	public final JsonArray dialogs = new JsonArray();

	public byte[] file;
	public String fileName;
	public String contentType;

	public JsonReply(int status, String message) {
		body.addProperty("StatusCode", status);
		body.addProperty("StatusMessage", message == null ? "" : message);
	}

	public static JsonReply ok() {
		return new JsonReply(0, "");
	}

	public static JsonReply fail(int status, String message) {
		return new JsonReply(status, message);
	}

	/**
	 * A file download, answered as its bytes.
	 */
	public static JsonReply file(String fileName, String contentType, byte[] bytes) {
		JsonReply reply = ok();
		reply.fileName = fileName;
		reply.contentType = contentType;
		reply.file = bytes;
		return reply;
	}

	public JsonReply put(String name, JsonElement value) {
		body.add(name, value);
		return this;
	}

	public JsonReply put(String name, Object value) {
		body.add(name, value == null ? null : new Gson().toJsonTree(value));
		return this;
	}

	/**
	 * Asks the app an action dialog: type as ActionDialogDeserializer picks the class
	 * ("ActionDialogError", "ActionDialogYesNo", "ActionDialogOkCancel", "ActionDialogInformation",
	 * "ActionDialogChoice").
	 */
	public JsonReply dialog(String type, int id, String title, String message) {
		JsonObject dialog = new JsonObject();
		dialog.addProperty("$type", type);
		dialog.addProperty("Type", type);
		dialog.addProperty("Id", id);
		dialog.addProperty("Title", title == null ? "" : title);
		dialog.addProperty("Message", message == null ? "" : message);
		dialog.addProperty("IsSet", false);
		dialog.addProperty("DisplayAsToast", false);
		dialogs.add(dialog);
		return this;
	}

	public String toJson() {
		JsonObject out = body.deepCopy();
		JsonObject holder = new JsonObject();
		holder.add("ActionDialogList", dialogs.deepCopy());
		out.add("ResponseActionDialogs", holder);
		return out.toString();
	}
}
