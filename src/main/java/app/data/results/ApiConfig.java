package app.data.results;

import android.app.Activity;
import android.content.Context;

import app.data.DataAccess;
import app.login.SessionInfo;
import app.ui.dialogs.MessageAlerts;
import app.util.AppApplication;
import app.util.AppPreferences;
import app.xml.dialog.ActionDialogParser;

import com.dsi.v2.bll.login.MobileDeviceFeedback;
import com.dsi.v2.bll.login.NpsSurvey;

import io.realm.Realm;

import java.io.StringReader;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.xml.parsers.SAXParserFactory;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Where the web API is and who is logged in to it, and the sender of XML API calls.
 *
 * Environments: 1 Public, 2 Dev, 3 Stage, 4 Accept, 5-7 developer servers, 8 Custom (the address
 * the user typed in CustomApiUrlDialogFragment: IP address, LiveAccess port for the XML API and
 * POS API port for the JSON API). The chosen environment is kept in the preference
 * "remoteAccessMode", its two addresses in "remoteAccessUrl" (XML) and "posApiUrl" (JSON).
 *
 * After login, the session key is kept in the field customUrl (getCurrentSessionKey /
 * setCurrentSessionKey) and the address of the account's own server as the base URL (setBaseUrl,
 * from base_api_url).
 */
public class ApiConfig {

	public static final int ENVIRONMENT_PUBLIC = 1;
	public static final int ENVIRONMENT_DEV = 2;
	public static final int ENVIRONMENT_STAGE = 3;
	public static final int ENVIRONMENT_ACCEPT = 4;
	public static final int ENVIRONMENT_CUSTOM = 8;

	/**
	 * XML (RemoteAccess) and JSON (POS API) addresses of environments 1 to 7.
	 */
	public static final String[] REMOTE_ACCESS_URLS = {
			"https://remoteaccess.example/",
			"https://dev.remoteaccess.example/",
			"https://stage.remoteaccess.example/",
			"https://accept.remoteaccess.example/",
			"https://dev5.remoteaccess.example/",
			"https://dev6.remoteaccess.example/",
			"https://dev7.remoteaccess.example/"};
	public static final String[] POS_API_URLS = {
			"https://posapi.example/",
			"https://dev.posapi.example/",
			"https://stage.posapi.example/",
			"https://accept.posapi.example/",
			"https://dev5.posapi.example/",
			"https://dev6.posapi.example/",
			"https://dev7.posapi.example/"};

	public static final String CONNECTION_ERROR = "Failed to connect to RemoteAccess.";
	public static final String PROCESSING_ERROR = "Something went wrong processing your request";

	/**
	 * Name of the employee whose permissions came with the login (employee_permission_employee_name).
	 */
	public static final AtomicReference<String> permissionEmployeeName = new AtomicReference<String>("");

	public static int environment = 0;
	public static String baseUrl;
	public static String customUrl;
	public static NpsSurvey npsSurvey;
	public static MobileDeviceFeedback mobileDeviceFeedback;
	public static OkHttpClient httpClient;

	// ************************************************************
	//
	// 	Environment and addresses
	//
	// ************************************************************

	/**
	 * The chosen environment; until one is set, the one saved in the preferences (1 if none).
	 */
	public static int getEnvironment() {
		if (environment == 0) {
			try {
				environment = AppPreferences.getIntPreference(AppApplication.getInstance(), "CMJPreferences", "remoteAccessMode", ENVIRONMENT_PUBLIC);
			} catch (Exception e) {
				environment = ENVIRONMENT_PUBLIC;
			}
		}
		return environment;
	}

	/**
	 * Chooses the environment and saves it with its two addresses. An unknown number means Public.
	 */
	public static void setEnvironment(int mode, Context context) {
		if (mode < ENVIRONMENT_PUBLIC || mode > ENVIRONMENT_CUSTOM) {
			mode = ENVIRONMENT_PUBLIC;
		}
		environment = mode;
		if (context != null) {
			AppPreferences.setRemoteAccessMode(mode, context);
		}
		AppPreferences.setRemoteAccessUrl(getApiUrl());
		AppPreferences.setPosApiUrl(getPosApiUrl());
	}

	/**
	 * The XML API address of the environment, e.g. "http://127.0.0.1:8081/" in Custom mode.
	 */
	public static String getApiUrl() {
		int mode = getEnvironment();
		if (mode == ENVIRONMENT_CUSTOM) {
			return buildCustomUrl(AppPreferences.getCustomApiLiveAccessPort());
		}
		return REMOTE_ACCESS_URLS[mode - 1];
	}

	/**
	 * The JSON API address of the environment.
	 */
	public static String getPosApiUrl() {
		int mode = getEnvironment();
		if (mode == ENVIRONMENT_CUSTOM) {
			return buildCustomUrl(AppPreferences.getCustomApiPosApiPort());
		}
		return POS_API_URLS[mode - 1];
	}

	/**
	 * http://{custom IP address}:{port}/; without a port the scheme's default port is used.
	 */
	public static String buildCustomUrl(String port) {
		String host = AppPreferences.getCustomApiIpAddress();
		host = host == null ? "" : host.trim();
		if (host.startsWith("http://") || host.startsWith("https://")) {
			host = host.substring(host.indexOf("://") + 3);
		}
		while (host.endsWith("/")) {
			host = host.substring(0, host.length() - 1);
		}
		String url = "http://" + host;
		if (port != null && port.trim().length() > 0) {
			url += ":" + port.trim();
		}
		return url + "/";
	}

	/**
	 * Address of the server the logged-in account lives on (base_api_url of the login answer).
	 */
	public static String getBaseUrl() {
		return baseUrl;
	}

	public static void setBaseUrl(String url) {
		baseUrl = url;
	}

	/**
	 * Where calls made after login go: the account's server, except in Custom mode, where every
	 * call goes to the address the user typed; before login, the environment's server.
	 */
	public static String getSessionUrl() {
		if (getEnvironment() != ENVIRONMENT_CUSTOM && baseUrl != null && baseUrl.trim().length() > 0) {
			return baseUrl;
		}
		return getApiUrl();
	}

	// ************************************************************
	//
	// 	Session
	//
	// ************************************************************

	/**
	 * The session key of the login (sent as session_key). Saved, so a restarted app can log in
	 * again with it.
	 */
	public static String getCurrentSessionKey() {
		if (customUrl == null) {
			try {
				customUrl = AppPreferences.getSessionKey();
			} catch (Exception e) {
				return "";
			}
		}
		return customUrl;
	}

	public static void setCurrentSessionKey(String sessionKey) {
		customUrl = sessionKey;
		AppPreferences.setSessionKey(sessionKey == null ? "" : sessionKey);
	}

	public static String getSessionKey() {
		return getCurrentSessionKey();
	}

	public static NpsSurvey getNpsSurvey() {
		return npsSurvey;
	}

	public static void setNpsSurvey(NpsSurvey survey) {
		npsSurvey = survey;
	}

	public static MobileDeviceFeedback getMobileDeviceFeedback() {
		return mobileDeviceFeedback;
	}

	public static void setMobileDeviceFeedback(MobileDeviceFeedback feedback) {
		mobileDeviceFeedback = feedback;
	}

	// ************************************************************
	//
	// 	Permissions
	//
	// ************************************************************

	/**
	 * True when the logged-in employee holds the permission (as stored from the login's
	 * employees_permissions). A permission that is not stored counts as not held. When it is not
	 * held and showMessage is set, the activity shows why.
	 */
	public static boolean checkPermission(int permissionId, Realm realm, final Activity activity, boolean showMessage) {
		SessionInfo permission = DataAccess.getPermission(permissionId, realm);
		boolean allowed = permission != null && permission.isEnabled();

		if (!allowed && showMessage && activity != null && !activity.isFinishing()) {
			String employee = permissionEmployeeName.get();
			String feature = permission != null && permission.getName() != null && permission.getName().length() > 0
					? "\"" + permission.getName() + "\"" : "this feature";
			final String message = (employee == null || employee.trim().length() == 0 ? "You do" : employee.trim() + " does")
					+ " not have permission to use " + feature + ". An administrator can change this in the employee's role permissions.";
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MessageAlerts.showAlert(message, "Permission Required", activity);
				}
			});
		}
		return allowed;
	}

	// ************************************************************
	//
	// 	Sending
	//
	// ************************************************************

	public static synchronized OkHttpClient getHttpClient() {
		if (httpClient == null) {
			httpClient = new OkHttpClient.Builder()
					.connectTimeout(30, TimeUnit.SECONDS)
					.readTimeout(120, TimeUnit.SECONDS)
					.writeTimeout(120, TimeUnit.SECONDS)
					.build();
		}
		return httpClient;
	}

	/**
	 * Posts the request's fields (form-encoded) to its URL and reads the XML answer: its
	 * status_number / status_description become the error (code 0 = success) and its action_dialog_*
	 * elements the action dialogs. The body is kept as it came for the caller's own reader.
	 * A failed connection, a failed HTTP status or an unreadable answer gives code 15.
	 */
	public static ApiResponse execute(RequestBuilder builder) {
		ApiResponse response = new ApiResponse();
		try {
			FormBody.Builder form = new FormBody.Builder();
			for (Map.Entry<String, String> field : builder.buildForm().entrySet()) {
				form.add(field.getKey(), field.getValue());
			}
			Request request = new Request.Builder()
					.url(builder.getUrl())
					.post(form.build())
					.build();

			Response httpResponse = getHttpClient().newCall(request).execute();
			try {
				ResponseBody body = httpResponse.body();
				response.setBody(body == null ? "" : body.string());
				if (!httpResponse.isSuccessful()) {
					response.setError(new ApiError(ApiError.PROCESSING_ERROR, PROCESSING_ERROR + " (HTTP " + httpResponse.code() + ")"));
					return response;
				}
			} finally {
				httpResponse.close();
			}
		} catch (Exception e) {
			// no connection, a timeout, or an address that is no URL: not a session expiry, which
			// would send the login-retry tasks into a new login that fails the same way
			ApiError error = new ApiError(ApiError.PROCESSING_ERROR, CONNECTION_ERROR);
			error.setException(e);
			response.setError(error);
			return response;
		}

		readStatus(response);
		return response;
	}

	/**
	 * Reads status and action dialogs from the XML body into the response. Only status_number,
	 * status_description and the action_dialog_* elements (with all they hold) reach the
	 * ActionDialogParser; the rest of the body is the caller's data.
	 */
	public static void readStatus(ApiResponse response) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// ActionDialogHandler matches local names, which only a namespace-aware parser reports.
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			ActionDialogParser parser = new ActionDialogParser();
			reader.setContentHandler(new StatusFilter(parser));
			reader.parse(new InputSource(new StringReader(response.getBody())));
			response.setError(parser.getStatus());
			response.setActionDialogs(parser.getDialogs());
		} catch (Exception e) {
			ApiError error = new ApiError(ApiError.PROCESSING_ERROR, PROCESSING_ERROR);
			error.setException(e);
			response.setError(error);
		}
	}

	/**
	 * Passes on the status elements and the action dialog elements (with everything inside them).
	 */
	public static class StatusFilter extends DefaultHandler {
		public final DefaultHandler target;
		public int depth = 0;

		public StatusFilter(DefaultHandler target) {
			this.target = target;
		}

		public static String name(String localName, String qName) {
			return localName == null || localName.length() == 0 ? qName : localName;
		}

		public static boolean isStatusOrDialog(String name) {
			return name.equalsIgnoreCase("status_number")
					|| name.equalsIgnoreCase("status_description")
					|| name.toLowerCase(Locale.US).startsWith("action_dialog_");
		}

		@Override
		public void startDocument() throws SAXException {
			target.startDocument();
		}

		@Override
		public void endDocument() throws SAXException {
			target.endDocument();
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			String name = name(localName, qName);
			if (depth > 0 || isStatusOrDialog(name)) {
				depth++;
				target.startElement(uri, name, name, attributes);
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			if (depth > 0) {
				depth--;
				String name = name(localName, qName);
				target.endElement(uri, name, name);
			}
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			if (depth > 0) {
				target.characters(ch, start, length);
			}
		}
	}
}
