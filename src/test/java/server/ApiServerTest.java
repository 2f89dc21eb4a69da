package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.client.load.ClientLoader;
import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.login.LoginOptionsFactory;
import app.login.LoginSession;
import app.util.AppApplication;
import app.util.AppPreferences;
import app.xml.dialog.XmlResponseHandler;

import call.adapter.ResponseHandler;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.expense.Expense;
import com.dsi.v2.bll.expense.ExpenseResponse;
import com.dsi.v2.bll.pets.Pet;
import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.actiondialogs.ActionDialogError;
import com.dsi.v2.ui.application.commands.BaseIdCommand;
import com.dsi.v2.ui.expenses.commands.ExpenseCommand;
import com.google.gson.Gson;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import server.paths.LoginPaths;

/**
 * The stand-in web API reached over HTTP by the app's own client (ApiConfig.execute, ApiRequest's
 * Retrofit services) and read by the app's own readers.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServerTest {

	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = new ApiServer().start(0);
		// what CustomApiUrlDialogFragment saves, then the environment picker's Custom choice
		AppPreferences.setCustomApiIpAddress("127.0.0.1");
		AppPreferences.setCustomApiLiveAccessPort(String.valueOf(server.getPort()));
		AppPreferences.setCustomApiPosApiPort(String.valueOf(server.getJsonPort()));
		ApiConfig.setEnvironment(ApiConfig.ENVIRONMENT_CUSTOM, RuntimeEnvironment.getApplication());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void loginReturnsSessionTheAppParses() throws Exception {
		ApiResponse response = login(app.util.AppUtils.md5Salted(Store.DEMO_PASSWORD));

		assertFalse(response.isFailed());
		LoginSession session = parse(response.getBody(), new LoginSession());
		assertNotNull(server.store.session(session.getSessionKey()));
		assertEquals(Store.DEMO_EMAIL, session.getEmployee().getWebEmail());
		assertEquals("Demo", session.getEmployee().getFirstName());
		assertEquals(server.store.login(Store.DEMO_EMAIL).businessId, session.getLoginRole().getCategory());
		assertTrue(session.getLoginRole().isTrial());
		assertEquals(1, session.getEmployees().size());
		assertTrue(session.getPermissions().get(0).isEnabled());
		assertEquals(ApiConfig.getApiUrl(), session.getBaseApiUrl());
	}

	@Test
	public void addedClientComesBackForViewing() throws Exception {
		logIn();
		Client client = new Client();
		client.setFirstName("Ann");
		client.setLastName("Lee");
		Pet pet = new Pet();
		pet.setName("Rex");
		client.addPet(pet);

		RequestBuilder add = new RequestBuilder();
		add.setPath("add_client");
		add.putString("session_key", ApiConfig.getCurrentSessionKey());
		add.putString("client", client.toNode().toXml());
		add.putInt("client_id", client.getClientId());
		ApiResponse added = ApiConfig.execute(add);
		assertFalse(added.isFailed());
		int id = parse(added.getBody(), new ClientLoader()).getClient().getClientId();
		assertTrue(id > 0);

		RequestBuilder get = new RequestBuilder();
		get.setPath("get_client_for_viewing");
		get.putString("session_key", ApiConfig.getCurrentSessionKey());
		get.putInt("client_id", id);
		ApiResponse viewed = ApiConfig.execute(get);
		assertFalse(viewed.isFailed());
		Client back = parse(viewed.getBody(), new ClientLoader()).getClient();
		assertEquals(id, back.getClientId());
		assertEquals("Lee", back.getLastName());
		assertEquals("Rex", back.pets.get(0).getName());
		assertTrue(back.pets.get(0).getId() > 0);
	}

	@Test
	public void errorReplyIsFailedWithItsActionDialog() {
		ApiResponse response = login("not the password");

		assertTrue(response.isFailed());
		assertEquals(LoginPaths.WRONG_LOGIN, response.getError().getMessage());
		ActionDialog dialog = response.getActionDialogs().get(0);
		assertTrue(dialog instanceof ActionDialogError);
		assertEquals(LoginPaths.WRONG_LOGIN, dialog.getMessage());
	}

	@Test
	public void expenseSavedThroughJsonApiComesBack() throws Exception {
		logIn();
		ApiRequest.ApiService service = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class);
		Expense expense = new Expense();
		expense.setComment("Shampoo restock");

		ApiResponse added = ResponseHandler.fetchActionDialogs(service.addExpense(new ExpenseCommand(expense)));
		assertFalse(added.isFailed());
		int id = new Gson().fromJson(added.getBody(), ExpenseResponse.class).getExpense().id;
		assertTrue(id > 0);

		ApiResponse fetched = ResponseHandler.fetchActionDialogs(service.getExpense(new BaseIdCommand(String.valueOf(id))));
		assertFalse(fetched.isFailed());
		assertEquals("Shampoo restock", new Gson().fromJson(fetched.getBody(), ExpenseResponse.class).getExpense().getComment());
	}

	private ApiResponse login(String password) {
		RequestBuilder request = new RequestBuilder(ApiConfig.getApiUrl());
		request.setPath("employee_login_with_options");
		request.putString("secret_key", AppApplication.getTrackerId());
		request.putString("email", Store.DEMO_EMAIL);
		request.putString("password", password);
		request.putString("login_options", new LoginOptionsFactory().buildLoginOptions().toXml());
		return ApiConfig.execute(request);
	}

	private void logIn() throws Exception {
		ApiConfig.setCurrentSessionKey(parse(login(app.util.AppUtils.md5Salted(Store.DEMO_PASSWORD)).getBody(), new LoginSession()).getSessionKey());
	}

	private static <T extends XmlResponseHandler> T parse(String body, T handler) throws Exception {
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(body)));
		return handler;
	}
}
