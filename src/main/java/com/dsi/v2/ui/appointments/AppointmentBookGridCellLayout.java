/*
 * A bare LinearLayout whose protected constructor limits creation to subclasses and same-package
 * code.
 */
package com.dsi.v2.ui.appointments;

import android.content.Context;
import android.widget.LinearLayout;

public class AppointmentBookGridCellLayout extends LinearLayout
{
    protected AppointmentBookGridCellLayout(Context context) {
        super(context);
    }
}
