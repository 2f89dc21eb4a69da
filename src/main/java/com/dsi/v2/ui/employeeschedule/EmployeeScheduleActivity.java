/*
 * Hosts the screen for editing one employee schedule entry. onCreate reads the entry and business
 * hours from the launching intent and places an edit fragment tagged "edit" in the container. That
 * fragment, the recurring dialog and the save and delete task fragments call back into this
 * activity through its listener methods. Save and delete requests start task fragments, and when
 * they report completion the activity returns the scheduleEntry field with RESULT_OK and finishes.
 * Back presses first go through the edit fragment's change check.
 */
package com.dsi.v2.ui.employeeschedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.EntityKey;
import app.ui.base.MainActivity2;
import app.ui.dialogs.RecurringAppointmentDialog;
import app.employeeschedule.fragments.DeleteEmployeeScheduleFragment;
import app.employeeschedule.fragments.SaveEmployeeScheduleFragment;
import app.schedule.EditEmployeeScheduleFragment;

import com.dsi.v2.bll.employeeschedule.EmployeeScheduleEntry;
import com.dsi.v2.bll.settings.BusinessHours;
import com.dsi.v2.bll.tickets.DsiDateList;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.employeeschedule.commands.DeleteEmployeeScheduleCommand;
import com.dsi.v2.ui.employeeschedule.commands.SaveEmployeeScheduleCommand;

public class EmployeeScheduleActivity extends MainActivity2 implements RecurringAppointmentDialog.RecurringListener,
		SaveEmployeeScheduleFragment.SaveListener, DeleteEmployeeScheduleFragment.DeleteListener,
		EditEmployeeScheduleFragment.EditListener {
	
	public EmployeeScheduleEntry scheduleEntry;
	public BusinessHours businessHours;
	public EditEmployeeScheduleFragment editFragment;
	
	@Override
	public void onTicketUpdated2(Ticket ticket) {
		// Not needed here
	}
	
	@Override
	public void onBackPressed() {
		// Looks the fragment up by tag instead of relying on the field. When the fragment is
		// showing, addCurrentHours runs before hasChanges, and any change leads to
		// confirmDiscardChanges instead of closing the screen.
		editFragment = (EditEmployeeScheduleFragment) getSupportFragmentManager().findFragmentByTag("edit");
		if (editFragment != null && editFragment.isVisible()) {
			editFragment.addCurrentHours();
			if (editFragment.hasChanges()) {
				confirmDiscardChanges();
			}
			else {
				super.onBackPressed();
			}
		}
		else
		{
			super.onBackPressed();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.fragment_base);
		
		scheduleEntry = (EmployeeScheduleEntry) getIntent().getParcelableExtra("employee_schedule");
		businessHours = getIntent().getParcelableExtra("business_hours");
		
		// Sets up the fragment only when the layout has the container. On re-creation the fragment
		// manager restores the tagged fragment itself, so adding another one here would stack a
		// second copy.
		if (findViewById(ViewIds.fragment_container) != null) {
			// If the activity is being re-created from a previous state then
			// reuse the existing fragment, otherwise create
			// a new Employee Schedule Fragment to be placed in the activity
			// layout.
			if (savedInstanceState != null) {
				// Retrieve the Employee Schedule Fragment.
				this.editFragment = (EditEmployeeScheduleFragment) this.getSupportFragmentManager()
						.findFragmentByTag("edit");
			} else {
				this.editFragment = EditEmployeeScheduleFragment.newInstance(scheduleEntry, businessHours);
				this.getSupportFragmentManager().beginTransaction()
						.add(ViewIds.fragment_container, this.editFragment, "edit").commit();
			}
		}
	}
	
	@Override
	public void onScheduleDeleted() {
		// Both completion callbacks return the scheduleEntry field under the
		// EntityKey.scheduleEntry key. After a save request it holds the entry passed to
		// onScheduleSaveRequested; otherwise it holds the one from the intent.
		Intent intent = new Intent();
		intent.putExtra(EntityKey.scheduleEntry.getKey(), scheduleEntry);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void onScheduleSaved() {
		Intent intent = new Intent();
		intent.putExtra(EntityKey.scheduleEntry.getKey(), scheduleEntry);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void onCancelled(DsiDateList recurringDates) {
		// When the recurring dialog is cancelled, the fragment found in the container by id, not
		// the field, is asked to clear its recurring option.
		EditEmployeeScheduleFragment employeeScheduleFragment = (EditEmployeeScheduleFragment) getSupportFragmentManager()
				.findFragmentById(ViewIds.fragment_container);
		if (employeeScheduleFragment != null)
			employeeScheduleFragment.uncheckRecurringIfEmpty();

	}

	@Override
	public void onSaved(DsiDateList recurringDates) {
		// The chosen dates are stored on the fragment before updateRecurringText runs, so the
		// refresh sees them.
		EditEmployeeScheduleFragment employeeScheduleFragment = this.editFragment;
		if (employeeScheduleFragment != null) {
			employeeScheduleFragment.setRecurringDates(recurringDates);
			this.editFragment.updateRecurringText();

		}
	}
	
	@Override
	public void onEntryUpdateRequested(int employeeId, DsiDateTime originalTime) {
		// start delete task fragment
		startTaskFragment(DeleteEmployeeScheduleFragment.newInstance(new DeleteEmployeeScheduleCommand(employeeId,
				originalTime)));
	}

	/**
	 * The scheduleEntry parameter shadows the field. The entry being saved replaces the one from
	 * the launching intent, so onScheduleSaved hands the saved entry back to the schedule list.
	 */
	@Override
	public void onScheduleSaveRequested(EmployeeScheduleEntry scheduleEntry, DsiDateList recurringDates) {
		this.scheduleEntry = scheduleEntry;
		// start save task fragment
		startTaskFragment(SaveEmployeeScheduleFragment.newInstance(new SaveEmployeeScheduleCommand(scheduleEntry, recurringDates)));
	}
}
