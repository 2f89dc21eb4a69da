/*
 * Collects an employee and a date range for an employee performance report and hands the filled-in
 * ActionDialogDateRangeAndEmployee back to the hosting activity. The range object arrives through
 * fragment arguments and is kept across recreation in the saved state, together with the allDates
 * flag. The employee and date pickers change that object in place through onEmployeeSelected and
 * onDateRangeSelected. onCreateDialog builds the views and fills them from the object, and onStart
 * then takes over the Run button so that a missing employee shows a toast instead of closing the
 * dialog. submitReport marks the range completed, passes it to RunReportListener.onRunReport and
 * dismisses.
 */
package app.report.results;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.data.DataAccess;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.EmployeeDialogs;
import app.reports.callbacks.EmployeeSelectListener;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.actiondialogs.ActionDialogDateRangeAndEmployee;

import java.util.ArrayList;

public class EmployeePerformanceDialog extends BaseDialogFragment implements View.OnClickListener, EmployeeSelectListener {
    public MainActivity2 host;
    public RunReportListener runListener;

    public View contentView;
    public LinearLayout employeeLayout;
    public LinearLayout dateRangeLayout;
    public TextView employeeText;
    public TextView dateRangeText;

    public ActionDialogDateRangeAndEmployee dateRange;
    public ArrayList<EmployeeSimple> employees;

    /**
     * True when the user picked all dates; the stored start and end dates are then only
     * placeholders, and submitReport replaces them with null.
     */
    public boolean allDates;

    public interface RunReportListener {
        void onRunReport(ActionDialogDateRangeAndEmployee dateRange);
    }

    /**
     * Stores the range under the same key that onCreateDialog and onSaveInstanceState use, so all
     * three must stay in step.
     */
    public static EmployeePerformanceDialog newInstance(ActionDialogDateRangeAndEmployee dateRange) {
        EmployeePerformanceDialog dialog = new EmployeePerformanceDialog();

        Bundle args = new Bundle();
        args.putParcelable("ActionDialogDateRangeAndEmployee", dateRange);

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The context must implement RunReportListener and be a MainActivity2, otherwise these
        // casts throw ClassCastException when the dialog attaches.
        runListener = (RunReportListener) context;
        host = (MainActivity2) context;
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity against the two rows wired in setListeners; the employee
        // picker gets the loaded list, the logged-in employee and this dialog, whose
        // onEmployeeSelected takes the choice.
        if (view == employeeLayout) {
            EmployeeDialogs.showEmployeeDialog(host, this, employees, DataAccess.getLoggedInEmployee(getSession()));
        }
        else if (view == dateRangeLayout) {
            // Opens the date search seeded with the range's current start and end dates.
            showSearchOptions(dateRange.getStartDate(), dateRange.getEndDate(), false);
        }
    }

    @Override
    public void onStart(){
        super.onStart();

        // The buttons only exist once the dialog has been shown, which super.onStart does, so the
        // Run listener is replaced here rather than in onCreateDialog.
        AlertDialog dialog = (AlertDialog)getDialog();
        if(dialog != null)
        {
            Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An employee id of 0 is treated as no employee chosen; the dialog then stays
                    // open and only the toast appears.
                    if (dateRange.getEmployeeId() != 0) {
                        submitReport();
                    }
                    else {
                        showToast("Please select an employee first");
                    }
                }
            });
        }
    }

    /**
     * With an id already set, the matching employee's name is shown, and the text is left
     * unchanged when no entry matches. With id 0 the first employee is chosen, so employees must
     * not be empty in that case. Example: id 0 and a list starting with an employee of id 12 sets
     * the id to 12 and shows that name.
     */
    public void selectCurrentEmployee() {
        if (dateRange.getEmployeeId() != 0) {
            for (EmployeeSimple employee : employees) {
                if (dateRange.getEmployeeId() == employee.getId()) {
                    employeeText.setText(employee.getFullName());
                    return;
                }
            }
        }
        else {
            dateRange.setEmployeeId(employees.get(0).getId());
            employeeText.setText(employees.get(0).getFullName());
        }
    }

    public void submitReport() {
        if (allDates) {
            // Null dates stand for an unbounded range, so the placeholder dates shown in the
            // dialog are not sent.
            dateRange.setDates(null, null);
        }

        dateRange.setCompleted(true);

        // The listener is skipped once the fragment is no longer added, but the dialog is still
        // dismissed.
        if (runListener != null && isAdded()) {
            runListener.onRunReport(dateRange);
        }

        dismiss();
    }

    public void loadEmployees() {
        employees = new ArrayList<>();
        // The list searched by selectCurrentEmployee and handed to the employee picker is the one
        // carried by the range object.
        employees = dateRange.getEmployees();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = host.getLayoutInflater().inflate(LayoutIds.employee_performance_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(host);

        // A first creation resets both dates on the passed-in range to fresh DsiDateTime values; a
        // recreation keeps the saved range and allDates, so a chosen range survives.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                dateRange = getArguments().getParcelable("ActionDialogDateRangeAndEmployee");
                dateRange.setStartDate(new DsiDateTime());
                dateRange.setEndDate(new DsiDateTime());
            }
        }
        else {
            dateRange = savedInstanceState.getParcelable("ActionDialogDateRangeAndEmployee");
            allDates = savedInstanceState.getBoolean("all_dates");
        }

        // Order matters: views must be bound before listeners and texts are set, and employees
        // loaded before selectCurrentEmployee searches them.
        bindViews();
        setListeners();
        loadEmployees();
        selectCurrentEmployee();
        updateDateRangeText();

        builder.setTitle(dateRange.getTitle());
        builder.setView(contentView);
        // The real click handling is set in onStart() so the dialog stays open when no employee is selected
        builder.setView(contentView)
                .setPositiveButton("Run", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {}
                });

        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys match the ones read back in onCreateDialog.
        outState.putParcelable("ActionDialogDateRangeAndEmployee", dateRange);
        outState.putBoolean("all_dates", allDates);
    }

    @Override
    public void onEmployeeSelected(EmployeeSimple employee) {
        // Setting the id here is what lets the Run check in onStart pass.
        dateRange.setEmployeeId(employee.getId());
        employeeText.setText(employee.getFullName());
    }

    @Override
    public void onDateRangeSelected(DsiDateTime startDate, DsiDateTime endDate) {
        // If either end is given, both ends are set, clearTime is applied to each and allDates is
        // reset. A null pair means all dates: the stored dates become placeholders, and allDates
        // makes submitReport send nulls.
        if (startDate != null || endDate != null) {
            dateRange.setStartDate(DsiDateTime.plusDays(startDate, 0));
            dateRange.setEndDate(DsiDateTime.plusDays(endDate, 0));
            dateRange.getStartDate().clearTime();
            dateRange.getEndDate().clearTime();
            allDates = false;
        }
        else {
            dateRange.setStartDate(new DsiDateTime());
            dateRange.setEndDate(new DsiDateTime());
            allDates = true;
        }

        updateDateRangeText();
    }

    public void updateDateRangeText() {
        // Shows the two dates in short month, day, year form joined by " - ", or the all-dates
        // string when that flag is set.
        if (!allDates) {
            dateRangeText.setText(dateRange.getStartDate().formatShortMonthDayYear() + " - " + dateRange.getEndDate().formatShortMonthDayYear());
        }
        else {
            dateRangeText.setText(getString(StringResources.totals_report_options_all_dates_text));
        }
    }

    public void setListeners() {
        employeeLayout.setOnClickListener(this);
        dateRangeLayout.setOnClickListener(this);
    }

    public void bindViews() {
        employeeText = contentView.findViewById(ViewIds.EmployeePerformanceEmployeeText);
        dateRangeText = contentView.findViewById(ViewIds.EmployeePerformanceDateRangeText);
        employeeLayout = contentView.findViewById(ViewIds.EmployeePerformanceEmployeeLayout);
        dateRangeLayout = contentView.findViewById(ViewIds.EmployeePerformanceDateRangeLayout);
    }
}
