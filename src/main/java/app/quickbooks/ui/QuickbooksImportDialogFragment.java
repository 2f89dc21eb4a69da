/*
 * Dialog for choosing a date range and starting a QuickBooks transaction import over it.
 * onCreateDialog restores or defaults both dates, finds the views, wires the clicks and fills the
 * fields. Tapping a date field opens a picker, and its result comes back through onActivityResult
 * under that field's request code. The Import button runs validateDateRange, and only a valid
 * range is wrapped in a sync command and started as a task fragment on the host activity.
 */
package app.quickbooks.ui;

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
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.MainActivity2;
import app.ui.dialogs.MessageAlerts;
import app.quickbooks.ui2.QuickbooksSyncFragment;
import app.util.AppUtils;

import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.ui.quickbooks.command.QuickBooksSyncByDateRangeCommand;

/**
 * Fragment that lets the user import their QuickBooks transactions
 */
public class QuickbooksImportDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Request codes that tell onActivityResult which date field a picker result belongs to.
     */
    public static int REQUEST_START_DATE = 1;
    public static int REQUEST_END_DATE = 2;
    /**
     * Bundle keys under which both dates are saved and restored.
     */
    public static String KEY_START_DATE = "start_date";
    public static String KEY_END_DATE = "end_date";

    public DsiDateTime startDate;
    public DsiDateTime endDate;
    public EditText endDateEditText;
    public EditText startDateEditText;
    public Button importButton;
    public View dialogView;
    public MainActivity2 host;

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Set up the title
        View dialogTitle = inflater.inflate(LayoutIds.dialog_title, null);
        TextView title = dialogTitle.findViewById(ViewIds.DialogTitleText);
        title.setText("Import Transactions");

        // Set up the rootView
        dialogView = inflater.inflate(LayoutIds.quickbooks_import_dialog, null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        dialogBuilder.setCustomTitle(dialogTitle);

        // Without saved state, both dates default to today with the time cleared, so a fresh
        // dialog offers a one-day range that passes every check in validateDateRange.
        if (savedInstanceState != null) {
            startDate = savedInstanceState.getParcelable(KEY_START_DATE);
            endDate = savedInstanceState.getParcelable(KEY_END_DATE);
        } else {
            endDate = new DsiDateTime();
            endDate.clearTime();

            startDate = new DsiDateTime();
            startDate.clearTime();
        }

        // findViews needs dialogView inflated above, and updateDateFields needs both dates already
        // set, so this order must stay.
        findViews();
        setListeners();
        updateDateFields();

        dialogBuilder.setView(dialogView);
        return dialogBuilder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the dialog is attached to MainActivity2; host supplies
        // the fragment manager for alerts and starts the import task.
        host = (MainActivity2) context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result is applied only when the request code matches, the picker returned RESULT_OK,
        // and a non-blank date_selected string is present; otherwise the field keeps its date.
        if (requestCode == REQUEST_START_DATE && resultCode == Activity.RESULT_OK && data.hasExtra("date_selected")) {
            String selectedDate = data.getStringExtra("date_selected");

            if (!AppUtils.isBlank(selectedDate)) {
                startDate = new DsiDateTime(selectedDate);
                // Cleared like the defaults, so both range ends and the today used in validation
                // are compared on the same basis.
                startDate.clearTime();
                updateDateFields();
            }
        }

        if (requestCode == REQUEST_END_DATE && resultCode == Activity.RESULT_OK && data.hasExtra("date_selected")) {
            String selectedDate = data.getStringExtra("date_selected");

            if (!AppUtils.isBlank(selectedDate)) {
                endDate = new DsiDateTime(selectedDate);
                endDate.clearTime();
                updateDateFields();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null date is not written, so restoring from such a state reads null for that key.
        if (startDate != null) {
            outState.putParcelable(KEY_START_DATE, startDate);
        }

        if (endDate != null) {
            outState.putParcelable(KEY_END_DATE, endDate);
        }
    }

    @Override
    public void onClick(View view) {
        // The checks are separate ifs, but a click comes from a single view, so at most one branch
        // runs.
        if (view == startDateEditText) {
            showDatePicker(REQUEST_START_DATE, startDate);
        }

        if (view == endDateEditText) {
            showDatePicker(REQUEST_END_DATE, endDate);
        }

        if (view == importButton) {
            importTransactions();
        }
    }

    /**
     * Method to validate the selected date range before starting the import
     *
     * @return true if the date range is valid, false otherwise
     */
    public final boolean validateDateRange() {
        boolean isValid = false;

        DsiDateTime today = new DsiDateTime();
        today.clearTime();

        DsiDateTime endDate = DsiDateTime.plusDays(today, 0);
        endDate.setYear(endDate.getYear() - 1);

        // The checks run in order and only the first failure shows an alert: start after today,
        // then end after today, then end before start. Example: with start two days ago and end
        // three days ago, neither is in the future, so the third check fires.
        if (startDate.compareTo(today) > 0) {
            MessageAlerts.showAlertFragment("The start date cannot be in the future.", "Invalid Date", host.getSupportFragmentManager());
        } else if (this.endDate.compareTo(today) > 0) {
            MessageAlerts.showAlertFragment("The end date cannot be in the future.", "Invalid Date", host.getSupportFragmentManager());
        } else if (this.endDate.compareTo(startDate) < 0) {
            MessageAlerts.showAlertFragment("The start date cannot be after the end date.", "Invalid Date", host.getSupportFragmentManager());
        } else {
            // Dates are good
            isValid = true;
        }

        return isValid;
    }

    /**
     * Helper method to update the text fields with new start and end dates
     */
    public final void updateDateFields() {
        startDateEditText.setText(startDate.formatMonthDayYear());
        endDateEditText.setText(endDate.formatMonthDayYear());
    }

    /**
     * Helper method to start importing the transactions
     */
    public final void importTransactions() {
        if (validateDateRange()) {
            // The chosen dates go into a sync command run by a new task fragment. On an invalid
            // range, only the alert is shown, and this method does not dismiss the dialog.
            host.startTaskFragment(QuickbooksSyncFragment.newInstance(new QuickBooksSyncByDateRangeCommand(startDate, endDate)));
        }
    }

    /**
     * Helper method to set all click listeners
     */
    public final void setListeners() {
        importButton.setOnClickListener(this);
        startDateEditText.setOnClickListener(this);
        endDateEditText.setOnClickListener(this);
    }

    /**
     * Helper method to find all views
     */
    public final void findViews() {
        importButton = dialogView.findViewById(ViewIds.QuickbooksImportDialogImportButton);
        startDateEditText = dialogView.findViewById(ViewIds.QuickbooksImportDialogStartDateEditText);
        endDateEditText = dialogView.findViewById(ViewIds.QuickbooksImportDialogEndDateEditText);
    }
}
