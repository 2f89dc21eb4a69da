/*
 * Lets the user view and change the opening cash drawer balance. newInstance reads the stored
 * value from the session's settings and passes it in the fragment arguments, and onCreate restores
 * it into openingBalance. onCreateDialog inflates the custom title and body, then finds the views,
 * wires the listeners and shows the formatted balance, in that order. Pressing save parses the
 * edited text, hands an UpdateNewSettingsCommand to the host's startTaskFragment and closes the
 * dialog, so the actual write happens in that task fragment and not here.
 */
package app.cashdrawer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.data.DataAccess;
import app.ui.base.CurrencyTextWatcher;
import app.util.AppUtils;
import app.ui.base.MainActivity2;
import app.ui.base.BaseDialogFragment;
import app.settings.fragment.UpdateNewSettingsFragment;

import com.dsi.v2.bll.settings.NewSettings;
import com.dsi.v2.ui.options.commands.UpdateNewSettingsCommand;

import java.util.HashMap;

public class CashDrawerBalanceDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public static String OPENING_BALANCE_ARG = "opening_balance";

    public static CashDrawerBalanceDialogFragment newInstance(MainActivity2 fragment) {
        NewSettings settings = DataAccess.getNewSettings(fragment.getSession());
        // A null settings object or a blank stored string both give 0. Any other string goes
        // through Double.parseDouble, so "125.50" becomes 125.5, while non-numeric text throws
        // NumberFormatException before the dialog is built.
        double openingBalance =
                settings == null || AppUtils.isBlank(settings.getOpeningCashDrawerBalance()) ? 0 : Double.parseDouble(settings.getOpeningCashDrawerBalance());
        CashDrawerBalanceDialogFragment dialog = new CashDrawerBalanceDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putDouble(OPENING_BALANCE_ARG, openingBalance);
        dialog.setArguments(arguments);
        return dialog;
    }

    public Button saveButton;
    public EditText balanceEdit;
    /**
     * Filled from the arguments in onCreate; it stays 0 when the fragment has no arguments.
     */
    public double openingBalance;
    /**
     * Null until onCreateDialog inflates it, and findViews reads from it, so inflation must come
     * first.
     */
    public View dialogView;

    public MainActivity2 listener;

    public final void showBalance() {
        balanceEdit.setText(AppUtils.formatCurrency(openingBalance));
    }

    public final void bindListeners() {
        saveButton.setOnClickListener(this);
        // The watcher is attached before showBalance sets the text, so it also sees the initial
        // formatted value.
        balanceEdit.addTextChangedListener(new CurrencyTextWatcher(balanceEdit));
    }

    public final void findViews() {
        saveButton = (Button) dialogView.findViewById(ViewIds.CashDrawerBalanceSaveButton);
        balanceEdit = (EditText) dialogView.findViewById(ViewIds.CashDrawerBalanceBalanceEditText);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity2, or this cast throws ClassCastException on
        // attach.
        listener = (MainActivity2) context;
    }

    @Override
    public void onClick(View view) {
        if (view == saveButton) {
            HashMap<String, Object> updates = new HashMap<>();
            // The typed text goes through parseDoubleOrZero and is stored as a Double under the
            // settings key "OpeningCashDrawerBalance".
            updates.put("OpeningCashDrawerBalance", AppUtils.parseDoubleOrZero(balanceEdit.getText().toString()));
            UpdateNewSettingsCommand command = new UpdateNewSettingsCommand(updates);
            // The dialog closes right after starting the task fragment and does not wait for the
            // save to finish.
            listener.startTaskFragment(UpdateNewSettingsFragment.newInstance(command));
            closeDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getDouble returns 0.0 when the key is missing.
            openingBalance = getArguments().getDouble(OPENING_BALANCE_ARG);
        }

        setupDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View title = inflater.inflate(LayoutIds.dialog_title, null);
        ((TextView) title.findViewById(ViewIds.DialogTitleText)).setText("Cash Drawer Settings");

        dialogView = inflater.inflate(LayoutIds.cash_drawer_balance, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCustomTitle(title);
        // findViews needs dialogView, bindListeners needs the found views, and showBalance needs
        // balanceEdit, so these three calls must stay in this order after inflation.
        findViews();
        bindListeners();
        showBalance();

        builder.setView(dialogView);
        return builder.create();
    }
}
