// Stand-in for the app's web API server (reports, dashboard, cash drawer balance and QuickBooks):
// the real server can't be had here. Reports are worked out from the records the other paths keep
// (tickets, clients, expenses, schedules); favourites and the QuickBooks link are kept per business.
package server.paths;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import server.Call;
import server.JsonReply;
import server.PathHandler;
import server.Routes;
import server.Store;
import server.Xml;
import server.XmlReply;

/**
 * <pre>
 * get_report_list          the server's reports (report_id, report_title, report_description,
 *                          report_category, report_is_favorite) as ReportListParser reads them.
 * add_favorite_report      report_id; kept in kind "favorite_report" (the login paths send the
 * remove_favorite_report   same records), answered with the report list.
 * get_report               report_id; a report (report_title, report_description = its range,
 *                          report_table_list) as ReportParser reads it. Sales Totals and Employee
 *                          Performance first ask their options (action_dialog_sales_totals_and_tax,
 *                          action_dialog_get_date_range_and_employee) and run on the answer.
 * get_report_widget_list   start_date, end_date, employee_id: the dashboard (DashboardParser).
 * getCashDrawerBalanceReport   SelectedDate: the day's cash drawer ("BalanceReport").
 * getQuickBooksStatus, connectQuickBooks, QuickBooksConnect (the account page), 
 * saveQuickBooksPaymentAccount, syncQuickBooksByDateRange, disconnectQuickBooks: the QuickBooks
 *                          link, kept in kind "quickbooks" row 1 as QuickbooksSettings JSON.
 * </pre>
 * Sales come from closed, not voided tickets (Ticket.toRecord: ticket_date_closed, ticket_item_list
 * with ticket_item_ps S/P, ticket_item_row_total or price x quantity, ticket_tip_list, payments in
 * ticket_pay_type1/2 + ticket_tender1/2 or a ticket_payment_list of TicketPayment records).
 */
public class ReportPaths implements PathHandler {

	public static final int SALES_TOTALS = 101;
	public static final int EMPLOYEE_PERFORMANCE = 102;
	public static final int CLIENT_LIST = 103;
	public static final int EXPENSES = 104;

	public static final int DIALOG_SALES_TOTALS = 3101;
	public static final int DIALOG_EMPLOYEE_PERFORMANCE = 3102;

	public static final String NOT_AVAILABLE = "This report is not available.";
	public static final String QUICKBOOKS_NOT_CONNECTED = "QuickBooks is not connected.";
	public static final String NO_PAYMENT_ACCOUNT = "Choose the QuickBooks account for payments first.";

	/**
	 * Goals of the dashboard when the business has not set its own (business settings of the same
	 * names).
	 */
	public static final Map<String, Double> GOALS = new LinkedHashMap<String, Double>();

	static {
		GOALS.put("dashboard_productivity_goal", 75.0);
		GOALS.put("dashboard_sales_benchmark_prebooked_goal", 50.0);
		GOALS.put("dashboard_sales_benchmark_rpct_goal", 10.0);
		GOALS.put("dashboard_sales_benchmark_rpst_goal", 10.0);
		GOALS.put("dashboard_sales_benchmark_rprt_goal", 20.0);
		GOALS.put("dashboard_sales_benchmark_spst_goal", 50.0);
	}

	/**
	 * The deposit accounts a newly linked QuickBooks company starts with.
	 */
	public static final String[] QUICKBOOKS_ACCOUNTS = {"Undeposited Funds", "Checking", "Savings"};

	public static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US);

	public static final class ReportType {
		public final int id;
		public final String title;
		public final String category;
		public final String description;

		public ReportType(int id, String title, String category, String description) {
			this.id = id;
			this.title = title;
			this.category = category;
			this.description = description;
		}
	}

	public static final List<ReportType> REPORTS = new ArrayList<ReportType>();

	static {
		REPORTS.add(new ReportType(SALES_TOTALS, "Sales Totals and Tax", "Sales", "Sales, tax and tips by day"));
		REPORTS.add(new ReportType(EMPLOYEE_PERFORMANCE, "Employee Performance", "Employees", "What one employee sold"));
		REPORTS.add(new ReportType(CLIENT_LIST, "Client List", "Clients", "Every client with contact details"));
		REPORTS.add(new ReportType(EXPENSES, "Expenses", "Expenses", "Expenses by account"));
	}

	@Override
	public void register(Routes routes) {
		routes.xmlSession("get_report_list", this::getReportList);
		routes.xmlSession("add_favorite_report", this::addFavorite);
		routes.xmlSession("remove_favorite_report", this::removeFavorite);
		routes.xmlSession("get_report", this::getReport);
		routes.xmlSession("get_report_widget_list", this::getWidgetList);
		routes.json("getCashDrawerBalanceReport", this::getCashDrawerBalance);
		routes.json("getQuickBooksStatus", this::getQuickBooksStatus);
		routes.json("connectQuickBooks", this::connectQuickBooks);
		routes.jsonOpen("QuickBooksConnect", this::quickBooksAccountPage);
		routes.json("saveQuickBooksPaymentAccount", this::saveQuickBooksPaymentAccount);
		routes.json("syncQuickBooksByDateRange", this::syncQuickBooksByDateRange);
		routes.json("disconnectQuickBooks", this::disconnectQuickBooks);
	}

	// ************************************************************
	//
	// 	Report list and favourites
	//
	// ************************************************************

	public XmlReply getReportList(Call call) {
		return XmlReply.ok().add(reportList(call));
	}

	public XmlReply addFavorite(Call call) {
		ReportType type = reportType(call.intField("report_id", 0));
		if (type == null) {
			return XmlReply.fail(XmlReply.FAILED, NOT_AVAILABLE);
		}
		if (favoriteId(call, type.id) == 0) {
			call.table("favorite_report").add(new Xml("favorite_report")
					.add("report_id", type.id)
					.add("report_title", type.title)
					.add("report_description", type.description)
					.add("report_category", type.category)
					.add("report_employee_id", call.login().employeeId));
		}
		return XmlReply.ok().add(reportList(call));
	}

	public XmlReply removeFavorite(Call call) {
		int reportId = call.intField("report_id", 0);
		if (reportType(reportId) == null) {
			return XmlReply.fail(XmlReply.FAILED, NOT_AVAILABLE);
		}
		int id;
		while ((id = favoriteId(call, reportId)) != 0) {
			call.table("favorite_report").remove(id);
		}
		return XmlReply.ok().add(reportList(call));
	}

	public static Xml reportList(Call call) {
		Xml list = new Xml("report_list");
		for (ReportType type : REPORTS) {
			list.add(new Xml("report")
					.add("report_id", type.id)
					.add("report_title", type.title)
					.add("report_description", type.description)
					.add("report_category", type.category)
					.add("report_is_favorite", favoriteId(call, type.id) != 0));
		}
		return list;
	}

	/**
	 * The row of the caller's favourite of that report, or 0.
	 */
	public static int favoriteId(Call call, int reportId) {
		for (Map.Entry<Integer, Object> row : call.table("favorite_report").rows.entrySet()) {
			Xml favorite = (Xml) row.getValue();
			if (favorite.intValue("report_id", 0) == reportId
					&& favorite.intValue("report_employee_id", call.login().employeeId) == call.login().employeeId) {
				return row.getKey();
			}
		}
		return 0;
	}

	public static ReportType reportType(int id) {
		for (ReportType type : REPORTS) {
			if (type.id == id) {
				return type;
			}
		}
		return null;
	}

	// ************************************************************
	//
	// 	Reports
	//
	// ************************************************************

	public XmlReply getReport(Call call) {
		ReportType type = reportType(call.intField("report_id", 0));
		if (type == null) {
			return XmlReply.fail(XmlReply.FAILED, NOT_AVAILABLE);
		}
		switch (type.id) {
			case SALES_TOTALS: {
				Xml answer = call.answer(DIALOG_SALES_TOTALS);
				if (answer == null || !answer.bool("action_dialog_is_set")) {
					return XmlReply.ok().dialog(optionsDialog(call, "action_dialog_sales_totals_and_tax", DIALOG_SALES_TOTALS,
							type.title, "Choose the dates and the employee for the report."));
				}
				int employeeId = answer.intValue("action_dialog_only_this_booth_renter_id", answer.intValue("action_dialog_employee_id", 0));
				return XmlReply.ok().add(salesTotals(call, type, answer, employeeId));
			}
			case EMPLOYEE_PERFORMANCE: {
				Xml answer = call.answer(DIALOG_EMPLOYEE_PERFORMANCE);
				if (answer == null || !answer.bool("action_dialog_is_set")) {
					return XmlReply.ok().dialog(optionsDialog(call, "action_dialog_get_date_range_and_employee", DIALOG_EMPLOYEE_PERFORMANCE,
							type.title, "Choose the employee and the dates for the report."));
				}
				int employeeId = answer.intValue("action_dialog_employee_id", 0);
				if (!(call.table("employee").get(employeeId) instanceof Xml)) {
					return XmlReply.fail(XmlReply.FAILED, "The employee was not found (" + employeeId + ").");
				}
				return XmlReply.ok().add(employeePerformance(call, type, answer, employeeId));
			}
			case CLIENT_LIST:
				return XmlReply.ok().add(clientList(call, type));
			default:
				return XmlReply.ok().add(expenses(call, type));
		}
	}

	/**
	 * An options dialog still to be answered, with the business's active employees to choose from.
	 */
	public static Xml optionsDialog(Call call, String kind, int id, String title, String message) {
		Xml dialog = new Xml(kind)
				.add("action_dialog_id", id)
				.add("action_dialog_title", title)
				.add("action_dialog_message", message)
				.add("action_dialog_is_set", false);
		for (Object row : call.table("employee").list()) {
			Xml employee = (Xml) row;
			if ("false".equalsIgnoreCase(employee.text("employee_active"))) {
				continue;
			}
			dialog.add(new Xml("action_dialog_employee")
					.add("employee_id", employee.intValue("employee_id", 0))
					.add("employee_first_name", employee.text("employee_first_name"))
					.add("employee_last_name", employee.text("employee_last_name")));
		}
		return dialog;
	}

	/**
	 * Per day of closed tickets in the chosen range (all dates when both ends are nil), of one
	 * employee's items when an employee was chosen; then a Grand Total row.
	 */
	public static Xml salesTotals(Call call, ReportType type, Xml answer, int employeeId) {
		LocalDate from = StaffPaths.date(answer.text("action_dialog_start_date"));
		LocalDate to = StaffPaths.date(answer.text("action_dialog_end_date"));
		TreeMap<LocalDate, double[]> days = new TreeMap<LocalDate, double[]>();
		for (Xml ticket : closedTickets(call, from, to)) {
			Sale sale = sale(ticket, employeeId);
			if (sale.items == 0) {
				continue;
			}
			double[] day = days.get(closedOn(ticket));
			if (day == null) {
				day = new double[6];
				days.put(closedOn(ticket), day);
			}
			day[0] += 1;
			day[1] += sale.services;
			day[2] += sale.products;
			day[3] += employeeId > 0 ? 0 : StaffPaths.number(ticket.text("ticket_tax1")) + StaffPaths.number(ticket.text("ticket_tax2")) + StaffPaths.number(ticket.text("ticket_tax3"));
			day[4] += sale.tips;
			day[5] = day[1] + day[2] + day[3] + day[4];
		}
		Xml table = table("Sales Totals", new String[][]{{"Date", "String"}, {"Tickets", "Integer"}, {"Services", "Currency"},
				{"Products", "Currency"}, {"Tax", "Currency"}, {"Tips", "Currency"}, {"Total", "Currency"}});
		double[] total = new double[6];
		Xml rows = table.child("report_table_row_list");
		for (Map.Entry<LocalDate, double[]> day : days.entrySet()) {
			double[] v = day.getValue();
			rows.add(row(0, day.getKey().format(DAY), String.valueOf((int) v[0]), money(v[1]), money(v[2]), money(v[3]), money(v[4]), money(v[5])));
			for (int i = 0; i < total.length; i++) {
				total[i] += v[i];
			}
		}
		if (!days.isEmpty()) {
			rows.add(row(1, "Grand Total", String.valueOf((int) total[0]), money(total[1]), money(total[2]), money(total[3]), money(total[4]), money(total[5])));
		}
		return report(call, type, range(from, to) + (employeeId > 0 ? " - " + employeeName(call, employeeId) : ""), table);
	}

	/**
	 * The chosen employee's items of closed tickets in the range, by item and kind.
	 */
	public static Xml employeePerformance(Call call, ReportType type, Xml answer, int employeeId) {
		LocalDate from = StaffPaths.date(answer.text("action_dialog_start_date"));
		LocalDate to = StaffPaths.date(answer.text("action_dialog_end_date"));
		Map<String, double[]> items = new TreeMap<String, double[]>(String.CASE_INSENSITIVE_ORDER);
		for (Xml ticket : closedTickets(call, from, to)) {
			Xml list = ticket.child("ticket_item_list");
			if (list == null) {
				continue;
			}
			for (Xml item : list.children("ticket_item")) {
				String kind = kind(item);
				if (kind == null || item.intValue("ticket_item_employee_id", 0) != employeeId) {
					continue;
				}
				String key = (item.text("ticket_item_description") == null ? "" : item.text("ticket_item_description")) + "\n" + kind;
				double[] sums = items.get(key);
				if (sums == null) {
					sums = new double[2];
					items.put(key, sums);
				}
				sums[0] += Math.max(1, item.intValue("ticket_item_quantity", 1));
				sums[1] += rowTotal(item);
			}
		}
		Xml table = table(employeeName(call, employeeId), new String[][]{{"Item", "String"}, {"Type", "String"},
				{"Quantity", "Integer"}, {"Sales", "Currency"}});
		Xml rows = table.child("report_table_row_list");
		double quantity = 0, sales = 0;
		for (Map.Entry<String, double[]> item : items.entrySet()) {
			String[] key = item.getKey().split("\n", -1);
			rows.add(row(0, key[0], key[1], String.valueOf((int) item.getValue()[0]), money(item.getValue()[1])));
			quantity += item.getValue()[0];
			sales += item.getValue()[1];
		}
		if (!items.isEmpty()) {
			rows.add(row(1, "Grand Total", "", String.valueOf((int) quantity), money(sales)));
		}
		return report(call, type, range(from, to), table);
	}

	public static Xml clientList(Call call, ReportType type) {
		Xml table = table("Clients", new String[][]{{"Client", "String"}, {"Email", "String"}, {"Cell Phone", "String"}, {"Active", "None"}});
		Xml rows = table.child("report_table_row_list");
		List<Xml> clients = new ArrayList<Xml>();
		for (Object row : call.table("client").list()) {
			if (row instanceof Xml) {
				clients.add((Xml) row);
			}
		}
		clients.sort((a, b) -> clientName(a).compareToIgnoreCase(clientName(b)));
		for (Xml client : clients) {
			rows.add(row(0, clientName(client), blank(client.text("client_e_mail")), blank(client.text("client_cell_phone")),
					client.bool("client_inactive") ? "False" : "True"));
		}
		return report(call, type, "All Dates", table);
	}

	public static Xml expenses(Call call, ReportType type) {
		Xml table = table("Expenses", new String[][]{{"Account", "String"}, {"Date", "Date"}, {"Total", "Currency"}});
		Xml rows = table.child("report_table_row_list");
		List<JsonObject> expenses = new ArrayList<JsonObject>();
		for (Object row : call.table("expense").list()) {
			if (row instanceof JsonObject && !has((JsonObject) row, "DateTimeVoided")) {
				expenses.add((JsonObject) row);
			}
		}
		expenses.sort((a, b) -> String.valueOf(text(a, "DateTime")).compareTo(String.valueOf(text(b, "DateTime"))));
		double total = 0;
		for (JsonObject expense : expenses) {
			double amount = has(expense, "Total") ? expense.get("Total").getAsDouble() : 0;
			rows.add(row(0, accountName(expense.get("ExpenseAccount")), blank(text(expense, "DateTime")), money(amount)));
			total += amount;
		}
		if (!expenses.isEmpty()) {
			rows.add(row(1, "Grand Total", "", money(total)));
		}
		return report(call, type, "All Dates", table);
	}

	public static Xml report(Call call, ReportType type, String range, Xml table) {
		return new Xml("report")
				.add("report_id", type.id)
				.add("report_title", type.title)
				.add("report_description", range)
				.add("report_category", type.category)
				.add("report_is_favorite", favoriteId(call, type.id) != 0)
				.add(new Xml("report_table_list").add(table));
	}

	public static Xml table(String name, String[][] headers) {
		Xml headerList = new Xml("report_table_header_list");
		for (String[] header : headers) {
			headerList.add(new Xml("report_table_header")
					.add("report_table_header_name", header[0])
					.add("report_table_header_format", header[1]));
		}
		return new Xml("report_table")
				.add("report_table_name", name)
				.add(headerList)
				.add(new Xml("report_table_row_list"));
	}

	/**
	 * A row; any type other than 0 is a total row.
	 */
	public static Xml row(int type, String... cells) {
		Xml values = new Xml("report_table_row_value_list");
		for (String cell : cells) {
			values.add(new Xml("report_table_row_value", cell == null ? "" : cell));
		}
		return new Xml("report_table_row").add(values).add("report_table_row_type", type);
	}

	public static String range(LocalDate from, LocalDate to) {
		if (from == null && to == null) {
			return "All Dates";
		}
		return (from == null ? "" : from.format(DAY)) + " - " + (to == null ? "" : to.format(DAY));
	}

	// ************************************************************
	//
	// 	Dashboard
	//
	// ************************************************************

	/**
	 * The widgets for start_date..end_date (today when not sent). An employee other than the
	 * account's owner sees only the tickets with an item of theirs.
	 */
	public XmlReply getWidgetList(Call call) {
		LocalDate today = LocalDate.now();
		LocalDate from = StaffPaths.date(call.field("start_date"));
		LocalDate to = StaffPaths.date(call.field("end_date"));
		from = from == null ? (to == null ? today : to) : from;
		to = to == null ? from : to;
		if (to.isBefore(from)) {
			return XmlReply.fail(XmlReply.FAILED, "The end date must not be before the start date.");
		}
		int employeeId = call.intField("employee_id", call.login().employeeId);
		int only = call.login().owner && employeeId == call.login().employeeId ? 0 : employeeId;

		int appointments = 0, onlineRequests = 0;
		double bookedMinutes = 0;
		for (Object row : call.table("ticket").list()) {
			if (!(row instanceof Xml) || ((Xml) row).bool("ticket_is_voided")) {
				continue;
			}
			Xml ticket = (Xml) row;
			boolean booked = false;
			Xml list = ticket.child("ticket_item_list");
			for (Xml item : list == null ? new ArrayList<Xml>() : list.children("ticket_item")) {
				LocalDateTime start = StaffPaths.time(item.text("ticket_item_start_time"));
				LocalDateTime end = StaffPaths.time(item.text("ticket_item_end_time"));
				if (!"S".equalsIgnoreCase(item.text("ticket_item_ps")) || start == null || start.toLocalDate().isBefore(from)
						|| start.toLocalDate().isAfter(to) || (only > 0 && item.intValue("ticket_item_employee_id", 0) != only)) {
					continue;
				}
				booked = true;
				if (end != null && end.isAfter(start)) {
					bookedMinutes += java.time.Duration.between(start, end).toMinutes();
				}
			}
			if (booked) {
				appointments++;
				if (ticket.text("ticket_create") != null && ticket.text("ticket_create").toLowerCase(Locale.US).contains("online")) {
					onlineRequests++;
				}
			}
		}

		double availableMinutes = 0;
		Xml hours = AppointmentPaths.businessHours(call);
		for (Object row : call.table("employee").list()) {
			Xml employee = (Xml) row;
			int id = employee.intValue("employee_id", 0);
			if ("false".equalsIgnoreCase(employee.text("employee_active")) || (only > 0 && id != only)) {
				continue;
			}
			for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
				Xml schedule = AppointmentPaths.savedSchedule(call, id, day);
				if (schedule == null) {
					schedule = AppointmentPaths.defaultSchedule(call, hours, id, day);
				}
				if (schedule.intValue("schedule_type", -1) != 0) {
					continue;
				}
				for (int i = 1; i <= 6; i++) {
					LocalDateTime start = StaffPaths.time(schedule.text("schedule_start_time_" + i));
					LocalDateTime end = StaffPaths.time(schedule.text("schedule_end_time_" + i));
					if (start != null && end != null && end.isAfter(start)) {
						availableMinutes += java.time.Duration.between(start, end).toMinutes();
					}
				}
			}
		}

		double services = 0, products = 0, total = 0;
		int ticketCount = 0, serviceTickets = 0, retailTickets = 0, prebooked = 0;
		double productsOnServiceTickets = 0, productsOnRetailTickets = 0;
		Map<String, double[]> referrals = new LinkedHashMap<String, double[]>();
		List<Xml> closed = closedTickets(call, from, to);
		for (Xml ticket : closed) {
			Sale sale = sale(ticket, only);
			if (sale.items == 0) {
				continue;
			}
			ticketCount++;
			services += sale.services;
			products += sale.products;
			double ticketTotal = only > 0 ? sale.services + sale.products : StaffPaths.number(ticket.text("ticket_total"));
			total += ticketTotal;
			if (sale.serviceItems > 0) {
				serviceTickets++;
				productsOnServiceTickets += sale.products;
			} else {
				retailTickets++;
				productsOnRetailTickets += sale.products;
			}
			String referral = ticket.text("ticket_referral") == null ? "" : ticket.text("ticket_referral");
			double[] counts = referrals.get(referral);
			if (counts == null) {
				counts = new double[2];
				referrals.put(referral, counts);
			}
			counts[0]++;
			counts[1] += ticketTotal;
			if (hasLaterBooking(call, ticket)) {
				prebooked++;
			}
		}

		Xml referralWidget = new Xml("ticket_referrals_widget");
		for (Map.Entry<String, double[]> referral : referrals.entrySet()) {
			referralWidget.add(new Xml("dashboard_ticket_referral")
					.add("dashboard_ticket_referral_name", referral.getKey())
					.add("dashboard_ticket_referral_count", (int) referral.getValue()[0])
					.add("dashboard_ticket_referral_total_sales", money(referral.getValue()[1])));
		}

		Xml dashboard = new Xml("dashboard")
				.add("dashboard_employee_id", employeeId)
				.add("dashboard_start_date", Store.format(from.atStartOfDay()))
				.add("dashboard_end_date", Store.format(to.atStartOfDay()))
				.add(new Xml("appointment_count_widget").add("dashboard_appointment_count_count", appointments))
				.add(new Xml("online_request_count_widget").add("dashboard_online_request_count_count", onlineRequests))
				.add(new Xml("productivity_widget")
						.add("dashboard_productivity_value", availableMinutes > 0 ? StaffPaths.round(100.0 * bookedMinutes / availableMinutes) : 0.0)
						.add("dashboard_productivity_goal", goal(call, "dashboard_productivity_goal")))
				.add(new Xml("sales_overview_widget")
						.add("dashboard_sales_overview_service_value", money(services))
						.add("dashboard_sales_overview_product_value", money(products))
						.add("dashboard_sales_overview_total_value", money(total)))
				.add(referralWidget)
				.add(new Xml("sales_benchmarks_widget")
						.add("dashboard_sales_benchmark_prebooked_value", ticketCount > 0 ? StaffPaths.round(100.0 * prebooked / ticketCount) : 0.0)
						.add("dashboard_sales_benchmark_rpct_value", money(ticketCount > 0 ? products / ticketCount : 0))
						.add("dashboard_sales_benchmark_rpst_value", money(serviceTickets > 0 ? productsOnServiceTickets / serviceTickets : 0))
						.add("dashboard_sales_benchmark_rprt_value", money(retailTickets > 0 ? productsOnRetailTickets / retailTickets : 0))
						.add("dashboard_sales_benchmark_spst_value", money(serviceTickets > 0 ? services / serviceTickets : 0))
						.add("dashboard_sales_benchmark_prebooked_goal", goal(call, "dashboard_sales_benchmark_prebooked_goal"))
						.add("dashboard_sales_benchmark_rpct_goal", goal(call, "dashboard_sales_benchmark_rpct_goal"))
						.add("dashboard_sales_benchmark_rpst_goal", goal(call, "dashboard_sales_benchmark_rpst_goal"))
						.add("dashboard_sales_benchmark_rprt_goal", goal(call, "dashboard_sales_benchmark_rprt_goal"))
						.add("dashboard_sales_benchmark_spst_goal", goal(call, "dashboard_sales_benchmark_spst_goal")));
		return XmlReply.ok().add(dashboard);
	}

	public static double goal(Call call, String name) {
		String value = call.business().settings.get(name);
		return value == null ? GOALS.get(name) : StaffPaths.number(value);
	}

	/**
	 * The ticket's client has another, not voided ticket scheduled after this one was closed.
	 */
	public static boolean hasLaterBooking(Call call, Xml ticket) {
		String client = ticket.text("ticket_client_id");
		LocalDateTime closed = StaffPaths.time(ticket.text("ticket_date_closed"));
		if (client == null || "0".equals(client) || closed == null) {
			return false;
		}
		for (Object row : call.table("ticket").list()) {
			if (row == ticket || !(row instanceof Xml) || ((Xml) row).bool("ticket_is_voided")) {
				continue;
			}
			Xml other = (Xml) row;
			LocalDateTime scheduled = StaffPaths.time(other.text("ticket_date_scheduled"));
			if (client.equals(other.text("ticket_client_id")) && scheduled != null && scheduled.isAfter(closed)) {
				return true;
			}
		}
		return false;
	}

	// ************************************************************
	//
	// 	Cash drawer
	//
	// ************************************************************

	/**
	 * The drawer of the day of "SelectedDate" (today when it is missing): the opening balance
	 * (the JSON setting OpeningCashDrawerBalance that updateSettings keeps), cash taken, change given, cash tips settled
	 * that day and what should be in the drawer; the other payment types with their totals.
	 */
	public JsonReply getCashDrawerBalance(Call call) {
		LocalDate day = selectedDate(call.json());
		double opening = StaffPaths.number(text(SettingsPaths.jsonSettings(call), "OpeningCashDrawerBalance"));
		double cashIn = 0, change = 0, tips = 0;
		Map<String, Double> others = new LinkedHashMap<String, Double>();
		for (Xml ticket : closedTickets(call, day, day)) {
			for (String[] payment : payments(ticket)) {
				double amount = StaffPaths.number(payment[1]);
				if ("cash".equalsIgnoreCase(payment[0])) {
					cashIn += amount;
				} else {
					others.put(payment[0], (others.containsKey(payment[0]) ? others.get(payment[0]) : 0) + amount);
				}
			}
			String changeType = ticket.text("ticket_change_type");
			if (changeType == null || "cash".equalsIgnoreCase(changeType)) {
				change += StaffPaths.number(ticket.text("ticket_change"));
			}
		}
		for (StaffPaths.TipRef ref : StaffPaths.tips(call)) {
			LocalDate settled = StaffPaths.date(ref.tip.text("tip_settle_date"));
			if (ref.tip.intValue("tip_settle_type", 0) == 1 && day.equals(settled)) {
				tips += StaffPaths.number(ref.tip.text("tip_amount"));
			}
		}
		JsonObject cash = new JsonObject();
		cash.addProperty("PaymentType", "Cash");
		cash.addProperty("OpeningBalance", StaffPaths.round(opening));
		cash.addProperty("MoneyIn", StaffPaths.round(cashIn));
		cash.addProperty("Change", StaffPaths.round(change));
		cash.addProperty("TipAmount", StaffPaths.round(tips));
		cash.addProperty("Total", StaffPaths.round(opening + cashIn - change - tips));
		JsonArray otherList = new JsonArray();
		for (Map.Entry<String, Double> other : others.entrySet()) {
			JsonObject type = new JsonObject();
			type.addProperty("PaymentType", other.getKey());
			type.addProperty("Total", StaffPaths.round(other.getValue()));
			otherList.add(type);
		}
		JsonObject report = new JsonObject();
		report.add("CashBalance", cash);
		report.add("OtherPaymentTypeList", otherList);
		return JsonReply.ok().put("BalanceReport", report);
	}

	/**
	 * The day of the "SelectedDate" the app sent (a java.util.Date as Gson writes it), or today.
	 */
	public static LocalDate selectedDate(JsonObject body) {
		if (body != null && body.has("SelectedDate") && !body.get("SelectedDate").isJsonNull()) {
			try {
				Date date = new Gson().fromJson(body.get("SelectedDate"), Date.class);
				if (date != null) {
					return new java.sql.Date(date.getTime()).toLocalDate();
				}
			} catch (Exception e) {
				// not a date Gson can read
			}
		}
		return LocalDate.now();
	}

	/**
	 * Payment type and amount of each payment of the ticket.
	 */
	public static List<String[]> payments(Xml ticket) {
		List<String[]> payments = new ArrayList<String[]>();
		Xml list = ticket.child("ticket_payment_list");
		if (list != null) {
			for (Xml payment : list.children("ticket_payment")) {
				if (payment.text("ticket_payment_type") != null) {
					payments.add(new String[]{payment.text("ticket_payment_type"), payment.text("ticket_payment_amount")});
				}
			}
			return payments;
		}
		for (int i = 1; i <= 2; i++) {
			String type = ticket.text("ticket_pay_type" + i);
			if (type != null && StaffPaths.number(ticket.text("ticket_tender" + i)) != 0) {
				payments.add(new String[]{type, ticket.text("ticket_tender" + i)});
			}
		}
		return payments;
	}

	// ************************************************************
	//
	// 	QuickBooks
	//
	// ************************************************************

	public JsonReply getQuickBooksStatus(Call call) {
		return status(quickBooks(call));
	}

	/**
	 * Starts a link: the answer's AuthorizationUrl is where the account page sends the user once
	 * the company is linked.
	 */
	public JsonReply connectQuickBooks(Call call) {
		JsonObject link = quickBooks(call);
		link.addProperty("PendingSession", call.session.key);
		return JsonReply.ok().put("AuthorizationUrl", call.baseUrl + "QuickBooksAuthorized");
	}

	/**
	 * The account page the app opens (Account/QuickBooksConnect?sessionKey=&redirectUrl=): with the
	 * session that asked to connect, the company is linked with its deposit accounts.
	 */
	public JsonReply quickBooksAccountPage(Call call) {
		Store.Session session = call.store.session(call.field("sessionKey"));
		if (session == null) {
			return JsonReply.fail(XmlReply.SESSION_EXPIRED, "Your session has expired. Please log in again.");
		}
		call.session = session;
		JsonObject link = quickBooks(call);
		if (!session.key.equals(text(link, "PendingSession"))) {
			return JsonReply.fail(XmlReply.FAILED, "Start the QuickBooks connection from the app first.");
		}
		link.remove("PendingSession");
		link.addProperty("Status", true);
		JsonArray accounts = new JsonArray();
		for (int i = 0; i < QUICKBOOKS_ACCOUNTS.length; i++) {
			JsonObject account = new JsonObject();
			account.addProperty("Id", String.valueOf(i + 1));
			account.addProperty("Name", QUICKBOOKS_ACCOUNTS[i]);
			accounts.add(account);
		}
		link.add("PaymentAccounts", accounts);
		link.addProperty("ConnectedDate", Store.now());
		return JsonReply.ok().put("RedirectUrl", call.field("redirectUrl"));
	}

	public JsonReply saveQuickBooksPaymentAccount(Call call) {
		JsonObject link = quickBooks(call);
		if (!connected(link)) {
			return JsonReply.fail(XmlReply.FAILED, QUICKBOOKS_NOT_CONNECTED);
		}
		String accountId = call.json() == null ? null : text(call.json(), "PaymentAccountID");
		for (JsonElement account : link.getAsJsonArray("PaymentAccounts")) {
			if (String.valueOf(accountId).equals(text(account.getAsJsonObject(), "Id"))) {
				link.addProperty("DefaultPaymentAccountID", accountId);
				return status(link);
			}
		}
		return JsonReply.fail(XmlReply.FAILED, "The QuickBooks account was not found.");
	}

	/**
	 * Imports the closed tickets of StartDate..EndDate; a default payment account is needed to
	 * post them to.
	 */
	public JsonReply syncQuickBooksByDateRange(Call call) {
		JsonObject link = quickBooks(call);
		if (!connected(link)) {
			return JsonReply.fail(XmlReply.FAILED, QUICKBOOKS_NOT_CONNECTED);
		}
		if (text(link, "DefaultPaymentAccountID") == null) {
			return JsonReply.fail(XmlReply.FAILED, NO_PAYMENT_ACCOUNT);
		}
		JsonObject body = call.json() == null ? new JsonObject() : call.json();
		LocalDate from = StaffPaths.date(text(body, "StartDate"));
		LocalDate to = StaffPaths.date(text(body, "EndDate"));
		if (from == null || to == null || to.isBefore(from)) {
			return JsonReply.fail(XmlReply.FAILED, "Please choose a start date and an end date after it.");
		}
		link.addProperty("ImportedDate", Store.now());
		link.addProperty("ImportedStartDate", Store.format(from.atStartOfDay()));
		link.addProperty("ImportedEndDate", Store.format(to.atStartOfDay()));
		link.addProperty("ImportedTicketCount", closedTickets(call, from, to).size());
		return status(link);
	}

	public JsonReply disconnectQuickBooks(Call call) {
		JsonObject link = quickBooks(call);
		if (!connected(link)) {
			return JsonReply.fail(XmlReply.FAILED, QUICKBOOKS_NOT_CONNECTED);
		}
		for (String field : new String[]{"PaymentAccounts", "DefaultPaymentAccountID", "ImportedDate", "ImportedStartDate",
				"ImportedEndDate", "ImportedTicketCount", "ConnectedDate"}) {
			link.remove(field);
		}
		link.addProperty("Status", false);
		return status(link);
	}

	/**
	 * The business's QuickBooks link (row 1 of kind "quickbooks"), made unlinked on first use.
	 */
	public static JsonObject quickBooks(Call call) {
		Store.Table table = call.table("quickbooks");
		JsonObject link = table.get(1);
		if (link == null) {
			link = new JsonObject();
			link.addProperty("Status", false);
			table.put(1, link);
		}
		return link;
	}

	public static boolean connected(JsonObject link) {
		return has(link, "Status") && link.get("Status").getAsBoolean();
	}

	/**
	 * QuickbooksSettings as the app reads it (the whole answer is its body).
	 */
	public static JsonReply status(JsonObject link) {
		JsonReply reply = JsonReply.ok();
		for (String field : new String[]{"Status", "DefaultPaymentAccountID", "ImportedDate", "ImportedStartDate", "ImportedEndDate", "PaymentAccounts"}) {
			if (has(link, field)) {
				reply.put(field, link.get(field).deepCopy());
			}
		}
		return reply;
	}

	// ************************************************************
	//
	// 	Tickets
	//
	// ************************************************************

	public static final class Sale {
		public int items;
		public int serviceItems;
		public double services;
		public double products;
		public double tips;
	}

	/**
	 * Closed, not voided tickets closed in from..to (either end open when null).
	 */
	public static List<Xml> closedTickets(Call call, LocalDate from, LocalDate to) {
		List<Xml> tickets = new ArrayList<Xml>();
		for (Object row : call.table("ticket").list()) {
			if (!(row instanceof Xml)) {
				continue;
			}
			Xml ticket = (Xml) row;
			LocalDate closed = closedOn(ticket);
			if (!ticket.bool("ticket_is_closed") || ticket.bool("ticket_is_voided") || closed == null
					|| (from != null && closed.isBefore(from)) || (to != null && closed.isAfter(to))) {
				continue;
			}
			tickets.add(ticket);
		}
		return tickets;
	}

	public static LocalDate closedOn(Xml ticket) {
		LocalDate closed = StaffPaths.date(ticket.text("ticket_date_closed"));
		return closed != null ? closed : StaffPaths.date(ticket.text("ticket_date_scheduled"));
	}

	/**
	 * The ticket's service and product sales and tips, of one employee when employeeId is above 0.
	 */
	public static Sale sale(Xml ticket, int employeeId) {
		Sale sale = new Sale();
		Xml list = ticket.child("ticket_item_list");
		for (Xml item : list == null ? new ArrayList<Xml>() : list.children("ticket_item")) {
			String kind = kind(item);
			if (kind == null || (employeeId > 0 && item.intValue("ticket_item_employee_id", 0) != employeeId)) {
				continue;
			}
			sale.items++;
			if ("Service".equals(kind)) {
				sale.serviceItems++;
				sale.services += rowTotal(item);
			} else {
				sale.products += rowTotal(item);
			}
		}
		Xml tips = ticket.child("ticket_tip_list");
		for (Xml tip : tips == null ? new ArrayList<Xml>() : tips.children("tip")) {
			if (employeeId <= 0 || tip.intValue("tip_employee_id", 0) == employeeId) {
				sale.tips += StaffPaths.number(tip.text("tip_amount"));
			}
		}
		return sale;
	}

	/**
	 * "Service" or "Product" by ticket_item_ps; null for other lines (gift cards, packages...).
	 */
	public static String kind(Xml item) {
		String ps = item.text("ticket_item_ps");
		return "S".equalsIgnoreCase(ps) ? "Service" : "P".equalsIgnoreCase(ps) ? "Product" : null;
	}

	public static double rowTotal(Xml item) {
		return item.text("ticket_item_row_total") != null ? StaffPaths.number(item.text("ticket_item_row_total"))
				: StaffPaths.number(item.text("ticket_item_price")) * Math.max(1, item.intValue("ticket_item_quantity", 1));
	}

	// ************************************************************
	//
	// 	Helpers
	//
	// ************************************************************

	public static String employeeName(Call call, int employeeId) {
		Object row = call.table("employee").get(employeeId);
		if (!(row instanceof Xml)) {
			return "Employee " + employeeId;
		}
		Xml employee = (Xml) row;
		return (blank(employee.text("employee_first_name")) + " " + blank(employee.text("employee_last_name"))).trim();
	}

	public static String clientName(Xml client) {
		return (blank(client.text("client_first_name")) + " " + blank(client.text("client_last_name"))).trim();
	}

	public static String accountName(JsonElement account) {
		if (account == null || account.isJsonNull()) {
			return "";
		}
		if (account.isJsonObject()) {
			String name = text(account.getAsJsonObject(), "Name");
			return name == null ? "" : name;
		}
		return account.getAsString();
	}

	public static String money(double value) {
		return StaffPaths.money(StaffPaths.round(value));
	}

	public static String blank(String text) {
		return text == null ? "" : text;
	}

	public static boolean has(JsonObject object, String name) {
		return object.has(name) && !object.get(name).isJsonNull();
	}

	public static String text(JsonObject object, String name) {
		if (!has(object, name) || !object.get(name).isJsonPrimitive()) {
			return null;
		}
		String text = object.get(name).getAsString();
		return text.trim().length() == 0 ? null : text.trim();
	}
}
