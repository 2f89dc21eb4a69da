/*
 * Lets the user pick a start and an end time on one fixed date and returns both to a target
 * fragment. onCreateDialog reads the base date from the "date_time" argument and starts both times
 * at it, or restores them from saved state. It shows both times in two fields. Tapping a field
 * opens a time picker that rebuilds that time on the base date with the new hour and minute. Save
 * rejects equal times, puts both times into the activity's intent and calls the target fragment's
 * onActivityResult with RESULT_OK.
 */
package app.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.StyleIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;

import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimeRangeDialogFragment extends BaseDialogFragment implements
		View.OnClickListener {

	public EditText startTimeEditText;
	public EditText endTimeEditText;
	public Button cancelButton;
	public Button saveButton;
	public View dialogView;

	public DsiDateTime startTime;
	public DsiDateTime endTime;
	/**
	 * Supplies the date; every time set through the picker keeps this year, month and day.
	 */
	public DsiDateTime baseDateTime;

	@Override
	public void onClick(View v) {
		// The checks are separate ifs, but any one view matches at most one of them.
		if (v == startTimeEditText) {
			showTimePicker(true);
		}

		if (v == endTimeEditText) {
			showTimePicker(false);
		}

		if (v == saveButton) {
			// Only identical times are rejected; an end earlier than the start is accepted.
			if (startTime.isSameTime(endTime)) {
				MessageAlerts
						.showAlert(
								"Start and end times must be different.",
								null, getContext());
				return;
			}

			// The results go into the host activity's own intent, which is then handed to the
			// target fragment together with its request code.
			getActivity().getIntent().putExtra("start_time", startTime);
			getActivity().getIntent().putExtra("end_time", endTime);
			getTargetFragment().onActivityResult(getTargetRequestCode(),
					Activity.RESULT_OK, getActivity().getIntent());
			dismiss();
		}

		if (v == cancelButton) {
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		LayoutInflater inflater = getActivity().getLayoutInflater();
		dialogView = inflater.inflate(
				LayoutIds.start_end_time_dialog, null);

		View titleView = inflater.inflate(LayoutIds.dialog_title,
				null);
		TextView titleText = (TextView) titleView
				.findViewById(ViewIds.DialogTitleText);
		titleText.setText("Set Start and End Times");

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		baseDateTime = getArguments().getParcelable("date_time");

		// Two calendars are built from the same fields, so start and end begin from distinct
		// calendar objects at the base date and time.
		GregorianCalendar cal = new GregorianCalendar(baseDateTime.getYear(),
				baseDateTime.getCalendar().get(Calendar.MONTH),
				baseDateTime.getCalendar().get(Calendar.DATE),
				baseDateTime.getCalendar().get(Calendar.HOUR_OF_DAY),
				baseDateTime.getCalendar().get(Calendar.MINUTE));

		GregorianCalendar cal2 = new GregorianCalendar(baseDateTime.getYear(),
				baseDateTime.getCalendar().get(Calendar.MONTH),
				baseDateTime.getCalendar().get(Calendar.DATE),
				baseDateTime.getCalendar().get(Calendar.HOUR_OF_DAY),
				baseDateTime.getCalendar().get(Calendar.MINUTE));

		startTime = new DsiDateTime(cal);
		endTime = new DsiDateTime(cal2);

		// Restored values replace the defaults, so a recreated dialog keeps the times the user
		// already picked.
		if (savedInstanceState != null) {
			startTime = savedInstanceState.getParcelable("start_time");
			endTime = savedInstanceState.getParcelable("end_time");
		}

		bindViews();
		setClickListeners();

		startTimeEditText.setText(startTime.formatTime());
		endTimeEditText.setText(endTime.formatTime());

		builder.setCustomTitle(titleView);
		builder.setView(dialogView);
		return builder.create();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys are the ones onCreateDialog reads back when savedInstanceState is not null.
		outState.putParcelable("start_time", startTime);
		outState.putParcelable("end_time", endTime);
	}

	public void setClickListeners() {
		startTimeEditText.setOnClickListener(this);
		endTimeEditText.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}

	public void bindViews() {
		startTimeEditText = (EditText) dialogView
				.findViewById(ViewIds.StartEndTimeDialogStartTimeEditText);
		endTimeEditText = (EditText) dialogView
				.findViewById(ViewIds.StartEndTimeDialogEndTimeEditText);
		cancelButton = (Button) dialogView
				.findViewById(ViewIds.StartEndTimeDialogCancelButton);
		saveButton = (Button) dialogView
				.findViewById(ViewIds.StartEndTimeDialogSaveButton);
	}

	public void showTimePicker(final boolean isStart) {
		int hour = 0;
		int minute = 0;

		if (isStart) {
			// The picker opens at the time currently held for the field that was tapped.
			hour = startTime.getHour();
			minute = startTime.getMinute();
		} else {
			hour = endTime.getHour();
			minute = endTime.getMinute();
		}

		// Follows the device's 12- or 24-hour setting.
		boolean is24HourMode = DateFormat.is24HourFormat(getActivity());
		TimePickerDialog timePickerDialog = new TimePickerDialog(
				new ContextThemeWrapper(getContext(),
						StyleIds.TimePickerDialog),
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						if (isStart) {
							// The date comes from baseDateTime, not from the old start time, so
							// picking 9:15 yields 09:15 on the base date whatever the date was
							// before.
							GregorianCalendar cal = new GregorianCalendar(
									baseDateTime.getYear(),
									baseDateTime.getCalendar().get(
											Calendar.MONTH),
									baseDateTime.getCalendar().get(
											Calendar.DATE), hourOfDay, minute);

							// Sets both the calendar and the hour and minute on the same object,
							// then shows the new value in the field.
							startTime.setCalendar(cal);
							startTime.setHourAndMinute(hourOfDay, minute);
							startTimeEditText.setText(startTime.formatTime());
						} else {
							GregorianCalendar cal = new GregorianCalendar(
									baseDateTime.getYear(),
									baseDateTime.getCalendar().get(
											Calendar.MONTH),
									baseDateTime.getCalendar().get(
											Calendar.DATE), hourOfDay, minute);

							endTime.setCalendar(cal);
							endTime.setHourAndMinute(hourOfDay, minute);
							endTimeEditText.setText(endTime.formatTime());
						}
					}
				}, hour, minute, is24HourMode);

		timePickerDialog.show();

		// The dialog's buttons are only available after show, so they are coloured after it.
		timePickerDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
				ContextCompat.getColor(getActivity(),
						ColorResources.primary_accent_color));
		timePickerDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
				ContextCompat.getColor(getActivity(),
						ColorResources.primary_accent_color));
	}
}
