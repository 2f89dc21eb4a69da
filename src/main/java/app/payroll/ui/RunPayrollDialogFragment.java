/*
 * Collects start, end and pay dates in a dialog and launches a payroll run with them. newInstance
 * packs the start, end and first-run flag into arguments. onCreateDialog reads them, or the saved
 * state, which also keeps the pay date, then binds views, fills the fields and builds the
 * AlertDialog. Tapping a field opens a date picker whose answer returns through onActivityResult
 * under that field's request code. The run button validates the dates and hands a
 * RunPayrollCommand to the host activity.
 */
package app.payroll.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.MessageAlerts;
import app.payroll.screens.RunPayrollFragment;
import app.util.AppUtils;

import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.payroll.commands.RunPayrollCommand;

public class RunPayrollDialogFragment extends BaseDialogFragment implements View.OnClickListener{

	public static String ARG_START_DATE = "start";
	public static String ARG_END_DATE = "end";
	public static String ARG_FIRST_RUN = "first";

	/**
	 * Key for the pay date in the saved state only.
	 */
	private static final String STATE_PAY_DATE = "pay";

	/**
	 * Request codes that onActivityResult matches to decide which date a picker result replaces;
	 * they must stay distinct from each other.
	 */
	public static int REQUEST_START_DATE = 1;
	public static int REQUEST_END_DATE = 2;
	public static int REQUEST_PAY_DATE = 3;

	/**
	 * Set in onAttach by casting the attaching Context, so attaching to any other activity type
	 * throws ClassCastException; dialog building, alerts and submission all go through it.
	 */
	public MainActivity2 host;
	public View dialogView;
	public EditText startDateField, endDateField, payDateField;
	public Button runButton;
	/**
	 * Start comes from the arguments and must be non-null for updateDateFields; end may stay null
	 * until picked; pay date is never passed in and comes from initPayDate or saved state.
	 */
	public DsiDateTime startDate, endDate, payDate;
	public boolean isFirstRun;

	public static RunPayrollDialogFragment newInstance(DsiDateTime start, DsiDateTime end, boolean isFirst){
		RunPayrollDialogFragment fragment = new RunPayrollDialogFragment();
		Bundle args = new Bundle();
		args.putParcelable(ARG_START_DATE, start);
		args.putParcelable(ARG_END_DATE, end);
		args.putBoolean(ARG_FIRST_RUN, isFirst);

		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Shows an alert and returns false on the first failing check. End and pay dates are both
	 * compared with the start date passed through DsiDateTime.plusDays(…, 1). With a start on the
	 * 1st, an end date on the 1st is refused, while one on the 2nd is not before the bound and
	 * passes.
	 */
	public final boolean isDateRangeValid(){

		if(endDate == null)
		{
			MessageAlerts.showAlertFragment("Please select an end date","Invalid Date", host.getSupportFragmentManager());
			return false;
		}

		DsiDateTime cloneStartDate = DsiDateTime.plusDays(startDate, 1);

		//End Date must be after Start Date
		if(endDate.getCalendar().before(cloneStartDate.getCalendar()))
		{
			MessageAlerts.showAlertFragment("End date must be after start date","Invalid Date", host.getSupportFragmentManager());
			return false;
		}

		//Pay Date must be after Start Date
		if(payDate.getCalendar().before(cloneStartDate.getCalendar()))
		{
			MessageAlerts.showAlertFragment("Pay date must be after start date","Invalid Date", host.getSupportFragmentManager());
            return false;
		}
		
		return true;
	}

	public final void initPayDate() {
		// The start date can only be edited on the first run
		startDateField.setEnabled(isFirstRun);
		// The pay date is never passed in, so it defaults to now unless restored from saved state.
		if(payDate == null){
			payDate = new DsiDateTime();
		}
	}

	/**
	 * Only endDate and payDate are null-checked, so startDate must be set before this runs; a null
	 * date leaves its field's earlier text in place.
	 */
	public final void updateDateFields(){
		startDateField.setText(startDate.formatMonthDayYear());

		if(endDate != null){
			endDateField.setText(endDate.formatMonthDayYear());
		}
		if(payDate != null){
			payDateField.setText(payDate.formatMonthDayYear());
		}
	}

	/**
	 * Callers validate first with isDateRangeValid; the host runs the command, built from the
	 * three current dates, in a task fragment.
	 */
	public final void submitRunPayroll() {
		host.startTaskFragment(RunPayrollFragment.newInstance(new RunPayrollCommand(startDate, endDate, payDate)));
	}

	@Override
	public void onActivityResult(int tag, int result, Intent data) {
		super.onActivityResult(tag, result, data);


		// Each of the three blocks matches only its own request code. A result that is not OK,
		// lacks the date_selected extra or holds a blank string leaves the date unchanged.
		// Otherwise the parsed date replaces it and all fields are redrawn.
		if (tag == REQUEST_START_DATE && result == Activity.RESULT_OK && data.hasExtra("date_selected")) {

            String selectedDate = data.getStringExtra("date_selected");

            if(!AppUtils.isBlank(selectedDate)){

                startDate = new DsiDateTime(selectedDate);
                updateDateFields();
            }

		}

        if (tag == REQUEST_END_DATE && result == Activity.RESULT_OK && data.hasExtra("date_selected")) {

            String selectedDate = data.getStringExtra("date_selected");

            if(!AppUtils.isBlank(selectedDate)){

                endDate = new DsiDateTime(selectedDate);
                updateDateFields();
            }

        }

		if (tag == REQUEST_PAY_DATE && result == Activity.RESULT_OK && data.hasExtra("date_selected")) {

            String selectedDate = data.getStringExtra("date_selected");

            if(!AppUtils.isBlank(selectedDate)){

                payDate = new DsiDateTime(selectedDate);
                updateDateFields();
            }

        }
	}

	@Override
	public void onAttach(Context h){
		super.onAttach(h);
		host = (MainActivity2)h;
	}

	@Override
	public void onClick(View v) {
		// Identity checks against the bound views route each tap; the picker opens on that date's
		// current value, which may be null for the end date.
		if(v == startDateField){
			showDatePicker(REQUEST_START_DATE, startDate);
		}
		else if(v == endDateField){
            showDatePicker(REQUEST_END_DATE, endDate);
		}
		else if(v == payDateField){
			showDatePicker(REQUEST_PAY_DATE, payDate);
		}
		else if (v == runButton) {
			if(isDateRangeValid()){
				submitRunPayroll();
			}
		}
	}

	@Override
	@NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState){
		
		LayoutInflater inflater = host.getLayoutInflater();
		dialogView = inflater.inflate(LayoutIds.run_payroll_dialog, null);

		// With no arguments and no saved state, the dates stay null and isFirstRun stays false.
		if (savedInstanceState == null) {
			if (getArguments() != null) {

				startDate = getArguments().getParcelable(ARG_START_DATE);
				endDate = getArguments().getParcelable(ARG_END_DATE);
				isFirstRun = getArguments().getBoolean(ARG_FIRST_RUN);
			}
		} else {

            startDate = savedInstanceState.getParcelable(ARG_START_DATE);
			endDate = savedInstanceState.getParcelable(ARG_END_DATE);
			isFirstRun = savedInstanceState.getBoolean(ARG_FIRST_RUN);
			payDate = savedInstanceState.getParcelable(STATE_PAY_DATE);

		}

		View titleView = inflater.inflate(LayoutIds.dialog_title, null);
		TextView titleText = titleView.findViewById(ViewIds.DialogTitleText);
		titleText.setText("Run Payroll");

		// Views must be bound before the listeners, the pay-date default and the field text, since
		// all of them use the bound fields.
		bindViews();
		setClickListeners();

		initPayDate();
		updateDateFields();

		AlertDialog.Builder builder = new AlertDialog.Builder(host);

		builder.setView(dialogView);
		builder.setCustomTitle(titleView);

		return builder.create();
	}

	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);

		// Null dates are left out, so restoring yields null for them, and initPayDate again
		// defaults a missing pay date to now.
		if (startDate != null) {
			outState.putParcelable(ARG_START_DATE, startDate);
		}
		if (endDate != null) {
			outState.putParcelable(ARG_END_DATE, endDate);
		}
		if (payDate != null) {
			outState.putParcelable(STATE_PAY_DATE, payDate);
		}
		outState.putBoolean(ARG_FIRST_RUN, isFirstRun);
	}

	public final void setClickListeners() {
		startDateField.setOnClickListener(this);
		endDateField.setOnClickListener(this);
		payDateField.setOnClickListener(this);
		runButton.setOnClickListener(this);
	}

	public final void bindViews() {
		startDateField = dialogView.findViewById(ViewIds.RunPayrollStartDate);
		endDateField = dialogView.findViewById(ViewIds.RunPayrollEndDate);
		payDateField = dialogView.findViewById(ViewIds.RunPayrollPayDate);
		runButton = dialogView.findViewById(ViewIds.RunPayrollRunButton);
	}

	
}
