/*
 * Builds a ClientMembershipPayment from element events, matching names without regard to case.
 * Pushing "ticket_client_membership_payment" creates the payment, and popping its children sets
 * its fields. Only one payment is held, so a second payment element replaces the first.
 */
package app.membership.purchase;

import app.xml.dialog.ElementStack;

import com.dsi.v2.bll.memberships.ClientMembershipPayment;
import com.dsi.v2.bll.tickets.DsiDateTime;

public class ClientMembershipPaymentHandler extends ElementStack
{
	public ClientMembershipPayment payment;

	@Override
	public void popElement(String name, String value) 
	{
		if(name.equalsIgnoreCase("client_membership_payment_client_membership_guid")) { payment.setClientMembershipGuid(value); }
		// Both dates pass the raw text to the DsiDateTime constructor with no format check here.
		if(name.equalsIgnoreCase("client_membership_payment_date_scheduled")) { payment.setDateScheduled(new DsiDateTime(value)); }
		if(name.equalsIgnoreCase("client_membership_payment_date_approved")) { payment.setDateApproved(new DsiDateTime(value)); }
		// Amount parses as a double, while status and ticket id parse as ints; empty or malformed
		// text throws NumberFormatException.
		if(name.equalsIgnoreCase("client_membership_payment_amount")) { payment.setAmount(Double.parseDouble(value)); }
		if(name.equalsIgnoreCase("client_membership_payment_status")) { payment.setStatus(Integer.parseInt(value)); }
		if(name.equalsIgnoreCase("client_membership_payment_transaction_ref")) { payment.setTransactionRef(value); }
		if(name.equalsIgnoreCase("client_membership_payment_billing_plan_schedule_id")) { payment.setBillingPlanScheduleId(value); }
		if(name.equalsIgnoreCase("client_membership_payment_ticket_id")) { payment.setTicketId(Integer.parseInt(value)); }
		
	}

	@Override
	public void pushElement(String name, String value) 
	{
		if(name.equalsIgnoreCase("ticket_client_membership_payment")) { payment = new ClientMembershipPayment(); }
	}
	
	public ClientMembershipPayment getPayment() { return payment; }

}
