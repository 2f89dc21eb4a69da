/*
 * Builds one inflated row view showing a ticket number and its commission as currency; getView
 * returns that view for adding to a parent.
 */
package c.g.u.a.payroll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;

public class CommissionTicketRow {
	public View rowView;
	public TextView ticketIdText;
	public TextView commissionText;
	
	public CommissionTicketRow(Context context, int ticketId, double commission) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rowView = inflater.inflate(LayoutIds.payroll_commission_ticket_row_layout, null);
		ticketIdText = (TextView) rowView.findViewById(ViewIds.PayrollCommissionTicketRowTicketIdTextView);
		commissionText = (TextView) rowView.findViewById(ViewIds.PayrollCommissionTicketRowCommissionAmountTextView);
		// For ticket 42 and commission 12.5 the texts are "Ticket 42" and 12.5 as formatted by
		// AppUtils.formatCurrency.
		ticketIdText.setText("Ticket " + String.valueOf(ticketId));
		commissionText.setText(AppUtils.formatCurrency(commission));
	}

	public View getView() {
		return rowView;
	}
}
