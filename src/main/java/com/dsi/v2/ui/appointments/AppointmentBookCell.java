/*
 * A LinearLayout subtype with the three standard view constructors, so it can be built in code or
 * inflated from XML, which uses the attribute-set constructor.
 */
package com.dsi.v2.ui.appointments;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class AppointmentBookCell extends LinearLayout
{
    public AppointmentBookCell(Context context) {
        super(context);
    }

    public AppointmentBookCell(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AppointmentBookCell(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
