/*
 * Builds a full-width horizontal row for the appointment area. Its height is computed from rowInc
 * and its top margin from the absolute value of position, truncated to an int, so -2.7 gives 2.
 */
package com.dsi.v2.ui.appointments;

import android.content.Context;
import android.widget.LinearLayout;

import app.util.AppUtils;

/**
 * A horizontal row of the appointment area, placed by its offset.
 */
public class AppointmentBookAppointmentRow extends LinearLayout
{
    public AppointmentBookAppointmentRow(Context context, float position, int minutes, int rowInc, int unit)
    {
        super(context);
        setOrientation(HORIZONTAL);

        if(position < 0)
            position = position * -1;

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.computeTimeUnits(rowInc, minutes, unit));
        layoutParams.topMargin = AppUtils.computeTimeUnits((int) position, minutes, unit);
        setLayoutParams(layoutParams);
    }
}
