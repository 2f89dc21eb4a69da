/*
 * Fills a ClientHistory with tickets read from a purchase history response. Each
 * purchase_history_* element opens a new TicketSimple, and its ticket_details_* children set
 * fields on it as they close. Closing the purchase_history_* element adds the ticket to one of the
 * history's lists. Any exception while handling a closing element is swallowed, so one bad value
 * leaves only that field unset. reset creates the history and must run before parsing.
 */
package app.client.load;

import com.dsi.v2.bll.clients.ClientHistory;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.TicketSimple;

import app.xml.dialog.ElementStack;
import app.util.AppUtils;

import java.math.BigDecimal;

public class TicketDetailsParser extends ElementStack {

	/**
	 * Null until the first purchase_history_* element opens, so earlier detail values make the
	 * setters throw and are dropped by the catch. After a ticket is added, this field still refers
	 * to it until the next such element opens.
	 */
	public TicketSimple ticket;
	public ClientHistory clientHistory;
			
	@Override
	public void finish() {		
	}

	@Override
	public void popElement(String name, String value) {
		// The catch also covers a null clientHistory when reset has not run, so tickets are then
		// dropped without any error reaching the caller.
		try {
			if (name.equalsIgnoreCase("ticket_details_description")) {
				ticket.setDescription(value);
			} else if (name.equalsIgnoreCase("ticket_details_employee_name")) {
				ticket.setEmployeeName(value);
			} else if (name.equalsIgnoreCase("ticket_details_start_date_time")) {
				// DsiDateTime is built from the raw text with no blank check; whatever the
				// constructor throws on an empty value is swallowed below.
				ticket.setCreatedAt(new DsiDateTime(value));
			} else if (name.equalsIgnoreCase("ticket_details_ticket_id")) {
				ticket.setSavedTicketId(AppUtils.parseIntOrDefault(value));
			} else if (name.equalsIgnoreCase("ticket_details_client_first_name")) {
				ticket.setClientFirstName(value);
			} else if (name.equalsIgnoreCase("ticket_details_client_id")) {
				ticket.setOrderType(AppUtils.parseIntOrDefault(value));
			} else if (name.equalsIgnoreCase("ticket_details_client_last_name")) {
				ticket.setClientLastName(value);
			} else if (name.equalsIgnoreCase("ticket_details_employee_id")) {
				ticket.setEmployeeId(Integer.parseInt(value));
			} else if (name.equalsIgnoreCase("ticket_details_end_date_time")) {
				ticket.setClosedAt(new DsiDateTime(value));
			} else if (name.equalsIgnoreCase("ticket_details_status")) {
				ticket.setStatus(value);
			} else if (name.equalsIgnoreCase("ticket_details_pet_id")) {
				ticket.setDetailsPetId(Integer.parseInt(value));
			} else if (name.equalsIgnoreCase("ticket_details_pet_name")) {
				ticket.setPetName(value);
			} else if (name.equalsIgnoreCase("ticket_details_ps_type")) {
				ticket.setTag(value);
			} else if (name.equalsIgnoreCase("ticket_details_price")) {				
				// new BigDecimal rejects blank and non-numeric text with NumberFormatException,
				// which the catch ignores.
				ticket.setTotal(new BigDecimal(value));
			} else if (name.equalsIgnoreCase("ticket_details_total")) {
				ticket.setTip(new BigDecimal(value));
			} else if (name.equalsIgnoreCase("ticket_details_quantity")) {
				ticket.setQuantity(Integer.parseInt(value));
			} else if (name.equalsIgnoreCase("purchase_history_service_history")) {
				// Each ticket is added once, when its enclosing element closes; because
				// pushElement made it fresh at the matching start, no two history entries share an
				// instance.
				this.clientHistory.addVoidedTicket(ticket);
			} else if (name.equalsIgnoreCase("purchase_history_product_history")) {
				this.clientHistory.addPendingTicket(ticket);
			} else if (name.equalsIgnoreCase("purchase_history_other_history")) {
				this.clientHistory.addRefundedTicket(ticket);
			} else if (name.equalsIgnoreCase("purchase_history_cancel_history")) {
				this.clientHistory.addPrepaidTicket(ticket);
			} else if (name.equalsIgnoreCase("purchase_history_no_show_history")) {
				this.clientHistory.addCreditTicket(ticket);
			} else if (name.equalsIgnoreCase("purchase_history_voided_history")) {
				this.clientHistory.addOtherTicket(ticket);
			} else if (name.equalsIgnoreCase("purchase_history_upcoming_appointment")) {
				this.clientHistory.addPaidTicket(ticket);
			}
		} catch (Exception e) {
			// values that cannot be parsed are skipped
		}
	}

	@Override
	public void pushElement(String name, String value) {
		// Every branch only allocates a fresh ticket; the seven names are the same ones popElement
		// files into the history.
		if (name.equalsIgnoreCase("purchase_history_upcoming_appointment")) {
			ticket = new TicketSimple();
		}
		if (name.equalsIgnoreCase("purchase_history_product_history")) {
			ticket = new TicketSimple();
		}
		if (name.equalsIgnoreCase("purchase_history_service_history")) {
			ticket = new TicketSimple();
		}
		if (name.equalsIgnoreCase("purchase_history_other_history")) {
			ticket = new TicketSimple();
		}
		if (name.equalsIgnoreCase("purchase_history_no_show_history")) {
			ticket = new TicketSimple();
		}
		if (name.equalsIgnoreCase("purchase_history_cancel_history")) {
			ticket = new TicketSimple();
		}
		if (name.equalsIgnoreCase("purchase_history_voided_history")) {
			ticket = new TicketSimple();
		}
	}

	@Override
	public void reset() {
		this.clientHistory = new ClientHistory();
	}
	
	public ClientHistory getClientHistory() {
		return clientHistory;
	}	
}
