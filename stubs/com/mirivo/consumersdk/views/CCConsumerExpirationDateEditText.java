// Stand-in for the card tokenizing SDK's expiration date field
// (com.mirivo.consumersdk.views.CCConsumerExpirationDateEditText): the real SDK can't be had here.
// The project's app.card.input.ExpiryWatcher formats what is typed as MM/YY.
package com.mirivo.consumersdk.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.mirivo.consumersdk.domain.CCConsumerCardInfo;
import com.mirivo.consumersdk.enums.CCConsumerExpirationDateSeparator;
import com.mirivo.consumersdk.utils.CCConsumerCardUtils;

import app.card.input.ExpiryWatcher;

public class CCConsumerExpirationDateEditText extends EditText {
    private ExpiryWatcher watcher;

    public CCConsumerExpirationDateEditText(Context context) {
        super(context);
        init();
    }

    public CCConsumerExpirationDateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CCConsumerExpirationDateEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        watcher = new ExpiryWatcher(this);
    }

    public void setExpirationDateSeparator(CCConsumerExpirationDateSeparator separator) {
        watcher.setSeparator(separator);
        watcher.refreshText();
    }

    public void setTextChangeListener(CCConsumerUiTextChangeListener listener) {
        watcher.setTextChangeListener(listener);
    }

    /** The date typed as MMYY, without separator. */
    public String getExpirationDate() {
        return watcher.getExpiryDate().toString();
    }

    public void setExpirationDateOnCardInfo(CCConsumerCardInfo cardInfo) {
        cardInfo.setExpirationDate(getExpirationDate());
    }

    public boolean isExpirationDateValid() {
        return CCConsumerCardUtils.isValidExpirationDate(getExpirationDate());
    }
}
