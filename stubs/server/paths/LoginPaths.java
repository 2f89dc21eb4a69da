// Stand-in for the app's web API server (login paths): the real server can't be had here. Answers
// employee_login_with_options, get_session, employee_logout and request_password_reset from the
// accounts in the store.
package server.paths;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

import server.Call;
import server.PathHandler;
import server.Routes;
import server.Store;
import server.Xml;
import server.XmlReply;

/**
 * The login reply is what app.login.LoginSession parses, section by section:
 * <pre>
 * session_information          EmployeeSessionHandler (session_key, user_email, user_is_admin,
 *   ...                        program_shortname, employee_*, subscription_employee_access_active)
 *   employee                   also EmployeeSimpleListHandler / EmployeeAvatarListHandler
 *   customer_information       CustomerHandler (customer_*, base_api_url, cloud features)
 *   employees_permissions      PermissionListHandler
 * employee_list                EmployeeSimpleListHandler (login option include_employees)
 * resource_search_list         ResourceSearchParser (login option include_resources)
 * report_list                  ReportListParser (every report, with the employee's favourites)
 * nps_survey                   NpsSurveyHandler (after the account's first week, until answered)
 * mobile_feedback              MobileDeviceFeedbackHandler (until feedback is given or dismissed)
 * settings                     SettingsParser (the business's flat settings)
 * </pre>
 * Those readers share one stream of elements and some fail on a field outside its container, so
 * each record goes out inside its own element with the fields its reader knows.
 *
 * Dialogs at login: 808 the employee's online access is off, 826 the cloud trial has ended, 824
 * the subscription has ended (LoginFragment2 routes each to its screen). No session is opened then.
 */
public class LoginPaths implements PathHandler {

	public static final int DIALOG_SUBSCRIPTION_EXPIRED = 824;
	public static final int DIALOG_TRIAL_EXPIRED = 826;
	public static final int DIALOG_USER_NOT_ACTIVE = 808;

	public static final String WRONG_LOGIN = "The email address or password you entered is incorrect.";

	@Override
	public void register(Routes routes) {
		routes.xml("employee_login_with_options", this::login);
		routes.xml("get_session", this::getSession);
		routes.xml("employee_logout", this::logout);
		routes.xml("request_password_reset", this::requestPasswordReset);
	}

	// ************************************************************
	//
	// 	Paths
	//
	// ************************************************************

	public XmlReply login(Call call) {
		if (!call.has("secret_key")) {
			return XmlReply.fail(XmlReply.FAILED, "This app is not allowed to use the server (no secret_key).");
		}
		String email = call.field("email");
		if (email == null || email.trim().length() == 0) {
			return XmlReply.fail(XmlReply.FAILED, "Please enter your email address.");
		}
		Store.Login login = call.store.login(email);
		String password = call.field("password");
		if (login == null || password == null || !password.equals(login.password)) {
			return XmlReply.fail(XmlReply.FAILED, WRONG_LOGIN)
					.dialog("error", XmlReply.FAILED, "Login Failed", WRONG_LOGIN);
		}

		XmlReply gate = gate(call.store, login);
		if (gate != null) {
			return gate;
		}

		Store.Session session = call.store.openSession(login);
		session.device = call.xml("user_device");
		session.pushToken = call.field("aws_push_notification_device_token");

		Xml options = call.xml("login_options");
		boolean employees = options == null || !"false".equalsIgnoreCase(options.text("login_options_include_employees"));
		boolean resources = options == null || !"false".equalsIgnoreCase(options.text("login_options_include_resources"));
		return sessionReply(call, session, employees, resources);
	}

	/**
	 * A stored session logs in again without a password; an unknown or closed one is expired.
	 */
	public XmlReply getSession(Call call) {
		Store.Session session = call.store.session(call.field("session_key"));
		if (session == null) {
			return XmlReply.fail(XmlReply.SESSION_EXPIRED, "Your session has expired. Please log in again.");
		}
		XmlReply gate = gate(call.store, session.login);
		if (gate != null) {
			call.store.closeSession(session.key);
			return gate;
		}
		return sessionReply(call, session, true, true);
	}

	/**
	 * Closes the session; a session that is already gone is logged out as well.
	 */
	public XmlReply logout(Call call) {
		Store.Session session = call.store.closeSession(call.field("session_key"));
		return XmlReply.ok(session == null ? "Logged out." : "Logged out " + session.login.email + ".");
	}

	/**
	 * Records a reset request (kind "password_reset" of the account) for a known email.
	 */
	public XmlReply requestPasswordReset(Call call) {
		String email = call.field("email");
		if (email == null || email.trim().length() == 0) {
			return XmlReply.fail(XmlReply.FAILED, "Please enter your email address.");
		}
		Store.Login login = call.store.login(email);
		if (login == null) {
			return XmlReply.fail(XmlReply.FAILED, "No account uses the email address " + email.trim() + ".");
		}
		Store.Table resets = call.store.business(login.businessId).table("password_reset");
		int id = resets.newId();
		resets.put(id, new Xml("password_reset")
				.add("password_reset_id", id)
				.add("password_reset_email", login.email)
				.add("password_reset_token", UUID.randomUUID().toString())
				.add("password_reset_date_requested", Store.now()));
		return XmlReply.ok("We sent instructions for resetting your password to " + login.email + ".");
	}

	// ************************************************************
	//
	// 	Reply
	//
	// ************************************************************

	/**
	 * The dialog that keeps this login out (inactive employee, ended trial or subscription), or
	 * null when it may log in.
	 */
	public static XmlReply gate(Store store, Store.Login login) {
		Store.Business business = store.business(login.businessId);
		Xml employee = business.table("employee").get(login.employeeId);
		if (employee == null || "false".equalsIgnoreCase(employee.text("employee_is_user_account_active"))) {
			return XmlReply.ok().dialog("information", DIALOG_USER_NOT_ACTIVE, "User Not Active",
					"Your user account is not active. Ask the account's owner to turn on your online access.");
		}
		if (business.isTrial() && business.isTrialExpired()) {
			return XmlReply.ok().dialog("information", DIALOG_TRIAL_EXPIRED, "Trial Expired",
					"Your free trial of " + business.companyName + " has ended.");
		}
		if (!business.isTrial() && !business.subscriptionActive) {
			return XmlReply.ok().dialog("information", DIALOG_SUBSCRIPTION_EXPIRED, "Subscription Expired",
					"The subscription of " + business.companyName + " has ended.");
		}
		return null;
	}

	/**
	 * The reply of a login or restored session (also what a sign-up that logs in answers).
	 */
	public static XmlReply sessionReply(Call call, Store.Session session, boolean includeEmployees, boolean includeResources) {
		Store.Login login = session.login;
		Store.Business business = call.store.business(login.businessId);
		Xml employee = business.table("employee").get(login.employeeId);

		Xml info = new Xml("session_information")
				.add("session_key", session.key)
				.add("user_email", login.email)
				.add("user_is_admin", login.owner)
				.add("program_shortname", business.programShortName)
				.add("base_api_url", call.baseUrl)
				.add(employee(employee))
				// after the employee: its employee_active would otherwise overwrite it
				.add("subscription_employee_access_active", !business.isTrialExpired())
				.add(customer(business))
				.add(permissions(business, login, employee));

		XmlReply reply = XmlReply.ok().add(info);
		if (includeEmployees) {
			Xml list = new Xml("employee_list");
			for (Object record : business.table("employee").list()) {
				list.add(employee((Xml) record));
			}
			reply.add(list);
		}
		if (includeResources) {
			reply.add(resources(business));
		}
		reply.add(favoriteReports(business, login.employeeId));
		Xml survey = npsSurvey(business, employee);
		if (survey != null) {
			reply.add(survey);
		}
		Xml feedback = mobileFeedback(business, employee);
		if (feedback != null) {
			reply.add(feedback);
		}
		Xml settings = new Xml("settings");
		for (Map.Entry<String, String> setting : business.settings.entrySet()) {
			settings.add(setting.getKey(), setting.getValue());
		}
		reply.add(settings);
		return reply;
	}

	/**
	 * The fields of a stored employee record that the login's readers know.
	 */
	public static Xml employee(Xml record) {
		Xml out = new Xml("employee");
		copyInt(record, out, "employee_id");
		for (String field : new String[]{"employee_first_name", "employee_last_name", "employee_ab_name",
				"employee_active", "employee_has_online_user_account", "employee_is_user_account_active",
				"employee_show_on_app", "employee_e_mail", "employee_web_e_mail", "employee_category",
				"employee_cell_phone", "employee_level_id"}) {
			copy(record, out, field);
		}
		copyInt(record, out, "employee_app_book_order");
		Xml avatar = record.child("employee_avatar");
		if (avatar != null) {
			Xml outAvatar = new Xml("employee_avatar");
			copy(avatar, outAvatar, "employee_avatar_is_custom_avatar");
			copy(avatar, outAvatar, "employee_avatar_url");
			copyInt(avatar, outAvatar, "employee_avatar_value");
			out.add(outAvatar);
		}
		return out;
	}

	public static Xml customer(Store.Business business) {
		Xml features = new Xml("customer_cloud_feature_list");
		for (Object record : business.table("cloud_feature").list()) {
			Xml feature = (Xml) record;
			Xml out = new Xml("customer_cloud_feature");
			copyInt(feature, out, "customer_cloud_feature_key");
			copy(feature, out, "customer_cloud_feature_name");
			copy(feature, out, "customer_cloud_feature_value");
			copy(feature, out, "customer_cloud_feature_active");
			features.add(out);
		}
		return new Xml("customer_information")
				.add("customer_id", business.id)
				.add("customer_company_name", business.companyName)
				.add("customer_database_name", business.databaseName)
				.add(new Xml("customer_database_type")
						.add("enumeration_value", business.databaseTypeValue)
						.add("enumeration_display_name", business.databaseTypeName))
				.add("database_type_display_name", business.databaseTypeName)
				.add(new Xml("customer_edition")
						.add("enumeration_value", business.editionValue)
						.add("enumeration_display_name", business.editionName))
				.add("customer_program_name", business.programName)
				.add("customer_culture_code", business.cultureCode)
				.add("customer_country", business.country)
				.add("customer_is_uk_account", business.ukAccount)
				.add("customer_international", business.international)
				.add("time_offset", business.timeOffset)
				.add("customer_date_added", Store.format(business.dateAdded))
				.add("customer_next_bill_date", Store.format(business.trialEnd()))
				.add("customer_is_subscription_active", business.subscriptionActive)
				.add("customer_is_cloud_trial", business.isTrial())
				.add("customer_is_cloud_trial_expired", business.isTrialExpired())
				.add("customer_cloud_trial_days_remaining", business.trialDaysRemaining())
				.add("customer_is_posonline_subscription_setup", business.posSubscriptionSetup)
				// An active online booking subscription is one that was set up.
				.add("customer_is_online_booking_subscription_setup", business.onlineBookingActive)
				.add("customer_is_online_booking_subscription_active", business.onlineBookingActive)
				// Messaging (reminders, two-way texting) is on once its business information was saved.
				.add("customer_is_messaging_subscription_active", business.table("cloud_messaging_account").has(1))
				.add("customer_is_text_marketing_subscription_active", business.textMarketingActive)
				.add("customer_is_custom_domain_subscription_active", false)
				.add("customer_is_client_reviews_subscription_active", false)
				.add("customer_is_credit_card_info_up_to_date", false)
				.add("customer_credit_card_processing_enabled", CardPaths.processingEnabled(business))
				.add("customer_credit_card_processing_method_value", CardPaths.method(business))
				.add("disable_caching_override", false)
				.add(features);
	}

	/**
	 * Every permission the server knows, with whether the employee holds it: an owner holds all,
	 * another employee those granted to it.
	 */
	public static Xml permissions(Store.Business business, Store.Login login, Xml employee) {
		Set<Integer> granted = business.grants(login.employeeId);
		Xml list = new Xml("employees_permissions")
				.add("employee_permission_employee_name",
						((employee == null ? "" : nz(employee.text("employee_first_name"))) + " "
								+ (employee == null ? "" : nz(employee.text("employee_last_name")))).trim());
		for (Object record : business.table("permission").list()) {
			Xml permission = (Xml) record;
			int id = permission.intValue("permission_id", 0);
			list.add(new Xml("employee_permission_permission")
					.add("permission_id", id)
					.add("permission_name", nz(permission.text("permission_name")))
					.add("permission_description", nz(permission.text("permission_description")))
					.add("permission_has_permission", login.owner || granted.contains(id)));
		}
		return list;
	}

	/**
	 * The business's resources kept as XML records (resource_* fields).
	 */
	public static Xml resources(Store.Business business) {
		Xml list = new Xml("resource_search_list");
		for (Object record : business.table("resource").list()) {
			if (!(record instanceof Xml)) {
				continue;
			}
			Xml resource = (Xml) record;
			Xml out = new Xml("resource");
			copyInt(resource, out, "resource_resource_id");
			copyInt(resource, out, "resource_pk");
			copy(resource, out, "resource_name");
			copy(resource, out, "resource_active");
			copy(resource, out, "resource_category");
			copyInt(resource, out, "resource_service_link_count");
			list.add(out);
		}
		return list;
	}

	/**
	 * Every report the server has (ReportPaths.REPORTS), each with whether it is one of the
	 * employee's favourites (kind "favorite_report": report_id, report_employee_id).
	 */
	public static Xml favoriteReports(Store.Business business, int employeeId) {
		Xml list = new Xml("report_list");
		for (ReportPaths.ReportType type : ReportPaths.REPORTS) {
			boolean favorite = false;
			for (Object record : business.table("favorite_report").list()) {
				Xml report = (Xml) record;
				favorite |= report.intValue("report_id", 0) == type.id
						&& report.intValue("report_employee_id", employeeId) == employeeId;
			}
			list.add(new Xml("report")
					.add("report_id", type.id)
					.add("report_title", type.title)
					.add("report_description", type.description)
					.add("report_category", type.category)
					.add("report_is_favorite", favorite));
		}
		return list;
	}

	/**
	 * Days of use after which the NPS survey is asked.
	 */
	public static final int NPS_SURVEY_AFTER_DAYS = 7;

	/**
	 * The NPS survey (NpsSurveyHandler's tags), asked once the account is NPS_SURVEY_AFTER_DAYS
	 * days old and pending until the employee saves or dismisses it (kind "nps_survey"); or null.
	 */
	public static Xml npsSurvey(Store.Business business, Xml employee) {
		int employeeId = employee.intValue("employee_id", 0);
		long days = java.time.Duration.between(business.dateAdded, java.time.LocalDateTime.now()).toDays();
		if (days < NPS_SURVEY_AFTER_DAYS || answeredBy(business, "nps_survey", employeeId)) {
			return null;
		}
		return new Xml("nps_survey")
				.add("nps_survey_pk", employeeId)
				.add("nps_survey_nps_pk", 1)
				.add("nps_survey_customer_id", business.id)
				.add("nps_survey_database_type", business.databaseTypeValue)
				.add("nps_survey_number_of_days_used", days)
				.add("nps_survey_product", 6)
				.add("nps_survey_type", 0)
				.add("nps_survey_user_guid", employee.text("employee_guid") == null ? "" : employee.text("employee_guid"));
	}

	/**
	 * The rate-the-app feedback record (MobileDeviceFeedbackHandler's tags), pending until the
	 * employee gives or dismisses feedback (kind "mobile_feedback"); or null. The app asks it only
	 * after its own days of use.
	 */
	public static Xml mobileFeedback(Store.Business business, Xml employee) {
		int employeeId = employee.intValue("employee_id", 0);
		if (answeredBy(business, "mobile_feedback", employeeId)) {
			return null;
		}
		return new Xml("mobile_feedback")
				.add("mobile_feedback_customer_id", business.id)
				.add("mobile_feedback_database_type", business.databaseTypeValue)
				.add("mobile_feedback_project_type", 1)
				.add("mobile_feedback_user_guid", employee.text("employee_guid") == null ? "" : employee.text("employee_guid"));
	}

	/**
	 * Whether the employee has a record of that kind (a saved or dismissed survey or feedback).
	 */
	public static boolean answeredBy(Store.Business business, String kind, int employeeId) {
		for (Object record : business.table(kind).list()) {
			if (((Xml) record).intValue(kind + "_employee_id", 0) == employeeId) {
				return true;
			}
		}
		return false;
	}

	// ************************************************************
	//
	// 	Helpers
	//
	// ************************************************************

	public static void copy(Xml from, Xml to, String field) {
		String value = from.text(field);
		if (value != null) {
			to.add(field, value);
		}
	}

	/**
	 * Copies a field only when it holds a whole number (the readers parse it without a guard).
	 */
	public static void copyInt(Xml from, Xml to, String field) {
		String value = from.text(field);
		if (value != null && value.matches("-?\\d+")) {
			to.add(field, value);
		}
	}

	public static String nz(String text) {
		return text == null ? "" : text;
	}
}
