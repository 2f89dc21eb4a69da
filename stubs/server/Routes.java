// Stand-in for the app's web API server (part of it): the real server can't be had here. The
// table of paths the server answers, filled by the handler files that Paths lists.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * XML API paths ("employee_login_with_options") and JSON API methods ("addExpense") with their
 * handlers. A session path needs a known session (XML: field session_key; JSON: header
 * SessionKey); without one the server answers status 10 (session expired) and the handler does
 * not run. A handler's reply comes from what the call sent and what the store holds.
 */
public final class Routes {

	public interface XmlPath {
		XmlReply answer(Call call) throws Exception;
	}

	public interface JsonPath {
		JsonReply answer(Call call) throws Exception;
	}

	public static final class Route<H> {
		public final String name;
		public final boolean needsSession;
		public final H handler;

		public Route(String name, boolean needsSession, H handler) {
			this.name = name;
			this.needsSession = needsSession;
			this.handler = handler;
		}
	}

	public final Map<String, Route<XmlPath>> xml = new LinkedHashMap<String, Route<XmlPath>>();
	public final Map<String, Route<JsonPath>> json = new LinkedHashMap<String, Route<JsonPath>>();

	/**
	 * An XML path that works without a session (login, sign-up, password reset).
	 */
	public void xml(String path, XmlPath handler) {
		add(xml, new Route<XmlPath>(path, false, handler));
	}

	/**
	 * An XML path of a logged-in employee.
	 */
	public void xmlSession(String path, XmlPath handler) {
		add(xml, new Route<XmlPath>(path, true, handler));
	}

	/**
	 * A JSON method of a logged-in employee.
	 */
	public void json(String method, JsonPath handler) {
		add(json, new Route<JsonPath>(method, true, handler));
	}

	/**
	 * A JSON method that works without a session.
	 */
	public void jsonOpen(String method, JsonPath handler) {
		add(json, new Route<JsonPath>(method, false, handler));
	}

	public static <H> void add(Map<String, Route<H>> table, Route<H> route) {
		if (table.containsKey(route.name)) {
			throw new IllegalStateException("path registered twice: " + route.name);
		}
		table.put(route.name, route);
	}
}
