// Stand-in for the app's web API server (part of it): the real server can't be had here. Its
// data, in memory: business accounts with their records per kind, the logins of their employees
// and the open sessions.
package server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Everything the stand-in server knows. Handlers reach it through Call.store(); ApiServer runs one
 * call at a time against it.
 *
 * Seed data (Store.seeded()): the demo business "Demo Salon" (a cloud trial, 30 days left from the
 * server's start) with its owner, employee 1 "Demo Owner", who logs in with
 * email demo@demo-salon.example and password demo1234 (kept, as the app sends it, salted and hashed).
 *
 * Every business is an unpaid cloud trial: createAccount makes one, nothing here turns the paid
 * subscription on (subscriptionActive, onlineBookingActive, textMarketingActive stay false unless test code sets them), and a trial ends
 * TRIAL_DAYS after the account was added.
 */
public final class Store {

	public static final String DEMO_EMAIL = "demo@demo-salon.example";
	public static final String DEMO_PASSWORD = "demo1234";
	public static final int TRIAL_DAYS = 30;

	/**
	 * Ids of the role permissions the server knows (permission_id); an account's owner holds all.
	 */
	public static final int PERMISSION_COUNT = 260;

	public static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

	public final Map<Integer, Business> businesses = new LinkedHashMap<Integer, Business>();
	public final Map<String, Login> logins = new LinkedHashMap<String, Login>();
	public final Map<String, Session> sessions = new LinkedHashMap<String, Session>();
	public int nextBusinessId = 1001;

	/**
	 * A store holding the demo business.
	 */
	public static Store seeded() {
		Store store = new Store();
		store.createAccount("Demo Salon", "Demo", "Owner", DEMO_EMAIL, app.util.AppUtils.md5Salted(DEMO_PASSWORD));
		return store;
	}

	public static String now() {
		return LocalDateTime.now().withNano(0).format(DATE_TIME);
	}

	public static String format(LocalDateTime time) {
		return time == null ? null : time.withNano(0).format(DATE_TIME);
	}

	// ************************************************************
	//
	// 	Accounts
	//
	// ************************************************************

	/**
	 * A new business on a cloud trial, with one employee who owns it and logs in with the email
	 * and password. Fails when a login already uses the email.
	 */
	public Business createAccount(String companyName, String firstName, String lastName, String email, String password) {
		if (email == null || email.trim().length() == 0) {
			throw new IllegalArgumentException("An email address is required.");
		}
		if (login(email) != null) {
			throw new IllegalArgumentException("An account already uses " + email.trim() + ".");
		}
		Business business = new Business(nextBusinessId++);
		business.companyName = companyName;
		business.databaseName = "db" + business.id;
		business.dateAdded = LocalDateTime.now().withNano(0);
		businesses.put(business.id, business);

		Table permissions = business.table("permission");
		for (int id = 0; id <= PERMISSION_COUNT; id++) {
			permissions.put(id, new Xml("permission")
					.add("permission_id", id)
					.add("permission_name", "Permission " + id)
					.add("permission_description", ""));
		}

		Table employees = business.table("employee");
		int employeeId = employees.newId();
		String first = firstName == null ? "" : firstName.trim();
		String last = lastName == null ? "" : lastName.trim();
		employees.put(employeeId, new Xml("employee")
				.add("employee_id", employeeId)
				.add("employee_pk", employeeId)
				.add("employee_first_name", first)
				.add("employee_last_name", last)
				.add("employee_ab_name", (first + " " + (last.length() > 0 ? last.substring(0, 1) : "")).trim())
				.add("employee_active", true)
				.add("employee_has_online_user_account", true)
				.add("employee_is_user_account_active", true)
				.add("employee_show_on_app", true)
				.add("employee_category", "Owner")
				.add("employee_e_mail", email.trim())
				.add("employee_web_e_mail", email.trim())
				.add("employee_app_book_order", employeeId)
				.add("employee_guid", UUID.randomUUID().toString()));

		Login login = new Login(email.trim(), password, business.id, employeeId, true);
		logins.put(key(email), login);
		return business;
	}

	public Login login(String email) {
		return email == null ? null : logins.get(key(email));
	}

	public static String key(String email) {
		return email.trim().toLowerCase(Locale.US);
	}

	public Business business(int id) {
		return businesses.get(id);
	}

	// ************************************************************
	//
	// 	Sessions
	//
	// ************************************************************

	public Session openSession(Login login) {
		Session session = new Session(UUID.randomUUID().toString().replace("-", ""), login);
		sessions.put(session.key, session);
		return session;
	}

	/**
	 * The open session with that key, or null.
	 */
	public Session session(String key) {
		return key == null ? null : sessions.get(key.trim());
	}

	public Session closeSession(String key) {
		return key == null ? null : sessions.remove(key.trim());
	}

	// ************************************************************
	//
	// 	Kinds of data
	//
	// ************************************************************

	/**
	 * One business account (a customer of the service) and all its records.
	 */
	public static final class Business {
		public final int id;
		public String companyName;
		public String databaseName;
		public String databaseTypeValue = "1";
		public String databaseTypeName = "Salon";
		public String editionValue = "1";
		public String editionName = "Cloud";
		public String programName = "Salon Cloud";
		public String programShortName = "salon";
		public String cultureCode = "en-US";
		public String country = "US";
		public boolean ukAccount;
		public boolean international;
		public int timeOffset;
		public LocalDateTime dateAdded;

		/**
		 * False: the stand-in grants no paid plan; only test code sets an account paid.
		 */
		public boolean subscriptionActive;

		/**
		 * False: the point-of-sale subscription is not set up (customer_is_posonline_subscription_setup);
		 * only test code sets it.
		 */
		public boolean posSubscriptionSetup;
		/**
		 * The online booking subscription (paid): false, as subscriptionActive; only test code sets it.
		 */
		public boolean onlineBookingActive;
		/**
		 * The text marketing subscription (paid): false, as subscriptionActive; only test code sets it.
		 */
		public boolean textMarketingActive;

		/**
		 * Flat settings (sales_tax_1_name ... as SettingsParser reads them), sent with the login.
		 */
		public final Map<String, String> settings = new LinkedHashMap<String, String>();

		/**
		 * Permission ids granted to employees that are not owners (employee id -> ids).
		 */
		public final Map<Integer, Set<Integer>> grants = new LinkedHashMap<Integer, Set<Integer>>();

		public final Map<String, Table> tables = new LinkedHashMap<String, Table>();

		public Business(int id) {
			this.id = id;
		}

		/**
		 * The records of one kind ("client", "employee", "expense"...), made on first use.
		 */
		public Table table(String kind) {
			Table table = tables.get(kind);
			if (table == null) {
				table = new Table(kind);
				tables.put(kind, table);
			}
			return table;
		}

		public boolean isTrial() {
			return !subscriptionActive;
		}

		public LocalDateTime trialEnd() {
			return dateAdded.plusDays(TRIAL_DAYS);
		}

		public int trialDaysRemaining() {
			long days = ChronoUnit.DAYS.between(LocalDateTime.now(), trialEnd()) + 1;
			return (int) Math.max(0, Math.min(TRIAL_DAYS, days));
		}

		public boolean isTrialExpired() {
			return isTrial() && !LocalDateTime.now().isBefore(trialEnd());
		}

		public Set<Integer> grants(int employeeId) {
			Set<Integer> set = grants.get(employeeId);
			if (set == null) {
				set = new HashSet<Integer>();
				grants.put(employeeId, set);
			}
			return set;
		}
	}

	/**
	 * Records of one kind, by id. A record is whatever its handlers keep: an Xml element for the
	 * XML API, a Gson JsonObject for the JSON API.
	 */
	public static final class Table {
		public final String kind;
		public final LinkedHashMap<Integer, Object> rows = new LinkedHashMap<Integer, Object>();
		public int lastId;

		public Table(String kind) {
			this.kind = kind;
		}

		/**
		 * A new id, above every id used so far.
		 */
		public int newId() {
			return ++lastId;
		}

		/**
		 * Stores the record under a new id and returns the id.
		 */
		public int add(Object record) {
			int id = newId();
			rows.put(id, record);
			return id;
		}

		public void put(int id, Object record) {
			lastId = Math.max(lastId, id);
			rows.put(id, record);
		}

		@SuppressWarnings("unchecked")
		public <T> T get(int id) {
			return (T) rows.get(id);
		}

		public boolean has(int id) {
			return rows.containsKey(id);
		}

		@SuppressWarnings("unchecked")
		public <T> T remove(int id) {
			return (T) rows.remove(id);
		}

		@SuppressWarnings("unchecked")
		public <T> List<T> list() {
			return new ArrayList<T>((java.util.Collection<T>) rows.values());
		}
	}

	/**
	 * An employee's online login.
	 */
	public static final class Login {
		public final String email;
		public String password;
		public final int businessId;
		public final int employeeId;
		/**
		 * The account's owner: holds every permission.
		 */
		public final boolean owner;

		public Login(String email, String password, int businessId, int employeeId, boolean owner) {
			this.email = email;
			this.password = password;
			this.businessId = businessId;
			this.employeeId = employeeId;
			this.owner = owner;
		}
	}

	/**
	 * A logged-in employee, found by its session key.
	 */
	public static final class Session {
		public final String key;
		public final Login login;
		public final String created = now();
		public String pushToken;
		public Xml device;

		public Session(String key, Login login) {
			this.key = key;
			this.login = login;
		}
	}
}
