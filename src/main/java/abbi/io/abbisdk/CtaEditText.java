/*
 * Text input form widget that can require a non-empty value and, after every text change, notifies
 * a CTA event listener and a value listener, both held as weak references so the widget does not
 * keep them alive.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import java.lang.ref.WeakReference;

public class CtaEditText extends AppCompatEditText implements FormWidget, TextWatcher {

    public boolean mandatory = false;
    public long ctaId;
    @Nullable public WeakReference<CtaEventListener> listenerRef;
    @Nullable public WeakReference<ValueChangeListener> widgetRef;

    public CtaEditText(Context context) {
        super(context);

        // Registers itself as its own watcher, so afterTextChanged fires for user edits and for
        // setValue alike.
        addTextChangedListener(this);
    }

    @Override
    public boolean isValid() {
        // Valid when not mandatory or when the text is non-empty; whitespace alone counts as text.
        return !mandatory || !TextUtils.isEmpty(getText().toString());
    }

    @Override
    public String getType() {
        return "text";
    }

    public void setCtaId(long ctaId) {
        this.ctaId = ctaId;
    }

    @Override
    public long getCtaId() {
        return ctaId;
    }

    @Override
    public void setListener(CtaEventListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void setWidget(ValueChangeListener widget) {
        this.widgetRef = new WeakReference<>(widget);
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    @Override
    public String getValue() {
        return getText().toString();
    }

    @Override
    public void setValue(@Nullable Object value) {
        // A null value leaves the current text unchanged; otherwise the value's toString is shown.
        if (value != null) {
            setText(value.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The event listener is told first, then the value listener gets the new text; an unset or
        // already collected reference is skipped.
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onWidgetChanged(this);
        }
        if (widgetRef != null &&  widgetRef.get() != null) {
            widgetRef.get().onValueChanged((Object) getValue());
        }
    }
}
