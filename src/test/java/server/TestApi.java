package server;

import app.data.results.ApiConfig;
import app.data.results.RequestBuilder;
import app.login.LoginOptionsFactory;
import app.login.LoginSession;
import app.util.AppApplication;
import app.util.AppPreferences;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * For tests: starts the stand-in web API on a free port, points the app at it the way the custom
 * environment setting does, and logs the demo owner in (the session key goes where the app keeps
 * it, ApiConfig.getCustomUrl()).
 */
public final class TestApi {

	private TestApi() {
	}

	public static ApiServer startAndLogIn() throws Exception {
		ApiServer server = new ApiServer().start(0);
		AppPreferences.setCustomApiIpAddress("127.0.0.1");
		AppPreferences.setCustomApiLiveAccessPort(String.valueOf(server.getPort()));
		AppPreferences.setCustomApiPosApiPort(String.valueOf(server.getJsonPort()));
		ApiConfig.setEnvironment(ApiConfig.ENVIRONMENT_CUSTOM, RuntimeEnvironment.getApplication());

		RequestBuilder request = new RequestBuilder(ApiConfig.getApiUrl());
		request.setPath("employee_login_with_options");
		request.putString("secret_key", AppApplication.getTrackerId());
		request.putString("email", Store.DEMO_EMAIL);
		request.putString("password", app.util.AppUtils.md5Salted(Store.DEMO_PASSWORD));
		request.putString("login_options", new LoginOptionsFactory().buildLoginOptions().toXml());
		LoginSession session = new LoginSession();
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		reader.setContentHandler(session);
		reader.parse(new InputSource(new StringReader(ApiConfig.execute(request).getBody())));
		ApiConfig.setCustomUrl(session.getSessionKey());
		return server;
	}

	/**
	 * A record kind of the demo business, as the server keeps it (e.g. the tickets the ticket
	 * paths save).
	 */
	public static Store.Table table(ApiServer server, String kind) {
		return server.store.business(server.store.login(Store.DEMO_EMAIL).businessId).table(kind);
	}
}
