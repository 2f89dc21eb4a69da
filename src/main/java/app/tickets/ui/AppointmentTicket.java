/*
 * Turns one of three sources (a scheduled ticket summary, an employee time block, or a list of
 * purchased products for a new ticket) into one appointment-book entry with client, description,
 * date, status and line items. The color getters and isOpen derive display state from status and
 * hasPaymentInfo alone. The two comparators order entries by dateTime, while compareTo uses the
 * start time of each entry's first line item.
 */
package app.tickets.ui;

import com.dsi.v2.bll.clients.ClientSimple;
import com.dsi.v2.bll.products.DsiPurchasedProduct;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.TicketListClient;
import com.dsi.v2.bll.tickets.TicketListItemEmployee;

import app.resources.ColorResources;
import app.appointment.status.AppointmentStatus;
import app.appointment.status.EmployeeTimeBlock;
import app.appointment.status.MembershipTicketItem;
import app.appointment.status.PackageTicketItem;
import app.appointment.status.TicketSummaryItem;
import app.appointment.status.TicketLineItem;
import app.appointment.status.TicketSummary;
import lib.common.text.TextUtils2;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class AppointmentTicket implements Comparable<AppointmentTicket>{
	
	public TicketListClient client;
	public DsiDateTime dateTime;
	public String description;
	public int ticketNumber;
	public int status;
	public List<TicketLineItem> items;
	/**
	 * Set only by the ticket-summary constructor, from whether the summary has a check-in time;
	 * isOpen requires it to be true.
	 */
	public boolean hasPaymentInfo;
	public TicketListItemEmployee employee;
	public boolean timeBlock;
	public AppointmentTicket(TicketSummary ts) {
		this.client = ts.getClient();
		// The description is the ticket id, plus a dash and the client's full name when a client
		// is present; with no client it is just the id.
		description = String.valueOf(ts.getTicketId());
		if(this.client != null)
			description +=  " - " + client.getFullName();
		this.dateTime = new DsiDateTime(ts.getDateScheduled());
		items = new ArrayList<TicketLineItem>();
		if (ts.getTicketItems() != null) {
			for (TicketSummaryItem item : ts.getTicketItems()) {
				items.add(new TicketLineItem(item,ts));
			}
			// Only the first line item that yields an appointment start may set the time; once
			// done is true, later items cannot override it.
			boolean done = false;
			for (TicketLineItem item : items) {
				if (!done && item.getType() == 2) {
					dateTime.setTimeFrom(item.getStartDateTime());
					done = true;
				}
				else if (!done && item.getType() == 6 && item.getMembershipItems() != null) { // Membership
					// Inside one membership item the loop keeps going, so the last type-2 entry
					// with a start time wins. done is set even when a type-2 entry has no start
					// time, which ends the search with the time unchanged.
					for (MembershipTicketItem mti : item.getMembershipItems()) {
						if (mti.getType() == 2) {
							if (mti.getStartDateTime() != null)
								dateTime.setTimeFrom(mti.getStartDateTime());
							done = true;
						}
					}

				}
				else if (!done && item.getType() == 5 && item.getPackageItems() != null) {
					// Unlike the membership case, done is set only when a type-2 entry has a start
					// time, so a package with none lets later items still supply one.
					for (PackageTicketItem pti : item.getPackageItems()) {
						if (pti.getType() == 2) {
							if (pti.getStartDateTime() != null) {
								dateTime.setTimeFrom(pti.getStartDateTime());
								done = true;
							}
						}
					}
				}
			}
		}
		status = ts.getTicketStatus();
		ticketNumber = ts.getTicketId();
		hasPaymentInfo = ts.getDateTimeCheckedIn() != null;
	}
	/**
	 * A time-block entry has an employee but no client. The block id fills ticketNumber, and the
	 * status is fixed to TIMEBLOCK.
	 */
	public AppointmentTicket(EmployeeTimeBlock timeBlock) {
		this.timeBlock = true;
		ticketNumber = timeBlock.getBlockId();
		if (TextUtils2.isEmpty(timeBlock.getDescription()))
			description = "Time Block";
		else
			description = timeBlock.getDescription();
		this.dateTime = new DsiDateTime(timeBlock.getStartDateTime());
		employee =  new TicketListItemEmployee(timeBlock.getEmployee());
		status = AppointmentStatus.TIMEBLOCK.getId();
		items = new ArrayList<TicketLineItem>();
		items.add(new TicketLineItem(timeBlock));
	}
	
	/**
	 * Entry for a ticket not yet saved. products needs at least one element, since the date is
	 * read from products.get(0). dateTime stays null when that first product has no scheduled
	 * date.
	 */
	public AppointmentTicket(
			ArrayList<DsiPurchasedProduct> products, 
			int nextTicketId,
			ClientSimple selectedClient) {
		if (selectedClient != null)
		this.client = new TicketListClient(selectedClient);
		description = String.valueOf(nextTicketId);
		if(this.client != null)
			description +=  " - " + selectedClient.getFullName();
		this.ticketNumber = nextTicketId;
		items = new ArrayList<TicketLineItem>();
		for (DsiPurchasedProduct dpp : products)
			items.add(new TicketLineItem(dpp));
		if (products.get(0).getDateScheduled() != null)
			this.dateTime = new DsiDateTime(products.get(0).getDateScheduled());
		status = AppointmentStatus.CLOSED.getId();
	}
	@Override
	public int compareTo(AppointmentTicket another) {
		return items.get(0).getStartDateTime().compareTo(another.getItems().get(0).getStartDateTime());
	}
	
	public static final Comparator<AppointmentTicket> ASCENDING_BY_DATE = new Comparator<AppointmentTicket> () {
		public int compare(AppointmentTicket a1, AppointmentTicket a2)
		{
		    return a1.getDateTime().compareTo(a2.getDateTime());
		}
	};
	
	public static final Comparator<AppointmentTicket> DESCENDING_BY_DATE = new Comparator<AppointmentTicket> () {
		public int compare(AppointmentTicket a1, AppointmentTicket a2)
		{
		    return a2.getDateTime().compareTo(a1.getDateTime());
		}
	};
	
	/**
	 * Closed, voided, canceled, rejected and no-show share the closed color, and pending gets its
	 * own. Every other status, open and time block included, gets the open color.
	 */
	public int getColor() {
		if (status==AppointmentStatus.CLOSED.getId()|| status==AppointmentStatus.VOIDED.getId()|| status==AppointmentStatus.CANCELED.getId()|| status==AppointmentStatus.REJECTED.getId()|| status==AppointmentStatus.NO_SHOW.getId())
			return ColorResources.appointmentbook_closedticket_color;
		else if (status==AppointmentStatus.PENDING.getId() )
			return ColorResources.appointmentbook_pendingticket_color;
		else 
			return ColorResources.appointmentbook_openticket_color;
	}
	/**
	 * The value of client.
	 * @return the client
	 */
	public TicketListClient getClient() {
		return client;
	}
	/**
	 * The value of dateTime.
	 * @return the dateTime
	 */
	public DsiDateTime getDateTime() {
		return dateTime;
	}
	/**
	 * The value of description.
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * The value of ticketNumber.
	 * @return the ticketNumber
	 */
	public int getTicketNumber() {
		return ticketNumber;
	}
	/**
	 * The value of status.
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}
	/**
	 * Open and checked in gives green, and open without a check-in gives dark blue. Anything else
	 * falls back to the foreground color, which is white for the five finished statuses.
	 */
	public int getBackgroundColor() {
		if (this.isOpen()) // Green
			return ColorResources.Green;
		if (status==AppointmentStatus.OPEN.getId())
			return ColorResources.darkblue;
		return getForegroundColor();
	}
	public int getForegroundColor() {
		if (status == AppointmentStatus.CLOSED.getId() || 
				status == AppointmentStatus.VOIDED.getId() || 
				status == AppointmentStatus.CANCELED.getId() || 
				status == AppointmentStatus.REJECTED.getId() || 
				status == AppointmentStatus.NO_SHOW.getId())
			return ColorResources.White;
		else 
			return ColorResources.text_color;
	}
	/**
	 * The list of TicketLineItems on this ticket.
	 * @return the items
	 */
	public List<TicketLineItem> getItems() {
		return items;
	}
	
	/**
	 * The employee assigned to this time block, if applicable.
	 * Otherwise, it returns null.
	 * 
	 * @return the employee
	 */
	public TicketListItemEmployee getEmployee() {
		return employee;
	}
	/**
	 * Whether this ticket is open and has a check-in time.
	 * @return true if the ticket is open and checked in
	 */
	public boolean isOpen() {
		return status == AppointmentStatus.OPEN.getId() && hasPaymentInfo;
	}
	/**
	 * Returns whether this ticket represents a time block.
	 * 
	 * @return true if this item is a time block, false otherwise
	 */
	public boolean isTimeBlock() {
		return timeBlock;
	}

}
