/*
 * Edits a weekly business-hours schedule and returns it to the host activity. The schedule arrives
 * as the "business_hours" argument, is restored in onCreateView, then shown through one open
 * toggle and a start/end time pair per day. Toggle changes and time-picker choices write straight
 * into businessHours, and updateViews redraws from it. Saving goes through saveSchedule, which
 * asks for confirmation when no day is open before handing the schedule to the host's callback.
 * The host must be a MainActivity2 that implements BusinessHoursCallback; in a
 * FragmentContainerActivity it also gets a save menu and an up arrow.
 */
package app.settings.ui;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.dsi.v2.R;
import app.reports.callbacks.FavoriteToggleListener;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.AlertDialogs;
import app.util.AppUtils;

import com.dsi.v2.bll.settings.BusinessHours;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.home.FragmentContainerActivity;

public class BusinessHoursFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
  public BusinessHours businessHours;
  /**
   * Taken from the schedule when the screen first loads, and carried through saved instance state
   * alongside businessHours.
   */
  public BusinessHours businessHoursCopy;

  /**
   * Both host references are the same activity, cast in onAttach.
   */
  public BusinessHoursCallback callback;
  public MainActivity2 hostActivity;

  public View rootView;
  public ToggleButton sundayToggle;
  public ToggleButton mondayToggle;
  public ToggleButton tuesdayToggle;
  public ToggleButton wednesdayToggle;
  public ToggleButton thursdayToggle;
  public ToggleButton fridayToggle;
  public ToggleButton saturdayToggle;
  public LinearLayout sundaySelection;
  public LinearLayout mondaySelection;
  public LinearLayout tuesdaySelection;
  public LinearLayout wednesdaySelection;
  public LinearLayout thursdaySelection;
  public LinearLayout fridaySelection;
  public LinearLayout saturdaySelection;
  public EditText mondayStartEdit;
  public EditText mondayEndEdit;
  public EditText tuesdayStartEdit;
  public EditText tuesdayEndEdit;
  public EditText wednesdayStartEdit;
  public EditText wednesdayEndEdit;
  public EditText thursdayStartEdit;
  public EditText thursdayEndEdit;
  public EditText fridayStartEdit;
  public EditText fridayEndEdit;
  public EditText saturdayStartEdit;
  public EditText saturdayEndEdit;
  public EditText sundayStartEdit;
  public EditText sundayEndEdit;


  public static BusinessHoursFragment newInstance(BusinessHours hours) {
    BusinessHoursFragment fragment = new BusinessHoursFragment();
    Bundle args = new Bundle();
    // The key "business_hours" is read back in onCreateView; an instance built without it fails
    // there when the schedule is copied.
    args.putParcelable("business_hours", hours);

    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void setupActionBar() {
    super.setupActionBar();
    // Only inside a FragmentContainerActivity is there an options menu, and the up arrow appears
    // only when there is a back-stack entry to return to; elsewhere the toolbar has neither.
    if (hostActivity instanceof FragmentContainerActivity) {
      setHasOptionsMenu(true);
      applyToolbar("Set Business Hours", isRootScreen() == false);
    } else {
      setHasOptionsMenu(false);
      applyToolbar("Set Business Hours", false);
    }
  }

  /**
   * True when this editor is the first screen of its container: nothing on the back stack to
   * return to.
   */
  public boolean isRootScreen() {
    // An unattached fragment counts as not the root screen.
    return isAdded() && getParentFragmentManager().getBackStackEntryCount() == 0;
  }

  // Days are numbered 1 (Sunday) through 7 (Saturday).
  public void updateViews() {
    // Setting a toggle here can fire onCheckedChanged, which writes the same open flag back and
    // shows or hides that day's time row.
    sundayToggle.setChecked(businessHours.isOpen(1));
    mondayToggle.setChecked(businessHours.isOpen(2));
    tuesdayToggle.setChecked(businessHours.isOpen(3));
    wednesdayToggle.setChecked(businessHours.isOpen(4));
    thursdayToggle.setChecked(businessHours.isOpen(5));
    fridayToggle.setChecked(businessHours.isOpen(6));
    saturdayToggle.setChecked(businessHours.isOpen(7));
    sundayStartEdit.setText(businessHours.getStartTime(1).formatTime());
    sundayEndEdit.setText(businessHours.getEndTime(1).formatTime());
    mondayStartEdit.setText(businessHours.getStartTime(2).formatTime());
    mondayEndEdit.setText(businessHours.getEndTime(2).formatTime());
    tuesdayStartEdit.setText(businessHours.getStartTime(3).formatTime());
    tuesdayEndEdit.setText(businessHours.getEndTime(3).formatTime());
    wednesdayStartEdit.setText(businessHours.getStartTime(4).formatTime());
    wednesdayEndEdit.setText(businessHours.getEndTime(4).formatTime());
    thursdayStartEdit.setText(businessHours.getStartTime(5).formatTime());
    thursdayEndEdit.setText(businessHours.getEndTime(5).formatTime());
    fridayStartEdit.setText(businessHours.getStartTime(6).formatTime());
    fridayEndEdit.setText(businessHours.getEndTime(6).formatTime());
    saturdayStartEdit.setText(businessHours.getStartTime(7).formatTime());
    saturdayEndEdit.setText(businessHours.getEndTime(7).formatTime());

    // This pass only hides rows for closed days; showing a row for an open day is left to its
    // layout default or to onCheckedChanged.
    if (!sundayToggle.isChecked()) {
      sundaySelection.setVisibility(View.GONE);
    }

    if (!mondayToggle.isChecked()) {
      mondaySelection.setVisibility(View.GONE);
    }

    if (!tuesdayToggle.isChecked()) {
      tuesdaySelection.setVisibility(View.GONE);
    }

    if (!wednesdayToggle.isChecked()) {
      wednesdaySelection.setVisibility(View.GONE);
    }

    if (!thursdayToggle.isChecked()) {
      thursdaySelection.setVisibility(View.GONE);
    }

    if (!fridayToggle.isChecked()) {
      fridaySelection.setVisibility(View.GONE);
    }

    if (!saturdayToggle.isChecked()) {
      saturdaySelection.setVisibility(View.GONE);
    }
  }

  /**
   * Does nothing unless a callback exists and the fragment is attached; a schedule with at least
   * one open day is handed over at once, otherwise the user is asked first.
   */
  public void saveSchedule() {
    if (callback != null && isAdded()) {
      if (businessHours.hasOpenDay()) {
        callback.onBusinessHoursSaved(businessHours);
      } else {
        AlertDialogs.showOptionalMessageDialog("Would you like to save this schedule and mark every day as closed?",
            "No Days Open", "Save", "Cancel", hostActivity, noOpenDaysListener);
      }
    }
  }

  /**
   * Confirmation handler for the no-open-days dialog: onFavoriteToggle hands over the all-closed
   * schedule after re-checking attachment, and onFavoriteCancel leaves it unsaved.
   */
  public FavoriteToggleListener noOpenDaysListener = new FavoriteToggleListener() {
    @Override
    public void onFavoriteToggle() {
      if (callback != null && isAdded()) {
        callback.onBusinessHoursSaved(businessHours);
      }
    }

    @Override
    public void onFavoriteCancel() {
    }
  };

  /**
   * Every toggle routes to onCheckedChanged and every time field to onClick; these views must
   * already be found by bindViews.
   */
  public void bindListeners() {
    sundayToggle.setOnCheckedChangeListener(this);
    mondayToggle.setOnCheckedChangeListener(this);
    tuesdayToggle.setOnCheckedChangeListener(this);
    wednesdayToggle.setOnCheckedChangeListener(this);
    thursdayToggle.setOnCheckedChangeListener(this);
    fridayToggle.setOnCheckedChangeListener(this);
    saturdayToggle.setOnCheckedChangeListener(this);
    mondayStartEdit.setOnClickListener(this);
    mondayEndEdit.setOnClickListener(this);
    tuesdayStartEdit.setOnClickListener(this);
    tuesdayEndEdit.setOnClickListener(this);
    wednesdayStartEdit.setOnClickListener(this);
    wednesdayEndEdit.setOnClickListener(this);
    thursdayStartEdit.setOnClickListener(this);
    thursdayEndEdit.setOnClickListener(this);
    fridayStartEdit.setOnClickListener(this);
    fridayEndEdit.setOnClickListener(this);
    saturdayStartEdit.setOnClickListener(this);
    saturdayEndEdit.setOnClickListener(this);
    sundayStartEdit.setOnClickListener(this);
    sundayEndEdit.setOnClickListener(this);
  }

  /**
   * Requires rootView to be inflated; every field below points into the current layout.
   */
  public void bindViews() {
    sundayToggle = (ToggleButton) rootView.findViewById(R.id.BusinessHoursSundayToggle);
    mondayToggle = (ToggleButton) rootView.findViewById(R.id.BusinessHoursMondayToggle);
    tuesdayToggle = (ToggleButton) rootView.findViewById(R.id.BusinessHoursTuesdayToggle);
    wednesdayToggle = (ToggleButton) rootView.findViewById(R.id.BusinessHoursWednesdayToggle);
    thursdayToggle = (ToggleButton) rootView.findViewById(R.id.BusinessHoursThursdayToggle);
    fridayToggle = (ToggleButton) rootView.findViewById(R.id.BusinessHoursFridayToggle);
    saturdayToggle = (ToggleButton) rootView.findViewById(R.id.BusinessHoursSaturdayToggle);
    sundaySelection = (LinearLayout) rootView.findViewById(R.id.BusinessHoursSundaySelection);
    mondaySelection = (LinearLayout) rootView.findViewById(R.id.BusinessHoursMondaySelection);
    tuesdaySelection = (LinearLayout) rootView.findViewById(R.id.BusinessHoursTuesdaySelection);
    wednesdaySelection = (LinearLayout) rootView.findViewById(R.id.BusinessHoursWednesdaySelection);
    thursdaySelection = (LinearLayout) rootView.findViewById(R.id.BusinessHoursThursdaySelection);
    fridaySelection = (LinearLayout) rootView.findViewById(R.id.BusinessHoursFridaySelection);
    saturdaySelection = (LinearLayout) rootView.findViewById(R.id.BusinessHoursSaturdaySelection);
    mondayStartEdit = (EditText) rootView.findViewById(R.id.BusinessHoursMondayStartEditText);
    mondayEndEdit = (EditText) rootView.findViewById(R.id.BusinessHoursMondayEndEditText);
    tuesdayStartEdit = (EditText) rootView.findViewById(R.id.BusinessHoursTuesdayStartEditText);
    tuesdayEndEdit = (EditText) rootView.findViewById(R.id.BusinessHoursTuesdayEndEditText);
    wednesdayStartEdit = (EditText) rootView.findViewById(R.id.BusinessHoursWednesdayStartEditText);
    wednesdayEndEdit = (EditText) rootView.findViewById(R.id.BusinessHoursWednesdayCloseEditText);
    thursdayStartEdit = (EditText) rootView.findViewById(R.id.BusinessHoursThursdayStartEditText);
    thursdayEndEdit = (EditText) rootView.findViewById(R.id.BusinessHoursThursdayEndEditText);
    fridayStartEdit = (EditText) rootView.findViewById(R.id.BusinessHoursFridayStartEditText);
    fridayEndEdit = (EditText) rootView.findViewById(R.id.BusinessHoursFridayEndEditText);
    saturdayStartEdit = (EditText) rootView.findViewById(R.id.BusinessHoursSaturdayStartEditText);
    saturdayEndEdit = (EditText) rootView.findViewById(R.id.BusinessHoursSaturdayEndEditText);
    sundayStartEdit = (EditText) rootView.findViewById(R.id.BusinessHoursSundayStartEditText);
    sundayEndEdit = (EditText) rootView.findViewById(R.id.BusinessHoursSundayEndEditText);

    TextView header = (TextView) rootView.findViewById(R.id.BusinessHoursHeaderText);
    // The header text is hidden inside a FragmentContainerActivity and shown in any other host.
    header.setVisibility(hostActivity instanceof FragmentContainerActivity ? View.GONE : View.VISIBLE);
  }

  /**
   * The picker opens on the stored time for that day and end: for example, day 2 with start true
   * reads Monday's start hour and minute text, parses each to an int, and passes them in as the
   * initial values.
   */
  public void showTimePicker(final int day, final boolean start) {
    int hour;
    int min;
    if (start) {
      hour = AppUtils.parseIntOrDefault(businessHours.getStartTime(day).getHourText());
      min = AppUtils.parseIntOrDefault(businessHours.getStartTime(day).getMinuteText());
    } else {
      hour = AppUtils.parseIntOrDefault(businessHours.getEndTime(day).getHourText());
      min = AppUtils.parseIntOrDefault(businessHours.getEndTime(day).getMinuteText());
    }

    TimePickerDialog dialog = new TimePickerDialog(hostActivity, R.style.TimePickerDialog, new TimePickerDialog.OnTimeSetListener() {
      // Only the first callback of this listener is applied.
      public boolean firstCall = true;

      @Override
      public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if (firstCall) {
          // A new DsiDateTime carries only the picked hour and minute into the schedule.
          DsiDateTime time = new DsiDateTime();
          time.setHourAndMinute(hourOfDay, minute);
          // Writing through setTime also redraws every field, so the chosen time shows at once.
          setTime(day, start, time);
        }

        firstCall = false;
      }
    }, hour, min, DateFormat.is24HourFormat(getActivity()));

    dialog.show();
    // The dialog's buttons exist only after show(), so recolouring must come after it.
    Button positiveAction = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    positiveAction.setTextColor(ContextCompat.getColor(hostActivity, R.color.primary_accent_color));
    Button negativeAction = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
    negativeAction.setTextColor(ContextCompat.getColor(hostActivity, R.color.primary_accent_color));
  }

  public void setTime(int day, boolean start, DsiDateTime time) {
    // The start flag picks which end of the day's opening range is replaced.
    if (start) {
      businessHours.setStartTime(day, time);
    } else {
      businessHours.setEndTime(day, time);
    }

    updateViews();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Any host that is not a MainActivity2 implementing BusinessHoursCallback fails here with a
    // ClassCastException.
    hostActivity = (MainActivity2) context;
    callback = (BusinessHoursCallback) context;

    // Called after hostActivity is set, because the toolbar choice depends on the host type.
    setupActionBar();
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean checked) {
    // Each toggle maps to its day number, 1 for Sunday up to 7 for Saturday; the open flag is
    // stored and that day's time row is shown or hidden to match.
    if (button == sundayToggle) {
      businessHours.setOpen(1, checked);
      setVisibleIf(checked, sundaySelection);
    }
    if (button == mondayToggle) {
      businessHours.setOpen(2, checked);
      setVisibleIf(checked, mondaySelection);
    }
    if (button == tuesdayToggle) {
      businessHours.setOpen(3, checked);
      setVisibleIf(checked, tuesdaySelection);
    }
    if (button == wednesdayToggle) {
      businessHours.setOpen(4, checked);
      setVisibleIf(checked, wednesdaySelection);
    }
    if (button == thursdayToggle) {
      businessHours.setOpen(5, checked);
      setVisibleIf(checked, thursdaySelection);
    }
    if (button == fridayToggle) {
      businessHours.setOpen(6, checked);
      setVisibleIf(checked, fridaySelection);
    }
    if (button == saturdayToggle) {
      businessHours.setOpen(7, checked);
      setVisibleIf(checked, saturdaySelection);
    }
  }

  @Override
  public void onClick(View v) {
    // Each time field maps to a day number and to start or end; for example, the Thursday end
    // field opens the picker for day 5 with start false.
    if (v == sundayStartEdit) {
      showTimePicker(1, true);
    }
    if (v == sundayEndEdit) {
      showTimePicker(1, false);
    }
    if (v == mondayStartEdit) {
      showTimePicker(2, true);
    }
    if (v == mondayEndEdit) {
      showTimePicker(2, false);
    }
    if (v == tuesdayStartEdit) {
      showTimePicker(3, true);
    }
    if (v == tuesdayEndEdit) {
      showTimePicker(3, false);
    }
    if (v == wednesdayStartEdit) {
      showTimePicker(4, true);
    }
    if (v == wednesdayEndEdit) {
      showTimePicker(4, false);
    }
    if (v == thursdayStartEdit) {
      showTimePicker(5, true);
    }
    if (v == thursdayEndEdit) {
      showTimePicker(5, false);
    }
    if (v == fridayStartEdit) {
      showTimePicker(6, true);
    }
    if (v == fridayEndEdit) {
      showTimePicker(6, false);
    }
    if (v == saturdayStartEdit) {
      showTimePicker(7, true);
    }
    if (v == saturdayEndEdit) {
      showTimePicker(7, false);
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // The save menu is inflated only in a FragmentContainerActivity, matching setHasOptionsMenu in
    // setupActionBar.
    if (hostActivity instanceof FragmentContainerActivity) {
      inflater.inflate(R.menu.save_menu, menu);
      super.onCreateOptionsMenu(menu, inflater);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.business_hours, container, false);
    // On recreation inside a FragmentContainerActivity the schedule is reloaded from the
    // arguments, so edits saved in instance state are not used there; other hosts restore both the
    // edited schedule and its copy from saved state.
    if (savedInstanceState != null) {
      if (hostActivity != null && hostActivity instanceof FragmentContainerActivity) {
        Bundle args = getArguments();
        BusinessHours hours = (BusinessHours) args.getParcelable("business_hours");
        businessHours = hours;
        businessHoursCopy = businessHours.copy();
      } else {
        businessHours = (BusinessHours) savedInstanceState.getParcelable("business_hours");
        businessHoursCopy = (BusinessHours) savedInstanceState.getParcelable("business_hours_copy");
      }
    } else {
      // On a first creation the arguments must hold the schedule, since copy() is called on it
      // directly.
      Bundle args = getArguments();
      BusinessHours hours = (BusinessHours) args.getParcelable("business_hours");
      businessHours = hours;
      businessHoursCopy = businessHours.copy();
    }

    // Views must be found before listeners are attached, and both before updateViews fills them
    // from the schedule.
    bindViews();
    bindListeners();
    updateViews();

    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Only the root view is released; the per-day view fields still point into the old layout
    // until the next onCreateView rebinds them.
    rootView = null;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Up goes back through the activity and save runs saveSchedule; every item, handled or not, is
    // reported as consumed.
    if (item.getItemId() == android.R.id.home) {
      hostActivity.onBackPressed();
    }

    if (item.getItemId() == R.id.menu_save) {
      saveSchedule();
    }

    super.onOptionsItemSelected(item);
    return true;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Each schedule is written only when present, so restoring may find either key missing.
    if (businessHours != null) {
      outState.putParcelable("business_hours", businessHours);
    }
    if (businessHoursCopy != null) {
      outState.putParcelable("business_hours_copy", businessHoursCopy);
    }
  }

  public interface BusinessHoursCallback {
    void onBusinessHoursSaved(BusinessHours hours);
  }
}
