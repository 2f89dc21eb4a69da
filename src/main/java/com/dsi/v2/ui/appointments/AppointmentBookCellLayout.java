package com.dsi.v2.ui.appointments;

import android.widget.LinearLayout;

public class AppointmentBookCellLayout extends LinearLayout
{
    /**
     * Only subclasses can call this, and it gives the superclass no context.
     */
    protected AppointmentBookCellLayout() {
        super(null);
    }
}
