/*
 * Builds one list row that pairs an employee's full name with their formatted total income from a
 * PayrollReportRowList. The constructor only stores the row and a system layout inflater.
 * createView inflates a fresh layout on each call and replaces the view field with it.
 */
package app.payroll.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;

import com.dsi.v2.bll.payroll.PayrollReportRowList;

public class ReportRowView {
    public PayrollReportRowList row;
    public View view;
    public LayoutInflater inflater;

    public ReportRowView(PayrollReportRowList row, Context context) {
        this.row = row;
        view = new View(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Each call inflates a new view with no parent, so a second parent needs a second call rather
     * than the same returned view.
     */
    public View createView() {
        view = inflater.inflate(LayoutIds.simple_ticket_item_single_row, null);
        TextView employeeText = (TextView) view.findViewById(ViewIds.TicketItemSingleRowLeftText);
        TextView commissionText = (TextView) view.findViewById(ViewIds.TicketItemSingleRowRightText);

        employeeText.setText(row.getEmployee().getFullName());
        commissionText.setText(AppUtils.formatCurrency(row.getTotalIncome()));

        return view;
    }
}
