/*
 * Builds a single-row view for one employee on a ticket: the full name on the left, and "On" or
 * "Off" on the right from the enabled flag.
 */
package app.employee.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.dsi.v2.bll.employees.EmployeeSimple;

public class EmployeeTicketRow {

    public View view;
    public LayoutInflater inflater;
    public EmployeeSimple employee;
    public boolean enabled;

    public EmployeeTicketRow(EmployeeSimple employee, Context context, boolean enabled){
        this.employee = employee;
        this.enabled = enabled;
        // A plain placeholder view until buildView replaces it.
        this.view = new View(context);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View buildView(){
        // Each call inflates a new row with no parent, so the layout root's parameters apply only
        // once a caller adds the row to a container.
        this.view = this.inflater.inflate(LayoutIds.simple_ticket_item_single_row, null);
        TextView nameView = (TextView) view.findViewById(ViewIds.TicketItemSingleRowLeftText);
        TextView commission = (TextView) view.findViewById(ViewIds.TicketItemSingleRowRightText);
        nameView.setText(this.employee.getFullName());
        commission.setText(this.enabled ? "On" : "Off");
        return this.view;
    }
}
