/*
 * Lets the user choose a start and end date, either from preset rows (today, yesterday, this or
 * last week, this or last month, all dates) or by tapping the start or end label, which opens a
 * single-date picker whose answer returns through onActivityResult with request code 1 or 2.
 * startDate, endDate, allDates and hideAllDates hold the working state, are seeded from the
 * arguments and then from saved state, and are written back in onSaveInstanceState. onCreateDialog
 * must inflate the view before findViews, setClickListeners and updateLabels run, in that order.
 * Pressing Done calls applyResult, which orders the dates, hands them to the target fragment or to
 * the ActionDialogDateRange, and dismisses.
 */
package app.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;
import app.util.AppUtils;
import app.util.EntityKey;

import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.actiondialogs.ActionDialogDateRange;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateRangePickerFragment extends BaseDialogFragment implements View.OnClickListener {

	/**
	 * Request codes passed to showDatePicker for the start and end labels and matched again in
	 * onActivityResult to decide which date a picked value replaces.
	 */
	public static int REQUEST_START_DATE = 1;
	public static int REQUEST_END_DATE	  = 2;

	public LinearLayout todayLayout;
	public LinearLayout yesterdayLayout;
	public LinearLayout thisWeekLayout;
	public LinearLayout lastWeekLayout;
	public LinearLayout thisMonthLayout;
	public LinearLayout lastMonthLayout;

	public LinearLayout allDatesLayout;
	public LinearLayout allDatesView;
	public TextView todayText;
	public TextView yesterdayText;
	public TextView thisMonthText;
	public TextView lastMonthText;

	public TextView startDateText;
	public TextView endDateText;

	public View dialogView; 

	/**
	 * Once onCreateDialog has run, both dates are non-null (they default to today), because
	 * updateLabels dereferences them whenever allDates is false; only applyResult sets them to
	 * null, just before dismissing.
	 */
	public DsiDateTime startDate;
	public DsiDateTime endDate;
	/**
	 * Only read in applyResult, where true sends result code RESULT_FIRST_USER + 1 and false sends
	 * RESULT_FIRST_USER.
	 */
	public boolean selectingEnd;
	/**
	 * When true, both labels read "All Dates" and applyResult sends null dates whatever startDate
	 * and endDate hold.
	 */
	public boolean allDates;
	/**
	 * When true, the all-dates row is hidden and onCreateDialog does not fall back to all dates
	 * when a date is missing.
	 */
	public boolean hideAllDates;

	/**
	 * Set only when the arguments carry the action-dialog key; it receives the range in
	 * applyResult when there is no target fragment.
	 */
	public ActionDialogDateRange actionDialog;

	public DateRangePickerFragment() {
	}

	/**
	 * A null date is left out of the bundle, so onCreateDialog finds it missing and defaults both
	 * dates to today.
	 */
	public static DateRangePickerFragment newInstance(DsiDateTime startDate, DsiDateTime endDate, boolean hideAllDates) {
		DateRangePickerFragment f = new DateRangePickerFragment();
		Bundle args = new Bundle();
		if (startDate != null)
			args.putParcelable("start", startDate);
		if (endDate != null)
			args.putParcelable("end", endDate);
		args.putBoolean("hide_all_dates", hideAllDates);
		f.setArguments(args);
		return f;
	}

	/**
	 * Use this for ActionDialogs
	 */
	public static DateRangePickerFragment newActionInstance(ActionDialogDateRange promptData) {
		// Only the prompt data is stored; onCreateDialog takes hideAllDates from its getRangeSet
		// instead of a bundle flag.
		DateRangePickerFragment f = new DateRangePickerFragment();
		Bundle args = new Bundle();
		args.putParcelable("ActionDialogPromptDialogFragment", promptData);
		f.setArguments(args);
		return f;
	}

	public final void swapDates(){
		DsiDateTime temp = endDate;
		endDate = startDate;
		startDate = temp;
	}

	/**
	 * Turns the current selection into the result: all dates becomes a null range, a reversed
	 * range is swapped, and the dialog is dismissed in every case, including when no receiver is
	 * present.
	 */
	public void applyResult() {

		if (allDates) {
			startDate = null;
			endDate = null;
		}

		// If a date range is set, ensure the end date comes after the start date
		if (startDate != null && endDate != null) {
			// A positive compareTo means the start is later than the end, so a start of the 12th
			// and an end of the 5th is sent as the 5th to the 12th.
			if (startDate.compareTo(endDate) > 0) {
				// Swap dates round
				swapDates();
			}
		}

		Intent intent  = getActivity().getIntent();
		int caller 	   = selectingEnd ? Activity.RESULT_FIRST_USER + 1 : Activity.RESULT_FIRST_USER;

		try {
			// This logic is for handling things that are calling the DateRangePickerFragment
			// normally.
			if (getTargetFragment() != null) {
				// An incomplete range is sent as null start and end extras, which is also how all
				// dates reaches the target fragment.
				if (startDate == null || endDate == null) {
					intent.putExtra("start", (String) null);
					intent.putExtra("end", (String) null);
					getTargetFragment().onActivityResult(EntityKey.DATE_RANGE.getValue(), caller, intent);
				} else {
					intent.putExtra("start", startDate.toIsoString());
					intent.putExtra("end", endDate.toIsoString());
					getTargetFragment().onActivityResult(EntityKey.DATE_RANGE.getValue(), caller, intent);
				}
			}
			// This logic is for the ActionDialog
			else {
				// With neither a target fragment nor an action dialog the selection goes nowhere,
				// but the dialog still closes.
				if(actionDialog != null)
					actionDialog.setDateRange(startDate, endDate);
			}
		} catch (NullPointerException e) {
			// Ignored, the dialog is dismissed regardless
		}

		// Runs after the try block, so the dialog closes even when delivery threw a
		// NullPointerException.
		dismiss();
	}

	/**
	 * Needs the views from findViews; the today, yesterday and month captions are rebuilt from the
	 * current clock on every call, so they stay correct if the dialog stays open past midnight.
	 */
	public void updateLabels() {

		startDateText.setText(allDates ? "All Dates" : startDate.formatWeekdayShortDate());
		endDateText.setText(allDates   ? "All Dates" : endDate.formatWeekdayShortDate());

		DsiDateTime currentDate = new DsiDateTime();
		todayText.setText("Today, " + currentDate.formatMonthDay());

		DsiDateTime yesterday = new DsiDateTime();
		yesterday.addDays(-1);
		yesterdayText.setText("Yesterday, " + yesterday.formatMonthDay());

		DsiDateTime thisMonth = new DsiDateTime();
		thisMonthText.setText(thisMonth.formatMonthName() + " " + thisMonth.formatYearText());

		// Going back one day from the first of this month lands on the last day of the previous
		// month: on 15 March that is the last day of February, and in January it is December of
		// the previous year.
		DsiDateTime lastMonth = thisMonth.startOfMonth();
		lastMonth.addDays(-1);
		lastMonthText.setText(lastMonth.formatMonthName() + " " + lastMonth.formatYearText());

		// The row is only ever hidden here, never shown again.
		if (hideAllDates)
			allDatesView.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_START_DATE) {
			if (resultCode == Activity.RESULT_OK) {
				// We only need to update the startDate if a new date was selected
				if (data.hasExtra("date_selected")) {
					// Grab the date string from the intent
					String dateString 	= data.getStringExtra("date_selected");
					if (!AppUtils.isBlank(dateString)) {
						// Create a new date object from the string
						DsiDateTime date 	= new DsiDateTime(dateString);
						// Adding zero days keeps the picked day while storing it through plusDays
						// rather than assigning the parsed object directly.
						startDate = DsiDateTime.plusDays(date, 0);

						// Set the end date appropriately
						if (startDate.compareTo(endDate) > 0) {
							// Pulling the end forward to the new start keeps the range ordered, so
							// a start picked after the current end gives a one-day range.
							endDate = DsiDateTime.plusDays(date, 0);
						}

						updateLabels();
					}
				}
			}
		} else if (requestCode == REQUEST_END_DATE) {
			if (resultCode == Activity.RESULT_OK) {
				// We only need to update the endDate if a new date was selected
				if (data.hasExtra("date_selected")) {
					// Grab the date string from the intent
					String dateString 	= data.getStringExtra("date_selected");
					if (!AppUtils.isBlank(dateString)) {
						// Create a new date object from the string
						DsiDateTime date 	= new DsiDateTime(dateString);
						// A new end is not checked against the start here; applyResult swaps the
						// two if the end ends up earlier.
						endDate = DsiDateTime.plusDays(date, 0);

						updateLabels();
					}
				}
			}
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		try {
			// A host that is not MainActivity2 throws ClassCastException, which is caught so the
			// fragment can still attach for action dialogs.
			MainActivity2 host = (MainActivity2)context;
		} catch (ClassCastException e) {
			// Ignore (Might be Action Dialog, which never uses result)
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		// Each branch except the all-dates row clears allDates, so choosing any concrete date or
		// preset leaves all-dates mode.
		if (v == startDateText) {
			allDates = false;
			showDatePicker(REQUEST_START_DATE, startDate);
		} else if (v == endDateText) {
			allDates = false;
			showDatePicker(REQUEST_END_DATE, endDate);
		} else if (v == todayLayout) {
			// Set dates to today
			allDates = false;
			startDate = new DsiDateTime();
			endDate = new DsiDateTime();
			updateLabels();
		} else if (v == yesterdayLayout) {
			allDates = false;
			GregorianCalendar yesterday = new GregorianCalendar();
			yesterday.add(Calendar.DAY_OF_YEAR, -1);
			// The existing startDate and endDate objects are changed in place through setCalendar
			// rather than replaced.
			startDate.setCalendar(yesterday);
			endDate.setCalendar(yesterday);
			updateLabels();
		} else if (v == thisWeekLayout) {
			allDates = false;
			// The day moves back to the locale's first day of the week. In
			// a Sunday-first locale, Wednesday 10th gives Sunday 7th to Saturday 13th.
			DsiDateTime weekStart = new DsiDateTime();
			weekStart.startOfWeek();
			GregorianCalendar currentStartDate = weekStart.getCalendar();
			GregorianCalendar currentEndDate = (GregorianCalendar) currentStartDate.clone();
			// Six days after the week start gives a seven-day range that includes both ends.
			currentEndDate.add(Calendar.DAY_OF_MONTH, 6);
			startDate.setCalendar(currentStartDate);
			endDate.setCalendar(currentEndDate);
			updateLabels();
		} else if (v == thisMonthLayout) {
			allDates = false;
			GregorianCalendar currentStartDate = new GregorianCalendar();
			currentStartDate.set(Calendar.DAY_OF_MONTH, 1);
			GregorianCalendar currentEndDate = new GregorianCalendar();
			// The end is set to the current month's length from getActualMaximum, so in April the
			// range is the 1st to the 30th.
			currentEndDate.set(Calendar.DAY_OF_MONTH, currentStartDate.getActualMaximum(Calendar.DAY_OF_MONTH));
			startDate.setCalendar(currentStartDate);
			endDate.setCalendar(currentEndDate);
			updateLabels();
		} else if (v == lastWeekLayout) {
			allDates = false;
			DsiDateTime weekStart = new DsiDateTime();
			weekStart.startOfWeek();
			// In a week that starts on Sunday the 14th, this start becomes Sunday the 7th and the
			// end Saturday the 13th.
			GregorianCalendar currentStartDate = weekStart.getCalendar();
			// Go back a week from the start of the current week
			currentStartDate.add(Calendar.DAY_OF_MONTH, -7);
			GregorianCalendar currentEndDate = (GregorianCalendar) currentStartDate.clone();
			currentEndDate.add(Calendar.DAY_OF_MONTH, 6);
			startDate.setCalendar(currentStartDate);
			endDate.setCalendar(currentEndDate);
			updateLabels();
		} else if (v == lastMonthLayout) {
			allDates = false;
			GregorianCalendar currentStartDate = new GregorianCalendar();
			// Both fields are set before the calendar recomputes, so on 31 March the result is 1
			// February rather than an overflow past February's end; in January the month value -1
			// rolls back to December of the previous year under the default lenient calendar.
			currentStartDate.set(Calendar.MONTH, currentStartDate.get(Calendar.MONTH) - 1);
			currentStartDate.set(Calendar.DAY_OF_MONTH, 1);
			GregorianCalendar currentEndDate = (GregorianCalendar) currentStartDate.clone();
			currentEndDate.set(Calendar.DAY_OF_MONTH, currentEndDate.getActualMaximum(Calendar.DAY_OF_MONTH));
			startDate.setCalendar(currentStartDate);
			endDate.setCalendar(currentEndDate);
			updateLabels();
		} else if (v == allDatesLayout) {
			allDates = true;
			// The dates are reset to today so the labels and pickers still have values if the user
			// later leaves all-dates mode.
			startDate = new DsiDateTime();
			endDate = new DsiDateTime();
			updateLabels();
		}
	}

	/**
	 * Values are applied in order: arguments first, then saved state overriding them, then the
	 * action dialog's flag, then today as the default for anything missing.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		dialogView 		= getActivity().getLayoutInflater().inflate(LayoutIds.date_range_picker, null);
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

		// Check if this is an action dialog call and populate the data from there
		if(getArguments() != null) {
			if(getArguments().containsKey("ActionDialogPromptDialogFragment")) {
				actionDialog = getArguments().getParcelable("ActionDialogPromptDialogFragment");
			}
			else {
				if (getArguments().containsKey("start")) {
					DsiDateTime start 		=  getArguments().getParcelable("start");
					if (start != null)
						startDate = DsiDateTime.plusDays(start, 0);

				}
				if (getArguments().containsKey("end")) {
					DsiDateTime end 		= getArguments().getParcelable("end");
					if (end != null) 
						endDate = DsiDateTime.plusDays(end, 0);
				}
				if (getArguments().containsKey("hide_all_dates")) {
					hideAllDates = getArguments().getBoolean("hide_all_dates");
				}
			}
		}

		// Restoring after the arguments lets edits made before a configuration change win over the
		// values the fragment was created with.
		if(savedInstanceState != null) {
			if (savedInstanceState.containsKey("start")) {
				startDate = (DsiDateTime) savedInstanceState.getParcelable("start");

			}
			if (savedInstanceState.containsKey("end")) {
				endDate = (DsiDateTime) savedInstanceState.getParcelable("end");
			}
			if (savedInstanceState.containsKey("all_dates")) {
				allDates = savedInstanceState.getBoolean("all_dates");
			}
			if (savedInstanceState.containsKey("hide_all_dates")) {
				hideAllDates = savedInstanceState.getBoolean("hide_all_dates");
			}
		}

		// For action dialogs this overrides any hide flag from arguments or saved state.
		if(actionDialog != null) hideAllDates = actionDialog.getRangeSet();

		// If a date has not been set, default both dates to today and select all dates unless hidden
		if (startDate == null || endDate == null) {
			if (!hideAllDates) {
				allDates = true;
			}
			startDate 	= new DsiDateTime();
			endDate 	= new DsiDateTime();
		}

		findViews();
		setClickListeners();
		updateLabels();

		// The empty listener is only there so the Done button exists; onStart replaces its click
		// handling so that applyResult can run.
		alert.setView(dialogView)
		.setPositiveButton("Done", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {

			}
		});

		alert.setView(dialogView);

		return alert.create();
	}

	@Override
	public void onStart() {
		super.onStart();

		// The positive button exists only once the dialog is shown, so its listener is replaced
		// here rather than in onCreateDialog; this also stops the default automatic dismiss,
		// leaving applyResult to dismiss.
		AlertDialog dialog = (AlertDialog)getDialog();

		if (dialog != null) {
			Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					applyResult();
				}
			});
		}

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// Both dates are saved even in all-dates mode, so the restored dialog keeps them for when
		// the mode is left.
		savedInstanceState.putParcelable("start", startDate);
		savedInstanceState.putParcelable("end", endDate);
		savedInstanceState.putBoolean("all_dates", allDates);
		savedInstanceState.putBoolean("hide_all_dates", hideAllDates);
	}

	/**
	 * Needs findViews to have filled every field first; this fragment's onClick tells the views
	 * apart by identity.
	 */
	public void setClickListeners() {
		todayLayout.setOnClickListener(this);
		yesterdayLayout.setOnClickListener(this);
		thisWeekLayout.setOnClickListener(this);
		lastWeekLayout.setOnClickListener(this);
		thisMonthLayout.setOnClickListener(this);
		lastMonthLayout.setOnClickListener(this);
		allDatesLayout.setOnClickListener(this);
		startDateText.setOnClickListener(this);
		endDateText.setOnClickListener(this);
	}

	/**
	 * Looks up every view inside dialogView, so it can only run after onCreateDialog has inflated
	 * the layout.
	 */
	public void findViews() {
		todayLayout                          = (LinearLayout) dialogView.findViewById(ViewIds.DateRangeTodayLayout);
		yesterdayLayout                      = (LinearLayout) dialogView.findViewById(ViewIds.DateRangeYesterdayLayout);
		thisWeekLayout                       = (LinearLayout) dialogView.findViewById(ViewIds.DateRangeThisWeekLayout);
		lastWeekLayout                       = (LinearLayout) dialogView.findViewById(ViewIds.DateRangeLastWeekLayout);
		thisMonthLayout                      = (LinearLayout) dialogView.findViewById(ViewIds.DateRangeThisMonthLayout);
		lastMonthLayout                      = (LinearLayout) dialogView.findViewById(ViewIds.DateRangeLastMonthLayout);
		allDatesLayout                       = (LinearLayout) dialogView.findViewById(ViewIds.DateRangeAllDatesLayout);
		allDatesView                         = (LinearLayout) dialogView.findViewById(ViewIds.DateRangeAllDatesView);
		todayText                            = (TextView) dialogView.findViewById(ViewIds.DateRangeTodayText);
		yesterdayText                        = (TextView) dialogView.findViewById(ViewIds.DateRangeYesterdayText);
		thisMonthText                        = (TextView) dialogView.findViewById(ViewIds.DateRangeThisMonthText);
		lastMonthText                        = (TextView) dialogView.findViewById(ViewIds.DateRangeLastMonthText);
		startDateText                        = (TextView) dialogView.findViewById(ViewIds.DateRangeStartDateText);
		endDateText                          = (TextView) dialogView.findViewById(ViewIds.DateRangeEndDateText);

	}

}
