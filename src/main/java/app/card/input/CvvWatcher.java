/*
 * Holds the typed CVV in a StringBuilder and shows the field as a row of mask characters of the
 * same length. onTextChanged updates the stored value from each edit's start, before and count.
 * applyMask then redraws the field, with this watcher detached so it does not see its own change,
 * and notifies the listener once. Edits act on the end of the stored value, not at the cursor.
 */
package app.card.input;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.mirivo.consumersdk.utils.CCConsumerCardUtils;
import com.mirivo.consumersdk.utils.LogHelper;
import com.mirivo.consumersdk.views.CCConsumerUiTextChangeListener;

public final class CvvWatcher implements TextWatcher {
    public static final String TAG = CvvWatcher.class.getSimpleName();

    public CCConsumerUiTextChangeListener listener;
    public StringBuilder cvv;
    public EditText editText;

    public char maskChar;

    public CvvWatcher(@NonNull EditText editText) {
        this.editText = editText;
        this.cvv = new StringBuilder();
        this.editText.addTextChangedListener(this);
        this.maskChar = '*';
    }

    public char getMaskChar() {
        return maskChar;
    }

    @NonNull
    public String getCvv() {
        return cvv.toString();
    }

    public boolean isCvvValid() {
        return CCConsumerCardUtils.validateCvvNumber(cvv.toString());
    }

    public void setMaskChar(char maskChar) {
        this.maskChar = maskChar;
        if (!TextUtils.isEmpty(cvv)) {
            applyMask();
        }
    }

    public void setTextChangeListener(CCConsumerUiTextChangeListener listener) {
        this.listener = listener;
    }

    public final void applyMask() {

        editText.removeTextChangedListener(this);

        if (!TextUtils.isEmpty(cvv)) {
            String maskedNumber = "";
            // The new char array holds NUL characters, which are then replaced by the mask
            // character, so a stored "123" with '*' shows as "***".
            char[] chars = new char[cvv.length()];
            maskedNumber = new String(chars);
            maskedNumber = maskedNumber.replace("\0", String.valueOf(maskChar));
            editText.setText(maskedNumber);
        } else {
            editText.setText("");
        }

        editText.setSelection(editText.getText().length());
        editText.addTextChangedListener(this);
        if (TextUtils.isEmpty(cvv)) {
            editText.setError(null);
            if (listener != null) {
                listener.onTextChanged();
            }
        }
        if (listener != null && !TextUtils.isEmpty(cvv)) {
            listener.onTextChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {/*Ignored*/}

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            // Field text longer than four characters is ignored unless it contains "si:";
            // applyMask then redraws the old mask, so typing a fifth character onto "****" leaves
            // the field unchanged.
            if (charSequence.length() <= 4 || charSequence.toString().contains("si:")) {

                if (!TextUtils.isEmpty(cvv) && cvv.toString().contains("si:")) {

                    // A stored value containing "si:" loses its first three characters.
                    CharSequence sequence = cvv.subSequence(3, cvv.length());
                    cvv = new StringBuilder(sequence);

                } else if (count > before) {

                    String text = charSequence.subSequence(start, start + count).toString();

                    // One typed character is appended; a multi-character insertion replaces the
                    // stored value with the whole field text only if that text contains "si:", and
                    // is otherwise ignored.
                    if(count == 1){
                        cvv.append(text);
                    }else{

                        StringBuilder newCvv = new StringBuilder(charSequence);

                        if(newCvv.toString().contains("si:")){
                            cvv = newCvv;
                        }
                    }

                } else if (count < before) {

                    // Deleting one character drops the last stored one; a larger deletion clears
                    // the value only when the field ends up empty.
                    if (before - count == 1) {
                        cvv.delete(cvv.length() - 1, cvv.length());
                    } else if (TextUtils.isEmpty(charSequence)) {
                        cvv = new StringBuilder();
                    }
                }
        }
        applyMask();

        // Only the length of the raw CVV is logged, never its digits
        LogHelper.write(TAG + " [cvv]::", String.valueOf(cvv.length()), editText.getText().toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {/*Ignored*/}

}
