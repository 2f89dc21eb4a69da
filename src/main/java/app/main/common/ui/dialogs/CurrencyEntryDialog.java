package app.main.common.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.ui.base.BaseDialogFragment;
import app.util.AppUtils;

import com.dsi.v2.ui.application.CurrencyInputEditText;

import java.math.BigDecimal;

/**
 * Asks for one currency amount. The field starts with the given amount; OK hands the entered text
 * to the host, which must implement {@link CurrencyEntryListener}.
 */
public class CurrencyEntryDialog extends BaseDialogFragment {

    public interface CurrencyEntryListener {
        void onCurrencyEntered(String amount);
    }

    public CurrencyEntryListener listener;
    public CurrencyInputEditText amountInput;

    public static CurrencyEntryDialog newInstance(BigDecimal amount, String title) {
        CurrencyEntryDialog dialog = new CurrencyEntryDialog();
        Bundle args = new Bundle();
        args.putSerializable("amount", amount);
        args.putString("title", title);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement CurrencyEntryListener, or this cast throws.
        listener = (CurrencyEntryListener) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BigDecimal amount = null;
        String title = null;
        if (getArguments() != null) {
            amount = (BigDecimal) getArguments().getSerializable("amount");
            title = getArguments().getString("title");
        }

        amountInput = new CurrencyInputEditText(getActivity());
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (savedInstanceState != null && savedInstanceState.containsKey("enteredAmount")) {
            amountInput.setText(savedInstanceState.getString("enteredAmount"));
        } else if (amount != null) {
            amountInput.setText(AppUtils.formatCurrencyDecimal(amount));
        }

        FrameLayout container = new FrameLayout(getActivity());
        int padding = Math.round(20 * getResources().getDisplayMetrics().density);
        container.setPadding(padding, padding / 2, padding, 0);
        container.addView(amountInput);

        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(container)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (listener != null) {
                            listener.onCurrencyEntered(amountInput.getText() == null ? "" : amountInput.getText().toString());
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (amountInput != null && amountInput.getText() != null) {
            outState.putString("enteredAmount", amountInput.getText().toString());
        }
    }
}
