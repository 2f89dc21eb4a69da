package app.ui.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.util.AppUtils;

/**
 * Keeps an amount field formatted as currency while the user types: the digits typed are read as
 * cents and shown in the locale's currency format, so typing 1, 2, 5 shows $0.01, $0.12, $1.25.
 * The caret stays at the end. Subclasses that override onTextChanged call super first, then read
 * the formatted text.
 */
public class CurrencyTextWatcher implements TextWatcher {

    public final EditText editText;
    /**
     * Set while this watcher writes the formatted text, so that write is not formatted again.
     */
    public boolean formatting;
    public String current = "";

    public CurrencyTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (formatting || s == null) {
            return;
        }
        String text = s.toString();
        if (text.equals(current)) {
            return;
        }
        String digits = AppUtils.digitsOnly(text);
        double amount = digits.length() == 0 ? 0.0 : Double.parseDouble(digits) / 100.0;
        String formatted = AppUtils.formatCurrency(amount);
        current = formatted;
        formatting = true;
        try {
            editText.setText(formatted);
            editText.setSelection(formatted.length());
        } finally {
            formatting = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
