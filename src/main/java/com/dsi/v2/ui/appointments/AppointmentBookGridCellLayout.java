package com.dsi.v2.ui.appointments;

import android.widget.LinearLayout;

public class AppointmentBookGridCellLayout extends LinearLayout
{
    protected AppointmentBookGridCellLayout() {
        super(null);
    }
}
