/*
 * Shows a dialog that sets one employee's overrides of a service's price, duration, processing
 * time and finishing time, or removes them all. onCreateDialog reads the employee and the service
 * from the arguments and finds the widgets. setupExceptions then builds four exception objects
 * that default to the service's own values and replaces each with the service's existing entry for
 * this employee id, if there is one. bindFields fills a text field only for overrides that exist.
 * Save first checks the summed duration against Service.maxDuration. saveAll then adds or updates
 * an entry for each non-blank field and removes this employee's entries for each blank one.
 * Finally the changed service goes to the host activity's listener.
 */
package app.service.exception;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.ui.base.BaseDialogFragment;
import app.ui.base.CurrencyTextWatcher;
import app.ui.base.MainActivity2;
import app.ui.dialogs.MessageAlerts;
import app.util.AppUtils;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.services.ExceptionDurList;
import com.dsi.v2.bll.services.ExceptionFinishList;
import com.dsi.v2.bll.services.ExceptionPriceList;
import com.dsi.v2.bll.services.ExceptionProcessList;
import com.dsi.v2.bll.services.Service;

public class EmployeeExceptionDialog extends BaseDialogFragment implements View.OnClickListener {
    public Service service;
    public EmployeeSimple employee;
    public EmployeeExceptionListener listener;
    public View dialogView;
    public TextView headerName, headerCategory, deleteText;
    public EditText priceText, durationText, processingText, finishingText;
    public Button saveButton, cancelButton;
    public ExceptionPriceList priceException;
    public ExceptionDurList durationException;
    public ExceptionProcessList processException;
    public ExceptionFinishList finishException;
    public LinearLayout processFinishLayout;
    public MainActivity2 host;

    public interface EmployeeExceptionListener {
        void onServiceChanged(Service service);
    }

    /**
     * The employee is stored under the key "exception", and onCreateDialog reads it back under
     * that key.
     */
    public static EmployeeExceptionDialog newInstance(EmployeeSimple employee, Service service) {
        EmployeeExceptionDialog dialog = new EmployeeExceptionDialog();
        Bundle args = new Bundle();
        args.putParcelable("exception", employee);
        args.putParcelable("service", service);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // These casts require the activity to implement EmployeeExceptionListener and to be a
        // MainActivity2. Otherwise they throw ClassCastException.
        this.listener = (EmployeeExceptionListener) activity;
        host = (MainActivity2) activity;
    }

    @Override
    public void onClick(View v) {
        if (v == this.saveButton) {
            // The service is changed and the dialog dismissed only when the total duration passes
            // isDurationValid. Otherwise an alert shows the service's duration message, the dialog
            // stays open and the service is untouched.
            if (isDurationValid()) {
                saveAndNotify();
                dismiss();
            } else {
                MessageAlerts.showAlertFragment(service.getDurationMessage(), "Invalid Duration", host.getSupportFragmentManager());
            }
        } else if (v == this.cancelButton) {
            dismiss();
        } else if (v == this.deleteText) {
            // Delete removes all of this employee's exceptions in one call through
            // Service.removeExceptions, then notifies the listener and closes.
            this.service.removeExceptions(employee.getId());
            if (this.listener != null && isAdded()) {
                this.listener.onServiceChanged(this.service);
            }
            dismiss();
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = host.getLayoutInflater();
        dialogView = layoutInflater.inflate(LayoutIds.edit_employee_exception, null);
        // Every creation, including a recreation, takes the employee and the service from the
        // arguments. employee must be non-null for the title line and for setupExceptions.
        if (getArguments() != null) {
            employee = getArguments().getParcelable("exception");
            service = getArguments().getParcelable("service");
        }
        View titleView = layoutInflater.inflate(LayoutIds.dialog_title, null);
        ((TextView) titleView.findViewById(ViewIds.DialogTitleText)).setText(employee.getFullName());
        // findViews must come first, because setupExceptions uses processFinishLayout, priceText
        // and deleteText. setupExceptions must run before bindFields, which reads the four
        // exception objects it sets.
        findViews();
        setClickListeners();
        setupExceptions();
        bindFields();
        AlertDialog.Builder builder = new AlertDialog.Builder(host);
        builder.setView(dialogView);
        builder.setCustomTitle(titleView);
        return builder.create();
    }

    public void setupExceptions() {
        // These fresh objects carry this employee's id and the service's own price, duration,
        // extra time and buffer time. They are used only when the service has no matching entry,
        // and they are not added to the service at this point.
        this.priceException = new ExceptionPriceList();
        this.durationException = new ExceptionDurList();
        this.processException = new ExceptionProcessList();
        this.finishException = new ExceptionFinishList();
        this.priceException.setEmployeeId(this.employee.getId());
        this.priceException.setValue(this.service.getPrice());
        this.durationException.setEmployeeId(this.employee.getId());
        this.durationException.setValue(this.service.getDuration());
        this.processException.setEmployeeId(this.employee.getId());
        this.processException.setValue(this.service.getExtraTime());
        this.finishException.setEmployeeId(this.employee.getId());
        this.finishException.setValue(this.service.getBufferTime());
        // An entry in a service list whose employee id matches replaces the default and is marked
        // enabled. That marks the service's own object. If several entries match, the last one
        // wins. The same pattern repeats for the duration, processing and finishing lists below.
        if (!AppUtils.isEmptyList(this.service.getPriceExceptions())) {
            for (ExceptionPriceList priceException : this.service.getPriceExceptions()) {
                if (priceException.getEmployeeId() == this.employee.getId()) {
                    this.priceException = priceException;
                    priceException.setEnabled(true);
                }
            }
        }
        if (!AppUtils.isEmptyList(this.service.getDurationExceptions())) {
            for (ExceptionDurList durationException : this.service.getDurationExceptions()) {
                if (durationException.getEmployeeId() == this.employee.getId()) {
                    this.durationException = durationException;
                    durationException.setEnabled(true);
                }
            }
        }
        if (!AppUtils.isEmptyList(this.service.getProcessExceptions())) {
            for (ExceptionProcessList processException : this.service.getProcessExceptions()) {
                if (processException.getEmployeeId() == this.employee.getId()) {
                    this.processException = processException;
                    processException.setEnabled(true);
                }
            }
        }
        if (!AppUtils.isEmptyList(this.service.getFinishExceptions())) {
            for (ExceptionFinishList finishException : this.service.getFinishExceptions()) {
                if (finishException.getEmployeeId() == this.employee.getId()) {
                    this.finishException = finishException;
                    finishException.setEnabled(true);
                }
            }
        }
        // The processing and finishing fields appear only for total-duration services. saveAll and
        // isDurationValid read those fields only in that case too.
        processFinishLayout.setVisibility(service.isTotalDuration() ? View.VISIBLE : View.GONE);
        priceText.addTextChangedListener(new CurrencyTextWatcher(priceText));
        AppUtils.applyPrimaryAccent(deleteText, host);
        // The delete link is shown only when the service reports an exception for this employee,
        // so there is something to remove.
        deleteText.setVisibility(service.hasExceptionFor(employee.getId()) ? View.VISIBLE : View.GONE);
    }

    public void bindFields() {
        this.headerName.setText(this.service.getName());
        this.headerCategory.setText(this.service.getNotes());
        if (AppUtils.isBlank(this.service.getNotes())) {
            this.headerCategory.setVisibility(View.GONE);
        }
        // Each field's hint shows the service's default value while the field has focus and is
        // cleared when focus leaves. Price is formatted as currency and the times as plain
        // numbers.
        this.priceText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    EmployeeExceptionDialog.this.priceText.setHint(AppUtils.formatCurrency(EmployeeExceptionDialog.this.service.getPrice()));
                } else {
                    EmployeeExceptionDialog.this.priceText.setHint("");
                }
            }
        });
        this.durationText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    EmployeeExceptionDialog.this.durationText.setHint(String.valueOf(EmployeeExceptionDialog.this.service.getDuration()));
                } else {
                    EmployeeExceptionDialog.this.durationText.setHint("");
                }
            }
        });
        this.processingText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    EmployeeExceptionDialog.this.processingText.setHint(String.valueOf(EmployeeExceptionDialog.this.service.getExtraTime()));
                } else {
                    EmployeeExceptionDialog.this.processingText.setHint("");
                }
            }
        });
        this.finishingText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    EmployeeExceptionDialog.this.finishingText.setHint(String.valueOf(EmployeeExceptionDialog.this.service.getBufferTime()));
                } else {
                    EmployeeExceptionDialog.this.finishingText.setHint("");
                }
            }
        });
        // A field is filled only for an enabled override, so an empty field means the service
        // default applies. The three time values are cast to int, which truncates: 45.0 shows as
        // "45" and 45.7 also shows as "45".
        if (this.priceException.isEnabled()) {
            this.priceText.setText(AppUtils.formatCurrency(this.priceException.getValue()));
        }
        if (this.durationException.isEnabled()) {
            this.durationText.setText(String.valueOf((int) this.durationException.getValue()));
        }
        if (this.processException.isEnabled()) {
            this.processingText.setText(String.valueOf((int) this.processException.getValue()));
        }
        if (this.finishException.isEnabled()) {
            this.finishingText.setText(String.valueOf((int) this.finishException.getValue()));
        }
    }

    /**
     * Saves all the fields first, so the listener receives the service with every change already
     * applied. The listener is skipped once the fragment is no longer added.
     */
    public void saveAndNotify() {
        saveAll();
        if (this.listener != null && isAdded()) {
            this.listener.onServiceChanged(this.service);
        }
    }

    public final void savePrice() {
        // A blank field means this employee keeps no price override, so any existing entries for
        // the employee are removed. Otherwise the parsed value, the service description as item id
        // and the enabled flag go onto priceException.
        if (!AppUtils.isBlank(this.priceText.getText().toString())) {
            this.priceException.setValue(AppUtils.parseDoubleOrZero(this.priceText.getText().toString()));
            this.priceException.setItemId(this.service.getDescription());
            this.priceException.setEnabled(true);
            boolean wasFound = false;
            // Each entry matching the employee id gets the new value. If none matches,
            // priceException itself is appended. When setupExceptions took priceException from
            // this list, the loop finds that same entry. For example, typing "30" for an employee
            // who already has an entry updates it, and for one without an entry adds a new one.
            if (!AppUtils.isEmptyList(this.service.getPriceExceptions())) {
                for (ExceptionPriceList exception : this.service.getPriceExceptions()) {
                    if (exception.getEmployeeId() == this.employee.getId()) {
                        exception.setValue(this.priceException.getValue());
                        wasFound = true;
                    }
                }
                if (!wasFound) {
                    this.service.addPriceException(this.priceException);
                }
            } else {
                this.service.addPriceException(this.priceException);
            }
        } else {
            this.service.removePriceExceptions(employee.getId());
        }
    }

    public final void saveDuration() {
        if (!AppUtils.isBlank(this.durationText.getText().toString())) {
            // Duration is parsed with parseLocalDoubleOrZero rather than the parseDoubleOrZero
            // used for price. The add, update and remove steps otherwise follow savePrice.
            this.durationException.setValue(AppUtils.parseLocalDoubleOrZero(this.durationText.getText().toString()));
            this.durationException.setItemId(this.service.getDescription());
            this.durationException.setEnabled(true);
            boolean wasFound = false;
            if (!AppUtils.isEmptyList(this.service.getDurationExceptions())) {
                for (ExceptionDurList exception : this.service.getDurationExceptions()) {
                    if (exception.getEmployeeId() == this.employee.getId()) {
                        exception.setValue(this.durationException.getValue());
                        wasFound = true;
                    }
                }
                if (!wasFound) {
                    this.service.addDurationException(this.durationException);
                }
            } else {
                this.service.addDurationException(this.durationException);
            }
        } else {
            service.removeDurationExceptions(employee.getId());
        }
    }

    /**
     * Same update-or-add-or-remove steps as saveDuration, applied to the processing list. Only
     * saveAll calls this, and only for total-duration services.
     */
    public final void saveProcessing() {
        if (!AppUtils.isBlank(this.processingText.getText().toString())) {
            this.processException.setValue(AppUtils.parseLocalDoubleOrZero(this.processingText.getText().toString()));
            this.processException.setItemId(this.service.getDescription());
            this.processException.setEnabled(true);
            boolean wasFound = false;
            if (!AppUtils.isEmptyList(this.service.getProcessExceptions())) {
                for (ExceptionProcessList exception : this.service.getProcessExceptions()) {
                    if (exception.getEmployeeId() == this.employee.getId()) {
                        exception.setValue(this.processException.getValue());
                        wasFound = true;
                    }
                }
                if (!wasFound) {
                    this.service.addProcessException(this.processException);
                }
            } else {
                this.service.addProcessException(this.processException);
            }
        } else {
            service.removeProcessExceptions(employee.getId());
        }
    }

    /**
     * Same steps for the finishing list, under the same total-duration condition in saveAll.
     */
    public final void saveFinishing() {
        if (!AppUtils.isBlank(this.finishingText.getText().toString())) {
            this.finishException.setValue(AppUtils.parseLocalDoubleOrZero(this.finishingText.getText().toString()));
            this.finishException.setItemId(this.service.getDescription());
            this.finishException.setEnabled(true);
            boolean wasFound = false;
            if (!AppUtils.isEmptyList(this.service.getFinishExceptions())) {
                for (ExceptionFinishList exception : this.service.getFinishExceptions()) {
                    if (exception.getEmployeeId() == this.employee.getId()) {
                        exception.setValue(this.finishException.getValue());
                        wasFound = true;
                    }
                }
                if (!wasFound) {
                    this.service.addFinishException(this.finishException);
                }
            } else {
                this.service.addFinishException(this.finishException);
            }
        } else {
            service.removeFinishExceptions(employee.getId());
        }
    }

    public void setClickListeners() {
        this.saveButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.deleteText.setOnClickListener(this);
    }

    /**
     * For services that are not total-duration, the processing and finishing lists are left as
     * they were, whatever their hidden fields hold.
     */
    public void saveAll() {
        savePrice();
        saveDuration();
        if (service.isTotalDuration()) {
            saveProcessing();
            saveFinishing();
        }
    }

    public void findViews() {
        this.headerName = (TextView) this.dialogView.findViewById(ViewIds.EditServiceEmployeeExceptionsHeaderName);
        this.headerCategory = (TextView) this.dialogView.findViewById(ViewIds.EditServiceEmployeeExceptionsHeaderCategory);
        this.priceText = (EditText) this.dialogView.findViewById(ViewIds.EditServiceEmployeeExceptionsPriceText);
        this.durationText = (EditText) this.dialogView.findViewById(ViewIds.EditServiceEmployeeExceptionsDurationText);
        this.processingText = (EditText) this.dialogView.findViewById(ViewIds.EditServiceEmployeeExceptionsProcessingText);
        this.finishingText = (EditText) this.dialogView.findViewById(ViewIds.EditServiceEmployeeExceptionsFinishingText);
        this.processFinishLayout = (LinearLayout) this.dialogView.findViewById(ViewIds.EditServiceEmployeeExceptionsProcessFinishLayout);
        this.saveButton = (Button) this.dialogView.findViewById(ViewIds.EditServiceEmployeeExceptionsSaveButton);
        this.cancelButton = (Button) this.dialogView.findViewById(ViewIds.EditServiceEmployeeExceptionsCancelButton);
        this.deleteText = (TextView) this.dialogView.findViewById(ViewIds.EditServiceEmployeeExceptionsDeleteTextView);
    }

    /**
     * Sums the duration with processing and finishing for total-duration services. Blank fields
     * count as 0. With 60, 15 and 10 the total is 85, which must be strictly below
     * Service.maxDuration. Each field is parsed the same way the save methods parse it.
     */
    public final boolean isDurationValid() {
        double duration = !AppUtils.isBlank(this.durationText.getText().toString()) ? AppUtils.parseLocalDoubleOrZero(this.durationText.getText().toString()) : 0;
        // Processing and finishing text only counts for total-duration services. Those are also
        // the only ones that show these fields.
        if (service.isTotalDuration()) {
            if (!AppUtils.isBlank(this.processingText.getText().toString())) {
                duration += AppUtils.parseLocalDoubleOrZero(this.processingText.getText().toString());
            }
            if (!AppUtils.isBlank(this.finishingText.getText().toString())) {
                duration += AppUtils.parseLocalDoubleOrZero(this.finishingText.getText().toString());
            }
        }
        return duration < Service.maxDuration;
    }
}
