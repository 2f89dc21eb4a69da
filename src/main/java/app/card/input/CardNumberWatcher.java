/*
 * Keeps the real card number in a StringBuilder while the attached field shows only a masked,
 * spaced form of it. Each edit reaches onTextChanged, which uses the start, before and count
 * arguments to work out how the stored number changes. applyMask then rebuilds the field from the
 * stored number and notifies the listener. So the stored number, not the field text, is what
 * counts, and edits act on its end whatever the cursor position.
 */
package app.card.input;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.annotation.NonNull;

import com.mirivo.consumersdk.enums.CCConsumerCardMaskSpacing;
import com.mirivo.consumersdk.enums.CCConsumerMaskFormat;
import com.mirivo.consumersdk.utils.CCConsumerCardUtils;
import com.mirivo.consumersdk.utils.LogHelper;
import com.mirivo.consumersdk.views.CCConsumerCreditCardNumberEditText;
import com.mirivo.consumersdk.views.CCConsumerUiTextChangeListener;

public final class CardNumberWatcher implements TextWatcher {
    public static final String TAG = CardNumberWatcher.class.getSimpleName();

    public CCConsumerUiTextChangeListener listener;
    public StringBuilder cardNumber;
    public CCConsumerCreditCardNumberEditText editText;
    public char maskChar;
    public CCConsumerMaskFormat maskFormat;
    public CCConsumerCardMaskSpacing maskSpacing;

    public CardNumberWatcher(@NonNull CCConsumerCreditCardNumberEditText editText) {
        this.editText = editText;
        this.cardNumber = new StringBuilder();
        this.maskChar = '*';
        this.maskFormat = CCConsumerMaskFormat.FIRST_LAST_FOUR;
        this.maskSpacing = CCConsumerCardMaskSpacing.CARD_MASK_SPACING_EVERY_FOUR;
        // Registering here means building the watcher is enough to start tracking the field.
        this.editText.addTextChangedListener(this);
    }

    public CCConsumerCardMaskSpacing getMaskSpacing() {
        return maskSpacing;
    }

    public CCConsumerMaskFormat getMaskFormat() {
        return maskFormat;
    }

    public char getMaskChar() {
        return maskChar;
    }

    /**
     * Card Number
     */
    @NonNull
    public StringBuilder getCardNumber() {
        // Returns the live builder, so a caller's changes alter the stored number; some edits
        // replace cardNumber with a new builder, so a reference kept from an earlier call can go
        // stale.
        return cardNumber;
    }

    public void setMaskSpacing(CCConsumerCardMaskSpacing consumerCardMaskSpacing) {

        this.maskSpacing = consumerCardMaskSpacing;
        if (!TextUtils.isEmpty(this.cardNumber)) {
            this.applyMask();
        }
    }

    public void setMaskFormat(CCConsumerMaskFormat cardMaskFormat) {
        this.maskFormat = cardMaskFormat;
        if (!TextUtils.isEmpty(this.cardNumber)) {
            this.applyMask();
        }
    }

    public void setTextChangeListener(CCConsumerUiTextChangeListener listener) {
        this.listener = listener;
    }

    public void setMaskChar(char maskChar) {
        this.maskChar = maskChar;
        if (!TextUtils.isEmpty(this.cardNumber)) {
            this.applyMask();
        }
    }

    public final void applyMask() {

        // Detaching around setText keeps the rewrite from calling onTextChanged again and looping.
        editText.removeTextChangedListener(this);
        editText.setText(CCConsumerCardUtils.getFormattedCard(cardNumber.toString(), maskChar, maskFormat, maskSpacing));
        editText.setSelection(editText.getText().length());
        editText.addTextChangedListener(this);
        // When a listener is set, exactly one of the two notifications fires: empty input also
        // clears the error, non-empty input only notifies.
        if (TextUtils.isEmpty(cardNumber)) {
            editText.setError(null);
            if (listener != null) {
                listener.onTextChanged();
            }
        }
        if (listener != null && !TextUtils.isEmpty(this.cardNumber)) {
            listener.onTextChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {/*Ignored*/}

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        // Adding or replacing characters is refused once the number has reached the known maximum
        // for its card type; -1 means no known maximum. With a maximum of 16 and 16 digits stored,
        // typing one more (count 1, before 0) is refused, and applyMask redraws the field without
        // it.
        boolean isWrongInput = i2 >= i1 && !TextUtils.isEmpty(cardNumber) &&
                CCConsumerCardUtils.consumerMaxCardLengthForCardNumber(cardNumber.toString()) != -1 &&
                cardNumber.length() >= CCConsumerCardUtils.consumerMaxCardLengthForCardNumber(cardNumber.toString());

        if (!isWrongInput) {

            // A stored value containing "si:" loses its first three characters, wherever the
            // marker sits.
            if(!TextUtils.isEmpty(cardNumber) && cardNumber.toString().contains("si:")){

                CharSequence sequence = cardNumber.subSequence(3, cardNumber.length());
                cardNumber = new StringBuilder(sequence);

            }else if (i2 > 1) {
                // Inserting more than one character, as a paste or setText does, replaces the
                // stored number with the whole field text.
                cardNumber = new StringBuilder(charSequence);
            } else if (i2 > i1) {
                // A single typed character is appended even if the cursor was inside the number.
                String text = charSequence.subSequence(i, i + i2).toString();
                cardNumber.append(text);
            } else if (i2 < i1) {
                // Deleting one character drops the last stored digit; a larger deletion clears the
                // number only if the field ends up empty. A one-for-one replacement matches no
                // branch and changes nothing.
                if (i1 - i2 == 1) {
                    cardNumber.delete(cardNumber.length() - 1, cardNumber.length());
                } else if (TextUtils.isEmpty(charSequence)) {
                    cardNumber = new StringBuilder();
                }
            }
        }
        applyMask();
        // Only the length of the raw card number is logged, never its digits
        LogHelper.write(TAG + " [CC Num]::", String.valueOf(cardNumber.length()), editText.getText().toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {/*Ignored*/}

}
