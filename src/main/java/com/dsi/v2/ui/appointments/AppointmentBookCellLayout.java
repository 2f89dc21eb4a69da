package com.dsi.v2.ui.appointments;

import android.content.Context;
import android.widget.LinearLayout;

public class AppointmentBookCellLayout extends LinearLayout
{
    /**
     * Only subclasses can call this, and it hands the context on to the superclass.
     */
    protected AppointmentBookCellLayout(Context context) {
        super(context);
    }
}
