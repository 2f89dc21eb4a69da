/*
 * Builds a vertical LinearLayout that fills its parent's height. Through weight 1, it shares
 * leftover width equally with equally weighted siblings in a horizontal LinearLayout.
 */
package com.dsi.v2.ui.appointments;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class AppointmentBookMultipleBookingLayout extends LinearLayout {

    public AppointmentBookMultipleBookingLayout(Context context) {
        super(context);

        setOrientation(VERTICAL);
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        setLayoutParams(layoutParams);
    }
}
