/*
 * Builds a single-line, non-clickable button for one appointment in a month cell, filling the
 * width at cellHeight tall. Its text and background depend on status. Status 3 gets a
 * light-and-dark-gray drawable with the title. Status 2 shows "Closed" when seated, or "Off"
 * otherwise, on the status drawable. Any other status shows the first name on the status drawable.
 */
package com.dsi.v2.ui.appointments;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;

import app.resources.ColorResources;
import app.resources.FontIds;
import app.util.AppUtils;
import app.util.AppState;

import com.dsi.v2.bll.appointments.Appointment;

public class AppointmentBookMonthViewAppointment extends AppCompatButton
{
    public AppointmentBookMonthViewAppointment(Context context, Appointment appt, int cellHeight) {
        super(context);

        // Text size is 12 on tablets and 8 otherwise.
        int textSize = AppState.isTablet() ? 12 : 8;

        setGravity(Gravity.CENTER_VERTICAL);
        setTextSize(textSize);
        setPadding(4,0,0,0);
        setTypeface(ResourcesCompat.getFont(context, FontIds.dm_sans_regular));
        setSingleLine();
        setTextColor(appt.getTextColorRes());
        // Not clickable, so touches are left to the containing view.
        setClickable(false);

        if(appt.getStatus() != 3) {
            if (appt.getStatus() == 2) {
                if (appt.isSeated())
                    setText("Closed");
                else
                    setText("Off");
                setBackground(appt.buildStatusDrawable());
            } else {
                setBackground(appt.buildStatusDrawable());
                setText(appt.getFirstName());
            }
        }
        else //Setup Shadow Drawable
        {
            setBackground(appt.buildDrawable(context, ColorResources.LightGray, ColorResources.DarkGray));
            setText(appt.getTitle());
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                cellHeight);
        layoutParams.rightMargin = (int)AppUtils.pxToDp(8);
        layoutParams.leftMargin = (int)AppUtils.pxToDp(4);
        layoutParams.topMargin = (int)AppUtils.pxToDp(4);
        setLayoutParams(layoutParams);
    }
}
