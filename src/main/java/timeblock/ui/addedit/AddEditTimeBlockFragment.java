/*
 * Shows and handles an add-or-edit form for a time block assigned to an employee or, when
 * forResource is set, to a resource. onCreate takes the block and the resource flag from saved
 * state or arguments, and onCreateView either puts an empty state in place of the form (no access,
 * or locked account) or binds the views and fills them from the block. The time pickers, date
 * results, description list and recurrence controls all write straight into the shared timeBlock
 * and then redraw the form. Saving checks employee, date range and time range, then sends one
 * block, or every checked weekday date between the start and end dates, to a task fragment on the
 * host activity.
 */
package timeblock.ui.addedit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import app.resources.AnimIds;
import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.StringResources;
import app.resources.StyleIds;
import app.resources.ViewIds;
import app.util.AppState;
import app.util.AppUtils;
import app.data.DataAccess;
import app.ui.base.BaseFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.AlertDialogs;
import app.ui.dialogs.MessageAlerts;
import app.ui.dialogs.EmployeeSelectDialog;
import app.ui.dialogs.ResourceDialogFragment;
import app.reports.callbacks.FavoriteToggleListener;
import app.timeblock.detail.TimeBlockCommandFragment;
import app.timeblock.detail.TimeBlockPreviewFragment;
import app.timeblock.detail.TimeBlockRefreshFragment;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.tickets.DsiDateList;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.timeblocks.TimeBlock;
import com.dsi.v2.ui.application.ListViewEmptyState;
import com.dsi.v2.ui.lists.OptionListActivity;
import com.dsi.v2.ui.timeblocks.commands.TimeBlockCommand;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The fragment itself handles every click and check change on its form, and an empty-state
 * listener whose callbacks do nothing.
 */
public class AddEditTimeBlockFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ListViewEmptyState.EmptyStateListener {
    // region Variable Declarations

    // static vars
    public static int REQUEST_START_DATE = 1;
    /**
     * Request codes 1 and 2 tag date picker results for the start and end date; the description
     * list uses code 6, so the three branches in onActivityResult never overlap.
     */
    public static int REQUEST_END_DATE = 2;
    /**
     * Container whose children are replaced by an empty state when access fails or the account is
     * locked.
     */
    public RelativeLayout frameLayout;
    public View rootView;

    // UI Elements
    public EditText startTimeEdit;
    public EditText endTimeEdit;
    public EditText descriptionEdit;
    public EditText employeeEdit;
    public TextInputLayout startDateLayout;
    public EditText startDateEdit;
    public EditText endDateEdit;
    public TextView recurringSummary;
	public TextView titleText;
	public TextInputLayout employeeLayout;
    public LinearLayout titleLayout;
    public LinearLayout headerLayout;
    public LinearLayout recurringLayout;
    public SwitchCompat recurringSwitch;
    public CheckBox mondayBox;
    public CheckBox tuesdayBox;
    public CheckBox wednesdayBox;
    public CheckBox thursdayBox;
    public CheckBox fridayBox;
    public CheckBox saturdayBox;
    public CheckBox sundayBox;

    // Collections
    public ArrayList<DsiDateTime> selectedDates ;
    /**
     * Filled from selectedDates only when a recurring save yields more than one date; it then goes
     * to the task fragment inside the TimeBlockCommand.
     */
    public DsiDateList recurrenceDates ;

    // Header vars
    public TextView headerTitle ;
    public TextView headerSubtitle ;
    public ImageView headerDeleteButton ;

    // Data
    public TimeBlock timeBlock;
    /**
     * When true, the employee field becomes a resource field with its own picker and messages, and
     * the save menu shows even for new blocks.
     */
    public boolean forResource;
    /**
     * Assigned in onAttach by casting the context, so the fragment only works when hosted by
     * MainActivity2; a different host throws ClassCastException there.
     */
    public MainActivity2 hostActivity;

    // endregion

    // region Recurrence

    /**
     * Creates a date list that can be used for recurring time block creation based on the
     * selected days of the week between the time block's start date and the date that the time
     * block ends on.
     */
    public void refreshRecurringDates() {
        // Start
        DsiDateTime startDate = DsiDateTime.plusDays(timeBlock.getDateScheduled(), 0);

        // End
        DsiDateTime endDate = DsiDateTime.plusDays(timeBlock.getEndTime(), 0);

        // Clearing collection
        selectedDates.clear();


        // Loop through and write dates to the selected dates collection.
        while (startDate.compareTo(endDate) <= 0 || startDate.isSameDay(endDate)) {

            // The max number of blocks that can be added is 500
            if (selectedDates.size() >= 501) {
                // The loop runs while the day is on or before the end, and still on the end's
                // calendar day even if its time is earlier. Each day matches at most one weekday
                // check, so each pass adds at most one date and the list stops at 501 entries;
                // that extra entry lets callers tell "over 500" apart from exactly 500.
                break;
            }

            // Adding dates to the list if it matches any of the checked days.
            if (mondayBox.isChecked() && startDate.getCalendar().get(Calendar.DAY_OF_WEEK) == 2 && !selectedDates.contains(startDate)) {
                // Calendar numbers weekdays Sunday=1 through Saturday=7, so Monday is 2; the
                // contains check keeps a date from being listed twice.
                selectedDates.add(startDate);
            }
            if (tuesdayBox.isChecked() && startDate.getCalendar().get(Calendar.DAY_OF_WEEK) == 3 && !selectedDates.contains(startDate)) {
                selectedDates.add(startDate);
            }
            if (wednesdayBox.isChecked() && startDate.getCalendar().get(Calendar.DAY_OF_WEEK) == 4 && !selectedDates.contains(startDate)) {
                selectedDates.add(startDate);
            }
            if (thursdayBox.isChecked() && startDate.getCalendar().get(Calendar.DAY_OF_WEEK) == 5 && !selectedDates.contains(startDate)) {
                selectedDates.add(startDate);
            }
            if (fridayBox.isChecked() && startDate.getCalendar().get(Calendar.DAY_OF_WEEK) == 6 && !selectedDates.contains(startDate)) {
                selectedDates.add(startDate);
            }
            if (saturdayBox.isChecked() && startDate.getCalendar().get(Calendar.DAY_OF_WEEK) == 7 && !selectedDates.contains(startDate)) {
                selectedDates.add(startDate);
            }
            if (sundayBox.isChecked() && startDate.getCalendar().get(Calendar.DAY_OF_WEEK) == 1 && !selectedDates.contains(startDate)) {
                selectedDates.add(startDate);
            }

            // Advancing the start date the next day
            startDate = DsiDateTime.plusDays(startDate, 1);
        }

        // Refreshing dates UI elements
        if (selectedDates.size() == 0 || selectedDates.size() > 500) {
            recurringSummary.setText("No valid dates selected");
        } else {
            // Example: range Monday to the following Sunday with Monday and Friday checked gives 2
            // dates and "Recurring on 2 dates between ..."; with only Monday checked it gives
            // "Recurring on" plus that one date.
            if (selectedDates.size() == 1) {
                recurringSummary.setText("Recurring on " + selectedDates.get(0).formatMonthDayYear());
            } else {
                recurringSummary.setText("Recurring on " + String.valueOf(selectedDates.size()) + " dates " + "between " + timeBlock.getDateScheduled().formatMonthDayYear() + " and " + timeBlock.getEndTime().formatMonthDayYear());
            }
        }

    }

    /**
     * Runs only after the delete dialog is confirmed through dialogListener; it hands the block,
     * wrapped in a TimeBlockCommand, to TimeBlockRefreshFragment.
     */
    public void confirmDelete() {
        hostActivity.startTaskFragment(TimeBlockRefreshFragment.newInstance(new TimeBlockCommand(timeBlock)));
    }

    /**
     * Recomputes the dates first so the save uses the current checkboxes and date range. Over 500
     * dates shows an alert and empties the list; more than one goes out as a date list; exactly
     * one becomes a single-block save; zero shows an alert and saves nothing.
     */
    public void saveRecurringBlocks() {
        refreshRecurringDates();

        if (selectedDates.size() > 500) {
            MessageAlerts.showAlertFragment("You're attempting to create over 500 time blocks. You can only create up to 500 time blocks at a time. Please change your selections.", "Maximum Number Reached", hostActivity.getSupportFragmentManager());
            selectedDates.clear();
        } else if (selectedDates.size() > 1) {

            // Handles potentially making a lot of time blocks.
            recurrenceDates.setDates(selectedDates);
            // From here the dates travel only in recurrenceDates, and the block itself carries no
            // scheduled date.
            timeBlock.setDateScheduled(null);

            // A block id of 0 goes straight to TimeBlockCommandFragment; any other id goes to
            // TimeBlockPreviewFragment first. saveSingleBlock makes the same choice.
            if (timeBlock.getBlockId() != 0) {
                hostActivity.startTaskFragment(TimeBlockPreviewFragment.newInstance(new TimeBlockCommand(timeBlock, recurrenceDates)));
            } else {
                hostActivity.startTaskFragment(TimeBlockCommandFragment.newInstance(new TimeBlockCommand(timeBlock, recurrenceDates)));
            }

        } else if (selectedDates.size() == 1) {

            // Handles one time block
            timeBlock.getDateScheduled().setDateKeepTime(selectedDates.get(0));
            // Clearing the recurring flag makes the nested saveTimeBlock call take the
            // single-block path instead of coming back here. Validation runs again, without the
            // date-range check, which only applies to recurring blocks.
            timeBlock.setEnabled(false);
            saveTimeBlock();

        } else {

            // Handles the number of blocks created being zero.
            MessageAlerts.showAlertFragment("No dates will be added. Please change your selection.", "No Time Blocks To Create", hostActivity.getSupportFragmentManager());
        }

    }

    // endregion

    /**
     * Saves details as a single or multiple time blocks depending on recurrence
     * selected.
     */
    public void saveTimeBlock() {

        // Tasks to complete before saving the blocks
        if (timeBlock != null && isEmployeeSelected() && isDateRangeValid() && isTimeRangeValid()) {

            // The block's enabled flag serves as the recurring flag; setRecurringVisible sets it
            // from the switch.
            if (timeBlock.isEnabled()) {

                saveRecurringBlocks();

            } else {

                saveSingleBlock();

            }
        }
    }

    /**
     * Sends exactly one block, keeping its own scheduled date.
     */
    public void saveSingleBlock() {

        if (timeBlock.getBlockId() == 0) {

            hostActivity.startTaskFragment(TimeBlockCommandFragment.newInstance(new TimeBlockCommand(timeBlock)));

        } else {

            hostActivity.startTaskFragment(TimeBlockPreviewFragment.newInstance(new TimeBlockCommand(timeBlock)));

        }

    }

    /**
     * Must run after findViews, because it uses recurringLayout and employeeLayout. It also
     * creates the collections that refreshRecurringDates fills, so the weekday boxes need it
     * before they can recalculate.
     */
    public void initRecurrence() {

        // Hiding all the recurring elements
        recurringLayout.setVisibility(View.GONE);

        // Collections
        selectedDates = new ArrayList<>();
        recurrenceDates = new DsiDateList();

        // Relabelling the employee field for resources
        if (forResource) {
            employeeLayout.setHint("Resource");
        }

    }

    public void updateFields() {

        // A new block hides the edit header, shows the intro title, and may hide the employee
        // field depending on app state. An existing block shows the header with its description
        // and duration, and hides the intro title.
        if (timeBlock.isNew()) {

            headerLayout.setVisibility(View.GONE);

            if(AppState.isEmployeeFieldHidden()){
                employeeLayout.setVisibility(View.GONE);
            }

            if (forResource) {
                titleText.setText("Block off time to mark a resource as unavailable during maintenance or cleanings");
                hostActivity.setPageTitle("Add Time Block");
            }

        } else {

            updateHeader();

            hostActivity.setPageTitle("Edit Time Block");

            titleLayout.setVisibility(View.GONE);
        }

        // getEndTime holds both the block's end clock time and, in its date part, the last day of
        // a recurrence; getDateScheduled holds the start date shown next to it.
        startTimeEdit.setText(timeBlock.getStartTime().formatTime());
        endTimeEdit.setText(timeBlock.getEndTime().formatTime());

        descriptionEdit.setText(timeBlock.getDescription());
        employeeEdit.setText(timeBlock.getEmployeeName());

        
        // Start date.
        startDateEdit.setText(timeBlock.getDateScheduled().formatMonthDayYear());

        // End date.
        endDateEdit.setText(timeBlock.getEndTime().formatMonthDayYear());

    }

    /**
     * A blank description falls back to the title "Time Block"; the subtitle comes from the
     * block's duration text.
     */
    public void updateHeader() {

        if (!AppUtils.isBlank(timeBlock.getDescription())) {
            headerTitle.setText(timeBlock.getDescription());
        } else {
            headerTitle.setText("Time Block");
        }

        headerSubtitle.setText(timeBlock.getDurationText());

    }

    /**
     * All sources share one listener, and onClick and onCheckedChanged tell them apart by
     * reference, so this must run after findViews has assigned every field.
     */
    public void setClickListeners() {

        startDateEdit.setOnClickListener(this);
        descriptionEdit.setOnClickListener(this);
        employeeEdit.setOnClickListener(this);
        endDateEdit.setOnClickListener(this);
        startTimeEdit.setOnClickListener(this);
        endTimeEdit.setOnClickListener(this);
        recurringSwitch.setOnCheckedChangeListener(this);
        mondayBox.setOnCheckedChangeListener(this);
        tuesdayBox.setOnCheckedChangeListener(this);
        wednesdayBox.setOnCheckedChangeListener(this);
        thursdayBox.setOnCheckedChangeListener(this);
        fridayBox.setOnCheckedChangeListener(this);
        saturdayBox.setOnCheckedChangeListener(this);
        sundayBox.setOnCheckedChangeListener(this);
        headerDeleteButton.setOnClickListener(this);

    }

    /**
     * Every lookup goes through rootView, so this can only run after onCreateView has inflated the
     * layout.
     */
    public void findViews() {

        // Recurrence
        mondayBox = rootView.findViewById(ViewIds.AddEditTimeBlockMondayCheckBox);
        tuesdayBox = rootView.findViewById(ViewIds.AddEditTimeBlockTuesdayCheckBox);
        wednesdayBox = rootView.findViewById(ViewIds.AddEditTimeBlockWednesdayCheckBox);
        thursdayBox = rootView.findViewById(ViewIds.AddEditTimeBlockThursdayCheckBox);
        fridayBox = rootView.findViewById(ViewIds.AddEditTimeBlockFridayCheckBox);
        saturdayBox = rootView.findViewById(ViewIds.AddEditTimeBlockSaturdayCheckBox);
        sundayBox = rootView.findViewById(ViewIds.AddEditTimeBlockSundayCheckBox);

        // Time, description and employee
        startTimeEdit = rootView.findViewById(ViewIds.TimeBlockStartTimeTextView);
        endTimeEdit = rootView.findViewById(ViewIds.TimeBlockEndTimeTextView);
        descriptionEdit = rootView.findViewById(ViewIds.TimeBlockDescriptionTextView);
        employeeEdit = rootView.findViewById(ViewIds.TimeBlockEmployeeTextView);

        // Date
        startDateLayout = rootView.findViewById(ViewIds.TimeBlockStartDateLayout);
        startDateEdit = rootView.findViewById(ViewIds.TimeBlockStartDateTextView);
        endDateEdit = rootView.findViewById(ViewIds.TimeBlockEndDateTextView);
        recurringSummary = rootView.findViewById(ViewIds.TimeBlockRecurringSelectionTextView);

        // Resource equivalents
        titleText = rootView.findViewById(ViewIds.TimeBlockTitleText);
        employeeLayout = rootView.findViewById(ViewIds.TimeBlockEmployeeLayout);
        titleLayout = rootView.findViewById(ViewIds.TimeBlockTitleLayout);

        // Header associated elements
        headerLayout = rootView.findViewById(ViewIds.header);
        // The header's title, subtitle and delete icon are looked up inside headerLayout rather
        // than the whole root view.
        headerTitle = headerLayout.findViewById(ViewIds.EditItemHeaderTitleText);
        headerSubtitle = headerLayout.findViewById(ViewIds.EditItemHeaderSubTitleText);
        headerDeleteButton = headerLayout.findViewById(ViewIds.EditItemHeaderDeleteImageView);

        // Recurring associated elements
        recurringLayout = rootView.findViewById(ViewIds.AddTimeBlockRecurringLayout);
        recurringSwitch = rootView.findViewById(ViewIds.TimeBlockRecurringSwitch);

    }

    /**
     * Besides showing or hiding the recurrence controls, this sets the block's recurring flag,
     * which decides how saveTimeBlock proceeds. Hiding uses INVISIBLE, so the area keeps its
     * space, unlike the GONE set by initRecurrence.
     */
    public void setRecurringVisible(boolean option) {

        // Indicates whether to view or hide the recurrence layout
        Animation fadeInAnim = AnimationUtils.loadAnimation(hostActivity, AnimIds.fade_in);
        Animation fadeOutAnim = AnimationUtils.loadAnimation(hostActivity, AnimIds.fade_out);

        fadeInAnim.reset();
        fadeOutAnim.reset();

        if (option) {

            recurringLayout.setVisibility(View.VISIBLE);
            startDateLayout.setHint("Start Date");

            recurringLayout.startAnimation(fadeInAnim);
            startDateLayout.startAnimation(fadeInAnim);

            timeBlock.setEnabled(true);

        } else {

            recurringLayout.setVisibility(View.INVISIBLE);
            startDateLayout.setHint("Date");

            recurringLayout.startAnimation(fadeOutAnim);
            startDateLayout.startAnimation(fadeInAnim);

            timeBlock.setEnabled(false);
        }

    }

    public void showTimePicker(TextView target) {

        // The dialog opens at the current start time, or at the end time when the end field was
        // tapped; both are parsed from the time's hour and minute text.
        int tempHour = AppUtils.parseIntOrDefault(timeBlock.getStartTime().getHourText());
        int tempMinute = AppUtils.parseIntOrDefault(timeBlock.getStartTime().getMinuteText());

        if (target == endTimeEdit) {
            tempHour = AppUtils.parseIntOrDefault(timeBlock.getEndTime().getHourText());
            tempMinute = AppUtils.parseIntOrDefault(timeBlock.getEndTime().getMinuteText());
        }

        TimePickerDialog tpd = new TimePickerDialog(hostActivity, StyleIds.TimePickerDialog, new TimePickerDialog.OnTimeSetListener() {
            // Each call builds a new listener, so this flag lets a dialog apply only its first
            // onTimeSet; later calls from the same dialog change nothing.
            public boolean firstCall = true;

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                // Doing this check to prevent the on time set listener from firing twice.
                if (firstCall) {

                    if (target == startTimeEdit) {
                        timeBlock.getStartTime().setHourAndMinute(hourOfDay, minute);
                    } else if (target == endTimeEdit) {
                        timeBlock.getEndTime().setHourAndMinute(hourOfDay, minute);
                    }

                    // Redraws every field from the block, including the date fields, which do not
                    // depend on the time just chosen.
                    updateFields();
                    firstCall = false;

                }

            }
        }, tempHour,tempMinute, DateFormat.is24HourFormat(hostActivity));

        tpd.show();



        // The dialog's buttons are fetched only after show() has built them; the positive and
        // negative buttons are then tinted with the accent color.
        tpd.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(hostActivity, ColorResources.primary_accent_color));
    	tpd.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(hostActivity, ColorResources.primary_accent_color));
    }

    // region Set Methods

    public void setEmployee(EmployeeSimple employee) {

        // A null employee is ignored, leaving the current selection and field text as they were.
        if (employee != null) {

            timeBlock.setEmployee(employee);
            employeeEdit.setText(employee.getFullName());
        }

    }

    // endregion

    // region Activity Methods

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 6 is the time block description option list.
        if (requestCode == 6) {

            if (resultCode == Activity.RESULT_OK) {
                timeBlock.setDescription(data.getStringExtra(DsiListItem.getTypeKey(6)));
                descriptionEdit.setText(timeBlock.getDescription());
                updateHeader();
            }

        } else if (requestCode == REQUEST_START_DATE) {

            if (resultCode == Activity.RESULT_OK) {

                // Date results come as a string under "date_selected", and blank strings are
                // ignored.
                if (data.hasExtra("date_selected")) {

                    String dateSelectedKey = "date_selected";


                    String result = data.getStringExtra(dateSelectedKey);

                    if (!AppUtils.isBlank(result)) {

                        // Replaces only the date part of the scheduled start, keeping its clock
                        // time, then recalculates the recurrence summary for the new range.
                        timeBlock.getDateScheduled().setDateKeepTime(new DsiDateTime(result));
                        updateFields();
                        refreshRecurringDates();

                    }
                }
            }

        } else if (requestCode == REQUEST_END_DATE) {

            if (resultCode == Activity.RESULT_OK) {

                if (data.hasExtra("date_selected")) {

                    String dateSelectedKey = "date_selected";

                    String result = data.getStringExtra(dateSelectedKey);

                    if (!AppUtils.isBlank(result)) {

                        // The end date is stored in the end time's date part, keeping its clock
                        // time, so the end of the recurrence range moves while the block's end
                        // hour does not.
                        timeBlock.getEndTime().setDateKeepTime(new DsiDateTime(result));
                        updateFields();
                        refreshRecurringDates();

                    }
                }
            }

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        hostActivity = (MainActivity2) context;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The switch shows or hides recurrence; any other checked change comes from a weekday box
        // and triggers a recalculation of the dates.
        if (buttonView == recurringSwitch) {
            if (isChecked) {
                setRecurringVisible(true);
            }
        }

        if (buttonView == recurringSwitch) {

            if (!isChecked) {
                setRecurringVisible(false);
            }

        } else {
            // Refresh the selected dates.
            refreshRecurringDates();
        }


    }

    // endregion

    @Override
    public void onClick(View v) {

        if (v == startTimeEdit) {

            showTimePicker(startTimeEdit);

        }

        if (v == endTimeEdit) {

            showTimePicker(endTimeEdit);

        }

        if (v == descriptionEdit) {

            // Opens the option list of type 6 with request code 6, which onActivityResult reads
            // back as the description.
            Intent intent = DsiListItem.createIntent(hostActivity, OptionListActivity.class, DataAccess.getSortedListItemsByType(6), 6);
            startActivityForResult(intent, 6);

        }

        if (v == employeeEdit) {

            // Resource blocks choose from the session's resources and employee blocks from the
            // block's own employee list; each dialog gets the current id and its own tag.
            if (forResource) {
                hostActivity.showGiftCardDialog(ResourceDialogFragment.newInstance(DataAccess.getResources(this.getSession()), timeBlock.getEmployeeId()), "select_resource");
            } else {
                hostActivity.showGiftCardDialog(EmployeeSelectDialog.newInstance(timeBlock.getEmployees(), timeBlock.getEmployeeId()), "select_employee");
            }

        }

        if (v == startDateEdit) {
            // The request code passed here is the one that onActivityResult checks for the
            // "date_selected" result.
            showDatePicker(REQUEST_START_DATE, timeBlock.getDateScheduled(), false);
        }

        if (v == endDateEdit) {
            showDatePicker(REQUEST_END_DATE, timeBlock.getEndTime(), false);
        }

        if (v == headerDeleteButton) {

            // The confirm dialog appears only if access check 88 passes; its positive button
            // reaches confirmDelete through dialogListener.
            if (checkAccess(88, true)) {
                AlertDialogs.showTwoButtonDialog("Delete Time Block?", "Delete", "Cancel", hostActivity, dialogListener);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over arguments, so a recreated fragment keeps the edits made before,
        // not the block it was first given.
        if (savedInstanceState != null) {

            timeBlock = savedInstanceState.getParcelable("time_block");
            forResource = savedInstanceState.getBoolean("for_resource");

        }else if(getArguments() != null){
            timeBlock = getArguments().getParcelable("time_block");
            forResource = getArguments().getBoolean("for_resource");
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Inflate the menu items for use in the action bar
        inflater.inflate(MenuIds.save_menu, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.add_time_block, container, false);

        frameLayout = rootView.findViewById(ViewIds.TimeBlockFrameLayout);

        // Failing access check 81, or a locked account, puts an empty state in place of the form
        // and removes the save menu. In those cases no views are bound, so the form fields stay
        // null.
        if (!checkAccess(81, false)) {

            // Showing an empty state in place of the form
            frameLayout.removeAllViews();
            frameLayout.addView(new ListViewEmptyState(hostActivity, new ListViewEmptyState.ConnectionEmptyState(3, this)));

            // Removes the save menu item
            setHasOptionsMenu(false);

        } else if (getAccount().isLocked()) {

            // Showing an empty state in place of the form
            frameLayout.removeAllViews();
            frameLayout.setGravity(Gravity.CENTER);
            frameLayout.addView(new ListViewEmptyState(hostActivity, new ListViewEmptyState.ConnectionEmptyState(4, this)));

            // Removes the save menu item
            setHasOptionsMenu(false);

        } else {

            if (savedInstanceState == null) {

                // On a fresh start, the block comes from the host activity's intent extras and
                // replaces any block taken from the arguments in onCreate.
                timeBlock = hostActivity.getIntent().getExtras().getParcelable("time_block");

                // No end time was passed in, so it defaults to 30 minutes after the start.
                if (timeBlock.getEndTime() == null) {
                    // Example: a start at 9:00 with no end gives an end of 9:30 on the same day.
                    // An existing end keeps its clock time but takes the scheduled date, so the
                    // recurrence range begins as one day.
                    timeBlock.setEndTime(DsiDateTime.plusDays(timeBlock.getDateScheduled(),0));
                    timeBlock.getEndTime().getCalendar().add(Calendar.MINUTE, 30);
                } else {
                    timeBlock.getEndTime().setDateKeepTime(timeBlock.getDateScheduled());
                }
            }

            // Showing the header menus based on whether the time block is new
            if (timeBlock != null) {

                // The save menu shows for existing blocks and for any resource block, but not for
                // a new employee block.
                setHasOptionsMenu((!timeBlock.isNew() || forResource));
            }


            // Order matters: views must exist before listeners attach, and collections and
            // visibility are set before fields are filled.
            findViews();

            setClickListeners();

            initRecurrence();

            updateFields();

        }

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        if (item.getItemId() == ViewIds.menu_save) {

            // The menu item only starts a save; failed validation shows its own alert and leaves
            // the form open.
            saveTimeBlock();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle saveInstanceState) {
        super.onSaveInstanceState(saveInstanceState);
        // The keys match the ones onCreate reads, so the block and resource flag survive
        // recreation.
        if (timeBlock != null) {
            saveInstanceState.putParcelable("time_block", timeBlock);
        }
        saveInstanceState.putBoolean("for_resource",forResource);

    }

    // region New Instance


    public static AddEditTimeBlockFragment newInstance(TimeBlock timeBlock, boolean forResource) {

        // Uses the same "time_block" and "for_resource" keys that onCreate reads from the
        // arguments.
        AddEditTimeBlockFragment fragment = new AddEditTimeBlockFragment();
        Bundle args = new Bundle();
        args.putParcelable("time_block", timeBlock);
        args.putBoolean("for_resource", forResource);
        fragment.setArguments(args);
        return fragment;
    }

    // endregion

    // region ListViewEmptyState.EmptyStateListener Methods

    @Override
    public void onTapAction() {

    }

    /**
     * Both empty-state callbacks do nothing, so the empty states shown for no access or a locked
     * account have no action.
     */
    @Override
    public void onShowAllClick() {

    }

    // endregion

    // region Interface Implementations

    public FavoriteToggleListener dialogListener = new FavoriteToggleListener() {

        // The delete dialog's positive button starts the removal; cancelling does nothing.
        @Override
        public void onFavoriteToggle() {
            confirmDelete();
        }

        @Override
        public void onFavoriteCancel() {


        }
    };

    // endregion

    // region Validation

    /**
     * Checks whether start date is before end date. Ends with a return of true if the time block
     * is not recurring
     *
     * @return boolean indicating whether date range of time block is valid.
     */
    public boolean isDateRangeValid() {

        if (timeBlock.isEnabled()) {

            // Compares full date-times, so for a recurring block the end date must not fall before
            // the start date.
            if (timeBlock.getEndTime().getCalendar().before(timeBlock.getDateScheduled().getCalendar())){

                MessageAlerts.showAlertFragment(getString(StringResources.add_edit_time_block_invalid_date_message), getString(StringResources.add_edit_time_block_invalid_date_title), hostActivity.getSupportFragmentManager());
                return false;

            }

        }

        return true;
    }

    public boolean isEmployeeSelected() {

        // An id of 0 means no employee or resource has been picked; the alert text depends on
        // which one the form is for.
        if (timeBlock.getEmployeeId() == 0) {

            if (forResource) {
                MessageAlerts.showAlertFragment("Please select a resource.", "No Resource Selected", hostActivity.getSupportFragmentManager());
            } else {
                MessageAlerts.showAlertFragment(getString(StringResources.add_edit_time_block_no_employee_message), getString(StringResources.add_edit_time_block_no_employee_title), hostActivity.getSupportFragmentManager());
            }

            return false;

        }

        return true;
    }

    public boolean isTimeRangeValid() {


        // Compares only hour, then minute, ignoring dates, and equal times fail. Example: start
        // 9:30 with end 9:30 fails, with end 10:00 passes, and a block from 22:00 to 01:00 fails.
        if (timeBlock.getEndTime().getHour() < timeBlock.getStartTime().getHour() || (timeBlock.getEndTime().getHour() == timeBlock.getStartTime().getHour() && timeBlock.getEndTime().getMinute() <= timeBlock.getStartTime().getMinute())) {

            MessageAlerts.showAlertFragment(getString(StringResources.add_edit_time_block_invalid_time_message), getString(StringResources.add_edit_time_block_invalid_time_title), hostActivity.getSupportFragmentManager());
            return false;
        }

        return true;
    }


    // endregion
}
