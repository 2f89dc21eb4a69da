/*
 * Contract for a form input tied to a CTA id: validity, a type tag, a value with a getter and
 * setter, and two listener hooks.
 */
package abbi.io.abbisdk;

import androidx.annotation.Nullable;

public interface FormWidget {

    boolean isValid();

    long getCtaId();

    String getType();

    @Nullable
    Object getValue();

    void setListener(CtaEventListener listener);

    void setValue(@Nullable Object value);

    void setWidget(ValueChangeListener widget);
}
