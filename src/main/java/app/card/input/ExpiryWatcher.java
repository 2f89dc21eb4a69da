/*
 * Formats an expiry date field as the user types. The digits are stored without separator in
 * expiryDate and shown as two digits, the separator, then the rest. onTextChanged only marks the
 * changed range with a span keyed on this watcher. afterTextChanged reads that span, strips the
 * separator, reformats and writes the field back while detached, so its own setText does not
 * re-enter. The listener is notified once per edit, before the watcher is reattached.
 */
package app.card.input;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.mirivo.consumersdk.enums.CCConsumerExpirationDateSeparator;
import com.mirivo.consumersdk.utils.LogHelper;
import com.mirivo.consumersdk.views.CCConsumerUiTextChangeListener;

public final class ExpiryWatcher implements TextWatcher {
    public static final String TAG = ExpiryWatcher.class.getSimpleName();
    public EditText editText;
    public StringBuilder expiryDate;
    public CCConsumerUiTextChangeListener listener;
    public CCConsumerExpirationDateSeparator separator;

    public ExpiryWatcher(@NonNull EditText editText) {
        this.editText = editText;
        this.editText.addTextChangedListener(this);
        this.expiryDate = new StringBuilder();
        this.separator = CCConsumerExpirationDateSeparator.SLASH_SHORT;
    }

    public CCConsumerExpirationDateSeparator getSeparator() {
        return this.separator;
    }

    /**
     * Expriration Date
     */
    @NonNull
    public StringBuilder getExpiryDate() {
        return this.expiryDate;
    }

    public void setSeparator(CCConsumerExpirationDateSeparator separator) {
        // Does not reformat by itself; the field keeps the old separator until the next edit or
        // refreshText.
        this.separator = separator;
    }

    public void setTextChangeListener(CCConsumerUiTextChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Setting the stored digits again runs afterTextChanged, so a newly set separator is applied to
     * the shown date.
     */
    public void refreshText() {
        this.editText.setText(this.expiryDate.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {
        this.editText.removeTextChangedListener(this);
        // The stored digits are rebuilt from the whole field text each time, so they always match
        // what is shown, minus separators.
        this.expiryDate = new StringBuilder(removeSeparator(editable.toString()));
        String formatted = formatExpiry(expiryDate.toString());
        // A deleted separator also drops the digit before it
        if (editable.getSpanStart(this) == editable.getSpanEnd(this) && formatted.length() > 1
                && editable.getSpanStart(this) != formatted.length()
                && !CCConsumerExpirationDateSeparator.NONE.equals(separator)
                && formatted.charAt(formatted.length() - 1) == this.separator.getValue()) {
            formatted = formatted.substring(0, formatted.length() - 2);
        }
        this.editText.setText(formatted);
        this.editText.setSelection(this.editText.getText().length());
        if (TextUtils.isEmpty(editable.toString())) {
            this.editText.setError(null);
            if (this.listener != null) {
                this.listener.onTextChanged();
            }
        }
        if (this.listener != null && !TextUtils.isEmpty(editable.toString())) {
            this.listener.onTextChanged();
        }
        this.editText.addTextChangedListener(this);
        LogHelper.write(TAG, formatted, expiryDate.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {/*Ignored*/}

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        Editable editable = this.editText.getEditableText();
        // Marks the changed range for afterTextChanged. For a one-character deletion at 3, start
        // 3, before 1, count 0 gives end 3, leaving an empty span.
        int end = start + count;
        if (end < start) {
            end = start;
        }
        editable.setSpan(this, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public final String formatExpiry(String str) {

        String res1 = "";
        String res2 = "";

        if (str == null) {
            str = "";
        }
        String formattedDate = str;
        // A two-digit entry above 12 with no leading zero is read as a one-digit month: "13"
        // becomes "013", shown as "01", s, "3".
        if (str.length() == 2 && str.charAt(0) != '0' && Integer.parseInt(str) > 12) {
            formattedDate = "0" + str;
        }
        // The separator's length caps how many characters are kept; any beyond it are cut off.
        if (this.separator.getLength() < formattedDate.length()) {
            formattedDate = formattedDate.substring(0, this.separator.getLength());
        }
        if (formattedDate.length() > 0) {
            res1 = formattedDate.substring(0, Math.min(2, formattedDate.length()));
        }
        if (formattedDate.length() > 2) {
            res2 = formattedDate.substring(2, formattedDate.length());
        }
        // The separator appears only once two digits exist, so "1" stays "1" and "12" becomes "12"
        // followed by the separator with nothing after it yet; NONE just joins the parts.
        if (res1.length() == 2) {
            if (!CCConsumerExpirationDateSeparator.NONE.equals(this.separator)) {
                return res1 + this.separator.getValue() + res2;
            }
            return res1 + res2;
        }
        return res1;
    }

    public String getExpiry() {
        // Returns the text as shown, separator included, unlike getExpiryDate, which holds the
        // digits only.
        return this.editText.getText().toString();
    }

    public final String removeSeparator(String date) {
        // The separator is removed by a regular-expression replace built from its character; with
        // NONE the text is returned as is.
        return !CCConsumerExpirationDateSeparator.NONE.equals(this.separator) ? date.replaceAll(this.separator.getValue() + "", "") : date;
    }
}
