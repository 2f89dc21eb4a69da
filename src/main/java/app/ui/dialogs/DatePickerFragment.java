package app.ui.dialogs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.resources.ColorResources;
import app.resources.StyleIds;
import app.ui.base.BaseDialogFragment;
import app.util.AppUtils;

import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Dialog fragment wrapping a DatePickerDialog. The chosen date goes back to the target fragment
 * through onActivityResult, as the "date_selected" extra on the host activity's own intent.
 */
public class DatePickerFragment extends BaseDialogFragment implements DatePickerDialog.OnDateSetListener {

	public DatePickerDialog 	datePicker;

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Get date value
		Bundle args 	= getArguments();
		// getArguments() must be non-null here. A missing or blank "date" opens the picker on the
		// current date.
		String date 	= args.getString("date");
		boolean wclear 	= args.getBoolean("with_clear", false);
		DsiDateTime dateTime = null;
		if (!AppUtils.isBlank(date))
			dateTime = new DsiDateTime(date);
		else
			dateTime = new DsiDateTime();

		// Pass current year, month and day to define the date picker
		int year		= dateTime.getCalendar().get(Calendar.YEAR);
		// Calendar.MONTH is zero-based (0 = January), which is what DatePickerDialog expects, so
		// it is passed on unchanged.
		int month		= dateTime.getCalendar().get(Calendar.MONTH);
		int day			= dateTime.getCalendar().get(Calendar.DAY_OF_MONTH);

		// Get the dialog
		datePicker 		= new DatePickerDialog(getActivity(), StyleIds.DatePickerDialog, this, year, month, day);

		// The neutral "Clear" button is added only when "with_clear" is true.
		if (wclear) {
			// Clear sends an empty string with RESULT_OK, so the receiver must treat a blank
			// "date_selected" as "no date".
			datePicker.setButton(DatePickerDialog.BUTTON_NEUTRAL, "Clear", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Place an empty date in the intent, and provide it to the target fragment via the callback
					getActivity().getIntent().putExtra("date_selected", "");
					getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
				}
			});
		}

		// Return the dialog
		return datePicker;
	}

	/**
	 * The month argument is zero-based, matching Calendar.MONTH, so it is set without adjustment.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {

		// Only handle the event while the date picker is on screen
		if (view.isShown()) {

			// Create a new calendar and populate with the selected date
			GregorianCalendar calendar 	= (new DsiDateTime()).getCalendar();
			// Start from the current date-time and overwrite year, month and day. clearTime()
			// below then drops the time-of-day taken from now.
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month);
			calendar.set(Calendar.DAY_OF_MONTH, day);
			DsiDateTime dateTime		= new DsiDateTime(calendar);
			dateTime.clearTime();

			// Place the selected date ISO string in an intent, and provide it to the target fragment via the callback
			getActivity().getIntent().putExtra("date_selected", dateTime.toIsoString());
			// The extra stays on the activity's intent after this call, and a later result
			// overwrites it.
			getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
		}
	}

	@Override
	public void onStart() {
		// Must follow super.onStart(), which shows the dialog. Before that getButton() has no
		// buttons to return.
		super.onStart();
		// Force colours for the buttons that are included with the DatePickerDialog
		datePicker.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), ColorResources.primary_accent_color));
		datePicker.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), ColorResources.primary_accent_color));
		datePicker.getButton(DatePickerDialog.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(getActivity(), ColorResources.primary_accent_color));
	}
}
