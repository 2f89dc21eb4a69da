// Stand-in for the app's web API server (appointment book, time blocks, staff schedule and time
// clock paths): the real server can't be had here. Builds the book from the tickets and time
// blocks in the store, moves them, and keeps the time blocks, schedule entries and time clock
// entries the app saves.
package server.paths;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import server.Call;
import server.JsonReply;
import server.PathHandler;
import server.Routes;
import server.Store;
import server.Xml;
import server.XmlReply;

/**
 * Records, per business (call.table):
 * <pre>
 * ticket      read here, written by the ticket paths: the ticket record the app sends
 *             (Ticket.toRecord: ticket_id, ticket_client_*, ticket_item_list of ticket_item with
 *             ticket_item_start_time / _end_time / _employee_id). Each timed item is one booking;
 *             move_appointment moves them.
 * time_block  TimeBlock.toRecord (time_block_id, _description, _employee_id, _start_time,
 *             _end_time, _date_scheduled, _guid), with full start and end date-times.
 * schedule    EmployeeScheduleEntry.toRecord (schedule_employee_id, schedule_schedule_date,
 *             schedule_type, schedule_start_time_1..6 / _end_time_1..6...), one per employee and day.
 * timeclock   time clock entries as TimeClockEntryParser reads them (timeclock_id,
 *             timeclock_employee_id, timeclock_time_in, timeclock_time_out, timeclock_comment...).
 * employee    the employees (employee_app_book_order is the book's column order).
 * business_hours  optional: an "hours" element with hours_sunday_open / _start / _end ... (as
 *             BusinessHoursParser reads them); working days without a saved entry follow it.
 * </pre>
 * The book goes out as JSON (getAppointments: AppointmentList of AppointmentDetails, Status "Open",
 * "Closed", "Time Block" or "Off" for the hours an employee doesn't work) and as the month view (appointment_month_view elements).
 */
public class AppointmentPaths implements PathHandler {

	/**
	 * get_timeclock_status asks this yes/no dialog when the employee is not clocked in; a yes
	 * clocks in.
	 */
	public static final int DIALOG_CLOCK_IN = 2301;

	public static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};

	@Override
	public void register(Routes routes) {
		routes.json("getAppointments", this::getAppointments);
		routes.xmlSession("get_appointment_month_view_list", this::getMonthView);
		routes.xmlSession("move_appointment", this::moveAppointment);
		routes.xmlSession("move_time_block", this::moveTimeBlock);
		routes.xmlSession("save_employee_appointment_book_order", this::saveEmployeeOrder);

		routes.xmlSession("get_time_block_for_modifying", this::getTimeBlockForModifying);
		routes.xmlSession("add_time_block", this::addTimeBlock);
		routes.xmlSession("update_time_block", this::updateTimeBlock);
		routes.xmlSession("delete_time_block", this::deleteTimeBlock);

		routes.xmlSession("get_employees_schedule_list_and_hours", this::getScheduleList);
		routes.xmlSession("save_schedule", this::saveSchedule);
		routes.xmlSession("delete_schedule", this::deleteSchedule);

		routes.xmlSession("get_timeclock_status", this::getTimeClockStatus);
		routes.xmlSession("employee_clock_in", this::clockIn);
		routes.xmlSession("employee_clock_out", this::clockOut);
	}

	// ************************************************************
	//
	// 	The book
	//
	// ************************************************************

	/**
	 * One booking of the book: a timed ticket item or a time block.
	 */
	public static final class Booking {
		public int ticketId;
		public String itemId;
		public String guid;
		public String parentGuid;
		public int employeeId;
		public LocalDateTime start;
		public LocalDateTime end;
		public String status;
		public String description;
		public Xml ticket;
		public Xml item;
		public Xml timeBlock;
	}

	/**
	 * The bookings from start (inclusive) to end (exclusive) of the given employees (all when the
	 * list is empty), by start time.
	 */
	public static List<Booking> bookings(Call call, LocalDateTime from, LocalDateTime to, List<Integer> employeeIds) {
		List<Booking> found = new ArrayList<Booking>();
		for (Object row : call.table("ticket").list()) {
			if (!(row instanceof Xml)) {
				continue;
			}
			Xml ticket = (Xml) row;
			if (ticket.bool("ticket_is_voided")) {
				continue;
			}
			for (Booking booking : ticketBookings(ticket)) {
				if (inRange(booking, from, to, employeeIds)) {
					found.add(booking);
				}
			}
		}
		for (Object row : call.table("time_block").list()) {
			Booking booking = blockBooking((Xml) row);
			if (booking != null && inRange(booking, from, to, employeeIds)) {
				found.add(booking);
			}
		}
		Collections.sort(found, new Comparator<Booking>() {
			@Override
			public int compare(Booking a, Booking b) {
				return a.start.compareTo(b.start);
			}
		});
		return found;
	}

	/**
	 * The hours the given employees don't work (status "Off"), by the schedule of each day from
	 * start to end (a saved entry, else the business hours): the gaps around a working day's
	 * periods (the book shows an employee with more than one as working), or the whole of a day
	 * off. Nothing on a day whose hours are not known.
	 */
	public static List<Booking> offBookings(Call call, LocalDateTime from, LocalDateTime to, List<Integer> employeeIds) {
		List<Booking> found = new ArrayList<Booking>();
		Xml hours = businessHours(call);
		for (int employeeId : employeeIds) {
			for (LocalDate date = from.toLocalDate(); date.atStartOfDay().isBefore(to); date = date.plusDays(1)) {
				Xml saved = savedSchedule(call, employeeId, date);
				Xml entry = saved != null ? saved : defaultSchedule(call, hours, employeeId, date);
				int type = entry.intValue("schedule_type", -1);
				LocalDateTime start = date.atStartOfDay();
				for (int i = 1; type == 0 && i <= 6; i++) {
					LocalDateTime workStart = time(entry.text("schedule_start_time_" + i));
					LocalDateTime workEnd = time(entry.text("schedule_end_time_" + i));
					if (workStart != null && workEnd != null) {
						addOff(found, employeeId, start, date.atTime(workStart.toLocalTime()));
						start = date.atTime(workEnd.toLocalTime());
					}
				}
				if (type > 0 || (type == 0 && !start.equals(date.atStartOfDay()))) {
					addOff(found, employeeId, start, date.atTime(23, 59));
				}
			}
		}
		return found;
	}

	public static void addOff(List<Booking> found, int employeeId, LocalDateTime start, LocalDateTime end) {
		if (end.isAfter(start)) {
			Booking off = new Booking();
			off.employeeId = employeeId;
			off.itemId = "off-" + employeeId + "-" + Store.format(start);
			off.guid = off.itemId;
			off.parentGuid = off.itemId;
			off.start = start;
			off.end = end;
			off.status = "Off";
			off.description = "Off";
			found.add(off);
		}
	}

	public static boolean inRange(Booking booking, LocalDateTime from, LocalDateTime to, List<Integer> employeeIds) {
		if (employeeIds != null && !employeeIds.isEmpty() && !employeeIds.contains(booking.employeeId)) {
			return false;
		}
		return (from == null || booking.end.isAfter(from)) && (to == null || booking.start.isBefore(to));
	}

	/**
	 * The timed items of a ticket (an item needs a start and an end to be on the book).
	 */
	public static List<Booking> ticketBookings(Xml ticket) {
		List<Booking> found = new ArrayList<Booking>();
		Xml items = ticket.child("ticket_item_list");
		if (items == null) {
			return found;
		}
		int index = 0;
		for (Xml item : items.children("ticket_item")) {
			index++;
			LocalDateTime start = itemTime(item, "ticket_item_start_date", "ticket_item_start_time");
			LocalDateTime end = itemTime(item, "ticket_item_end_date", "ticket_item_end_time");
			if (start == null || end == null || !end.isAfter(start)) {
				continue;
			}
			Booking booking = new Booking();
			booking.ticketId = ticket.intValue("ticket_id", 0);
			booking.itemId = item.text("ticket_item_id") != null ? item.text("ticket_item_id") : booking.ticketId + "-" + index;
			booking.guid = item.text("ticket_item_guid") != null ? item.text("ticket_item_guid") : "ticket-" + booking.itemId;
			booking.parentGuid = ticket.text("ticket_guid");
			booking.employeeId = item.intValue("ticket_item_employee_id", 0);
			booking.start = start;
			booking.end = end;
			booking.status = ticket.bool("ticket_is_closed") ? "Closed" : "Open";
			booking.description = item.text("ticket_item_description");
			booking.ticket = ticket;
			booking.item = item;
			found.add(booking);
		}
		return found;
	}

	public static Booking blockBooking(Xml block) {
		LocalDateTime start = time(block.text("time_block_start_time"));
		LocalDateTime end = time(block.text("time_block_end_time"));
		if (start == null || end == null) {
			return null;
		}
		Booking booking = new Booking();
		booking.ticketId = block.intValue("time_block_id", 0);
		booking.itemId = String.valueOf(booking.ticketId);
		booking.guid = block.text("time_block_guid");
		booking.parentGuid = booking.guid;
		booking.employeeId = block.intValue("time_block_employee_id", 0);
		booking.start = start;
		booking.end = end;
		booking.status = "Time Block";
		booking.description = block.text("time_block_description");
		booking.timeBlock = block;
		return booking;
	}

	/**
	 * getAppointments: {"EmployeeIDs": [...], "StartDate", "EndDate"} gives the bookings in the
	 * range as AppointmentDetails.
	 */
	public JsonReply getAppointments(Call call) {
		JsonObject body = call.json();
		if (body == null) {
			return JsonReply.fail(XmlReply.FAILED, "No appointment search was sent.");
		}
		LocalDateTime from = time(text(body.get("StartDate")));
		LocalDateTime to = time(text(body.get("EndDate")));
		if (from == null || to == null) {
			return JsonReply.fail(XmlReply.FAILED, "A start and an end date are required.");
		}
		List<Integer> employeeIds = new ArrayList<Integer>();
		if (body.has("EmployeeIDs") && body.get("EmployeeIDs").isJsonArray()) {
			for (JsonElement id : body.getAsJsonArray("EmployeeIDs")) {
				employeeIds.add(id.getAsInt());
			}
		}
		List<Booking> bookings = bookings(call, from, to, employeeIds);
		bookings.addAll(offBookings(call, from, to, employeeIds));
		JsonArray list = new JsonArray();
		for (Booking booking : bookings) {
			list.add(details(call, booking));
		}
		return JsonReply.ok().put("AppointmentList", list);
	}

	/**
	 * One booking as AppointmentDetails reads it.
	 */
	public static JsonObject details(Call call, Booking booking) {
		JsonObject out = new JsonObject();
		out.addProperty("TicketID", booking.ticketId);
		out.addProperty("TicketItemID", booking.itemId);
		out.addProperty("Guid", booking.guid);
		out.addProperty("ParentGuid", booking.parentGuid);
		out.addProperty("TicketGuid", booking.parentGuid);
		out.addProperty("EmployeeID", booking.employeeId);
		out.addProperty("StartDateTime", Store.format(booking.start));
		out.addProperty("EndDateTime", Store.format(booking.end));
		out.addProperty("TicketItemStartDateTime", Store.format(booking.start));
		out.addProperty("TicketItemEndDateTime", Store.format(booking.end));
		out.addProperty("Status", booking.status);
		out.addProperty("Description", booking.description == null ? "" : booking.description);
		out.addProperty("IsDraggable", booking.timeBlock != null || !"Closed".equals(booking.status));
		if (booking.ticket != null) {
			Xml ticket = booking.ticket;
			LocalDateTime first = booking.start;
			LocalDateTime last = booking.end;
			List<Booking> items = ticketBookings(ticket);
			for (Booking item : items) {
				first = item.start.isBefore(first) ? item.start : first;
				last = item.end.isAfter(last) ? item.end : last;
			}
			out.addProperty("TicketStartDateTime", Store.format(first));
			out.addProperty("TicketEndDateTime", Store.format(last));
			out.addProperty("TotalTicketItems", items.size());
			out.addProperty("ClientID", ticket.intValue("ticket_client_id", 0));
			out.addProperty("ClientFirstName", ticket.text("ticket_client_first_name"));
			out.addProperty("ClientLastName", ticket.text("ticket_client_last_name"));
			out.addProperty("ClientAddress", ticket.text("ticket_client_address1"));
			out.addProperty("ClientAddress2", ticket.text("ticket_client_address2"));
			out.addProperty("ClientCity", ticket.text("ticket_client_city"));
			out.addProperty("ClientState", ticket.text("ticket_client_state"));
			out.addProperty("ClientZip", ticket.text("ticket_client_zip"));
			out.addProperty("ClientEMail", ticket.text("ticket_client_email"));
			out.addProperty("ClientCellPhone", ticket.text("ticket_client_sms_phone"));
			out.addProperty("Confirm", ticket.text("ticket_confirm"));
			out.addProperty("Paid", ticket.bool("ticket_is_closed"));
			out.addProperty("CheckedIn", ticket.text("ticket_checked_in"));
			out.addProperty("PickupDateTime", ticket.text("ticket_pickup_date_time"));
			out.addProperty("Category", booking.item.text("ticket_item_category"));
			out.addProperty("AppointmentType", booking.item.text("ticket_item_ps"));
			out.addProperty("MultipleEmployees", employeesOf(items) > 1);
		} else {
			out.addProperty("TicketStartDateTime", Store.format(booking.start));
			out.addProperty("TicketEndDateTime", Store.format(booking.end));
			out.addProperty("TotalTicketItems", 1);
		}
		return out;
	}

	public static int employeesOf(List<Booking> items) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Booking item : items) {
			if (!ids.contains(item.employeeId)) {
				ids.add(item.employeeId);
			}
		}
		return ids.size();
	}

	/**
	 * get_appointment_month_view_list: start_date, end_date, employee_id (0 = every employee),
	 * only_first_appointment_item (one line per ticket).
	 */
	public XmlReply getMonthView(Call call) {
		LocalDateTime from = time(call.field("start_date"));
		LocalDateTime to = time(call.field("end_date"));
		if (from == null || to == null) {
			return XmlReply.fail(XmlReply.FAILED, "A start and an end date are required.");
		}
		if (!to.isAfter(from)) {
			// The month's last day is sent as its midnight: it counts in full.
			to = to.plusDays(1);
		}
		List<Integer> employeeIds = new ArrayList<Integer>();
		int employeeId = call.intField("employee_id", 0);
		if (employeeId > 0) {
			employeeIds.add(employeeId);
		}
		boolean firstOnly = call.boolField("only_first_appointment_item");
		Xml list = new Xml("appointment_month_view_list");
		List<Integer> ticketsDone = new ArrayList<Integer>();
		for (Booking booking : bookings(call, from, to, employeeIds)) {
			if (firstOnly && booking.ticket != null) {
				if (ticketsDone.contains(booking.ticketId)) {
					continue;
				}
				ticketsDone.add(booking.ticketId);
			}
			String name = booking.ticket == null ? booking.description
					: join(booking.ticket.text("ticket_client_first_name"), booking.ticket.text("ticket_client_last_name"));
			list.add(new Xml("appointment_month_view")
					.add("appointment_month_view_ticket_id", booking.ticketId)
					.add("appointment_month_view_employee_id", booking.employeeId)
					.add("appointment_month_view_client_name", name == null || name.length() == 0 ? "(none)" : name)
					.add("appointment_month_view_description", booking.description)
					.add("appointment_month_view_start_date_time", Store.format(booking.start))
					.add("appointment_month_view_end_date_time", Store.format(booking.end))
					.add("appointment_month_view_status", booking.status)
					.add("appointment_month_view_business_off_schedule", false));
		}
		return XmlReply.ok().add(list);
	}

	/**
	 * move_appointment: ticket_id, employee_id, ticket_start_date_time. The ticket's bookings keep
	 * their lengths and gaps and start at the new time; those of the employee of its first booking
	 * go to the new employee. A closed ticket stays where it is.
	 */
	public XmlReply moveAppointment(Call call) {
		int ticketId = call.intField("ticket_id", 0);
		Object row = call.table("ticket").get(ticketId);
		if (!(row instanceof Xml)) {
			return XmlReply.fail(XmlReply.FAILED, "The appointment was not found (ticket " + ticketId + ").");
		}
		Xml ticket = (Xml) row;
		if (ticket.bool("ticket_is_closed") || ticket.bool("ticket_is_voided")) {
			return XmlReply.fail(XmlReply.FAILED, "This ticket is closed. A closed appointment cannot be moved.");
		}
		int employeeId = call.intField("employee_id", 0);
		if (!(call.table("employee").get(employeeId) instanceof Xml)) {
			return XmlReply.fail(XmlReply.FAILED, "The employee was not found (" + employeeId + ").");
		}
		LocalDateTime start = time(call.field("ticket_start_date_time"));
		if (start == null) {
			return XmlReply.fail(XmlReply.FAILED, "A new start time is required.");
		}
		List<Booking> items = ticketBookings(ticket);
		if (items.isEmpty()) {
			return XmlReply.fail(XmlReply.FAILED, "The ticket has no appointment to move.");
		}
		Booking first = items.get(0);
		for (Booking item : items) {
			first = item.start.isBefore(first.start) ? item : first;
		}
		long shift = ChronoUnit.MINUTES.between(first.start, start);
		int fromEmployee = first.employeeId;
		for (Booking item : items) {
			setItemTime(item.item, "ticket_item_start_date", "ticket_item_start_time", item.start.plusMinutes(shift));
			setItemTime(item.item, "ticket_item_end_date", "ticket_item_end_time", item.end.plusMinutes(shift));
			if (item.employeeId == fromEmployee) {
				item.item.set("ticket_item_employee_id", employeeId);
				item.item.set("ticket_item_employee_name", employeeName(call, employeeId));
			}
		}
		ticket.set("ticket_date_scheduled", Store.format(start.toLocalDate().atStartOfDay()));
		return XmlReply.ok();
	}

	/**
	 * move_time_block: time_block_id, employee_id, time_block_start_date_time; the block keeps its
	 * length.
	 */
	public XmlReply moveTimeBlock(Call call) {
		int id = call.intField("time_block_id", 0);
		Xml block = call.table("time_block").get(id);
		if (block == null) {
			return XmlReply.fail(XmlReply.FAILED, "The time block was not found (" + id + ").");
		}
		int employeeId = call.intField("employee_id", 0);
		if (!(call.table("employee").get(employeeId) instanceof Xml)) {
			return XmlReply.fail(XmlReply.FAILED, "The employee was not found (" + employeeId + ").");
		}
		LocalDateTime start = time(call.field("time_block_start_date_time"));
		if (start == null) {
			return XmlReply.fail(XmlReply.FAILED, "A new start time is required.");
		}
		Booking booking = blockBooking(block);
		long minutes = ChronoUnit.MINUTES.between(booking.start, booking.end);
		block.set("time_block_start_time", Store.format(start));
		block.set("time_block_end_time", Store.format(start.plusMinutes(minutes)));
		block.set("time_block_date_scheduled", Store.format(start.toLocalDate().atStartOfDay()));
		block.set("time_block_employee_id", employeeId);
		block.set("time_block_employee_name", employeeName(call, employeeId));
		return XmlReply.ok();
	}

	/**
	 * save_employee_appointment_book_order: object_list_container/employee_id_list/employee_id, in
	 * the book's order. Answers the employee list in its new order.
	 */
	public XmlReply saveEmployeeOrder(Call call) {
		Xml container = call.xml("object_list_container");
		Xml ids = container == null ? null : container.find("employee_id_list");
		if (ids == null) {
			return XmlReply.fail(XmlReply.FAILED, "No employee order was sent.");
		}
		Store.Table employees = call.table("employee");
		int order = 1;
		for (Xml id : ids.children("employee_id")) {
			Object employee = employees.get(Integer.parseInt(id.text.trim()));
			if (!(employee instanceof Xml)) {
				return XmlReply.fail(XmlReply.FAILED, "The employee was not found (" + id.text.trim() + ").");
			}
			((Xml) employee).set("employee_app_book_order", order++);
		}
		List<Xml> sorted = new ArrayList<Xml>();
		for (Object employee : employees.list()) {
			if (employee instanceof Xml) {
				sorted.add((Xml) employee);
			}
		}
		Collections.sort(sorted, new Comparator<Xml>() {
			@Override
			public int compare(Xml a, Xml b) {
				return Integer.compare(a.intValue("employee_app_book_order", Integer.MAX_VALUE), b.intValue("employee_app_book_order", Integer.MAX_VALUE));
			}
		});
		Xml list = new Xml("employee_list");
		for (Xml employee : sorted) {
			list.add(employee.withoutEmpty());
		}
		return XmlReply.ok().add(list);
	}

	// ************************************************************
	//
	// 	Time blocks
	//
	// ************************************************************

	public XmlReply getTimeBlockForModifying(Call call) {
		int id = call.intField("time_block_id", 0);
		Xml block = call.table("time_block").get(id);
		if (block == null) {
			return XmlReply.fail(XmlReply.FAILED, "The time block was not found (" + id + ").");
		}
		Xml employees = new Xml("employee_list");
		for (Object employee : call.table("employee").list()) {
			if (employee instanceof Xml && !"false".equalsIgnoreCase(((Xml) employee).text("employee_active"))) {
				Xml e = (Xml) employee;
				employees.add(new Xml("employee")
						.add("employee_id", e.text("employee_id"))
						.add("employee_first_name", e.text("employee_first_name"))
						.add("employee_last_name", e.text("employee_last_name"))
						.add("employee_ab_name", e.text("employee_ab_name"))
						.add("employee_web_e_mail", e.text("employee_web_e_mail")));
			}
		}
		Xml descriptions = new Xml("time_block_description_option_list");
		for (Xml option : ListPaths.options(call, "time_block_description")) {
			descriptions.add(ListPaths.render(option, "time_block_description", 6));
		}
		return XmlReply.ok().add(block.withoutEmpty()).add(employees).add(descriptions);
	}

	/**
	 * add_time_block: the block of "time_block"; with a date list (object_list_container) one
	 * block per date, each at the block's times of day.
	 */
	public XmlReply addTimeBlock(Call call) {
		Xml block = call.xml("time_block");
		if (block == null) {
			return XmlReply.fail(XmlReply.FAILED, "No time block was sent.");
		}
		List<LocalDate> dates = dates(call);
		String error = checkBlock(call, block, dates);
		if (error != null) {
			return XmlReply.fail(XmlReply.FAILED, error);
		}
		Store.Table blocks = call.table("time_block");
		Xml list = new Xml("time_block_list");
		if (dates.isEmpty()) {
			dates.add(blockDate(block));
		}
		for (LocalDate date : dates) {
			Xml saved = placed(block, date);
			int id = blocks.newId();
			saved.set("time_block_id", id);
			saved.set("time_block_guid", UUID.randomUUID().toString());
			saved.set("time_block_employee_name", employeeName(call, saved.intValue("time_block_employee_id", 0)));
			blocks.put(id, saved);
			list.add(saved.withoutEmpty());
		}
		return XmlReply.ok().add(list);
	}

	/**
	 * update_time_block: replaces the stored block of time_block_id; with a date list it moves to
	 * the first date and copies go to the others.
	 */
	public XmlReply updateTimeBlock(Call call) {
		Xml block = call.xml("time_block");
		if (block == null) {
			return XmlReply.fail(XmlReply.FAILED, "No time block was sent.");
		}
		Store.Table blocks = call.table("time_block");
		int id = block.intValue("time_block_id", 0);
		Xml stored = blocks.get(id);
		if (stored == null) {
			return XmlReply.fail(XmlReply.FAILED, "The time block was not found (" + id + ").");
		}
		List<LocalDate> dates = dates(call);
		String error = checkBlock(call, block, dates);
		if (error != null) {
			return XmlReply.fail(XmlReply.FAILED, error);
		}
		if (dates.isEmpty()) {
			dates.add(blockDate(block));
		}
		Xml list = new Xml("time_block_list");
		for (int i = 0; i < dates.size(); i++) {
			Xml saved = placed(block, dates.get(i));
			int savedId = i == 0 ? id : blocks.newId();
			saved.set("time_block_id", savedId);
			saved.set("time_block_guid", i == 0 && stored.text("time_block_guid") != null ? stored.text("time_block_guid") : UUID.randomUUID().toString());
			saved.set("time_block_employee_name", employeeName(call, saved.intValue("time_block_employee_id", 0)));
			blocks.put(savedId, saved);
			list.add(saved.withoutEmpty());
		}
		return XmlReply.ok().add(list);
	}

	public XmlReply deleteTimeBlock(Call call) {
		int id = call.intField("time_block_id", 0);
		if (call.table("time_block").remove(id) == null) {
			return XmlReply.fail(XmlReply.FAILED, "The time block was not found (" + id + ").");
		}
		return XmlReply.ok();
	}

	/**
	 * Why a block can't be saved, or null: it needs an employee of the business and an end after
	 * its start on the clock.
	 */
	public static String checkBlock(Call call, Xml block, List<LocalDate> dates) {
		int employeeId = block.intValue("time_block_employee_id", 0);
		if (call.table("employee").get(employeeId) == null && call.table("resource").get(employeeId) == null) {
			return "Please select an employee for the time block.";
		}
		LocalDateTime start = time(block.text("time_block_start_time"));
		LocalDateTime end = time(block.text("time_block_end_time"));
		if (start == null || end == null) {
			return "A time block needs a start and an end time.";
		}
		if (!end.toLocalTime().isAfter(start.toLocalTime())) {
			return "The end time of a time block must be after its start time.";
		}
		if (dates.isEmpty() && block.text("time_block_date_scheduled") == null) {
			return "A time block needs a date.";
		}
		return null;
	}

	/**
	 * The date a single block is on: its scheduled date, else its start's.
	 */
	public static LocalDate blockDate(Xml block) {
		LocalDateTime scheduled = time(block.text("time_block_date_scheduled"));
		return scheduled != null ? scheduled.toLocalDate() : time(block.text("time_block_start_time")).toLocalDate();
	}

	/**
	 * A copy of the block on that date, at its times of day.
	 */
	public static Xml placed(Xml block, LocalDate date) {
		Xml copy = block.copy();
		LocalTime start = time(block.text("time_block_start_time")).toLocalTime();
		LocalTime end = time(block.text("time_block_end_time")).toLocalTime();
		copy.set("time_block_date_scheduled", Store.format(date.atStartOfDay()));
		copy.set("time_block_start_time", Store.format(date.atTime(start)));
		copy.set("time_block_end_time", Store.format(date.atTime(end)));
		return copy;
	}

	/**
	 * The dates of a recurring save (object_list_container/date_list/date).
	 */
	public static List<LocalDate> dates(Call call) {
		List<LocalDate> dates = new ArrayList<LocalDate>();
		Xml container = call.xml("object_list_container");
		Xml list = container == null ? null : container.find("date_list");
		if (list != null) {
			for (Xml date : list.children("date")) {
				LocalDateTime time = time(date.text);
				if (time != null && !dates.contains(time.toLocalDate())) {
					dates.add(time.toLocalDate());
				}
			}
		}
		return dates;
	}

	// ************************************************************
	//
	// 	Staff schedule
	//
	// ************************************************************

	/**
	 * get_employees_schedule_list_and_hours: the seven days from schedule_date of the employees of
	 * employee_id_list (every active employee when it is not sent). A day without a saved entry
	 * follows the business hours (schedule_business_schedule true): working hours on an open day,
	 * type 6 on a closed one, type -1 when the business has no hours.
	 */
	public XmlReply getScheduleList(Call call) {
		LocalDateTime from = time(call.field("schedule_date"));
		if (from == null) {
			return XmlReply.fail(XmlReply.FAILED, "A schedule date is required.");
		}
		List<Integer> employeeIds = call.ids("employee_id_list");
		if (employeeIds.isEmpty()) {
			for (Object employee : call.table("employee").list()) {
				if (employee instanceof Xml && !"false".equalsIgnoreCase(((Xml) employee).text("employee_active"))) {
					employeeIds.add(((Xml) employee).intValue("employee_id", 0));
				}
			}
		}
		Xml hours = businessHours(call);
		Xml list = new Xml("schedule_list");
		for (int employeeId : employeeIds) {
			for (int day = 0; day < 7; day++) {
				LocalDate date = from.toLocalDate().plusDays(day);
				Xml saved = savedSchedule(call, employeeId, date);
				list.add(saved != null ? scheduleOut(saved) : defaultSchedule(call, hours, employeeId, date));
			}
		}
		XmlReply reply = XmlReply.ok().add(list);
		if (hours != null) {
			reply.add(hours.withoutEmpty());
		}
		return reply;
	}

	/**
	 * save_schedule: the entry of "schedule", for its date or, with a date list, for each date.
	 * Answers the saved entries.
	 */
	public XmlReply saveSchedule(Call call) {
		Xml entry = call.xml("schedule");
		if (entry == null) {
			return XmlReply.fail(XmlReply.FAILED, "No schedule entry was sent.");
		}
		int employeeId = entry.intValue("schedule_employee_id", 0);
		if (!(call.table("employee").get(employeeId) instanceof Xml)) {
			return XmlReply.fail(XmlReply.FAILED, "The employee was not found (" + employeeId + ").");
		}
		LocalDateTime day = time(entry.text("schedule_schedule_date"));
		if (day == null) {
			return XmlReply.fail(XmlReply.FAILED, "A schedule date is required.");
		}
		for (int i = 1; i <= 6; i++) {
			LocalDateTime start = time(entry.text("schedule_start_time_" + i));
			LocalDateTime end = time(entry.text("schedule_end_time_" + i));
			if ((start == null) != (end == null)) {
				return XmlReply.fail(XmlReply.FAILED, "Each working period needs a start and an end time.");
			}
			if (start != null && !end.toLocalTime().isAfter(start.toLocalTime())) {
				return XmlReply.fail(XmlReply.FAILED, "The end of a working period must be after its start.");
			}
		}
		List<LocalDate> dates = dates(call);
		if (dates.isEmpty()) {
			dates.add(day.toLocalDate());
		}
		Store.Table table = call.table("schedule");
		Xml list = new Xml("schedule_list");
		for (LocalDate date : dates) {
			Xml saved = entry.copy();
			saved.set("schedule_schedule_date", Store.format(date.atStartOfDay()));
			for (int i = 1; i <= 6; i++) {
				moveTime(saved, "schedule_start_time_" + i, date);
				moveTime(saved, "schedule_end_time_" + i, date);
			}
			saved.set("schedule_employee_name", employeeName(call, employeeId));
			saved.set("schedule_business_schedule", false);
			if (saved.text("schedule_status") == null) {
				saved.set("schedule_status", statusName(saved.intValue("schedule_type", 0)));
			}
			int id = scheduleId(call, employeeId, date);
			if (id == 0) {
				id = table.newId();
			}
			Xml old = table.get(id);
			saved.set("schedule_guid", old != null && old.text("schedule_guid") != null ? old.text("schedule_guid") : UUID.randomUUID().toString());
			table.put(id, saved);
			list.add(scheduleOut(saved));
		}
		return XmlReply.ok().add(list);
	}

	/**
	 * delete_schedule: employee_id and schedule_date; the day follows the business hours again.
	 */
	public XmlReply deleteSchedule(Call call) {
		int employeeId = call.intField("employee_id", 0);
		LocalDateTime day = time(call.field("schedule_date"));
		if (day == null) {
			return XmlReply.fail(XmlReply.FAILED, "A schedule date is required.");
		}
		int id = scheduleId(call, employeeId, day.toLocalDate());
		if (id == 0) {
			return XmlReply.fail(XmlReply.FAILED, "There is no schedule entry to delete on that day.");
		}
		call.table("schedule").remove(id);
		return XmlReply.ok();
	}

	public static int scheduleId(Call call, int employeeId, LocalDate date) {
		Store.Table table = call.table("schedule");
		for (Map.Entry<Integer, Object> row : table.rows.entrySet()) {
			Xml entry = (Xml) row.getValue();
			LocalDateTime day = time(entry.text("schedule_schedule_date"));
			if (entry.intValue("schedule_employee_id", 0) == employeeId && day != null && day.toLocalDate().equals(date)) {
				return row.getKey();
			}
		}
		return 0;
	}

	public static Xml savedSchedule(Call call, int employeeId, LocalDate date) {
		int id = scheduleId(call, employeeId, date);
		return id == 0 ? null : (Xml) call.table("schedule").get(id);
	}

	/**
	 * A schedule entry as EmployeeScheduleParser reads it: every time slot present is a time,
	 * nil slots are left out.
	 */
	public static Xml scheduleOut(Xml entry) {
		return entry.withoutEmpty();
	}

	public static Xml defaultSchedule(Call call, Xml hours, int employeeId, LocalDate date) {
		Xml entry = new Xml("schedule")
				.add("schedule_employee_id", employeeId)
				.add("schedule_employee_name", employeeName(call, employeeId))
				.add("schedule_schedule_date", Store.format(date.atStartOfDay()))
				.add("schedule_business_schedule", true);
		String day = DAYS[date.getDayOfWeek().getValue() - 1];
		if (hours == null) {
			entry.add("schedule_type", -1).add("schedule_status", "");
		} else if (!hours.bool("hours_" + day + "_open")) {
			entry.add("schedule_type", 6).add("schedule_status", statusName(6));
		} else {
			LocalDateTime open = time(hours.text("hours_" + day + "_start"));
			LocalDateTime close = time(hours.text("hours_" + day + "_end"));
			entry.add("schedule_type", 0).add("schedule_status", statusName(0));
			if (open != null && close != null) {
				entry.add("schedule_start_time_1", Store.format(date.atTime(open.toLocalTime())));
				entry.add("schedule_end_time_1", Store.format(date.atTime(close.toLocalTime())));
			}
		}
		return entry;
	}

	/**
	 * The business hours record (table business_hours), or null when the business has none.
	 */
	public static Xml businessHours(Call call) {
		for (Object row : call.table("business_hours").list()) {
			if (row instanceof Xml) {
				Xml hours = (Xml) row;
				return hours.name.equalsIgnoreCase("hours") ? hours : hours.find("hours");
			}
		}
		return null;
	}

	/**
	 * The names of the schedule types (ScheduleEntryType).
	 */
	public static String statusName(int type) {
		switch (type) {
			case 0: return "Working";
			case 1: return "Regular Day Off";
			case 2: return "Vacation Day";
			case 3: return "Illness";
			case 4: return "Personal Day";
			case 5: return "Other";
			case 6: return "Off: Business Closed";
			default: return "";
		}
	}

	public static void moveTime(Xml entry, String field, LocalDate date) {
		LocalDateTime time = time(entry.text(field));
		if (time != null) {
			entry.set(field, Store.format(date.atTime(time.toLocalTime())));
		}
	}

	// ************************************************************
	//
	// 	Time clock
	//
	// ************************************************************

	/**
	 * get_timeclock_status: employee_id, current_time. A clocked-in employee gets the open entry.
	 * Otherwise the server asks whether to clock in now (a yes/no dialog); a yes clocks in at
	 * current_time and answers the new entry, a no answers with the employee not clocked in.
	 */
	public XmlReply getTimeClockStatus(Call call) {
		int employeeId = call.intField("employee_id", 0);
		if (!(call.table("employee").get(employeeId) instanceof Xml)) {
			return XmlReply.fail(XmlReply.FAILED, "The employee was not found (" + employeeId + ").");
		}
		Xml open = openEntry(call, employeeId);
		if (open != null) {
			return XmlReply.ok().add(entryOut(open, time(call.field("current_time"))));
		}
		Xml answer = call.answer(DIALOG_CLOCK_IN);
		if (answer == null) {
			return XmlReply.ok().dialog("yes_no", DIALOG_CLOCK_IN, "Clock In",
					employeeName(call, employeeId) + " is not clocked in. Clock in now?");
		}
		if (!answer.bool("action_dialog_accepted")) {
			return XmlReply.fail(XmlReply.FAILED, employeeName(call, employeeId) + " is not clocked in.");
		}
		LocalDateTime now = time(call.field("current_time"));
		Xml entry = newEntry(call, employeeId, now == null ? LocalDateTime.now() : now);
		return XmlReply.ok().add(entryOut(entry, now));
	}

	/**
	 * employee_clock_in: employee_id, clock_in_time. Refused when the employee is clocked in.
	 */
	public XmlReply clockIn(Call call) {
		int employeeId = call.intField("employee_id", 0);
		if (!(call.table("employee").get(employeeId) instanceof Xml)) {
			return XmlReply.fail(XmlReply.FAILED, "The employee was not found (" + employeeId + ").");
		}
		LocalDateTime in = time(call.field("clock_in_time"));
		if (in == null) {
			return XmlReply.fail(XmlReply.FAILED, "A clock in time is required.");
		}
		if (openEntry(call, employeeId) != null) {
			return XmlReply.fail(XmlReply.FAILED, employeeName(call, employeeId) + " is already clocked in.");
		}
		return XmlReply.ok().add(entryOut(newEntry(call, employeeId, in), in));
	}

	/**
	 * employee_clock_out: employee_id, clock_out_time, comment. Closes the open entry; refused
	 * when there is none or the time is before the clock in.
	 */
	public XmlReply clockOut(Call call) {
		int employeeId = call.intField("employee_id", 0);
		Xml open = openEntry(call, employeeId);
		if (open == null) {
			return XmlReply.fail(XmlReply.FAILED, employeeName(call, employeeId) + " is not clocked in.");
		}
		LocalDateTime out = time(call.field("clock_out_time"));
		LocalDateTime in = time(open.text("timeclock_time_in"));
		if (out == null || out.isBefore(in)) {
			return XmlReply.fail(XmlReply.FAILED, "The clock out time must be after the clock in time.");
		}
		open.set("timeclock_time_out", Store.format(out));
		open.set("timeclock_comment", call.field("comment"));
		open.set("timeclock_last_edit", Store.now());
		open.set("timeclock_hours_worked_description", worked(in, out));
		return XmlReply.ok().add(entryOut(open, out));
	}

	public static Xml openEntry(Call call, int employeeId) {
		for (Object row : call.table("timeclock").list()) {
			Xml entry = (Xml) row;
			if (entry.intValue("timeclock_employee_id", 0) == employeeId && entry.text("timeclock_time_out") == null) {
				return entry;
			}
		}
		return null;
	}

	public static Xml newEntry(Call call, int employeeId, LocalDateTime in) {
		Store.Table table = call.table("timeclock");
		int id = table.newId();
		Xml entry = new Xml("timeclock")
				.add("timeclock_id", id)
				.add("timeclock_employee_id", employeeId)
				.add("timeclock_employee_name", employeeName(call, employeeId))
				.add("timeclock_entry_date", Store.format(in.toLocalDate().atStartOfDay()))
				.add("timeclock_time_in", Store.format(in))
				.add("timeclock_last_edit", Store.now())
				.add("timeclock_last_edit_employee_id", call.login().employeeId)
				.add("timeclock_last_edit_employee", employeeName(call, call.login().employeeId));
		table.put(id, entry);
		return entry;
	}

	/**
	 * The entry with its worked time up to now (the time sent, or its clock out).
	 */
	public static Xml entryOut(Xml entry, LocalDateTime now) {
		Xml out = entry.withoutEmpty();
		if (entry.text("timeclock_time_out") == null && now != null) {
			out.set("timeclock_hours_worked_description", worked(time(entry.text("timeclock_time_in")), now));
		}
		return out;
	}

	public static String worked(LocalDateTime in, LocalDateTime out) {
		long minutes = Math.max(0, ChronoUnit.MINUTES.between(in, out));
		return (minutes / 60) + " hr " + (minutes % 60) + " min";
	}

	// ************************************************************
	//
	// 	Helpers
	//
	// ************************************************************

	public static String employeeName(Call call, int employeeId) {
		Object row = call.table("employee").get(employeeId);
		if (!(row instanceof Xml)) {
			return "";
		}
		Xml employee = (Xml) row;
		return join(employee.text("employee_first_name"), employee.text("employee_last_name"));
	}

	public static String join(String first, String last) {
		return ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
	}

	/**
	 * A date-time as the app writes it ("2013-02-21T09:30:00", maybe with fractions or a zone);
	 * a date alone is its midnight. Null when missing or unreadable.
	 */
	public static LocalDateTime time(String text) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		String value = text.trim();
		try {
			if (value.length() >= 19 && value.charAt(10) == 'T') {
				return LocalDateTime.parse(value.substring(0, 19), Store.DATE_TIME);
			}
			if (value.length() >= 10) {
				return LocalDate.parse(value.substring(0, 10)).atStartOfDay();
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	public static String text(JsonElement value) {
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	/**
	 * A ticket item's time: the date of the date field (when sent) with the time of the time
	 * field.
	 */
	public static LocalDateTime itemTime(Xml item, String dateField, String timeField) {
		LocalDateTime time = time(item.text(timeField));
		LocalDateTime date = time(item.text(dateField));
		if (time == null) {
			return null;
		}
		return date == null ? time : date.toLocalDate().atTime(time.toLocalTime());
	}

	public static void setItemTime(Xml item, String dateField, String timeField, LocalDateTime value) {
		if (item.text(dateField) != null) {
			item.set(dateField, Store.format(value.toLocalDate().atStartOfDay()));
		}
		item.set(timeField, Store.format(value));
	}
}
