/*
 * Lets the user edit one employee's schedule entry for a day: whether they work, the off reason,
 * up to six working-hour ranges, a comment and optional recurring dates. The entry and business
 * hours come from the fragment arguments, or from saved state, in onCreateView, which binds views
 * and listeners and then calls updateViews to fill the screen. updateViews runs again after every
 * change to the hour lists. Hours arrive two ways: the start and end pickers fill newStart and
 * newEnd, which addCurrentHours or the save click move into the entry's parallel start and end
 * lists, and the range dialog returns further pairs through onActivityResult. Saving and deleting
 * are handed to the host activity through EditListener.
 */
package app.schedule;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import app.resources.AnimIds;
import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.StyleIds;
import app.resources.ViewIds;
import app.util.AppUtils;
import app.util.EntityKey;
import c.g.u.a.schedule.ScheduleEntryType;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.base.SwipeDismissTouchListener;
import app.ui.dialogs.AlertDialogs;
import app.ui.dialogs.MessageAlerts;
import app.ui.dialogs.RecurringAppointmentDialog;
import app.ui.dialogs.TimeRangeDialogFragment;
import app.reports.callbacks.FavoriteToggleListener;

import com.dsi.v2.bll.employeeschedule.EmployeeScheduleEntry;
import com.dsi.v2.bll.settings.BusinessHours;
import com.dsi.v2.bll.tickets.DsiDateList;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.employeeschedule.EmployeeScheduleWorkingHoursView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.Iterator;

/**
 * Serves as the one checked-change and click listener for its switches and views; the handlers
 * tell the sources apart by comparing the view reference against the bound fields.
 */
public class EditEmployeeScheduleFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener
{
    /**
     * Keys shared by the saved-instance Bundle and the result Intent extras; START_TIME and
     * END_TIME also name the times the range dialog returns.
     */
    private static final String DATE_LIST = "date_list";
    private static final String START_TIME = "start_time";
    private static final String END_TIME = "end_time";
    public EditText startTimeEdit;
    public EditText endTimeEdit;
    public SwitchCompat workingSwitch;
    public SwitchCompat recurringSwitch;
    public TextInputLayout offReasonLayout;
    public EditText offReasonEdit;
    public LinearLayout workingHoursLayout;
    public LinearLayout workingHoursContainer;
    public LinearLayout addFirstWorkingHoursLayout;
    public LinearLayout addWorkingHoursLayout;
    public TextView recurringTextView;
    public ImageView deleteButton;
    public EditText commentEdit;
    public Button saveButton;
    /**
     * Dates chosen in the recurring dialog; null until that dialog returns, and emptied rather
     * than nulled when the recurring switch is turned off.
     */
    public DsiDateList recurringDates;
    public EmployeeScheduleEntry entry;
    /**
     * Snapshot taken when the entry is first read from the arguments; hasChanges compares against
     * it, and updateViews hides delete when its type is -1.
     */
    public EmployeeScheduleEntry entryCopy;
    public BusinessHours businessHours;
    /**
     * Times picked in the start and end fields that are not yet in the entry's lists; both are
     * placed on the schedule date, so comparing their calendars compares times of day.
     */
    public DsiDateTime newStart;
    public DsiDateTime newEnd;
    /**
     * Last pair swiped away in refreshWorkingHours; stored entries whose milliseconds match these
     * are removed.
     */
    public DsiDateTime removedStart;

    public DsiDateTime removedEnd;

    /**
     * Confirmation callback for the delete dialog; confirming calls saveEntry, which passes the
     * employee id and date to the host, and cancelling leaves everything as it is.
     */
    public FavoriteToggleListener deleteConfirmListener = new FavoriteToggleListener()
    {
        @Override
        public void onFavoriteToggle()
        {
            saveEntry();
        }

        @Override
        public void onFavoriteCancel()
        {
            // Do nothing
        }
    };

    public EditListener listener;

    /**
     * Packs the entry and business hours under the keys that onCreateView reads back when there is
     * no saved state.
     */
    public static EditEmployeeScheduleFragment newInstance(EmployeeScheduleEntry cEntry, BusinessHours bh)
    {
        EditEmployeeScheduleFragment editEmployeeScheduleFragment = new EditEmployeeScheduleFragment();
        Bundle args = new Bundle();
        args.putParcelable("employee_schedule", cEntry);
        args.putParcelable("business_hours", bh);
        editEmployeeScheduleFragment.setArguments(args);
        return editEmployeeScheduleFragment;
    }

    /**
     * True when the entry no longer matches the snapshot or any recurring list exists; a list
     * cleared to empty still counts, since only a null list reads as unchanged.
     */
    public boolean hasChanges()
    {
        return !entry.isEquivalentTo(entryCopy) || recurringDates != null;
    }

    /**
     * Must run after bindViews. Because it runs before updateViews, the setChecked calls there
     * also reach onCheckedChanged whenever they change a switch's state.
     */
    public void bindListeners()
    {
        workingSwitch.setOnCheckedChangeListener(this);
        recurringSwitch.setOnCheckedChangeListener(this);
        offReasonEdit.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        startTimeEdit.setOnClickListener(this);
        endTimeEdit.setOnClickListener(this);
        addWorkingHoursLayout.setOnClickListener(this);
    }

    /**
     * Unchecking the switch runs onCheckedChanged, which clears the list and restores the plain
     * date header.
     */
    public void uncheckRecurringIfEmpty()
    {
        if (recurringDates == null || recurringDates.getDates().size() == 0)
        {
            recurringSwitch.setChecked(false);
        }
    }

    /**
     * Root of the inflated layout; set in onCreateView and read by bindViews.
     */
    public View rootView;
    public TextView employeeNameView;
    public TextView dateView;
    public TextView businessHoursView;

    /**
     * Needs rootView from onCreateView; every later method reads these fields, so this must run
     * first.
     */
    public void bindViews()
    {
        employeeNameView = (TextView) rootView.findViewById(ViewIds.EditEmployeeScheduleHeaderEmployeeName);
        dateView = (TextView) rootView.findViewById(ViewIds.EditEmployeeScheduleHeaderDate);
        recurringTextView = (TextView) rootView.findViewById(ViewIds.EditEmployeeScheduleRecurringSelectionTextView);
        startTimeEdit = (EditText) rootView.findViewById(ViewIds.EditEmployeeScheduleStartTimeText);
        endTimeEdit = (EditText) rootView.findViewById(ViewIds.EditEmployeeScheduleEndTimeText);
        businessHoursView = (TextView) rootView.findViewById(ViewIds.EditEmployeeScheduleBusinessHoursTextView);
        workingSwitch = (SwitchCompat) rootView.findViewById(ViewIds.EditEmployeeScheduleWorkingSwitch);
        recurringSwitch = (SwitchCompat) rootView.findViewById(ViewIds.EditEmployeeScheduleRecurringSwitch);
        offReasonEdit = (EditText) rootView.findViewById(ViewIds.EditEmployeeScheduleOffReasonText);
        offReasonLayout = (TextInputLayout) rootView.findViewById(ViewIds.EditEmployeeScheduleOffReasonLayout);
        workingHoursContainer = (LinearLayout) rootView.findViewById(ViewIds.EditEmployeeScheduleWorkingHours);
        workingHoursLayout = (LinearLayout) rootView.findViewById(ViewIds.EditEmployeeScheduleWorkingHoursLayout);
        addFirstWorkingHoursLayout = (LinearLayout) rootView.findViewById(ViewIds.EditEmployeeScheduleAddFirstWorkingHoursLayout);
        addWorkingHoursLayout = (LinearLayout) rootView.findViewById(ViewIds.EditEmployeeScheduleAddWorkingHoursLayout);
        commentEdit = (EditText) rootView.findViewById(ViewIds.EditEmployeeScheduleCommentEditText);
        deleteButton = (ImageView) rootView.findViewById(ViewIds.EditEmployeeScheduleDeleteButton);
    }

    public void updateAddButtonVisibility()
    {
        // If there are no working hours entered yet, hide the Add Hours button.
        if ((AppUtils.isBlank(startTimeEdit.getText().toString()) || AppUtils.isBlank(endTimeEdit.getText().toString()))
                && AppUtils.isEmptyArrayList(entry.getStartTimes()))
        {
            addWorkingHoursLayout.setVisibility(View.GONE);
        }
        else
        {
            // Shown once both picker fields hold a time or at least one range is stored, e.g.
            // 09:00 and 17:00 picked with an empty list.
            addWorkingHoursLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On fade-out the field goes INVISIBLE first so it keeps its space while fading, and the
     * listener collapses it to GONE when the animation ends.
     */
    public void animateOffReasonVisibility(boolean expanding)
    {
        Animation fadeInAnimation = AnimationUtils.loadAnimation(host, AnimIds.fade_in);
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(host, AnimIds.fade_out);
        fadeInAnimation.reset();
        fadeOutAnimation.reset();
        if (expanding)
        {
            offReasonLayout.setVisibility(View.VISIBLE);
            offReasonLayout.startAnimation(fadeInAnimation);
        }
        else
        {
            offReasonLayout.setVisibility(View.INVISIBLE);
            offReasonLayout.startAnimation(fadeOutAnimation);
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                    // Do nothing
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    offReasonLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                    // Do nothing
                }
            });
        }
    }

    /**
     * Seeds the range dialog from the last end time in the entry, so the end list must hold at
     * least one item; the add-hours click calls addCurrentHours first to supply it. A dialog
     * already showing under the same tag is left alone, so repeated taps do not open a second one.
     */
    public void showStartEndTimeDialog()
    {
        TimeRangeDialogFragment pickTimeDialog = (TimeRangeDialogFragment) getFragmentManager().findFragmentByTag("StartEndTimeDialog");
        if (pickTimeDialog == null)
        {
            pickTimeDialog = new TimeRangeDialogFragment();
            pickTimeDialog.setTargetFragment(this, EntityKey.START_END_TIMES.getValue());
            Bundle bundle = new Bundle();
            // Rebuilds the last end time at minute precision as a new calendar, so seconds are
            // dropped and addMinutes below works on the new value.
            GregorianCalendar gregorianCalendar = new GregorianCalendar(
                    entry.getEndTimes().get(entry.getEndTimes().size() - 1).getYear(),
                    entry.getEndTimes().get(entry.getEndTimes().size() - 1).getCalendar().get(Calendar.MONTH),
                    entry.getEndTimes().get(entry.getEndTimes().size() - 1).getCalendar().get(Calendar.DAY_OF_MONTH),
                    entry.getEndTimes().get(entry.getEndTimes().size() - 1).getCalendar().get(Calendar.HOUR_OF_DAY),
                    entry.getEndTimes().get(entry.getEndTimes().size() - 1).getCalendar().get(Calendar.MINUTE));
            DsiDateTime dateTime = new DsiDateTime(gregorianCalendar);
            // Suggest one hour past the last end time unless it is already the last hour of the day.
            if (entry.getEndTimes().get(entry.getEndTimes().size() - 1).getCalendar().get(Calendar.HOUR_OF_DAY) < 23)
            {
                // Example: a last end of 17:30 suggests 18:30, while 23:15 stays 23:15.
                dateTime.addMinutes(60);
            }
            bundle.putParcelable("date_time", dateTime);
            pickTimeDialog.setArguments(bundle);
            pickTimeDialog.show(getFragmentManager(), "StartEndTimeDialog");
        }
    }

    /**
     * Opens a time picker for the start or end field. It starts at the time already picked, or
     * else at the business start or end time for the schedule date's weekday. A pick whose hour
     * and minute equal the other field's is rejected with an alert; otherwise it is stored on the
     * schedule date and shown in the field.
     */
    public void showTimePicker(final boolean isStart)
    {
        int hour;
        int minute;
        if (isStart)
        {
            if (newStart != null)
            {
                hour = newStart.getHour();
                minute = newStart.getMinute();
            }
            else
            {
                // The schedule date's DAY_OF_WEEK is passed to business hours to look up that
                // weekday's start time.
                hour = businessHours.getStartTime(entry.getScheduleDate().getCalendar().get(Calendar.DAY_OF_WEEK)).getHour();
                minute = businessHours.getStartTime(entry.getScheduleDate().getCalendar().get(Calendar.DAY_OF_WEEK)).getMinute();
            }
        }
        else
        {
            if (newEnd != null)
            {
                hour = newEnd.getHour();
                minute = newEnd.getMinute();
            }
            else
            {
                hour = businessHours.getEndTime(entry.getScheduleDate().getCalendar().get(Calendar.DAY_OF_WEEK)).getHour();
                minute = businessHours.getEndTime(entry.getScheduleDate().getCalendar().get(Calendar.DAY_OF_WEEK)).getMinute();
            }
        }
        TimePickerDialog timePickerDialog = new TimePickerDialog(new ContextThemeWrapper(host, StyleIds.TimePickerDialog),
                new TimePickerDialog.OnTimeSetListener()
                {
                    // Makes the listener apply only its first call; a rejected pick returns before
                    // the flag is cleared, so the listener stays active after a rejection.
                    public boolean active = true;

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute)
                    {
                        if (active)
                        {
                            if (isStart)
                            {
                                // Uses the schedule date with the picked time so newStart and
                                // newEnd share a day; a start of 17:00 and an end of 09:00 are
                                // later swapped to 09:00–17:00.
                                GregorianCalendar startHelperCal = new GregorianCalendar(entry.getScheduleDate().getYear(),
                                        entry.getScheduleDate().getCalendar().get(Calendar.MONTH),
                                        entry.getScheduleDate().getCalendar().get(Calendar.DAY_OF_MONTH),
                                        hourOfDay,
                                        minute);
                                // Only hour and minute are compared: picking 09:00 as start while
                                // the end is 09:00 alerts and leaves both fields unchanged.
                                if (newEnd != null
                                        && startHelperCal.get(Calendar.HOUR_OF_DAY) == newEnd.getCalendar().get(Calendar.HOUR_OF_DAY)
                                        && startHelperCal.get(Calendar.MINUTE) == newEnd.getCalendar().get(Calendar.MINUTE))
                                {
                                    MessageAlerts.showAlertFragment("Start and end times must be different.", null,
                                            host.getSupportFragmentManager());
                                    return;
                                }
                                // Created on the first accepted pick; updateViews writes it back
                                // into the field after recreation.
                                if (newStart == null)
                                {
                                    newStart = new DsiDateTime();
                                }
                                newStart.setCalendar(startHelperCal);
                                newStart.setHourAndMinute(hourOfDay, minute);
                                startTimeEdit.setText(newStart.formatTime());
                            }
                            else
                            {
                                GregorianCalendar endHelperCal = new GregorianCalendar(entry.getScheduleDate().getYear(),
                                        entry.getScheduleDate().getCalendar().get(Calendar.MONTH),
                                        entry.getScheduleDate().getCalendar().get(Calendar.DAY_OF_MONTH),
                                        hourOfDay,
                                        minute);
                                if (newStart != null
                                        && endHelperCal.get(Calendar.HOUR_OF_DAY) == newStart.getCalendar().get(Calendar.HOUR_OF_DAY)
                                        && endHelperCal.get(Calendar.MINUTE) == newStart.getCalendar().get(Calendar.MINUTE))
                                {
                                    MessageAlerts.showAlertFragment("Start and end times must be different.", null,
                                            host.getSupportFragmentManager());
                                    return;
                                }
                                if (newEnd == null)
                                {
                                    newEnd = new DsiDateTime();
                                }
                                newEnd.setCalendar(endHelperCal);
                                newEnd.setHourAndMinute(hourOfDay, minute);
                                endTimeEdit.setText(newEnd.formatTime());
                            }
                        }
                        // Cleared on every path that gets here, so a second call from the same
                        // dialog only refreshes the add button.
                        active = false;
                        updateAddButtonVisibility();
                    }
                }, hour, minute, DateFormat.is24HourFormat(host));
        timePickerDialog.show();

        // AlertDialog buttons exist only once the dialog is shown, so the tinting has to follow
        // show().
        timePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(host, ColorResources.primary_accent_color));
        timePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(host, ColorResources.primary_accent_color));
    }

    /**
     * Same fade pattern as the off-reason field: INVISIBLE during the fade-out, then GONE from the
     * listener when it ends.
     */
    public void animateWorkingHoursVisibility(boolean expanding)
    {
        Animation fadeInAnimation = AnimationUtils.loadAnimation(host, AnimIds.fade_in);
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(host, AnimIds.fade_out);
        fadeInAnimation.reset();
        fadeOutAnimation.reset();
        if (expanding)
        {
            workingHoursLayout.setVisibility(View.VISIBLE);
            workingHoursLayout.startAnimation(fadeInAnimation);
        }
        else
        {
            workingHoursLayout.setVisibility(View.INVISIBLE);
            workingHoursLayout.startAnimation(fadeOutAnimation);
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                    // Do nothing
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    workingHoursLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                    // Do nothing
                }
            });
        }
    }

    /**
     * Replaces the list without refreshing any view; updateRecurringText must be called for the
     * header to change.
     */
    public void setRecurringDates(DsiDateList recurringDates)
    {
        this.recurringDates = recurringDates;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intentData)
    {
        super.onActivityResult(requestCode, resultCode, intentData);
        // Recurring dialog result: keeps the previous list when no DATE_LIST extra came back, then
        // always refreshes the header and description.
        if (requestCode == EntityKey.RECURRING_DATES.getValue() && resultCode == Activity.RESULT_OK)
        {
            if (intentData.hasExtra(DATE_LIST))
            {
                recurringDates = intentData.getParcelableExtra(DATE_LIST);
            }
            updateRecurringText();
        }

        // Range dialog result: both time extras must be present, or the result is ignored.
        if (requestCode == EntityKey.START_END_TIMES.getValue() && resultCode == Activity.RESULT_OK
                && intentData.hasExtra(START_TIME) && intentData.hasExtra(END_TIME))
        {
            DsiDateTime start = intentData.getParcelableExtra(START_TIME);
            DsiDateTime end = intentData.getParcelableExtra(END_TIME);
            // A reversed pair such as 17:00–09:00 is swapped in place to 09:00–17:00 before the
            // overlap check.
            if (isStartAfterEnd(start, end))
            {
                swapTimes(start, end);
            }
            // An overlapping range is dropped with a toast; otherwise the pair is appended to the
            // parallel lists, and updateViews re-sorts and redraws them.
            if (overlapsExisting(start, end))
            {
                showToast("Hours were not added due to an overlap with existing working hours");
            }
            else
            {
                entry.getStartTimes().add(start);
                entry.getEndTimes().add(end);
                updateViews();
            }
        }
    }

    /**
     * Set in onAttach; used as the Context and as the source of fragment managers throughout.
     */
    public MainActivity2 host;

    /**
     * The hosting activity must be a MainActivity2 that implements EditListener; any other host
     * fails the casts here.
     */
    @Override
    public void onAttach(Context activity)
    {
        super.onAttach(activity);
        host = (MainActivity2) activity;
        listener = (EditListener) activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Working sets type 0 and shows the hours; not working sets type 1 and shows the
        // off-reason field, whose popup menu can then set a more specific type.
        if (buttonView == workingSwitch)
        {
            if (isChecked)
            {
                entry.setType(0);
                animateWorkingHoursVisibility(true);
                animateOffReasonVisibility(false);
            }
            else
            {
                entry.setType(1);
                animateOffReasonVisibility(true);
                animateWorkingHoursVisibility(false);
            }
        }
        if (buttonView == recurringSwitch)
        {
            // Turning recurrence on with no dates opens the recurring dialog unless one with the
            // same tag already exists; its result arrives in onActivityResult.
            if (isChecked && (recurringDates == null || recurringDates.getDates().size() == 0))
            {
                RecurringAppointmentDialog recurringAppointmentDialog = (RecurringAppointmentDialog) host.getSupportFragmentManager()
                        .findFragmentByTag("RecurringAppointmentOptionsFragment");
                if (recurringAppointmentDialog == null)
                {
                    recurringAppointmentDialog = RecurringAppointmentDialog.newInstanceFromDate(entry.getScheduleDate(), true, recurringDates);
                    host.showGiftCardDialog(recurringAppointmentDialog, "RecurringAppointmentOptionsFragment");
                }
            }
        }
        // Turning recurrence off empties the list in place, clears the description and restores
        // the plain date header.
        if (buttonView == recurringSwitch && !isChecked)
        {
            if (recurringDates != null)
            {
                recurringDates.clear();
            }
            recurringTextView.setText("");
            dateView.setText(entry.getScheduleDate().formatFullDate());
        }
    }

    @Override
    public void onClick(View v)
    {
        // Delete only asks for confirmation here; deleteConfirmListener sends the request.
        if (v == deleteButton)
        {
            AlertDialogs.showOptionalMessageDialog(
                    "Are you sure you want to delete this schedule entry?",
                    "Delete Schedule Entry?",
                    "Delete",
                    "Cancel",
                    host,
                    deleteConfirmListener);
        }
        if (v == saveButton)
        {
            // When working with no ranges stored, both picker fields must hold a time, and that
            // pair becomes the only range; otherwise the save stops with an alert.
            if (AppUtils.isEmptyArrayList(entry.getStartTimes()) && AppUtils.isEmptyArrayList(entry.getEndTimes()) && workingSwitch.isChecked())
            {
                if (!AppUtils.isBlank(startTimeEdit.getText().toString()) && !AppUtils.isBlank(endTimeEdit.getText().toString()))
                {
                    // The fields are only filled from newStart and newEnd in this class, so a
                    // filled field means its time object exists.
                    if (isStartAfterEnd(newStart, newEnd))
                    {
                        swapTimes(newStart, newEnd);
                    }
                    entry.getStartTimes().add(newStart);
                    entry.getEndTimes().add(newEnd);
                    // Custom hours mean the entry no longer follows the business schedule.
                    entry.setBusinessSchedule(false);
                }
                else
                {
                    if (workingSwitch.isChecked())
                    {
                        MessageAlerts.showAlertFragment("If an employee is marked as working, you must enter at least one set of working hours.", "No Hours Entered", host.getSupportFragmentManager());
                        return;
                    }
                    entry.setBusinessSchedule(false);
                    entry.getStartTimes().clear();
                    entry.getEndTimes().clear();
                }
            }
            // Hands the entry and recurring list to the host; with the switch off, the entry keeps
            // whatever hour lists it already holds.
            listener.onScheduleSaveRequested(entry, recurringDates);
        }
        if (v == startTimeEdit)
        {
            showTimePicker(true);
        }
        if (v == endTimeEdit)
        {
            showTimePicker(false);
        }
        if (v == addWorkingHoursLayout)
        {
            // A size above five means six ranges are stored: six blocks the add, five allows one
            // more.
            if (!AppUtils.isEmptyArrayList(entry.getStartTimes()) && entry.getStartTimes().size() > 5)
            {
                // Alerts only while attached, since it needs the host's fragment manager.
                if (host != null && isAdded())
                {
                    MessageAlerts.showAlertFragment("Only six working hours entries can be added.", "Limit Reached", host.getSupportFragmentManager());
                }
            }
            else
            {
                // Moves the picked pair into the lists first so showStartEndTimeDialog has a last
                // end time to read.
                addCurrentHours();
                showStartEndTimeDialog();
            }
        }
        if (v == offReasonEdit)
        {
            // Each item id is a ScheduleEntryType id, so choosing an item sets the entry type
            // directly and shows its name in the field.
            PopupMenu popupMenu = new PopupMenu(new androidx.appcompat.view.ContextThemeWrapper(host, StyleIds.popup_menu), v);
            popupMenu.getMenu().add(Menu.NONE, ScheduleEntryType.REGULAR_DAY_OFF.getId(), 0, ScheduleEntryType.REGULAR_DAY_OFF.getName());
            popupMenu.getMenu().add(Menu.NONE, ScheduleEntryType.VACATION.getId(), 1, ScheduleEntryType.VACATION.getName());
            popupMenu.getMenu().add(Menu.NONE, ScheduleEntryType.ILLNESS.getId(), 2, ScheduleEntryType.ILLNESS.getName());
            popupMenu.getMenu().add(Menu.NONE, ScheduleEntryType.PERSONAL_DAY.getId(), 1, ScheduleEntryType.PERSONAL_DAY.getName());
            popupMenu.getMenu().add(Menu.NONE, ScheduleEntryType.OTHER.getId(), 2, ScheduleEntryType.OTHER.getName());
            popupMenu.show();

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(MenuItem item)
                {
                    entry.setType(item.getItemId());
                    offReasonEdit.setText(item.getTitle());
                    return true;
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Saved state takes priority over the arguments so edits survive recreation; only the
        // first creation reads the arguments and takes the snapshot.
        rootView = inflater.inflate(LayoutIds.edit_employee_schedule, container, false);
        if (savedInstanceState != null)
        {
            recurringDates = savedInstanceState.getParcelable(DATE_LIST);
            entry = savedInstanceState.getParcelable("employee_schedule");
            entryCopy = savedInstanceState.getParcelable("employee_schedule_copy");
            newStart = savedInstanceState.getParcelable(START_TIME);
            newEnd = savedInstanceState.getParcelable(END_TIME);
            businessHours = savedInstanceState.getParcelable("business_hours");
        }
        else
        {
            entry = getArguments().getParcelable("employee_schedule");
            // The snapshot is taken before the business-schedule clearing below, so hasChanges
            // compares against the entry as it was received.
            entryCopy = entry.copy();
            businessHours = getArguments().getParcelable("business_hours");
            // An entry that follows the business schedule starts with empty hour lists, so the
            // editor begins with no custom ranges.
            if (entry.isBusinessSchedule())
            {
                entry.getStartTimes().clear();
                entry.getEndTimes().clear();
            }
        }
        // Order matters: views must exist before listeners are bound, setupActionBar adds the
        // comment watcher, and updateViews fills everything last.
        bindViews();
        bindListeners();
        setupActionBar();
        updateViews();
        return rootView;
    }

    /**
     * Stores each non-null piece under the keys that onCreateView reads back; the entry, snapshot
     * and business hours are also put into the host's intent extras.
     */
    @Override
    public void onSaveInstanceState(Bundle savedState)
    {
        super.onSaveInstanceState(savedState);
        if (recurringDates != null)
        {
            savedState.putParcelable(DATE_LIST, recurringDates);
        }
        if (entry != null)
        {
            savedState.putParcelable("employee_schedule", entry);
            host.getIntent().getExtras().putParcelable("employee_schedule", entry);
        }
        if (entryCopy != null)
        {
            savedState.putParcelable("employee_schedule_copy", entryCopy);
            host.getIntent().getExtras().putParcelable("employee_schedule_copy", entryCopy);
        }
        if (businessHours != null)
        {
            savedState.putParcelable("business_hours", businessHours);
            host.getIntent().getExtras().putParcelable("business_hours", businessHours);
        }
        if (newStart != null)
        {
            savedState.putParcelable(START_TIME, newStart);
        }
        if (newEnd != null)
        {
            savedState.putParcelable(END_TIME, newEnd);
        }
        savedState.putParcelable("new_schedule", entry);
    }

    /**
     * Shows the recurring description and a Recurring Schedule header when a list exists, or the
     * plain date when it is null. A blank description hides the text and unchecks the switch if
     * the list is empty.
     */
    public void updateRecurringText()
    {
        recurringTextView.setVisibility(View.VISIBLE);
        if (recurringDates == null)
        {
            recurringTextView.setVisibility(View.INVISIBLE);
            dateView.setText(entry.getScheduleDate().formatFullDate());
        }
        else
        {
            recurringTextView.setText(recurringDates.getDescription());
            dateView.setText("Recurring Schedule");
        }
        if (AppUtils.isBlank(recurringTextView.getText().toString()))
        {
            recurringTextView.setVisibility(View.INVISIBLE);
            uncheckRecurringIfEmpty();
        }
    }

    /**
     * Runs after the user confirms deletion; passes the employee id and schedule date to the
     * host's update callback.
     */
    public void saveEntry()
    {
        listener.onEntryUpdateRequested(entry.getEmployeeId(), entry.getScheduleDate());
    }

    /**
     * Puts a custom Save bar in the action bar when one exists; without an action bar saveButton
     * stays null and no click matches it. The comment watcher copies every edit into the entry,
     * including the text that updateViews sets.
     */
    public void setupActionBar()
    {
        ActionBar actionBar = host.getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setCustomView(LayoutIds.save_actionbar_layout);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
            saveButton = actionBar.getCustomView().findViewById(ViewIds.save_button);
            saveButton.setOnClickListener(this);
            saveButton.setText("Save");
            ((TextView) actionBar.getCustomView().findViewById(ViewIds.activity_title)).setText("Modify Schedule");
        }
        commentEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // Do nothing
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                entry.setComment(editable.toString());
            }
        });
    }

    /**
     * Compares the full calendars, date included; both arguments must be non-null.
     */
    public boolean isStartAfterEnd(DsiDateTime startTime, DsiDateTime endTime)
    {
        return startTime.getCalendar().after(endTime.getCalendar());
    }

    /**
     * Rebuilds one row per range after sorting the start and end lists separately, then pairs them
     * by index. The pairing holds while ranges do not overlap, and dialog ranges are checked with
     * overlapsExisting before they are added. Example: 13:00–15:00 and 09:00–12:00 sort to starts
     * 09:00, 13:00 and ends 12:00, 15:00.
     */
    public void refreshWorkingHours()
    {
        workingHoursContainer.removeAllViews();
        Collections.sort(entry.getEndTimes(), new Comparator<DsiDateTime>()
        {
            @Override
            public int compare(DsiDateTime lhs, DsiDateTime rhs)
            {
                return lhs.compareTo(rhs);
            }
        });
        Collections.sort(entry.getStartTimes(), new Comparator<DsiDateTime>()
        {
            @Override
            public int compare(DsiDateTime lhs, DsiDateTime rhs)
            {
                return lhs.compareTo(rhs);
            }
        });
        int i = 0;
        for (final DsiDateTime start : entry.getStartTimes())
        {
            // The row gets a new DsiDateTime set to the stored end's millisecond instant, not the
            // list element itself.
            final DsiDateTime end = new DsiDateTime();
            end.setDateKeepTime(entry.getEndTimes().get(i));
            end.setTimeFrom(entry.getEndTimes().get(i));
            end.getCalendar().setTimeInMillis(entry.getEndTimes().get(i).getCalendar().getTimeInMillis());
            EmployeeScheduleWorkingHoursView ewhv = new EmployeeScheduleWorkingHoursView(host, start, end);
            ewhv.getView().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Do nothing.
                }
            });
            ewhv.getView().setOnTouchListener(new SwipeDismissTouchListener(ewhv.getView(),
                    null,
                    new SwipeDismissTouchListener.SwipeCallbacks()
                    {
                        // Swiping a row away removes every stored start and every stored end whose
                        // milliseconds match the row's pair, then updateViews redraws the list.
                        @Override
                        public void onDismiss(View view, Object token)
                        {
                            workingHoursContainer.removeView(view);
                            removedStart = start;
                            removedEnd = end;
                            Iterator<DsiDateTime> it = entry.getStartTimes().iterator();
                            while (it.hasNext())
                            {
                                DsiDateTime time = it.next();
                                if (time.getCalendar().getTimeInMillis() == removedStart.getCalendar().getTimeInMillis())
                                {
                                    it.remove();
                                }
                            }
                            it = entry.getEndTimes().iterator();
                            while (it.hasNext())
                            {
                                DsiDateTime time = it.next();
                                if (time.getCalendar().getTimeInMillis() == removedEnd.getCalendar().getTimeInMillis())
                                {
                                    it.remove();
                                }
                            }
                            updateViews();
                        }

                        @Override
                        public boolean canSwipe(Object token)
                        {
                            return true;
                        }
                    }));
            workingHoursContainer.addView(ewhv.getView());
            i++;
        }
    }

    /**
     * Walks each stored pair by index. A new range clears a stored one only when it ends at or
     * before the stored start, or starts after the stored start and at or after the stored end;
     * anything else, including the same start, counts as overlap. With 09:00–12:00 stored,
     * 08:00–09:00 and 12:00–13:00 pass, and 11:00–13:00 fails.
     */
    public boolean overlapsExisting(DsiDateTime start, DsiDateTime end)
    {
        int i = 0;
        for (DsiDateTime dsiDateTime : entry.getStartTimes())
        {
            if (!((start.getCalendar().before(dsiDateTime.getCalendar()) && (end.getCalendar().before(dsiDateTime.getCalendar()) || end.getCalendar().equals(dsiDateTime.getCalendar()))) ||
                    (start.getCalendar().after(dsiDateTime.getCalendar()) && (start.getCalendar().after(entry.getEndTimes().get(i).getCalendar()) || start.getCalendar().equals(entry.getEndTimes().get(i).getCalendar())))))
            {
                return true;
            }
            i++;
        }
        return false;
    }

    /**
     * Writes the entry into every view and runs again after each change to the hour lists; it ends
     * by refreshing the add button, the recurring text and the range rows.
     */
    public void updateViews()
    {
        employeeNameView.setText(entry.getEmployeeName());
        dateView.setText(entry.getScheduleDate().formatFullDate());
        // The business hours line is set only when business hours exist with a non-blank guid.
        if (businessHours != null && !AppUtils.isBlank(businessHours.getGuid()))
        {
            businessHoursView.setText("Business Hours: " + businessHours.getStartTime(entry.getScheduleDate().getCalendar().get(Calendar.DAY_OF_WEEK)).formatTime()
                    + " - " + businessHours.getEndTime(entry.getScheduleDate().getCalendar().get(Calendar.DAY_OF_WEEK)).formatTime());
        }
        // Types 1 to 5 set the switch from isCustom; every other type, including 0, shows the
        // employee as working.
        if (entry.getType() > 0 && entry.getType() < 6)
        {
            workingSwitch.setChecked(entry.isCustom());
        }
        else
        {
            workingSwitch.setChecked(true);
        }
        commentEdit.setText(entry.getComment());
        if (workingSwitch.isChecked())
        {
            offReasonLayout.setVisibility(View.GONE);
            workingHoursLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            workingHoursLayout.setVisibility(View.GONE);
            // The off-reason text is filled only for types below the business-closed id.
            if (entry.getType() < ScheduleEntryType.BUSINESS_CLOSED.getId())
            {
                offReasonEdit.setText(ScheduleEntryType.findById(entry.getType()).getName());
            }
        }
        // Delete is hidden for entries that follow the business schedule or when the snapshot's
        // type is -1.
        if (entry.isBusinessSchedule() || entryCopy.getType() == -1)
        {
            deleteButton.setVisibility(View.GONE);
        }
        if (!entry.isBusinessSchedule() && entry.isCustom())
        {
            addFirstWorkingHoursLayout.setVisibility(View.GONE);
        }
        // The add-first prompt is visible exactly when both lists are empty, and this overrides
        // the earlier hide.
        if (AppUtils.isEmptyArrayList(entry.getStartTimes()) && AppUtils.isEmptyArrayList(entry.getEndTimes()))
        {
            addFirstWorkingHoursLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            addFirstWorkingHoursLayout.setVisibility(View.GONE);
        }
        // Puts the picked times back into their fields, for example after recreation from saved
        // state.
        if (newStart != null)
        {
            startTimeEdit.setText(newStart.formatTime());
        }
        if (newEnd != null)
        {
            endTimeEdit.setText(newEnd.formatTime());
        }
        updateAddButtonVisibility();
        updateRecurringText();
        refreshWorkingHours();
    }

    /**
     * Swaps in place: the start's date and hour:minute go into a new calendar with seconds
     * dropped, the start is set from the end with setTimeFrom, and the end takes the saved
     * calendar. 17:00 and 09:00 become 09:00 and 17:00.
     */
    public void swapTimes(DsiDateTime startTime, DsiDateTime endTime)
    {
        GregorianCalendar start = new GregorianCalendar(startTime.getCalendar().get(Calendar.YEAR),
                startTime.getCalendar().get(Calendar.MONTH),
                startTime.getCalendar().get(Calendar.DAY_OF_MONTH),
                startTime.getHour(),
                startTime.getMinute());
        startTime.setTimeFrom(endTime);
        endTime.setCalendar(start);
    }

    /**
     * Stores the picked pair as the first range only when both times exist and no range is stored
     * yet; later pairs come only from the range dialog.
     */
    public void addCurrentHours()
    {
        if (newStart != null && newEnd != null && AppUtils.isEmptyArrayList(entry.getStartTimes()) && AppUtils.isEmptyArrayList(entry.getEndTimes()))
        {
            if (isStartAfterEnd(newStart, newEnd))
            {
                swapTimes(newStart, newEnd);
            }
            entry.getStartTimes().add(newStart);
            entry.getEndTimes().add(newEnd);
        }
    }

    /**
     * Implemented by the host activity, as onAttach requires: one callback for the confirmed
     * delete, and one for saving the entry with its recurring dates.
     */
    public interface EditListener
    {
        void onEntryUpdateRequested(int id, DsiDateTime date);

        void onScheduleSaveRequested(EmployeeScheduleEntry scheduleEntry, DsiDateList recurringDates);
    }
}
