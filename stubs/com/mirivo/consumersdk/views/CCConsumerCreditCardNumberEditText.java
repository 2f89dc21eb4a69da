// Stand-in for the card tokenizing SDK's card number field
// (com.mirivo.consumersdk.views.CCConsumerCreditCardNumberEditText): the real SDK can't be had
// here. The typed digits are kept by the project's app.card.input.CardNumberWatcher while the
// field shows them masked.
package com.mirivo.consumersdk.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.mirivo.consumersdk.domain.CCConsumerCardInfo;
import com.mirivo.consumersdk.enums.CCConsumerCardMaskSpacing;
import com.mirivo.consumersdk.enums.CCConsumerMaskFormat;
import com.mirivo.consumersdk.utils.CCConsumerCardUtils;

import app.card.input.CardNumberWatcher;

public class CCConsumerCreditCardNumberEditText extends EditText {
    private CardNumberWatcher watcher;

    public CCConsumerCreditCardNumberEditText(Context context) {
        super(context);
        init();
    }

    public CCConsumerCreditCardNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CCConsumerCreditCardNumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        watcher = new CardNumberWatcher(this);
    }

    public void setCCConsumerMaskFormat(CCConsumerMaskFormat format) {
        watcher.setMaskFormat(format);
    }

    public void setCCConsumerCardMaskSpacing(CCConsumerCardMaskSpacing spacing) {
        watcher.setMaskSpacing(spacing);
    }

    public void setTextChangeListener(CCConsumerUiTextChangeListener listener) {
        watcher.setTextChangeListener(listener);
    }

    /** The digits typed, unmasked. */
    public String getCardNumber() {
        return watcher.getCardNumber().toString();
    }

    public void setCardNumberOnCardInfo(CCConsumerCardInfo cardInfo) {
        cardInfo.setCardNumber(getCardNumber());
    }

    public boolean isCardNumberValid() {
        return CCConsumerCardUtils.isValidCardNumber(getCardNumber());
    }
}
