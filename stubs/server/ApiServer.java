// Stand-in for the app's web API server: the real server can't be had here. A small HTTP server on
// 127.0.0.1 that answers the XML form API (ApiConfig.execute) and the JSON API (ApiRequest's
// Retrofit services) from an in-memory store.
package server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.paths.TicketPaths;

/**
 * Point the app at it with environment 8 (Custom): AppPreferences custom IP 127.0.0.1, LiveAccess
 * port (XML API) and POS API port (JSON API) both the server's port, or the two ports given to
 * start(xmlPort, jsonPort). Every port answers both APIs: an XML path (snake_case, form fields)
 * and a JSON method (camelCase, JSON body) are told apart by the Routes table.
 *
 * Start it: `new ApiServer().start(port)` (port 0 = a free port, see getPort()), or run main with
 * the port as first argument or in the system property api.port (default 8081); a second
 * argument or api.posPort gives the JSON API its own port. The store starts with the demo account
 * of Store.seeded(): demo@demo-salon.example / demo1234.
 */
public class ApiServer {

	public static final int DEFAULT_PORT = 8081;

	public final Store store;
	public final Routes routes;
	public final List<HttpServer> servers = new ArrayList<HttpServer>();
	public boolean log = Boolean.getBoolean("api.log");

	public ApiServer() {
		this(Store.seeded());
	}

	public ApiServer(Store store) {
		this.store = store;
		this.routes = Paths.routes();
	}

	/**
	 * Listens on 127.0.0.1:port for both APIs. Port 0 takes a free port.
	 */
	public ApiServer start(int port) throws IOException {
		return start(port, port);
	}

	/**
	 * Listens on two ports (the same port once when they are equal); each answers both APIs.
	 */
	public synchronized ApiServer start(int xmlPort, int jsonPort) throws IOException {
		if (!servers.isEmpty()) {
			throw new IllegalStateException("already started on port " + getPort());
		}
		listen(xmlPort);
		if (jsonPort != xmlPort) {
			listen(jsonPort);
		}
		return this;
	}

	public void listen(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new Dispatcher());
		server.setExecutor(null);
		server.start();
		servers.add(server);
	}

	/**
	 * The port of the XML API (the first listener).
	 */
	public int getPort() {
		return servers.isEmpty() ? -1 : servers.get(0).getAddress().getPort();
	}

	/**
	 * The port of the JSON API (the second listener, or the only one).
	 */
	public int getJsonPort() {
		return servers.isEmpty() ? -1 : servers.get(servers.size() - 1).getAddress().getPort();
	}

	public synchronized void stop() {
		for (HttpServer server : servers) {
			server.stop(0);
		}
		servers.clear();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("api.port", DEFAULT_PORT);
		int jsonPort = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("api.posPort", port);
		ApiServer server = new ApiServer().start(port, jsonPort);
		System.out.println("API stand-in: XML API http://127.0.0.1:" + server.getPort() + "/, JSON API http://127.0.0.1:"
				+ server.getJsonPort() + "/ (" + server.routes.xml.size() + " XML paths, " + server.routes.json.size() + " JSON methods)");
		System.out.println("demo login: " + Store.DEMO_EMAIL + " / " + Store.DEMO_PASSWORD);
	}

	// ************************************************************
	//
	// 	Answering
	//
	// ************************************************************

	public class Dispatcher implements HttpHandler {
		@Override
		public void handle(HttpExchange exchange) throws IOException {
			try {
				answer(exchange);
			} catch (Exception e) {
				byte[] bytes = ("stand-in server error: " + e).getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(500, bytes.length);
				exchange.getResponseBody().write(bytes);
			} finally {
				exchange.close();
			}
		}
	}

	public void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (path.matches("/Receipt/\\d+/[^/]+")) {
			// a ticket's receipt page (SendReceiptBundle.buildReceiptUrl)
			String page;
			synchronized (store) {
				page = TicketPaths.receiptPage(store, Integer.parseInt(path.split("/")[2]), name);
			}
			if (page == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			send(exchange, page.getBytes(StandardCharsets.UTF_8));
			return;
		}
		String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);

		Map<String, String> fields = new LinkedHashMap<String, String>();
		decodeForm(exchange.getRequestURI().getRawQuery(), fields);
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
			decodeForm(body, fields);
		}
		Map<String, String> headers = new LinkedHashMap<String, String>();
		for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
			if (!header.getValue().isEmpty()) {
				headers.put(header.getKey(), header.getValue().get(0));
			}
		}
		String host = exchange.getRequestHeaders().getFirst("Host");
		String baseUrl = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort()) + "/";
		Call call = new Call(name, exchange.getRequestMethod(), fields, headers, body, baseUrl, store);

		Routes.Route<Routes.XmlPath> xmlRoute = routes.xml.get(name);
		Routes.Route<Routes.JsonPath> jsonRoute = routes.json.get(name);
		boolean json = jsonRoute != null || (xmlRoute == null && !name.contains("_") && !name.equals(name.toLowerCase()));

		if (json) {
			JsonReply reply;
			synchronized (store) {
				reply = answerJson(jsonRoute, call);
			}
			Headers out = exchange.getResponseHeaders();
			byte[] bytes;
			if (reply.file != null) {
				out.set("Content-Type", reply.contentType == null ? "application/octet-stream" : reply.contentType);
				out.set("Content-Disposition", "attachment; filename=\"" + reply.fileName + "\"");
				bytes = reply.file;
			} else {
				out.set("Content-Type", "application/json; charset=utf-8");
				bytes = reply.toJson().getBytes(StandardCharsets.UTF_8);
			}
			send(exchange, bytes);
			log(call, reply.file != null ? "file " + reply.fileName : reply.body.get("StatusCode") + " " + reply.body.get("StatusMessage"));
		} else {
			XmlReply reply;
			synchronized (store) {
				reply = answerXml(xmlRoute, call);
			}
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			send(exchange, reply.toXml().getBytes(StandardCharsets.UTF_8));
			log(call, reply.status + " " + reply.description);
		}
	}

	public XmlReply answerXml(Routes.Route<Routes.XmlPath> route, Call call) {
		if (route == null) {
			System.err.println("[api stand-in] no handler for XML path " + call.name);
			return XmlReply.fail(XmlReply.NOT_FOUND, "The server does not know the request \"" + call.name + "\".");
		}
		if (route.needsSession) {
			call.session = store.session(call.field("session_key"));
			if (call.session == null) {
				return XmlReply.fail(XmlReply.SESSION_EXPIRED, "Your session has expired. Please log in again.");
			}
		}
		try {
			return route.handler.answer(call);
		} catch (Exception e) {
			System.err.println("[api stand-in] " + call.name + " failed: " + stackTrace(e));
			return XmlReply.fail(XmlReply.PROCESSING_ERROR, "The server could not process \"" + call.name + "\": " + e.getMessage());
		}
	}

	public JsonReply answerJson(Routes.Route<Routes.JsonPath> route, Call call) {
		if (route == null) {
			System.err.println("[api stand-in] no handler for JSON method " + call.name);
			return JsonReply.fail(XmlReply.NOT_FOUND, "The server does not know the request \"" + call.name + "\".");
		}
		if (route.needsSession) {
			call.session = store.session(call.header("SessionKey"));
			if (call.session == null) {
				return JsonReply.fail(XmlReply.SESSION_EXPIRED, "Your session has expired. Please log in again.");
			}
		}
		try {
			return route.handler.answer(call);
		} catch (Exception e) {
			System.err.println("[api stand-in] " + call.name + " failed: " + stackTrace(e));
			return JsonReply.fail(XmlReply.PROCESSING_ERROR, "The server could not process \"" + call.name + "\": " + e.getMessage());
		}
	}

	// ************************************************************
	//
	// 	HTTP helpers
	//
	// ************************************************************

	public void log(Call call, String outcome) {
		if (log) {
			System.out.println("[api stand-in] " + call.method + " " + call.name + " -> " + outcome);
		}
	}

	public static void send(HttpExchange exchange, byte[] bytes) throws IOException {
		exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.flush();
	}

	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}

	/**
	 * Adds the fields of a form-encoded text (name=value&amp;...) to the map.
	 */
	public static void decodeForm(String form, Map<String, String> fields) {
		if (form == null || form.length() == 0) {
			return;
		}
		for (String pair : form.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int equals = pair.indexOf('=');
			String key = equals < 0 ? pair : pair.substring(0, equals);
			String value = equals < 0 ? "" : pair.substring(equals + 1);
			fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	public static String stackTrace(Exception e) {
		StringWriter out = new StringWriter();
		e.printStackTrace(new PrintWriter(out));
		return out.toString();
	}
}
