/*
 * Builds a list of clients, each with its appointment summaries, from element start and end
 * callbacks. pushElement creates a fresh client, label set, employee-id set and summary list when
 * a client_with_appointments element opens. It creates a fresh summary when an appointment_summary
 * opens. popElement fills whichever object is current from each closing child element, and appends
 * finished summaries and clients. currentClient, currentSummary and appointmentSummaries carry
 * state between the two callbacks, and reset must run before parsing to create the result list.
 */
package app.client.load;

import com.dsi.v2.bll.appointments.ClientsAppointmentSummary;
import com.dsi.v2.bll.clients.ClientWithAppointmentSummary;
import com.dsi.v2.bll.tickets.DsiDateTime;

import app.xml.dialog.ElementStack;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.HashSet;

// Reads clients with their appointment summaries.
public class AppointmentClientParser extends ElementStack {

	/**
	 * Result list, created only by reset; if reset has not run, the first closing client element
	 * throws NullPointerException here.
	 */
	public ArrayList<ClientWithAppointmentSummary> clientsWithAppointments;
	
	public ClientWithAppointmentSummary currentClient;
	
	/**
	 * Summary list for the client being read; it is replaced at each client start and at each
	 * appointment-list start, so a client with two appointment-list elements keeps only the
	 * summaries of the second.
	 */
	public ArrayList<ClientsAppointmentSummary> appointmentSummaries;
	
	public ClientsAppointmentSummary currentSummary;

	@Override
	public void popElement(String name, String value) {		
		if (name.equalsIgnoreCase("client_with_appointments")) {
			// Attaches the list created at the most recent
			// client_with_appointments_appointment_list start. A client without that element gets
			// the empty list created when the client started.
			this.currentClient.setAppointments(this.appointmentSummaries);
			this.clientsWithAppointments.add(this.currentClient);			
		} else if (name.equalsIgnoreCase("appointment_summary")) {	
			this.appointmentSummaries.add(currentSummary);
		} else if (name.equalsIgnoreCase("client_with_appointments_id")) {
			// Integer.parseInt throws NumberFormatException on blank or non-numeric text, and
			// nothing here catches it, so the parse stops.
			this.currentClient.setClientId(Integer.parseInt(value));
		} else if (name.equalsIgnoreCase("client_with_appointments_first_name")) {
			this.currentClient.setFirstName(value);
		} else if (name.equalsIgnoreCase("client_with_appointments_last_name")) {
			this.currentClient.setLastName(value);
		} else if (name.equalsIgnoreCase("client_with_appointments_full_name")) {
			this.currentClient.setAlternatePhone(value);
		} else if (name.equalsIgnoreCase("client_with_appointments_inactive")) {
			this.currentClient.setInactive(Boolean.parseBoolean(value));
		} else if (name.equalsIgnoreCase("client_with_appointments_last_visit")) {
			// Blank text is skipped so that no DsiDateTime is built from an empty value and the
			// field stays unset.
			if (!AppUtils.isBlank(value)) this.currentClient.setNextAppointment(new DsiDateTime(value));
		} else if (name.equalsIgnoreCase("client_with_appointments_primary_photo_display_thumbnail_url")) {
			this.currentClient.setEmail(value);
		} else if (name.equalsIgnoreCase("client_with_appointments_search_string")) {
			this.currentClient.setCellPhone(value);
		} else if (name.equalsIgnoreCase("appointment_summary_id")) {
			this.currentSummary.setCount(Integer.parseInt(value));
		} else if (name.equalsIgnoreCase("appointment_summary_start_date_time")) {
			if (!AppUtils.isBlank(value)) this.currentSummary.setStartTime(new DsiDateTime(value));
		} else if (name.equalsIgnoreCase("appointment_summary_end_date_time")) {
			if (!AppUtils.isBlank(value)) this.currentSummary.setEndTime(new DsiDateTime(value));
		} else if (name.equalsIgnoreCase("appointment_summary_first_item_description")) {
			this.currentSummary.setClientName(value);
		} else if (name.equalsIgnoreCase("appointment_summary_employee_id")) {
			// Employee ids and pet names from every summary go into the client's sets rather than
			// the summary, so a value repeated across a client's appointments is kept once.
			if (!AppUtils.isBlank(value)) this.currentClient.getEmployeeIds().add(Integer.valueOf(value));
		} else if (name.equalsIgnoreCase("appointment_summary_pet_name")) {
			// The literal (none), in any case, is treated like a blank name and not added as a
			// label.
			if (!AppUtils.isBlank(value) && !value.equalsIgnoreCase("(none)")) this.currentClient.getLabels().add(value);
		} 
	}

	@Override
	public void reset() {
		this.clientsWithAppointments = new ArrayList<ClientWithAppointmentSummary>();
	}

	@Override
	public void pushElement(String name, String value) {
		if (name.equalsIgnoreCase("client_with_appointments")) {
			this.currentClient = new ClientWithAppointmentSummary();
			this.currentClient.setLabels(new HashSet<String>());
			this.currentClient.setEmployeeIds(new HashSet<Integer>());
			this.appointmentSummaries = new ArrayList<ClientsAppointmentSummary>();
		} else if (name.equalsIgnoreCase("client_with_appointments_appointment_list")) {
			this.appointmentSummaries = new ArrayList<ClientsAppointmentSummary>();
		} else if (name.equalsIgnoreCase("appointment_summary")) {
			this.currentSummary = new ClientsAppointmentSummary();
		}
	}

	/**
	 * Returns the same list instance that popElement appends to, not a copy.
	 */
	public ArrayList<ClientWithAppointmentSummary> getClientsWithAppointments() {
		return clientsWithAppointments;
	}
}
