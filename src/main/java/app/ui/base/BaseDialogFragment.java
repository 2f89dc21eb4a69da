package app.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.data.DataAccess;
import app.data.results.ApiConfig;
import app.settings2.AppConfig;
import app.ui.dialogs.DatePickerFragment;
import app.ui.dialogs.DateRangePickerFragment;
import app.util.AppApplication;
import app.util.AppState;
import app.util.AppUtils;
import app.util.EntityKey;

import com.dsi.v2.bll.employees.Employee;
import com.dsi.v2.bll.tickets.DsiDateTime;

import io.realm.Realm;

/**
 * Base of the app's dialogs. It gives them the same helpers a BaseFragment has: the database
 * session, the license settings, the logged in employee, permission checks, date pickers that
 * answer through onActivityResult, and short messages.
 */
public class BaseDialogFragment extends DialogFragment {

    public Realm session;
    public AppConfig account;
    public Employee employee;

    /**
     * The session is opened on first use and reopened when it was closed. onDestroy closes it.
     */
    public Realm getSession() {
        if (session == null || session.isClosed()) {
            session = Realm.getDefaultInstance();
        }
        return session;
    }

    /**
     * The license settings are reloaded when absent or when isValid() is false. If they are still
     * missing, the user is logged out and null is returned.
     */
    public AppConfig getAccount() {
        if (account == null || !account.isValid()) {
            account = DataAccess.getLicenseSettings(getSession());
        }
        if (account == null) {
            AppState.logout();
        }
        return account;
    }

    /**
     * The logged in employee, loaded once. If none is found, the user is logged out and null is
     * returned.
     */
    public Employee getEmployee() {
        if (employee == null) {
            employee = DataAccess.getLoggedInEmployee(getSession());
        }
        if (employee == null) {
            AppState.logout();
        }
        return employee;
    }

    /**
     * Role permission check of the logged in employee. With doCheck true a denied permission is
     * also reported to the user by ApiConfig.
     */
    public boolean checkAccess(int permission, boolean doCheck) {
        return ApiConfig.checkPermission(permission, getSession(), getActivity(), doCheck);
    }

    /**
     * The activity while attached, the application otherwise, so the result is never null.
     */
    public Context getSafeContext() {
        if (getActivity() != null) {
            return getActivity();
        }
        return AppApplication.getInstance();
    }

    /**
     * Gives the dialog the theme of the current booking type.
     */
    public void setupDialog() {
        setStyle(DialogFragment.STYLE_NORMAL, AppState.getCurrentTheme().getThemeResId());
    }

    /**
     * Hides each view in the tree whose tag names a feature that the account does not have.
     * Untagged views are left alone, and views are only ever hidden here.
     */
    public void setupDialogView(View view) {
        if (view == null) {
            return;
        }
        if (view.getTag() != null) {
            int featureId = AppUtils.parseIntOrDefault(view.getTag().toString());
            if (featureId != 0 && !DataAccess.isFeatureVisible(featureId, getSession())) {
                view.setVisibility(View.GONE);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setupDialogView(group.getChildAt(i));
            }
        }
    }

    public void setVisibleIf(boolean isVisible, View view) {
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void showToast(String message) {
        if (getActivity() != null && !AppUtils.isBlank(message)) {
            try {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Records a wiring error of the dialog (a host that does not implement its listener).
     */
    public void reportError(String message) {
        Log.e(getClass().getSimpleName(), message);
    }

    /**
     * The keyboard belongs to the dialog's window while the dialog is shown, to the activity's
     * window otherwise.
     */
    public void hideKeyboard() {
        if (getActivity() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View view = null;
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            view = dialog.getCurrentFocus();
            if (view == null) {
                view = dialog.getWindow().getDecorView();
            }
        }
        if (view == null) {
            view = getActivity().getCurrentFocus();
        }
        if (view == null) {
            view = new View(getActivity());
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Closes the dialog, also after its state was saved.
     */
    public void closeDialog() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * The picked date comes back to onActivityResult under the target code, as the
     * "date_selected" extra. Without a date the picker opens on today.
     */
    public void showDatePicker(int target, DsiDateTime date) {
        if (getActivity() != null && getFragmentManager() != null) {
            DatePickerFragment fragment = new DatePickerFragment();
            Bundle args = new Bundle();
            args.putString("date", date == null ? new DsiDateTime().toIsoString() : date.toIsoString());
            args.putBoolean("with_clear", false);
            fragment.setArguments(args);
            fragment.setTargetFragment(this, target);
            fragment.show(getFragmentManager(), "datePicker");
        }
    }

    /**
     * Opens the date range picker; the chosen range arrives at onDateRangeSelected.
     */
    public void showSearchOptions(DsiDateTime start, DsiDateTime end, boolean allowTime) {
        DateRangePickerFragment dialog = DateRangePickerFragment.newInstance(start, end, allowTime);
        dialog.setTargetFragment(this, EntityKey.SEARCH_OPTIONS.getValue());
        dialog.setStyle(DialogFragment.STYLE_NORMAL, AppState.getCurrentTheme().getThemeResId());
        dialog.show(getFragmentManager(), "SearchOptions");
    }

    public void onDateRangeSelected(DsiDateTime start, DsiDateTime end) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);

        // The range picker answers under DATE_RANGE whatever the target code, with result code 1
        // or 2 (which date was being edited when it was applied). A missing "start" or "end"
        // extra becomes null, which the pickers use for "all dates".
        if (requestCode == EntityKey.DATE_RANGE.getValue() && returnedIntent != null
                && (resultCode == Activity.RESULT_FIRST_USER || resultCode == Activity.RESULT_FIRST_USER + 1)) {
            String startDate = returnedIntent.getStringExtra("start");
            String endDate = returnedIntent.getStringExtra("end");
            onDateRangeSelected(startDate != null ? new DsiDateTime(startDate) : null,
                    endDate != null ? new DsiDateTime(endDate) : null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (session != null && !session.isClosed()) {
                session.close();
            }
        } catch (RuntimeException e) {
        }
    }
}
