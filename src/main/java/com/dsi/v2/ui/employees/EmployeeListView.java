package com.dsi.v2.ui.employees;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.dsi.v2.bll.employees.EmployeeSimple;

/**
 * Row wrapper for one employee in the service exceptions list; the built row is held in
 * contentView and handed out by getView(), not added as a child of this layout. A marked row
 * says that the service holds an exception for the employee.
 */
public class EmployeeListView extends LinearLayout {

    public EmployeeSimple employee;
    public boolean marked;
    public View contentView;

    public EmployeeListView(Context context, EmployeeSimple employee, boolean marked) {
        super(context);
        this.employee = employee;
        this.marked = marked;

        setClickable(true);

        contentView = LayoutInflater.from(context).inflate(LayoutIds.simple_ticket_item_single_row, null);
        TextView nameText = contentView.findViewById(ViewIds.TicketItemSingleRowLeftText);
        TextView markText = contentView.findViewById(ViewIds.TicketItemSingleRowRightText);

        nameText.setText(employee.getDisplayName());
        markText.setText(marked ? "Exception" : "");
    }

    public View getView() {
        return contentView;
    }
}
