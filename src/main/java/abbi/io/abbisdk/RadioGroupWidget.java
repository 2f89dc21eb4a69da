/*
 * A radio group that acts as a form widget whose value is the child index of the checked button.
 * It registers itself as its own checked-change listener. Every selection change therefore marks
 * userChecked and notifies the CtaEventListener and the ValueChangeListener, each held weakly and
 * only if still reachable. isValid requires a user selection only when the widget is mandatory.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class RadioGroupWidget extends RadioGroup implements FormWidget, RadioGroup.OnCheckedChangeListener {

    public boolean mandatory = false;
    public boolean userChecked = false;
    @Nullable
    public WeakReference<ValueChangeListener> widget;
    public long ctaId;
    @Nullable
    public WeakReference<CtaEventListener> listener;

    public RadioGroupWidget(Context context) {
        super(context);
        // Registering itself is what keeps userChecked and the notifications working. Setting
        // another checked-change listener on this group would replace it and stop both.
        this.setOnCheckedChangeListener(this);
    }

    @Override
    public boolean isValid() {
        return !mandatory || userChecked;
    }

    @Override
    public long getCtaId() {
        return ctaId;
    }

    @Override
    public @NonNull String getType() {
        return "radio";
    }

    @Override
    public Object getValue() {
        try {
            // No checked button gives -1. Otherwise the value is the button's position among all
            // children, so a checked third child gives 2. Any exception is logged and also yields
            // -1.
            if (getCheckedRadioButtonId() == -1) {
                return -1;
            }
            return this.indexOfChild(findViewById(getCheckedRadioButtonId()));
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return -1;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // This is set on every change, including one triggered by setValue checking a button, so a
        // programmatic selection also satisfies isValid.
        userChecked = true;
        if (listener != null && listener.get() != null) {
            listener.get().onWidgetChanged(this);
        }
        if (widget != null && widget.get() != null) {
            widget.get().onValueChanged(getValue());
        }
    }

    public void setCtaId(long ctaId) {
        this.ctaId = ctaId;
    }

    @Override
    public void setListener(CtaEventListener listener) {
        // Both listeners are held through weak references, so this widget does not keep them
        // alive. Once one is collected, its notifications stop without error.
        this.listener = new WeakReference<>(listener);
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    @Override
    public void setValue(@Nullable Object value) {
        if (value == null)
            return;
        try {
            // Parses the value's string form, so Integer 2 and "2" both select the third child. -1
            // leaves the current selection as it is. An index with no child, or a child that is
            // not a RadioButton, throws, and the exception is caught and logged.
            int selectedIndex = Integer.parseInt(value.toString());
            if (selectedIndex != -1) {
                RadioButton radioButton = (RadioButton) this.getChildAt(selectedIndex);
                radioButton.setChecked(true);
            }
        } catch (Exception e) {
            Logger.error("failed to setValue "  + e.getMessage());
        }
    }

    @Override
    public void setWidget(ValueChangeListener widget) {
        this.widget = new WeakReference<>(widget);
    }
}
