// Stand-in for the app's web API server (account paths): the real server can't be had here.
// Answers the sign-up wizard, joining a business with a sign-up code, the account page link, the
// employee avatars and the survey, feedback and upgrade requests, from the accounts in the store.
package server.paths;

import java.security.SecureRandom;
import java.util.Locale;

import server.Call;
import server.PathHandler;
import server.Routes;
import server.Store;
import server.Xml;
import server.XmlReply;

/**
 * Sign-up (CredentialsFragment, CreateUserAccountFragment): try_get_daysmart_account fails while a
 * login uses the email; create_new_account makes a business on a cloud trial from the new_account
 * record (NewAccount.toAccountRequest) and answers as a login does (LoginSession reads the
 * session key).
 *
 * Joining a business: an employee of a business with an online user account (employee_web_e_mail)
 * gets a sign-up code from resubmit_daysmart_account_request (kind "account_request" of that
 * business, one open request per employee); validate_daysmart_account_request and
 * register_new_daysmart_account answer the daysmart_account_request element that
 * DaySmartAccountRequestHandler reads. Registering makes the employee's login with the password
 * the app sent (the salted hash) and hands it back, which the app logs in with.
 *
 * Session paths keep what the app sent: save_employee_avatar (on the employee record, so the next
 * login brings it), the NPS survey answers (kind "nps_survey"), mobile feedback (kind
 * "mobile_feedback") and premium upgrade requests (kind "premium_request").
 */
public class AccountPaths implements PathHandler {

	public static final String CODE_CHARACTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
	public static final int CODE_LENGTH = 8;

	public final SecureRandom random = new SecureRandom();

	@Override
	public void register(Routes routes) {
		routes.xml("try_get_daysmart_account", this::tryGetAccount);
		routes.xml("create_new_account", this::createNewAccount);
		routes.xml("resubmit_daysmart_account_request", this::resubmitAccountRequest);
		routes.xml("validate_daysmart_account_request", this::validateAccountRequest);
		routes.xml("register_new_daysmart_account", this::registerAccount);
		routes.xml("get_account_management_url", this::getAccountManagementUrl);

		routes.xmlSession("save_employee_avatar", this::saveEmployeeAvatar);
		routes.xmlSession("save_nps_survey", call -> keepNpsSurvey(call, false));
		routes.xmlSession("dismiss_nps_survey", call -> keepNpsSurvey(call, true));
		routes.xmlSession("save_positive_mobile_feedback", call -> keepFeedback(call, "positive"));
		routes.xmlSession("save_negative_mobile_feedback", call -> keepFeedback(call, "negative"));
		routes.xmlSession("dismiss_mobile_feedback", call -> keepFeedback(call, "dismissed"));
		routes.xmlSession("request_cloud_premium_email", this::requestPremium);
	}

	// ************************************************************
	//
	// 	Sign-up
	//
	// ************************************************************

	public XmlReply tryGetAccount(Call call) {
		String email = call.field("email");
		if (email == null || email.trim().length() == 0) {
			return XmlReply.fail(XmlReply.FAILED, "Please enter your email address.");
		}
		if (call.store.login(email) != null) {
			return XmlReply.fail(XmlReply.FAILED, alreadyUsed(email));
		}
		return XmlReply.ok("No account uses " + email.trim() + ".");
	}

	public XmlReply createNewAccount(Call call) {
		if (!call.has("secret_key")) {
			return XmlReply.fail(XmlReply.FAILED, "This app is not allowed to use the server (no secret_key).");
		}
		Xml account = call.xml("new_account");
		if (account == null) {
			return XmlReply.fail(XmlReply.FAILED, "The new account's details are missing.");
		}
		String email = account.text("new_account_email");
		String password = account.text("new_account_password");
		if (email == null) {
			return XmlReply.fail(XmlReply.FAILED, "Please enter your email address.");
		}
		if (password == null) {
			return XmlReply.fail(XmlReply.FAILED, "Please enter a password.");
		}
		if (call.store.login(email) != null) {
			return XmlReply.fail(XmlReply.FAILED, alreadyUsed(email));
		}
		String company = account.text("new_account_company_name");
		Store.Business business = call.store.createAccount(company == null ? email.trim() : company,
				account.text("new_account_first_name"), account.text("new_account_last_name"), email, password);
		if (account.text("new_account_culture_code") != null) {
			business.cultureCode = account.text("new_account_culture_code");
		}
		if (account.text("new_account_country") != null) {
			business.country = account.text("new_account_country");
		}
		if (account.text("new_account_program") != null) {
			business.programName = account.text("new_account_program");
		}
		// The sign-up as it was sent (size, phone, the features the owner is interested in).
		business.table("new_account").add(account.copy());

		Store.Login login = call.store.login(email);
		Xml owner = business.table("employee").get(login.employeeId);
		if (account.text("new_account_phone") != null) {
			owner.set("employee_cell_phone", account.text("new_account_phone"));
		}

		Store.Session session = call.store.openSession(login);
		session.device = call.xml("user_device");
		return LoginPaths.sessionReply(call, session, true, true);
	}

	// ************************************************************
	//
	// 	Joining a business with a sign-up code
	//
	// ************************************************************

	/**
	 * A new sign-up code for the employee whose web email this is; the earlier code stops working.
	 */
	public XmlReply resubmitAccountRequest(Call call) {
		String email = call.field("email");
		if (email == null || email.trim().length() == 0) {
			return XmlReply.fail(XmlReply.FAILED, "Please enter your email address.");
		}
		if (call.store.login(email) != null) {
			return XmlReply.fail(XmlReply.FAILED, "A user with the email address " + email.trim()
					+ " is already registered. Log in with it instead.");
		}
		for (Store.Business business : call.store.businesses.values()) {
			for (Object record : business.table("employee").list()) {
				Xml employee = (Xml) record;
				if (!email.trim().equalsIgnoreCase(employee.text("employee_web_e_mail"))
						|| "false".equalsIgnoreCase(employee.text("employee_has_online_user_account"))) {
					continue;
				}
				int employeeId = employee.intValue("employee_id", 0);
				Store.Table requests = business.table("account_request");
				for (Object old : requests.list()) {
					Xml request = (Xml) old;
					if (request.intValue("account_request_employee_id", -1) == employeeId && !request.bool("account_request_registered")) {
						request.set("account_request_revoked", true);
					}
				}
				int id = requests.newId();
				requests.put(id, new Xml("account_request")
						.add("account_request_id", id)
						.add("account_request_employee_id", employeeId)
						.add("account_request_email", employee.text("employee_web_e_mail"))
						.add("account_request_code", newCode())
						.add("account_request_registered", false)
						.add("account_request_revoked", false)
						.add("account_request_date_requested", Store.now()));
				return XmlReply.ok("A new sign up code was sent to " + email.trim() + ".");
			}
		}
		return XmlReply.fail(XmlReply.FAILED, "No business has invited " + email.trim()
				+ ". Ask an admin user at your business to send you a sign up code.");
	}

	public XmlReply validateAccountRequest(Call call) {
		Found found = findRequest(call.store, call.field("request_code"));
		if (found == null) {
			return XmlReply.fail(XmlReply.FAILED, "The sign up code is not valid. Check the code or request a new one.");
		}
		return XmlReply.ok().add(requestElement(found, null));
	}

	/**
	 * The employee's login is made with the password the app sent; the answer carries it back.
	 */
	public XmlReply registerAccount(Call call) {
		Found found = findRequest(call.store, call.field("request_code"));
		if (found == null) {
			return XmlReply.fail(XmlReply.FAILED, "The sign up code is not valid. Check the code or request a new one.");
		}
		String password = call.field("password");
		if (password == null || password.trim().length() == 0) {
			return XmlReply.fail(XmlReply.FAILED, "Please enter a password.");
		}
		String email = found.request.text("account_request_email");
		if (call.store.login(email) != null) {
			return XmlReply.fail(XmlReply.FAILED, alreadyUsed(email));
		}
		call.store.logins.put(Store.key(email), new Store.Login(email, password, found.business.id,
				found.employee.intValue("employee_id", 0), false));
		found.employee.set("employee_has_online_user_account", true);
		found.employee.set("employee_is_user_account_active", true);
		found.request.set("account_request_registered", true);
		found.request.set("account_request_date_registered", Store.now());
		return XmlReply.ok().add(requestElement(found, password));
	}

	public static class Found {
		public Store.Business business;
		public Xml request;
		public Xml employee;
	}

	/**
	 * The open (not registered, not replaced) request with that code, in any business.
	 */
	public static Found findRequest(Store store, String code) {
		if (code == null || code.trim().length() == 0) {
			return null;
		}
		for (Store.Business business : store.businesses.values()) {
			for (Object record : business.table("account_request").list()) {
				Xml request = (Xml) record;
				if (code.trim().equalsIgnoreCase(request.text("account_request_code"))
						&& !request.bool("account_request_registered") && !request.bool("account_request_revoked")) {
					Xml employee = business.table("employee").get(request.intValue("account_request_employee_id", 0));
					if (employee == null) {
						return null;
					}
					Found found = new Found();
					found.business = business;
					found.request = request;
					found.employee = employee;
					return found;
				}
			}
		}
		return null;
	}

	public static Xml requestElement(Found found, String password) {
		return new Xml("daysmart_account_request")
				.add("daysmart_account_request_company_name", found.business.companyName)
				.add("daysmart_account_request_customer_id", found.business.id)
				.add("daysmart_account_request_request_code", found.request.text("account_request_code"))
				.add("daysmart_account_request_pos_online_active", !found.business.isTrialExpired())
				.add("user_email", found.request.text("account_request_email"))
				.add("user_firstname", LoginPaths.nz(found.employee.text("employee_first_name")))
				.add("user_lastname", LoginPaths.nz(found.employee.text("employee_last_name")))
				.add("user_is_registered", found.request.bool("account_request_registered"))
				.add("user_password", password);
	}

	public String newCode() {
		StringBuilder code = new StringBuilder(CODE_LENGTH);
		for (int i = 0; i < CODE_LENGTH; i++) {
			code.append(CODE_CHARACTERS.charAt(random.nextInt(CODE_CHARACTERS.length())));
		}
		return code.toString();
	}

	// ************************************************************
	//
	// 	Account page
	//
	// ************************************************************

	/**
	 * The link to the account's page on this server, for the owner's email and password (an ended
	 * trial or subscription does not keep them out of it).
	 */
	public XmlReply getAccountManagementUrl(Call call) {
		Store.Login login = call.store.login(call.field("email"));
		String password = call.field("password");
		if (login == null || password == null || !password.equals(login.password)) {
			return XmlReply.fail(XmlReply.FAILED, LoginPaths.WRONG_LOGIN);
		}
		return XmlReply.ok().add(new Xml("account_settings")
				.add("account_management_url", call.baseUrl + "account/" + login.businessId));
	}

	// ************************************************************
	//
	// 	Session paths
	//
	// ************************************************************

	/**
	 * The avatar goes on the employee's record; the answer is the employee with its avatar
	 * (EmployeeAvatarResponseHandler).
	 */
	public XmlReply saveEmployeeAvatar(Call call) {
		Xml sent = call.xml("employee");
		int employeeId = sent == null ? 0 : sent.intValue("employee_id", 0);
		Xml employee = call.table("employee").get(employeeId);
		if (employee == null) {
			return XmlReply.fail(XmlReply.FAILED, "The employee was not found.");
		}
		if (!call.login().owner && call.login().employeeId != employeeId) {
			return XmlReply.fail(XmlReply.FAILED, "Only the account's owner can change another employee's avatar.");
		}
		Xml avatar = new Xml("employee_avatar")
				.add("employee_avatar_is_custom_avatar", false)
				.add("employee_avatar_value", call.intField("avatar_type", 0));
		employee.remove("employee_avatar");
		employee.add(avatar);
		return XmlReply.ok().add(new Xml("employee")
				.add("employee_id", employeeId)
				.add(avatar.copy()));
	}

	public XmlReply keepNpsSurvey(Call call, boolean dismissed) {
		Xml survey = call.xml("nps_survey");
		if (survey == null) {
			return XmlReply.fail(XmlReply.FAILED, "The survey is missing.");
		}
		Xml kept = survey.copy();
		kept.set("nps_survey_dismissed", dismissed);
		kept.set("nps_survey_employee_id", call.login().employeeId);
		kept.set("nps_survey_date_answered", Store.now());
		call.table("nps_survey").add(kept);
		return XmlReply.ok(dismissed ? "Survey dismissed." : "Thank you for your answer.");
	}

	public XmlReply keepFeedback(Call call, String kind) {
		Xml feedback = call.xml("mobile_feedback");
		if (feedback == null) {
			return XmlReply.fail(XmlReply.FAILED, "The feedback is missing.");
		}
		Xml kept = feedback.copy();
		kept.set("mobile_feedback_kind", kind);
		kept.set("mobile_feedback_employee_id", call.login().employeeId);
		kept.set("mobile_feedback_date_added", Store.now());
		call.table("mobile_feedback").add(kept);
		return XmlReply.ok("dismissed".equals(kind) ? "Feedback dismissed." : "Thank you for your feedback.");
	}

	public XmlReply requestPremium(Call call) {
		String email = call.field("email");
		if (email == null || email.trim().length() == 0) {
			return XmlReply.fail(XmlReply.FAILED, "Please enter your email address.");
		}
		Store.Table requests = call.table("premium_request");
		int id = requests.newId();
		requests.put(id, new Xml("premium_request")
				.add("premium_request_id", id)
				.add("premium_request_email", email.trim().toLowerCase(Locale.US))
				.add("premium_request_employee_id", call.login().employeeId)
				.add("premium_request_date_requested", Store.now()));
		return XmlReply.ok("We will contact " + email.trim() + " about upgrading.");
	}

	public static String alreadyUsed(String email) {
		return "An account already uses the email address " + email.trim() + ". Log in with it or use another e-mail address.";
	}
}
