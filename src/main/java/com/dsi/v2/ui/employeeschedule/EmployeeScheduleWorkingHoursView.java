/*
 * Builds one row that shows a shift's start and end time. The three-argument constructor stores
 * the two times, fetches a layout inflater and calls setView, which inflates the row layout and
 * writes each time through formatTime into its text field. The row is kept in rowView rather than
 * added to this layout, and callers reach it through getView.
 */
package com.dsi.v2.ui.employeeschedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.dsi.v2.bll.tickets.DsiDateTime;

/**
 * 
 * This view shows the start and end time of an Employee Schedule's work time
 * shift.
 * 
 */
public class EmployeeScheduleWorkingHoursView extends LinearLayout {

	public LayoutInflater inflater;

	public DsiDateTime startTime;
	public DsiDateTime getStartTime() {
		return this.startTime;
	}

	public DsiDateTime getEndTime() {
		return this.endTime;
	}

	public DsiDateTime endTime;

	public TextView startTimeView;

	public TextView endTimeView;

	public View rowView;

	public EmployeeScheduleWorkingHoursView(Context context) {
		super(context);
	}

	public View getView() {
		return this.rowView;
	}

	/**
	 * Inflates the row view and fills its start and end time fields.
	 * 
	 */
	public void setView() {
		// Needs inflater, startTime and endTime to be set, and only the three-argument constructor
		// sets them. With a null parent the inflated row comes back unattached.
		this.rowView = inflater.inflate(LayoutIds.employee_schedule_working_hours_row, null);
		this.rowView.setEnabled(true);
		this.rowView.setClickable(true);
		this.startTimeView = (TextView) this.rowView.findViewById(ViewIds.EmployeeScheduleWorkingHoursRowStartTime);
		this.endTimeView = (TextView) this.rowView.findViewById(ViewIds.EmployeeScheduleWorkingHoursRowEndTime);
		
		this.startTimeView.setText(startTime.formatTime());
		this.endTimeView.setText(endTime.formatTime());
	}

	public EmployeeScheduleWorkingHoursView(Context context, DsiDateTime startTime, DsiDateTime endTime) {
		super(context);
		this.startTime = startTime;
		this.endTime = endTime;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.rowView = new View(context);
		this.setView();
	}
}
