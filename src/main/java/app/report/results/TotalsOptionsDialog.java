/*
 * Dialog that edits the options of a totals report, held in an ActionDialogSalesTotalsAndTax
 * object: date range or all dates, start and end times, an all-day switch, the employee, and
 * whether independent contractors are included. On first creation the object comes from the
 * arguments, gets fresh start and end dates and default times of 7:00 and 22:00. After recreation
 * it comes from the saved bundle along with the all-dates flag and the chosen hours and minutes.
 * Each control writes straight into the object, and saveOptions settles the date and contractor
 * flags, marks the object completed, calls the host's processAction and dismisses.
 */
package app.report.results;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import app.data.DataAccess;
import app.reports.callbacks.EmployeeSelectListener;
import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.StyleIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.dialogs.EmployeeDialogs;
import app.util.AppUtils;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.actiondialogs.ActionDialogSalesTotalsAndTax;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Summary:
 * Dialog that allows user to change options for a totals report.
 */
public class TotalsOptionsDialog extends BaseDialogFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, EmployeeSelectListener {

    /**
     * Refers to the options object's own list, with an "All" entry of id 0 put first by
     * loadEmployees.
     */
    public ArrayList<EmployeeSimple> employees;
    public ActionDialogSalesTotalsAndTax tax;
    public TextInputEditText dateRangeText;
    public TextInputEditText employeeText;
    public TextInputEditText startTimeText;
    public TextInputEditText endTimeText;
    public TextInputLayout startTimeLayout;
    public TextInputLayout endTimeLayout;
    public SwitchCompat boothRenterSwitch;
    public SwitchCompat allDaySwitch;
    public Button runButton;
    /**
     * True when the user chose all dates; saveOptions then sets both dates to null.
     */
    public boolean allDates;
    /**
     * Hours are on a 24-hour clock; setDefaultTimes puts start at 7 and end at 22, and minutes
     * start at 0.
     */
    public int startHour, endHour;
    public int startMinute, endMinute;
    public View dialogView;
    /**
     * Set only when the dialog is rebuilt from saved state; updateViews reads it once and clears
     * it.
     */
    private boolean restoredState;

    public TotalsOptionsDialog() { }
    /**
     * The options object travels as a Parcelable argument and is read back in onCreateDialog on
     * first creation.
     */
    public static TotalsOptionsDialog newInstance(ActionDialogSalesTotalsAndTax tax) {

        TotalsOptionsDialog dialog = new TotalsOptionsDialog();

        Bundle args = new Bundle();
        args.putParcelable("ActionDialogSalesTotalsAndTax", tax);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // Saves everything the dialog needs to rebuild; the all-day choice is kept inside the
        // options object's adjust-end-date flag.
        bundle.putParcelable("ActionDialogSalesTotalsAndTax", tax);
        bundle.putBoolean("all_dates", allDates);

        bundle.putInt("start_hour", startHour);
        bundle.putInt("start_minute", startMinute);

        bundle.putInt("end_hour", endHour);
        bundle.putInt("end_minute", endMinute);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = getActivity().getLayoutInflater();

        dialogView = inflater.inflate(LayoutIds.totals_options_dialog, null);
        View titleView = inflater.inflate(LayoutIds.dialog_title, null);
        TextView titleText = (TextView) titleView.findViewById(ViewIds.DialogTitleText);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (savedInstanceState == null) {

            if (getArguments() != null) {
                tax = getArguments().getParcelable("ActionDialogSalesTotalsAndTax");
                // Fresh date objects replace the dates the passed object carried, and
                // setDefaultTimes then sets their hours.
                tax.setStartDate(new DsiDateTime());
                tax.setEndDate(new DsiDateTime());
            }

            if (tax != null) {
                setDefaultTimes();
            }
        }
        else {

            tax = savedInstanceState.getParcelable("ActionDialogSalesTotalsAndTax");
            allDates = savedInstanceState.getBoolean("all_dates");
            // Makes updateViews keep the saved all-day choice instead of defaulting a single-day
            // range to all-day.
            restoredState = true;

            startHour = savedInstanceState.getInt("start_hour");
            startMinute = savedInstanceState.getInt("start_minute");

            endHour = savedInstanceState.getInt("end_hour");
            endMinute = savedInstanceState.getInt("end_minute");
        }

        // Order matters: findViews fills the fields the later calls use, and loadEmployees must
        // run before updateViews, which looks up the selected employee's name in that list.
        findViews();
        bindListeners();
        loadEmployees();
        updateViews();

        titleText.setText(tax.getTitle());

        builder.setCustomTitle(titleView);
        builder.setView(dialogView);
        return builder.create();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The save menu item runs the same save path as the Run button.
        if (item.getItemId() == ViewIds.menu_save) {
            saveOptions();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

        if (view == dateRangeText) {
            if (allDates) {
                // For all dates the picker gets null dates instead of the placeholder dates held
                // in the options object.
                showSearchOptions(null, null, false);
            }
            else {
                showSearchOptions(tax.getStartDate(), tax.getEndDate(), false);
            }
        }
        else if (view == startTimeText) {
            // The picker opens at the last chosen time, and the chosen value comes back through
            // setTimeText.
            showTimePicker(startTimeText, startHour, startMinute, tax.getStartDate());
        }
        else if (view == endTimeText) {
            showTimePicker(endTimeText, endHour, endMinute, tax.getEndDate());
        }
        else if (view == employeeText) {
            // The chosen employee comes back through onEmployeeSelected.
            EmployeeDialogs.showEmployeeDialog(getActivity(), this, employees, DataAccess.getLoggedInEmployee(getSession()));
        }
        else if (view == runButton) {
            saveOptions();
        }
    }

    public void bindListeners() {
        dateRangeText.setOnClickListener(this);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        employeeText.setOnClickListener(this);
        runButton.setOnClickListener(this);
        allDaySwitch.setOnCheckedChangeListener(this);
    }

    public void saveOptions() {

        if (allDates) {
            tax.setStartDate(null);
            tax.setEndDate(null);
        }
        else {
            // The end date is adjusted when the all-day switch is visible and on, or when the
            // range spans more than one day; a three-day range sets it regardless of the switch,
            // and a single day with the switch off clears it.
            tax.setAdjustEndDate((allDaySwitch.getVisibility() == View.VISIBLE && allDaySwitch.isChecked()) ||
                    !tax.getStartDate().isSameDay(tax.getEndDate()));
        }

        tax.setCompleted(true);
        // Contractors are included only while the switch is visible, which happens only with All
        // selected, and checked.
        tax.setIncludeIndependentContractors((boothRenterSwitch.getVisibility() == View.VISIBLE
                && boothRenterSwitch.isChecked()));

        // The host is notified only when one is set; the dialog closes either way.
        if (tax.getHost() != null) { tax.getHost().processAction(); }
        dismiss();
    }

    public void findViews() {

        startTimeLayout = (TextInputLayout) dialogView.findViewById(ViewIds.TotalsStartTimeView);
        endTimeLayout = (TextInputLayout) dialogView.findViewById(ViewIds.TotalsEndTimeView);

        boothRenterSwitch = (SwitchCompat) dialogView.findViewById(ViewIds.TotalsBoothRenterSwitch);
        allDaySwitch = (SwitchCompat) dialogView.findViewById(ViewIds.TotalsAllDaySwitch);

        dateRangeText = (TextInputEditText) dialogView.findViewById(ViewIds.TotalsDateRangeText);
        employeeText = (TextInputEditText) dialogView.findViewById(ViewIds.TotalsEmployeeText);
        startTimeText = (TextInputEditText) dialogView.findViewById(ViewIds.TotalsStartTimeText);
        endTimeText = (TextInputEditText) dialogView.findViewById(ViewIds.TotalsEndTimeText);
        runButton = (Button) dialogView.findViewById(ViewIds.TotalsRunButton);
    }

    public void loadEmployees() {

        employees = new ArrayList<>();

        ArrayList<EmployeeSimple> ds = tax.getEmployees();
        employees = ds;

        // Adds "All" only when the first entry's id isn't already 0, so repeated calls don't add
        // duplicates; a non-null list is expected to hold at least one entry here.
        if (employees != null && employees.get(0).getId() != 0) {
            employees.add(0, new EmployeeSimple(0, "All"));
        }
    }

    public void updateViews() {

        // The switch label is replaced only when booth renter labels aren't used.
        if (!AppUtils.usesBoothRenterLabels()) boothRenterSwitch.setText("Include Independent Contractors");

        allDaySwitch.setChecked(tax.isAdjustEndDate());
        // The contractor switch applies only when All (id 0) is selected.
        boothRenterSwitch.setVisibility(tax.getEmployeeId() == 0 ? View.VISIBLE:View.GONE);

        startTimeLayout.setVisibility(allDaySwitch.isChecked() ? View.GONE:View.VISIBLE);
        endTimeLayout.setVisibility(allDaySwitch.isChecked() ? View.GONE:View.VISIBLE);

        // Id 0 shows "All"; any other id is matched against the loaded employees, and when none
        // matches the field text stays unchanged.
        if (tax.getEmployeeId() == 0) {
            employeeText.setText("All");
        }
        else {
            Iterator<EmployeeSimple> iterator = employees.iterator();
            while (iterator.hasNext()) {
                EmployeeSimple employee = iterator.next();
                if (tax.getEmployeeId() == employee.getId()) {
                    employeeText.setText(employee.getFullName());
                    break;
                }
            }
        }

        // A single-day range defaults to all-day with the times hidden, unless restoring saved
        // state. A multi-day range hides both the times and the all-day switch.
        boolean allDay = !restoredState || tax.isAdjustEndDate();
        // Cleared so later calls, after a new range is picked, default a single day back to
        // all-day.
        restoredState = false;
        if (tax.getStartDate().isSameDay(tax.getEndDate())) {
            allDaySwitch.setVisibility(View.VISIBLE);
            allDaySwitch.setChecked(allDay);
            startTimeLayout.setVisibility(allDay ? View.GONE:View.VISIBLE);
            endTimeLayout.setVisibility(allDay ? View.GONE:View.VISIBLE);
            // Writes the choice back so saveOptions and onSaveInstanceState see it. A fresh dialog
            // has restoredState false, so allDay is true, the times are hidden and the adjust flag
            // is set.
            tax.setAdjustEndDate(allDay);
        }
        else {
            startTimeLayout.setVisibility(View.GONE);
            endTimeLayout.setVisibility(View.GONE);
            allDaySwitch.setVisibility(View.GONE);
        }

        updateDateRangeText();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (buttonView == allDaySwitch) {
            // The time fields show only while all-day is off, and the adjust flag follows the
            // switch.
            startTimeLayout.setVisibility(isChecked ? View.GONE:View.VISIBLE);
            endTimeLayout.setVisibility(isChecked ? View.GONE:View.VISIBLE);
            tax.setAdjustEndDate(isChecked);

            if (isChecked) {
                // Turning all-day on clears the time of both dates; turning it off puts back the
                // last chosen hours and minutes and shows them.
                tax.getStartDate().clearTime();
                tax.getEndDate().clearTime();
            }
            else {
                tax.getStartDate().setHourAndMinute(startHour, startMinute);
                tax.getEndDate().setHourAndMinute(endHour, endMinute);
                startTimeText.setText(tax.getStartDate().formatTime());
                endTimeText.setText(tax.getEndDate().formatTime());
            }
        }

        if (buttonView == boothRenterSwitch) {
            // Keeps the contractor flag in step with the switch state.
            tax.setIncludeIndependentContractors(isChecked);
        }
    }

    @Override
    public void onDateRangeSelected(DsiDateTime startDate, DsiDateTime endDate) {

        // Null for both ends means all dates: the time controls are hidden and the dates are
        // replaced with new objects so code that reads them still gets values.
        if (startDate == null && endDate == null) {
            startTimeLayout.setVisibility(View.GONE);
            endTimeLayout.setVisibility(View.GONE);
            allDaySwitch.setVisibility(View.GONE);
            allDates = true;

            tax.setStartDate(new DsiDateTime());
            tax.setEndDate(new DsiDateTime());
        }
        else {
            allDates = false;

            // Both ends are stored through plusDays with zero days and their times cleared;
            // updateViews then decides all-day and time visibility for the new range.
            tax.setStartDate(DsiDateTime.plusDays(startDate, 0));
            tax.setEndDate(DsiDateTime.plusDays(endDate, 0));

            tax.getStartDate().clearTime();
            tax.getEndDate().clearTime();

            updateViews();
        }

        updateDateRangeText();
    }

    public void updateDateRangeText() {

        if (!allDates) {
            // Shows both dates in short month-day-year form, joined by " - ".
            dateRangeText.setText(tax.getStartDate().formatShortMonthDayYear() +
                    " - " + tax.getEndDate().formatShortMonthDayYear());
        }
        else {
            dateRangeText.setText(getString(StringResources.totals_report_options_all_dates_text));
        }
    }

    public void setDefaultTimes() {

        // Gives 7:00 AM to 10:00 PM; the minute fields keep their default of 0.
        startHour = 7;
        endHour = 22;
        tax.getStartDate().setHourAndMinute(startHour, 0);
        tax.getEndDate().setHourAndMinute(endHour, 0);
    }

    public void showTimePicker(final TextView view, int hour, int minute, DsiDateTime startDate) {

        // The final false asks for a 12-hour picker that starts at the given hour and minute.
        TimePickerDialog timePickerDialog = new TimePickerDialog(
                getActivity(),
                StyleIds.TimePickerDialog,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        setTimeText(view, selectedHour, selectedMinute);
                    }
                }, hour, minute, false);
        timePickerDialog.show();

        //Set style of the positive and negative buttons.
        int buttonColor = ContextCompat.getColor(getActivity(), ColorResources.primary_accent_color);
        // The buttons exist only after show, so the coloring has to come after it.
        timePickerDialog.getButton(TimePickerDialog.BUTTON_POSITIVE).setTextColor(buttonColor);
        timePickerDialog.getButton(TimePickerDialog.BUTTON_NEGATIVE).setTextColor(buttonColor);
    }

    /**
     * Converts the picked 24-hour time for display and stores it. For example, 0 becomes 12 AM, 12
     * becomes 12 PM, and 13:05 becomes "1:05 PM".
     */
    public void setTimeText(TextView view, int hour, int minute) {

        String meridianPeriod = "AM";
        //Convert military time to 12 hour clock if needed.
        int displayHour;
        if (hour > 12) {

            //24 hour to 12 hour conversion.
            displayHour = hour - 12;
            meridianPeriod = "PM";
        }
        else if (hour == 12) {
            displayHour = hour;
            meridianPeriod = "PM";
        }
        else {
            displayHour = hour == 0 ? 12:hour;
        }

        view.setText(displayHour +
                ":" + padTime(minute) +
                " " +meridianPeriod);

        // The target view decides which date and which remembered hour and minute are updated.
        if (view == startTimeText) {
            tax.getStartDate().setHourAndMinute(hour, minute);
            startHour = hour;
            startMinute = minute;
        }
        if (view == endTimeText) {
            tax.getEndDate().setHourAndMinute(hour, minute);
            endHour = hour;
            endMinute = minute;
        }
    }

    /**
     * Adds a leading zero below 10, so 5 becomes "05" and 30 stays "30".
     */
    public static String padTime(int unpadded) {

        String padded = unpadded < 10 ? "0" + String.valueOf(unpadded) :
                String.valueOf(unpadded);
        return padded;
    }

    @Override
    public void onEmployeeSelected(EmployeeSimple employee) {

        // An editable employee's id is also stored as the booth renter id; any other choice resets
        // it to 0.
        if (employee.isEditable()) {
            tax.setBoothRenterId(employee.getId());
        }
        else {
            tax.setBoothRenterId(0);
        }

        tax.setEmployeeId(employee.getId());
        employeeText.setText(employee.getFullName());
        // The contractor switch shows only while All (id 0) is selected.
        boothRenterSwitch.setVisibility(tax.getEmployeeId() == 0 ? View.VISIBLE:View.GONE);
    }
}
