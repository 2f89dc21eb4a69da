/*
 * An empty LinearLayout subtype that adds nothing beyond the single-context constructor.
 */
package com.dsi.v2.ui.appointments;

import android.content.Context;
import android.widget.LinearLayout;

public class AppointmentBookSelectedView extends LinearLayout
{
    public AppointmentBookSelectedView(Context context) {
        super(context);
    }
}
